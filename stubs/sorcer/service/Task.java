// Stand-in for SORCER's Task: an exertion of one signature, run by one provider.
package sorcer.service;

import sorcer.core.signature.NetSignature;

public abstract class Task extends Exertion {

	private static final long serialVersionUID = 1L;

	protected Task(String name, NetSignature signature) {
		super(name);
		addSignature(signature);
	}

}
