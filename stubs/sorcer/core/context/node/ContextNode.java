// Stand-in for SORCER's ContextNode: a named piece of data in a context, most often a URL to a file.
package sorcer.core.context.node;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;

import sorcer.util.GenericUtil;

public class ContextNode implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private Object data;

	public ContextNode(String name, Object data) {
		this.name = name;
		this.data = data;
	}

	public Object getData() {
		return data;
	}

	// copies the file the node points to into a local file
	public void download(File file) throws ContextNodeException {
		try {
			GenericUtil.download((URL) data, file);
		} catch (IOException e) {
			throw new ContextNodeException("cannot download node " + name + " = " + data, e);
		}
	}

}
