// Stand-in for the Nastran provider, which runs the NASTRAN solver elsewhere: writes the F06 listing,
// its grid point weight (GPWG) object, the punched properties and the mass terms of the deck.
package engineering.provider.nastran;

import java.io.File;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.jini.start.LifeCycle;

import engineering.provider.PeerProvider;
import sorcer.core.context.Contexts;
import sorcer.service.Context;
import sorcer.vfe.util.Table;

public class NastranProviderImpl extends PeerProvider implements NastranRemoteInterface {

	public NastranProviderImpl(String[] args, LifeCycle lifeCycle) throws Exception {
		super(args, lifeCycle);
	}

	@Override
	public Context executeNastran(Context context) throws RemoteException {
		try {
			File scratchDir = startRun(context);
			Object deckURL = context.get("in/value/NASTRAN/MAIN/INPUT");
			List<String> deck = read(deckURL);
			MassProperties mp = new MassProperties(deck);

			Contexts.putInValue(context, "out/value/NASTRAN/OUTPUT/F06_FILE",
					write(scratchDir, "nastran.f06", mp.listing("NASTRAN", deckURL)));
			Contexts.putInValue(context, "out/value/NASTRAN/OUTPUT/F06_OBJECT", new F06(mp));
			Contexts.putInValue(context, "out/value/PUNCHED/PROPERTIES/BDF",
					write(scratchDir, "nastran.pch", propertyCards(deck)));
			// Every punched mass path present gets the same mgg.pch, written again with identical
			// CONM2 mass terms, so all of them point to one file.
			for (String path : new String[] { "out/value/PUNCHED/MGG/TEXT", "out/value/PUNCHED/SYM_MGG/TEXT",
					"out/value/PUNCHED/AntiSYM_MGG/TEXT" })
				if (context.containsPath(path))
					Contexts.putInValue(context, path, write(scratchDir, "mgg.pch", massTerms(deck)));
		} catch (Exception e) {
			throw new RemoteException("Nastran run failed", e);
		}
		return context;
	}

	// the F06 listing as an object: its grid point weight generator output by subcase
	static class F06 implements Serializable {

		private static final long serialVersionUID = 1L;

		private Map<String, GPWG> gpwg = new HashMap<String, GPWG>();

		F06(MassProperties mp) {
			// Only subcase "0" is filled, whatever subcases the deck defines.
			gpwg.put("0", new GPWG(mp));
		}

	}

	// the GPWG tables, their cells Strings as printed
	static class GPWG implements Serializable {

		private static final long serialVersionUID = 1L;

		private Table mOTable = new Table();
		private Table massTable = new Table();
		private Table iSTable = new Table();

		GPWG(MassProperties mp) {
			mOTable.setColumnIdentifiers(new Object[] { "M0" });
			mOTable.addRow(new Object[] { print(mp.mass) });
			massTable.setColumnIdentifiers(new Object[] { "DIRECTION", "MASS", "X-C.G.", "Y-C.G.", "Z-C.G." });
			iSTable.setColumnIdentifiers(new Object[] { "I(S)0", "I(S)1", "I(S)2" });
			for (int i = 0; i < 3; i++) {
				massTable.addRow(new Object[] { "XYZ".substring(i, i + 1), print(mp.mass), print(mp.cg[0]),
						print(mp.cg[1]), print(mp.cg[2]) });
				iSTable.addRow(new Object[] { print(mp.inertia[3 * i]), print(mp.inertia[3 * i + 1]),
						print(mp.inertia[3 * i + 2]) });
			}
		}

		private static String print(double value) {
			return String.format("%.6E", value);
		}

	}

}
