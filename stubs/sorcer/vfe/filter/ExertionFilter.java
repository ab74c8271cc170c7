// Stand-in for SORCER's ExertionFilter: the value at a path of the context of an exertion,
// or of the job's component exertion of a name.
package sorcer.vfe.filter;

import sorcer.core.exertion.NetJob;
import sorcer.service.ContextException;
import sorcer.service.EvaluationException;
import sorcer.service.Exertion;
import sorcer.vfe.Filter;

public class ExertionFilter extends Filter {

	private String exertionName;
	private String path;

	public ExertionFilter(String path) {
		this.path = path;
	}

	public ExertionFilter(String exertionName, String path) {
		this(path);
		this.exertionName = exertionName;
	}

	@Override
	public Object filter(Object value) throws ContextException {
		Exertion exertion = (Exertion) value;
		if (exertionName != null && !exertionName.equals(exertion.getName()))
			exertion = ((NetJob) exertion).getExertion(exertionName);
		if (exertion == null)
			throw new EvaluationException("no exertion " + exertionName + " in " + ((Exertion) value).getName());
		return exertion.getContext().get(path);
	}

}
