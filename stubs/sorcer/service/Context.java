// Stand-in for SORCER's service context: the paths and values that a request carries.
package sorcer.service;

import java.io.Serializable;

public interface Context extends Serializable {

	public boolean containsPath(String path);

	public Object get(String path);

	public Object removePath(String path);

	// the exertion this context was set on
	public Exertion getExertion();

}
