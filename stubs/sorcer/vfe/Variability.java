// Stand-in for SORCER's Variability: the kinds of a var.
package sorcer.vfe;

public interface Variability {

	public enum Type {
		INPUT, DESIGN
	}

}
