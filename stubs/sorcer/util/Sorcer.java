// Stand-in for SORCER's environment: provider names are used as they are.
package sorcer.util;

public class Sorcer {

	public static String getActualName(String name) {
		return name;
	}

}
