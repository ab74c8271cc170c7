// Stand-in for SORCER's FidelityInfo: the evaluator and filter names a var selects for one fidelity.
package sorcer.core.context.model.var;

public class FidelityInfo {

	private String varName;
	private String name;
	private String evaluatorName;
	private String filterName;

	public FidelityInfo(String varName, String name, String evaluatorName, String filterName) {
		this.varName = varName;
		this.name = name;
		this.evaluatorName = evaluatorName;
		this.filterName = filterName;
	}

	public String getEvaluatorName() {
		return evaluatorName;
	}

	public String getFilterName() {
		return filterName;
	}

	@Override
	public String toString() {
		return varName + " fidelity " + name + ": " + evaluatorName + " / " + filterName;
	}

}
