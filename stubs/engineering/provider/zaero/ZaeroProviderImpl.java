// Stand-in for the Zaero provider, which runs the ZAERO solver elsewhere: writes one FORCE card per TRIM
// card of the trim bulk data, its load the TRIM card's WEIGHT, as the trim-optimized loads.
package engineering.provider.zaero;

import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import com.sun.jini.start.LifeCycle;

import engineering.provider.PeerProvider;
import sorcer.core.context.Contexts;
import sorcer.service.Context;
import sorcer.vfe.filter.BasicFileFilter;

public class ZaeroProviderImpl extends PeerProvider implements ZaeroRemoteInterface {

	public ZaeroProviderImpl(String[] args, LifeCycle lifeCycle) throws Exception {
		super(args, lifeCycle);
	}

	@Override
	public Context executeZaero(Context context) throws RemoteException {
		try {
			File scratchDir = startRun(context);
			List<String> trim = read(context.get("in/value/ZAERO/INPUT/TRIMBulkData"));
			List<String> forces = new ArrayList<String>();
			for (int i = 0; i < trim.size(); i++) {
				String[] fields = BasicFileFilter.getFields(trim.get(i), 8);
				if (fields.length < 10 || !fields[0].trim().equalsIgnoreCase("TRIM"))
					continue;
				// WEIGHT: field 2 of the first continuation, the record that starts with field 9
				String weight = null;
				for (int j = i + 1; j < trim.size() && weight == null; j++)
					if (trim.get(j).startsWith(fields[9].trim()))
						weight = BasicFileFilter.getFields(trim.get(j), 8)[2].trim();
				// FORCE SID G CID F N1 N2 N3: the weight down at the reference grid 1
				forces.add(String.format("%-8s%-8s%-8s%-8s%-8s%-8s%-8s%-8s", "FORCE", fields[1].trim(), "1", "0",
						weight, "0.0", "0.0", "-1.0"));
			}
			Contexts.putInValue(context, "out/value/ZAERO/OUTPUT/TRIM_OPTI_LOADS",
					write(scratchDir, "trimOptiLoads.bdf", forces));
		} catch (Exception e) {
			throw new RemoteException("Zaero run failed", e);
		}
		return context;
	}

}
