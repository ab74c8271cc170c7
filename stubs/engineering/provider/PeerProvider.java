// Stand-in base of the peer providers (Astros, Nastran, Zaero), which run commercial solvers elsewhere:
// what their stand-ins share. Each run logs one line, works in a scratch dir of its own, and reads
// the mass properties of a structural deck from its CONM2 cards.
package engineering.provider;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import com.sun.jini.start.LifeCycle;

import sorcer.core.context.ServiceContext;
import sorcer.core.provider.ServiceProvider;
import sorcer.service.Context;
import sorcer.service.ContextException;
import sorcer.util.GenericUtil;
import sorcer.vfe.filter.BasicFileFilter;

public abstract class PeerProvider extends ServiceProvider {

	private static Logger logger = Logger.getLogger(PeerProvider.class.getName());

	protected PeerProvider(String[] args, LifeCycle lifeCycle) throws Exception {
		super(args, lifeCycle);
	}

	// logs the context's name and every path that holds a URL; returns the run's scratch dir
	protected File startRun(Context context) throws IOException, ContextException {
		ServiceContext sc = (ServiceContext) context;
		StringBuilder sb = new StringBuilder(getProperty("provider.name") + " run of " + sc.getName() + ":");
		for (String path : sc.getPaths())
			if (sc.get(path) instanceof URL)
				sb.append(" ").append(path).append(" = ").append(sc.get(path));
		logger.info(sb.toString());
		return getScratchDir(context, getProperty("provider.name") + "_");
	}

	protected static List<String> read(Object url) throws IOException {
		return GenericUtil.getFileContents((URL) url);
	}

	protected URL write(File dir, String fileName, List<String> lines) throws IOException {
		File file = new File(dir, fileName);
		Files.write(file.toPath(), lines);
		return getScratchURL(file);
	}

	// the deck's property cards, punched
	protected static List<String> propertyCards(List<String> deck) {
		List<String> cards = new ArrayList<String>();
		for (String record : deck)
			if (record.startsWith("P"))
				cards.add(record);
		return cards;
	}

	// the CONM2 cards: CONM2 EID G CID M X1 X2 X3 in 8-column fields, X1..X3 taken as the mass position
	protected static List<double[]> masses(List<String> deck) {
		List<double[]> masses = new ArrayList<double[]>();
		for (String record : deck)
			if (record.startsWith("CONM2")) {
				String[] f = BasicFileFilter.getFields(record, 8);
				masses.add(new double[] { field(f, 2), field(f, 4), field(f, 5), field(f, 6), field(f, 7) });
			}
		return masses;
	}

	private static double field(String[] fields, int i) {
		return i < fields.length && !fields[i].isBlank() ? Double.parseDouble(fields[i].trim()) : 0.0;
	}

	// the mass terms, one line a CONM2: grid and mass
	protected static List<String> massTerms(List<String> deck) {
		List<String> terms = new ArrayList<String>();
		for (double[] m : masses(deck))
			terms.add(String.format("%8d%16.9E", (int) m[0], m[1]));
		return terms;
	}

	// total mass, centre of gravity and the inertia matrix about it (row-major)
	protected static class MassProperties {

		public double mass;
		public double[] cg = new double[3];
		public double[] inertia = new double[9];

		public MassProperties(List<String> deck) {
			List<double[]> masses = masses(deck);
			for (double[] m : masses) {
				mass += m[1];
				for (int i = 0; i < 3; i++)
					cg[i] += m[1] * m[2 + i];
			}
			for (int i = 0; i < 3; i++)
				cg[i] /= mass;
			for (double[] m : masses) {
				double[] d = { m[2] - cg[0], m[3] - cg[1], m[4] - cg[2] };
				for (int i = 0; i < 3; i++)
					for (int j = 0; j < 3; j++)
						inertia[3 * i + j] += i == j ? m[1] * (d[0] * d[0] + d[1] * d[1] + d[2] * d[2] - d[i] * d[i])
								: -m[1] * d[i] * d[j];
			}
		}

		public List<String> listing(String solver, Object deck) {
			List<String> lines = new ArrayList<String>();
			lines.add(solver + " stand-in listing of " + deck);
			lines.add(String.format("MASS     %14.6E", mass));
			lines.add(String.format("C.G.     %14.6E%14.6E%14.6E", cg[0], cg[1], cg[2]));
			for (int i = 0; i < 3; i++)
				lines.add(String.format("INERTIA  %14.6E%14.6E%14.6E", inertia[3 * i], inertia[3 * i + 1], inertia[3 * i + 2]));
			return lines;
		}

	}

}
