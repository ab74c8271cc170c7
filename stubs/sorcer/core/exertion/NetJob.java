// Stand-in for SORCER's NetJob: runs its component exertions in order (the Jobber's part);
// its signature is kept but not used.
package sorcer.core.exertion;

import java.util.ArrayList;
import java.util.List;

import sorcer.service.Exertion;
import sorcer.service.ExertionException;

public class NetJob extends Exertion {

	private static final long serialVersionUID = 1L;

	private List<Exertion> exertions = new ArrayList<Exertion>();

	public NetJob(String name) {
		super(name);
	}

	public void addExertion(Exertion exertion) {
		exertions.add(exertion);
	}

	// the component exertion of that name, or null
	public Exertion getExertion(String name) {
		for (Exertion exertion : exertions)
			if (exertion.getName().equals(name))
				return exertion;
		return null;
	}

	@Override
	public void exert() throws ExertionException {
		for (Exertion exertion : exertions)
			exertion.exert();
	}

}
