// Stand-in for SORCER's var: a named value with named evaluators and filters (one of each selected)
// and a persister. Its value is the selected evaluator's evaluation passed through the selected filter
// (a filter alone reads its own source); a value so found, or set, goes to the persister.
package sorcer.vfe;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.logging.Logger;

import sorcer.core.context.model.var.FidelityInfo;
import sorcer.service.ContextException;

public class Var<T> implements Variability {

	private static Logger logger = Logger.getLogger(Var.class.getName());

	private String name;
	private T value;
	private T lowerBound;
	private T upperBound;
	private List<ServiceEvaluator> evaluators = new ArrayList<ServiceEvaluator>();
	private ServiceEvaluator evaluator;
	private List<Filter> filters = new ArrayList<Filter>();
	private Filter filter;
	private Persister persister;
	private Type type;
	private EnumSet<Type> kinds = EnumSet.noneOf(Type.class);

	public Var(String name) {
		this.name = name;
	}

	public Var(String name, T value) {
		this(name);
		this.value = value;
	}

	public Var(String name, T value, T lowerBound, T upperBound) {
		this(name, value);
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
	}

	public String getName() {
		return name;
	}

	@SuppressWarnings("unchecked")
	public T getValue() throws ContextException {
		if (evaluator == null && filter == null)
			return value;
		Object result = evaluator == null ? null : evaluator.evaluate();
		if (filter != null)
			result = filter.filter(result);
		value = (T) result;
		logger.fine(name + " = " + value);
		persist();
		return value;
	}

	public void setValue(T value) throws ContextException {
		this.value = value;
		persist();
	}

	private void persist() throws ContextException {
		if (persister != null)
			persister.persist(value);
	}

	public void setPersister(Persister persister) {
		this.persister = persister;
	}

	public void setEvaluator(ServiceEvaluator evaluator) {
		evaluators.add(evaluator);
		this.evaluator = evaluator;
	}

	public void addEvaluator(ServiceEvaluator evaluator) {
		evaluators.add(evaluator);
		if (this.evaluator == null)
			this.evaluator = evaluator;
	}

	public void setFilter(Filter filter) {
		filters.add(filter);
		this.filter = filter;
	}

	public void addFilter(Filter filter) {
		filters.add(filter);
		if (this.filter == null)
			this.filter = filter;
	}

	public void selectEvaluator(String evaluatorName) throws VarException {
		for (ServiceEvaluator e : evaluators)
			if (evaluatorName.equals(e.getName())) {
				evaluator = e;
				return;
			}
		throw new VarException("var " + name + " has no evaluator named " + evaluatorName);
	}

	public void selectFilter(String filterName) throws VarException {
		for (Filter f : filters)
			if (filterName.equals(f.getName())) {
				filter = f;
				return;
			}
		throw new VarException("var " + name + " has no filter named " + filterName);
	}

	public void selectFidelity(FidelityInfo fidelity) throws VarException {
		selectEvaluator(fidelity.getEvaluatorName());
		selectFilter(fidelity.getFilterName());
	}

	public void setType(Type type) {
		this.type = type;
	}

	public void addKind(Type kind) {
		kinds.add(kind);
	}

	@Override
	public String toString() {
		return name + " = " + value + " [" + lowerBound + ", " + upperBound + "] " + type + " " + kinds;
	}

}
