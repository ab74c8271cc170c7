// Stand-in for SORCER's parametric-model operators.
package sorcer.po;

import sorcer.core.context.model.par.ParModel;
import sorcer.core.invoker.RunnableInvoker;
import sorcer.vfe.Var;

public class operator {

	public static ParModel model() {
		return new ParModel();
	}

	// keeps vars and invokers in the model by their names
	public static ParModel add(ParModel model, Object... items) {
		for (Object item : items)
			model.put(item instanceof Var ? ((Var<?>) item).getName() : ((RunnableInvoker) item).getName(), item);
		return model;
	}

	public static RunnableInvoker runnableInvoker(String name, Runnable runnable) {
		return new RunnableInvoker(name, runnable);
	}

	// runs the model's invoker of that name and returns when it ends
	public static void invoke(ParModel model, String name) throws InterruptedException {
		((RunnableInvoker) model.get(name)).invoke();
	}

}
