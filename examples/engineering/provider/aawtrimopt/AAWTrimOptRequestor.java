package engineering.provider.aawtrimopt;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;

import engineering.provider.astros.AstrosProviderImpl;
import engineering.provider.nastran.NastranProviderImpl;
import engineering.provider.zaero.ZaeroProviderImpl;
import sorcer.core.context.Contexts;
import sorcer.core.context.ServiceContext;
import sorcer.service.Context;
import sorcer.service.ContextException;

/**
 * Starts the AAWTrimOpt provider and the peer providers (stand-ins) in this JVM, as the SORCER service
 * starter would, and sends the provider one trim optimization request built from a folder of input files:
 * wing.bdf (the structural deck), zaero.inp (the Zaero main input) and trim.bdf (the trim bulk data).
 * Arguments: astros|nastran sym|asym [folder, default examples/aaw]
 */
public class AAWTrimOptRequestor {

	// the structural marks the provider reads, for Astros and Nastran alike
	private static final String[] STRUCTURAL_MARKS = { "trimdes", "design", "freq", "freqnoprop", "freqSym",
			"freqAntiSym", "freqSymnoprop", "freqAntiSymnoprop" };

	public static void main(String[] args) throws Exception {
		boolean useAstros = !(args.length > 0 && args[0].equalsIgnoreCase("nastran"));
		boolean isAsymAnalysis = args.length > 1 && args[1].equalsIgnoreCase("asym");
		File inputDir = new File(args.length > 2 ? args[2] : "examples/aaw");

		AAWTrimOptRemoteInterface provider = startProviders();
		Context result = provider.executeAAWTrimOpt(createRequest(inputDir, useAstros, isAsymAnalysis));

		System.out.println("Returned context: " + result);
		File trimBulkData = getTrimBulkData(result);
		System.out.println("Trim bulk data " + trimBulkData + ":");
		for (String record : Files.readAllLines(trimBulkData.toPath()))
			System.out.println(record);
	}

	public static AAWTrimOptRemoteInterface startProviders() throws Exception {
		new AstrosProviderImpl(new String[] { "stubs/astros.properties" }, null);
		new NastranProviderImpl(new String[] { "stubs/nastran.properties" }, null);
		new ZaeroProviderImpl(new String[] { "stubs/zaero.properties" }, null);
		return new AAWTrimOptProviderImpl(new String[] { "configs/aawtrimopt.properties" }, null);
	}

	public static Context createRequest(File inputDir, boolean useAstros, boolean isAsymAnalysis)
			throws ContextException, MalformedURLException {
		Context context = new ServiceContext("AAWTrimOpt Request", "AAWTrimOpt Request");
		Contexts.putInValue(context, "in/value/AAWTRIMOPT/INPUT/USE_ASTROS", useAstros);
		Contexts.putInValue(context, "in/value/AAWTRIMOPT/INPUT/IS_ASYM_ANALYSIS", isAsymAnalysis);

		URL deck = new File(inputDir, "wing.bdf").toURI().toURL();
		for (String mark : STRUCTURAL_MARKS) {
			Contexts.putInValue(context, "in/value/ASTROS/INPUT/" + mark, deck, "dnt|astros|text|" + mark);
			Contexts.putInValue(context, "in/value/NASTRAN/INPUT/" + mark, deck, "dnt|nastran|text|" + mark);
		}
		Contexts.putInValue(context, "in/value/ASTROS/INPUT/designnoprop", deck, "dnt|astros|text|designnoprop");
		Contexts.putInValue(context, "in/value/NASTRAN/INPUT/designnoprops", deck, "dnt|nastran|text|designnoprops");

		URL zaeroMain = new File(inputDir, "zaero.inp").toURI().toURL();
		for (String run : new String[] { "ZAERO_ASTROS", "ZAERO_ASTROS_NOPROPS", "ZAERO_NASTRAN", "ZAERO_NASTRAN_NOPROPS" })
			Contexts.putInValue(context, "in/value/" + run + "/INPUT/MAIN", zaeroMain, "dnt|zaero|text|maininput");
		Contexts.putInValue(context, "in/value/ZAERO/INPUT/TRIMBulkData", new File(inputDir, "trim.bdf").toURI().toURL());
		return context;
	}

	// the provider's scratch copy of the trim bulk data, with the modal mass properties in its TRIM cards
	public static File getTrimBulkData(Context result) throws ContextException {
		File scratchDir = (File) Contexts.getMarkedValues(result, "dnt|provider|object|scratchDir")[0];
		return new File(scratchDir, "trim.bdf");
	}

}
