// Stand-in for SORCER's ExertionException.
package sorcer.service;

public class ExertionException extends Exception {

	private static final long serialVersionUID = 1L;

	public ExertionException(String message) {
		super(message);
	}

	public ExertionException(String message, Throwable cause) {
		super(message, cause);
	}

}
