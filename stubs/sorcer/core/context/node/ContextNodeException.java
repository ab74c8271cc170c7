// Stand-in for SORCER's ContextNodeException.
package sorcer.core.context.node;

public class ContextNodeException extends Exception {

	private static final long serialVersionUID = 1L;

	public ContextNodeException(String message, Throwable cause) {
		super(message, cause);
	}

}
