// Stand-in for SORCER's ContextPersister: puts a value at a path of a context, marked with the
// association when mark is true.
package sorcer.vfe.persist;

import sorcer.core.context.Contexts;
import sorcer.service.Context;
import sorcer.service.ContextException;
import sorcer.vfe.Persister;

public class ContextPersister implements Persister {

	private Context context;
	private String path;
	private String association;
	private boolean mark;

	public ContextPersister(Context context, String path, String association, boolean mark) {
		this.context = context;
		this.path = path;
		this.association = association;
		this.mark = mark;
	}

	public void persist(Object value) throws ContextException {
		if (mark)
			Contexts.putInValue(context, path, value, association);
		else
			Contexts.putInValue(context, path, value);
	}

}
