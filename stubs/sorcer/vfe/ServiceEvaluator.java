// Stand-in for SORCER's service evaluator. Evaluating one first gets the value of every arg (so a run
// pulls its inputs through the args' persisters), then computes.
package sorcer.vfe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sorcer.service.ContextException;

public abstract class ServiceEvaluator<T> {

	public enum SPI {
		GROOVY
	}

	protected String name;
	protected List<Var> args = new ArrayList<Var>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void addArg(Var arg) {
		args.add(arg);
	}

	public void addArgs(Var... args) {
		addArgs(Arrays.asList(args));
	}

	public void addArgs(List<Var> args) {
		this.args.addAll(args);
	}

	public T evaluate() throws ContextException {
		Map<String, Object> argValues = new HashMap<String, Object>();
		for (Var arg : args)
			argValues.put(arg.getName(), arg.getValue());
		return compute(argValues);
	}

	protected abstract T compute(Map<String, Object> argValues) throws ContextException;

}
