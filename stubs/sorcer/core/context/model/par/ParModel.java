// Stand-in for SORCER's parametric model: a context of vars and invokers by their names.
package sorcer.core.context.model.par;

import sorcer.core.context.ServiceContext;

public class ParModel extends ServiceContext {

	private static final long serialVersionUID = 1L;

	public ParModel() {
		super("ParModel", "ParModel");
	}

}
