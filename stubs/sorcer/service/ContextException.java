// Stand-in for SORCER's ContextException.
package sorcer.service;

public class ContextException extends Exception {

	private static final long serialVersionUID = 1L;

	public ContextException(String message) {
		super(message);
	}

	public ContextException(String message, Throwable cause) {
		super(message, cause);
	}

}
