// Stand-in for SORCER's expression evaluator: a Groovy expression with each arg bound by its var name.
package sorcer.vfe.evaluator;

import java.util.Map;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;
import sorcer.service.EvaluationException;
import sorcer.vfe.ServiceEvaluator;

public class ExpressionEvaluator<T> extends ServiceEvaluator<T> {

	private String expression;
	private SPI spi;

	public ExpressionEvaluator(String expression, SPI spi) {
		this.expression = expression;
		this.spi = spi;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected T compute(Map<String, Object> argValues) throws EvaluationException {
		try {
			return (T) new GroovyShell(new Binding(argValues)).evaluate(expression);
		} catch (RuntimeException e) {
			throw new EvaluationException(spi + " expression " + expression + " failed on " + argValues, e);
		}
	}

}
