// Stand-in for SORCER's var persister: where a var's new value is written.
package sorcer.vfe;

import sorcer.service.ContextException;

public interface Persister {

	public void persist(Object value) throws ContextException;

}
