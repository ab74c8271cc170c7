// Stand-in for SORCER's NetTask: finds its provider in the in-process provider list (the stand-in for
// Jini lookup) and calls the signature's selector with the task's context; the context the provider
// returns becomes the task's context.
package sorcer.core.exertion;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import sorcer.core.provider.ServiceProvider;
import sorcer.core.signature.NetSignature;
import sorcer.service.Context;
import sorcer.service.ExertionException;
import sorcer.service.Task;

public class NetTask extends Task {

	private static final long serialVersionUID = 1L;

	private String description;

	public NetTask(String name, String description, NetSignature signature) {
		super(name, signature);
		this.description = description;
	}

	@Override
	public void exert() throws ExertionException {
		NetSignature sig = signatures.get(0);
		ServiceProvider provider = ServiceProvider.lookup(sig.getServiceType(), sig.getProviderName());
		if (provider == null)
			throw new ExertionException("no provider for " + sig + " to run task " + name);
		try {
			Method method = sig.getServiceType().getMethod(sig.getSelector(), Context.class);
			setContext((Context) method.invoke(provider, context));
		} catch (InvocationTargetException e) {
			throw new ExertionException("task " + name + " failed: " + e.getCause(), e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new ExertionException("cannot call " + sig + " for task " + name, e);
		}
	}

	@Override
	public String toString() {
		return name + (description == null ? "" : " (" + description + ")");
	}

}
