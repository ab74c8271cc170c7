// Stand-in for SORCER's runnable invoker: runs its Runnable in a thread of its own.
package sorcer.core.invoker;

public class RunnableInvoker {

	private String name;
	private Runnable runnable;

	public RunnableInvoker(String name, Runnable runnable) {
		this.name = name;
		this.runnable = runnable;
	}

	public String getName() {
		return name;
	}

	// runs the runnable and returns when it ends
	public void invoke() throws InterruptedException {
		Thread thread = new Thread(runnable, name);
		thread.start();
		thread.join();
	}

}
