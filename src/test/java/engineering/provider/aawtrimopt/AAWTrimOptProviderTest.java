package engineering.provider.aawtrimopt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.BeforeClass;
import org.junit.Test;

import engineering.provider.PeerProvider;
import sorcer.core.context.ServiceContext;
import sorcer.service.Context;

/**
 * Runs whole trim optimizations on examples/aaw against the providers started in this JVM. It
 * checks the TRIM cards written, the order and inputs of the peer runs (read from their log
 * lines), and that failures reach the caller as RemoteException.
 */
public class AAWTrimOptProviderTest {

	private static final File EXAMPLE = new File("examples/aaw");

	// The CONM2 masses of examples/aaw/wing.bdf, 10 at (0,0,0), 10 at (20,10,2) and 20 at (10,25,-1), give
	// M = 40, c.g. (10, 15, 0) and, about it, Ixx 4560, Iyy 2060, Izz 6500, Ixy -1000, Ixz -200, Iyz 300.
	// A symmetric run's TRIM cards take the full span, twice the half wing: WEIGHT 80 (E8.4E1), IXX 9120 (E8.3E2),
	// IXY -2000 (E8.3E1), IYY 4120 (E8.3E2), IXZ -400 (E8.3E1), IYZ 600 (E8.3E1), IZZ 13000 (E8.3E2),
	// WTMASS untouched; and RHOX = x c.g. - REFX = 10 - 4 = 6 (F8.2) in field 6 of the TRIM record.
	private static final String MASS_FIELDS = "    1.0     .8000E+2.912E+04-.200E+4.412E+04-.400E+30.600E+3.130E+05";
	// An asymmetric run takes the deck as the full model, its masses as they are.
	private static final String ASYM_MASS_FIELDS = "    1.0     .4000E+2.456E+04-.100E+4.206E+04-.200E+30.300E+3.650E+04";
	private static final String RHOX_FIELD = "    6.00";

	private static AAWTrimOptRemoteInterface provider;

	/**
	 * The providers are started once for all tests. Each test builds its own request, so removing
	 * paths in one test does not affect another.
	 */
	@BeforeClass
	public static void startProviders() throws Exception {
		provider = AAWTrimOptRequestor.startProviders();
	}

	/**
	 * Both TRIM cards, ids 1 and 2, must carry the same RHOX and the same mass fields.
	 */
	private static void assertTrimCards(boolean useAstros, boolean isAsymAnalysis, String massFields) throws Exception {
		Context result = provider.executeAAWTrimOpt(AAWTrimOptRequestor.createRequest(EXAMPLE, useAstros,
				isAsymAnalysis));
		List<String> trim = Files.readAllLines(AAWTrimOptRequestor.getTrimBulkData(result).toPath());
		for (String id : new String[] { "1", "2" }) {
			// Fails with NoSuchElementException when no TRIM record of that id was written.
			int i = trim.indexOf(trim.stream().filter(r -> r.startsWith("TRIM    " + id + " ")).findFirst().get());
			assertEquals(RHOX_FIELD, trim.get(i).substring(48, 56));
			// The mass fields sit on the third record below the TRIM record. Only the first 72
			// columns are compared, which leaves out the continuation field in columns 73 to 80.
			assertEquals("+TR" + id + massFields, trim.get(i + 3).substring(0, 72));
		}
	}

	@Test
	public void astrosSymmetricRequestWritesModalMassPropertiesIntoTrimCards() throws Exception {
		assertTrimCards(true, false, MASS_FIELDS);
	}

	@Test
	public void nastranAsymmetricRequestWritesModalMassPropertiesIntoTrimCards() throws Exception {
		assertTrimCards(false, true, ASYM_MASS_FIELDS);
	}

