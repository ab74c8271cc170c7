// Stand-in for SORCER's exertion: a named service request with a context and signatures.
// Its evaluator exerts it and returns it, so that filters can read the context it came back with.
package sorcer.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sorcer.core.context.ServiceContext;
import sorcer.core.signature.NetSignature;
import sorcer.vfe.ServiceEvaluator;

public abstract class Exertion implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String name;
	protected Context context;
	protected List<NetSignature> signatures = new ArrayList<NetSignature>();
	private transient ServiceEvaluator<Exertion> evaluator;

	protected Exertion(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
		((ServiceContext) context).setExertion(this);
	}

	public List<NetSignature> getSignatures() {
		return signatures;
	}

	public void addSignature(NetSignature signature) {
		signatures.add(signature);
	}

	public abstract void exert() throws ExertionException;

	public ServiceEvaluator<Exertion> getEvaluator() {
		if (evaluator == null)
			evaluator = new ServiceEvaluator<Exertion>() {
				@Override
				protected Exertion compute(Map<String, Object> argValues) throws EvaluationException {
					try {
						exert();
					} catch (ExertionException e) {
						throw new EvaluationException(e.getMessage(), e);
					}
					return Exertion.this;
				}
			};
		return evaluator;
	}

}
