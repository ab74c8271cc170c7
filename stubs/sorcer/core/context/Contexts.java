// Stand-in for SORCER's Contexts: putting values in a context and finding them by their association.
package sorcer.core.context;

import java.util.ArrayList;
import java.util.List;

import sorcer.service.Context;
import sorcer.service.ContextException;

public class Contexts {

	public static Context putInValue(Context cxt, String path, Object value) throws ContextException {
		((ServiceContext) cxt).put(path, value);
		return cxt;
	}

	public static Context putInValue(Context cxt, String path, Object value, String association)
			throws ContextException {
		putInValue(cxt, path, value);
		((ServiceContext) cxt).mark(path, association);
		return cxt;
	}

	public static boolean hasMarkedValue(Context cxt, String association) throws ContextException {
		return getMarkedPaths(cxt, association).length > 0;
	}

	// the paths marked with the association, in insertion order
	public static String[] getMarkedPaths(Context cxt, String association) throws ContextException {
		ServiceContext sc = (ServiceContext) cxt;
		List<String> paths = new ArrayList<String>();
		for (String path : sc.getPaths())
			if (association.equals(sc.getMark(path)))
				paths.add(path);
		return paths.toArray(new String[paths.size()]);
	}

	public static Object[] getMarkedValues(Context cxt, String association) throws ContextException {
		String[] paths = getMarkedPaths(cxt, association);
		Object[] values = new Object[paths.length];
		for (int i = 0; i < paths.length; i++)
			values[i] = cxt.get(paths[i]);
		return values;
	}

}