	// the log lines of the peer runs of one request
	private static List<String> peerRuns(Context request) throws Exception {
		List<String> runs = new ArrayList<String>();
		Handler handler = new Handler() {
			@Override
			public void publish(LogRecord record) {
				runs.add(record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		};
		Logger logger = Logger.getLogger(PeerProvider.class.getName());
		logger.addHandler(handler);
		try {
			provider.executeAAWTrimOpt(request);
		} finally {
			// Removed even when the request fails, so later tests don't add lines to this list.
			logger.removeHandler(handler);
		}
		return runs;
	}

	@Test
	public void astrosRequestRunsItsModalAnalysesOnAstros() throws Exception {
		for (String run : peerRuns(AAWTrimOptRequestor.createRequest(EXAMPLE, true, false)))
			assertFalse(run, run.startsWith("Nastran run"));
	}

	@Test
	public void nastranRequestRunsTheTrimDesignBeforeZaeroHasLoads() throws Exception {
		// a Nastran request whose modal runs all take the punched properties, so the first pass runs a design
		Context request = AAWTrimOptRequestor.createRequest(EXAMPLE, false, false);
		for (String path : ((ServiceContext) request).getPaths())
			if (path.startsWith("in/value/ASTROS/") || path.matches("in/value/NASTRAN/INPUT/freq(Sym|AntiSym)?"))
				request.removePath(path);
		// Throws IndexOutOfBoundsException when no peer ran at all.
		String firstRun = peerRuns(request).get(0);
		assertTrue(firstRun, firstRun.startsWith("Nastran run of NastranTrimDesContext"));
	}

	@Test
	public void nastranAsymmetricRequestHandsZaeroTheF06Listings() throws Exception {
		List<String> zaeroRuns = new ArrayList<String>();
		for (String run : peerRuns(AAWTrimOptRequestor.createRequest(EXAMPLE, false, true)))
			if (run.startsWith("Zaero run"))
				zaeroRuns.add(run);
		// the 8 passes of the loop and the 2 of the invoker
		assertEquals(10, zaeroRuns.size());
		// startRun logs only values that are URLs, so the path appears in the line only when a URL
		// was set there.
		for (String run : zaeroRuns)
			assertTrue(run, run.matches(".* in/value/ZAERO/INPUT/ASYMM_EIGEN_RESULTS = \\S+/nastran\\.f06( .*)?"));
	}

	@Test
	public void requestWithoutZaeroMainInputEndsInRemoteException() throws Exception {
		Context request = AAWTrimOptRequestor.createRequest(EXAMPLE, true, false);
		for (String run : new String[] { "ZAERO_ASTROS", "ZAERO_ASTROS_NOPROPS", "ZAERO_NASTRAN", "ZAERO_NASTRAN_NOPROPS" })
			request.removePath("in/value/" + run + "/INPUT/MAIN");
		try {
			provider.executeAAWTrimOpt(request);
			fail("no Zaero main input: the trim optimized forces have no evaluator to select");
		} catch (RemoteException e) {
			// RemoteException.getMessage appends the message of its cause, so text from a wrapped
			// exception can match.
			assertTrue(e.getMessage(), e.getMessage().contains("TrimOptForcesVar"));
		}
	}

	@Test
	public void failedStructuralRunEndsInRemoteException() throws Exception {
		// the inputs without the structural deck: the Astros modal run fails
		Path dir = Files.createTempDirectory("aawNoDeck");
		for (String name : new String[] { "zaero.inp", "trim.bdf" })
			Files.copy(new File(EXAMPLE, name).toPath(), dir.resolve(name));
		try {
			provider.executeAAWTrimOpt(AAWTrimOptRequestor.createRequest(dir.toFile(), true, false));
			fail("the Astros run of a missing deck must fail the request");
		} catch (RemoteException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Astros Symmetric Modal Analysis Task failed"));
		}
	}

	@Test
	public void openStreamReadsTheFileOfTheUrl() throws Exception {
		// This cast holds only while startProviders hands back the implementation itself, not a
		// remote proxy.
		AAWTrimOptProviderImpl impl = (AAWTrimOptProviderImpl) provider;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				impl.openStream(new File(EXAMPLE, "zaero.inp").toURI().toURL())))) {
			assertEquals("$ ZAERO main input: trim optimization of the AAW half wing", reader.readLine());
		}
		try {
			// Opening a file: URL of a missing file throws FileNotFoundException. It must reach
			// the caller unwrapped. close runs only if opening succeeded.
			impl.openStream(new File(EXAMPLE, "missing.inp").toURI().toURL()).close();
			fail("a file that is not there has no stream");
		} catch (FileNotFoundException e) {
		}
	}

}
