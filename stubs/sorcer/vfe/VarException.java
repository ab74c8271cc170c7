// Stand-in for SORCER's VarException: a var has no evaluator or filter of the name asked for.
package sorcer.vfe;

import sorcer.service.EvaluationException;

public class VarException extends EvaluationException {

	private static final long serialVersionUID = 1L;

	public VarException(String message) {
		super(message);
	}

}
