// Stand-in for the Astros provider, which runs the ASTROS solver elsewhere: writes a listing and the
// punched model of the deck into its scratch dir and answers the CADDB queries from the deck's masses.
package engineering.provider.astros;

import java.io.File;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.List;

import com.sun.jini.start.LifeCycle;

import engineering.provider.PeerProvider;
import engineering.provider.caddb.CADDBQuery;
import sorcer.core.context.Contexts;
import sorcer.service.Context;
import sorcer.vfe.util.Table;

public class AstrosProviderImpl extends PeerProvider implements AstrosRemoteInterface {

	public AstrosProviderImpl(String[] args, LifeCycle lifeCycle) throws Exception {
		super(args, lifeCycle);
	}

	@Override
	public Context executeAstros(Context context) throws RemoteException {
		try {
			File scratchDir = startRun(context);
			Object deckURL = context.get("in/value/ASTROS/MAIN/INPUT");
			List<String> deck = read(deckURL);
			MassProperties mp = new MassProperties(deck);

			Object listingName = context.get("out/value/ASTROS/TEXT/OUTPUT_FILE");
			URL listing = write(scratchDir, listingName instanceof String ? (String) listingName : "astros.out",
					mp.listing("ASTROS", deckURL));
			if (context.containsPath("out/value/ASTROS/TEXT/OUTPUT_FILE"))
				Contexts.putInValue(context, "out/value/ASTROS/TEXT/OUTPUT_FILE", listing);
			Contexts.putInValue(context, "out/value/ASTROS/PUNCHED/MODEL/BDF",
					write(scratchDir, "astros.pch", propertyCards(deck)));

			// The query's projection and conditions are never read here; an OGPWG query is
			// answered from the deck's CONM2 masses, and any other entity without an output file
			// name fails the whole run.
			if (context.containsPath("in/value/ASTROS/CADDB_QUERY/OBJECT"))
				for (CADDBQuery query : (CADDBQuery[]) context.get("in/value/ASTROS/CADDB_QUERY/OBJECT")) {
					Table result = new Table();
					if (query.getEntityName().trim().equals("OGPWG")) {
						result.setColumnIdentifiers(new Object[] { "MX", "RY", "INERTIA" });
						result.addRow(new Object[] { mp.mass, mp.cg, mp.inertia });
					} else if (query.getOutputFileName() != null) {
						result.setColumnIdentifiers(new Object[] { "Output File URL" });
						result.addRow(new Object[] { write(scratchDir, query.getOutputFileName(), massTerms(deck)) });
					} else
						throw new IllegalArgumentException("no CADDB entity " + query.getEntityName() + " here");
					query.setQueryResultTable(result);
				}
		} catch (Exception e) {
			throw new RemoteException("Astros run failed", e);
		}
		return context;
	}

}
