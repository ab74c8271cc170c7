// Stand-in for SORCER's exertion-oriented operators.
package sorcer.eo;

import sorcer.core.exertion.NetTask;
import sorcer.core.signature.NetSignature;
import sorcer.service.Context;
import sorcer.service.Task;

public class operator {

	public static Task task(String name, NetSignature signature, Context context) {
		Task task = new NetTask(name, null, signature);
		task.setContext(context);
		return task;
	}

	public static NetSignature sig(String selector, Class<?> serviceType, String providerName) {
		return new NetSignature(selector, serviceType, providerName);
	}

}
