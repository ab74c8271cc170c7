// Stand-in for SORCER's MultiPersister: persists a value to each of its persisters.
package sorcer.vfe.persist;

import java.util.ArrayList;
import java.util.List;

import sorcer.service.ContextException;
import sorcer.vfe.Persister;

public class MultiPersister implements Persister {

	private List<Persister> persisters = new ArrayList<Persister>();

	public void add(Persister persister) {
		persisters.add(persister);
	}

	public void persist(Object value) throws ContextException {
		for (Persister persister : persisters)
			persister.persist(value);
	}

}
