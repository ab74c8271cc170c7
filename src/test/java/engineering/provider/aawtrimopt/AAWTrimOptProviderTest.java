package engineering.provider.aawtrimopt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.RemoteException;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import sorcer.service.Context;

public class AAWTrimOptProviderTest {

	private static final File EXAMPLE = new File("examples/aaw");

	// The CONM2 masses of examples/aaw/wing.bdf, 10 at (0,0,0), 10 at (20,10,2) and 20 at (10,25,-1), give
	// M = 40, c.g. (10, 15, 0) and, about it, Ixx 4560, Iyy 2060, Izz 6500, Ixy -1000, Ixz -200, Iyz 300.
	// The TRIM cards take the full span, twice the half wing: WEIGHT 80 (E8.4E1), IXX 9120 (E8.3E2),
	// IXY -2000 (E8.3E1), IYY 4120 (E8.3E2), IXZ -400 (E8.3E1), IYZ 600 (E8.3E1), IZZ 13000 (E8.3E2),
	// WTMASS untouched; and RHOX = x c.g. - REFX = 10 - 4 = 6 (F8.2) in field 6 of the TRIM record.
	private static final String MASS_FIELDS = "    1.0     .8000E+2.912E+04-.200E+4.412E+04-.400E+30.600E+3.130E+05";
	private static final String RHOX_FIELD = "    6.00";

	private static AAWTrimOptRemoteInterface provider;

	@BeforeClass
	public static void startProviders() throws Exception {
		provider = AAWTrimOptRequestor.startProviders();
	}

	private static void assertTrimCards(boolean useAstros, boolean isAsymAnalysis) throws Exception {
		Context result = provider.executeAAWTrimOpt(AAWTrimOptRequestor.createRequest(EXAMPLE, useAstros,
				isAsymAnalysis));
		List<String> trim = Files.readAllLines(AAWTrimOptRequestor.getTrimBulkData(result).toPath());
		for (String id : new String[] { "1", "2" }) {
			int i = trim.indexOf(trim.stream().filter(r -> r.startsWith("TRIM    " + id + " ")).findFirst().get());
			assertEquals(RHOX_FIELD, trim.get(i).substring(48, 56));
			assertEquals("+TR" + id + MASS_FIELDS, trim.get(i + 3).substring(0, 72));
		}
	}

	@Test
	public void astrosSymmetricRequestWritesModalMassPropertiesIntoTrimCards() throws Exception {
		assertTrimCards(true, false);
	}

	@Test
	public void nastranAsymmetricRequestWritesModalMassPropertiesIntoTrimCards() throws Exception {
		assertTrimCards(false, true);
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
		AAWTrimOptProviderImpl impl = (AAWTrimOptProviderImpl) provider;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				impl.openStream(new File(EXAMPLE, "zaero.inp").toURI().toURL())))) {
			assertEquals("$ ZAERO main input: trim optimization of the AAW half wing", reader.readLine());
		}
		try {
			impl.openStream(new File(EXAMPLE, "missing.inp").toURI().toURL()).close();
			fail("a file that is not there has no stream");
		} catch (FileNotFoundException e) {
		}
	}

}
