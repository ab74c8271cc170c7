// Stand-in for SORCER's EvaluationException.
package sorcer.service;

public class EvaluationException extends ContextException {

	private static final long serialVersionUID = 1L;

	public EvaluationException(String message) {
		super(message);
	}

	public EvaluationException(String message, Throwable cause) {
		super(message, cause);
	}

}
