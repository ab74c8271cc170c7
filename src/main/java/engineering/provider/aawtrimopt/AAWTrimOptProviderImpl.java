/*
 * Runs an iterative trim-optimization workflow as a remote provider method. executeAAWTrimOpt
 * reads flags from the request context and builds SORCER Var objects whose evaluators are remote
 * Astros, Nastran and Zaero tasks or jobs. It then asks the trim-forces Var for its value several
 * times, switching which named evaluator and filter each Var uses between requests. Data passes
 * between stages through shared MultiPersister objects: design properties go into the modal and
 * statics task contexts, modal results into the two Zaero contexts and a trim bulk-data file, and
 * trim forces into the statics design contexts. Evaluator and filter names are string keys that
 * must match exactly between the builder methods and the selection methods.
 */
package engineering.provider.aawtrimopt;

import com.sun.jini.start.LifeCycle;

import engineering.core.EngineeringDataFormats;
import engineering.provider.astros.AstrosRemoteInterface;
import engineering.provider.caddb.CADDBConstants;
import engineering.provider.caddb.CADDBQuery;
import engineering.provider.nastran.NastranRemoteInterface;
import engineering.provider.zaero.ZaeroRemoteInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import sorcer.core.SorcerConstants;
import sorcer.core.context.Contexts;
import sorcer.core.context.ServiceContext;
import sorcer.core.context.model.par.ParModel;
import sorcer.core.context.model.var.FidelityInfo;
import sorcer.core.context.node.ContextNode;
import sorcer.core.context.node.ContextNodeException;
import sorcer.core.exertion.NetJob;
import sorcer.core.exertion.NetTask;
import sorcer.core.provider.Jobber;
import sorcer.core.provider.ProviderDelegate;
import sorcer.core.provider.ServiceProvider;
import sorcer.core.signature.NetSignature;
import sorcer.po.operator;
import sorcer.service.ContextException;
import sorcer.service.EvaluationException;
import sorcer.service.ExertionException;
import sorcer.service.SignatureException;
import sorcer.service.Task;
import sorcer.util.GenericUtil;
import sorcer.util.ObjectCloner;
import sorcer.util.Sorcer;
import sorcer.vfe.Filter;
import sorcer.vfe.ServiceEvaluator;
import sorcer.vfe.Var;
import sorcer.vfe.VarException;
import sorcer.vfe.Variability;
import sorcer.vfe.evaluator.ExpressionEvaluator;
import sorcer.vfe.filter.ArrayFilter;
import sorcer.vfe.filter.BasicFileFilter;
import sorcer.vfe.filter.ExertionFilter;
import sorcer.vfe.filter.FileFilter;
import sorcer.vfe.filter.MapFilter;
import sorcer.vfe.filter.MultiplyByFactorFilter;
import sorcer.vfe.filter.ObjectFieldFilter;
import sorcer.vfe.filter.ObjectTableFilter;
import sorcer.vfe.filter.PatternFilter;
import sorcer.vfe.filter.StringToDouble;
import sorcer.vfe.persist.ContextPersister;
import sorcer.vfe.persist.MultiPersister;
import sorcer.vfe.util.RegularGridTable;
import sorcer.vfe.util.Table;
import sorcer.vfe.util.TableUtils;
import sorcer.vfe.util.VarList;

/**
 * Keeps no per-request state of its own: every variable, task and context is created anew inside
 * each executeAAWTrimOpt call. iGridHome and exeCommand are static and so are shared by all
 * instances in the JVM.
 */
public class AAWTrimOptProviderImpl extends ServiceProvider
		implements AAWTrimOptRemoteInterface, SorcerConstants, CADDBConstants, EngineeringDataFormats {

	ProviderDelegate delegate;

	@Override
	public void init(ProviderDelegate delegate) {
		this.delegate = delegate;
	}

	private static Logger logger = Logger.getLogger(AAWTrimOptProviderImpl.class.getName());
	private static String iGridHome;
	/**
	 * Static, so all instances share the value stored by the most recently run two-argument
	 * constructor; getZaeroRunScript puts it in front of the main input file name.
	 */
	private static String exeCommand;

	static {
		logger.info("executing static{} in aawtrimopt provider...");

		// If IGRID_HOME cannot be read, the exception is rethrown as a RuntimeException, which
		// makes class initialization fail with an ExceptionInInitializerError, so no instance of
		// this provider can be created in that JVM.
		try {
			iGridHome = GenericUtil.getEnvVar("IGRID_HOME");
		} catch (Exception e) {
			logger.info(e.toString());
			logger.warning(e.toString());
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		logger.info("iGridHome = " + iGridHome);
	}

	/**
	 * Reads the provider.zaero.exeCommand property into the static exeCommand field, replacing
	 * whatever an earlier instance stored there.
	 */
	public AAWTrimOptProviderImpl(String[] args, LifeCycle lifeCycle) throws Exception {
		super(args, lifeCycle);
		exeCommand = getProperty("provider.zaero.exeCommand");
	}

	/**
	 * Leaves exeCommand untouched, so a provider built this way uses whatever value a two-argument
	 * constructor stored, or null if none has run.
	 */
	public AAWTrimOptProviderImpl() throws Exception {
	}

	/**
	 * Builds the variable model for one request in dependency order: design properties first, then
	 * the modal variables, some of which take the design properties as an argument, then the
	 * trim-forces variable, whose Zaero evaluators take the trim and modal variables as arguments.
	 * Fidelity starts as trim design with full modal evaluators and switches after the first value
	 * request. Any exception is logged, the monitor and timing are closed, and it is rethrown as a
	 * RemoteException carrying only its message text. On success, the same context object that
	 * came in is returned.
	 */
	@Override
	public sorcer.service.Context executeAAWTrimOpt(sorcer.service.Context context) throws RemoteException {

		// Elapsed time is passed to doTimeKeeping in whole seconds by integer division, so a run
		// of 125400 ms is reported as 125.
		long startTime = System.currentTimeMillis();
		// The id returned here is passed back to doThreadMonitor on both exit paths. It is also
		// used, followed by an underscore, as the prefix of the scratch directory name.
		String serviceIdString = doThreadMonitor(null);

		logger.info(">>>>>>>>>>>>> In Execute AAWTrimOpt <<<<<<<<<<<<<<<<<<<<");
		logger.info(stdOutSep() + "\nInput Context:" + "\n" + context + "\n" + stdOutSep());

		try {
			logger.info("Obtaining scratch directory ... ");
			File scratchDir = getScratchDir(context, serviceIdString + "_");
			logger.info(String.format("Scratch directory = [%s]\n", scratchDir.getAbsolutePath()));

			// When a flag is missing from the context, the defaults apply: Astros solvers,
			// symmetric/antisymmetric rather than asymmetric modal analysis, and modal evaluators
			// that include design properties. A flag value that is not a Boolean makes the cast
			// throw ClassCastException, which the catch below turns into a RemoteException.
			Boolean useAstros = true;
			Boolean isAsymAnalysis = false;
			Boolean isModalwithProps = true;
			if (context.containsPath("in/value/AAWTRIMOPT/INPUT/USE_ASTROS")) {
				useAstros = (Boolean) context.get("in/value/AAWTRIMOPT/INPUT/USE_ASTROS");
			}
			if (context.containsPath("in/value/AAWTRIMOPT/INPUT/IS_ASYM_ANALYSIS")) {
				isAsymAnalysis = (Boolean) context.get("in/value/AAWTRIMOPT/INPUT/IS_ASYM_ANALYSIS");
			}
			if (context.containsPath("in/value/AAWTRIMOPT/INPUT/IS_ASYM_ANALYSIS")) {
				isAsymAnalysis = (Boolean) context.get("in/value/AAWTRIMOPT/INPUT/IS_ASYM_ANALYSIS");
			}
			logger.info("useAstros = " + useAstros + " isAsymAnalysis = " + isAsymAnalysis);

			// Shared name-to-Var registry. The builder methods put each variable into it under its
			// own name, and configureTrimOptForcesVar later looks variables up by those names to
			// wire evaluator arguments and persisters.
			Map<String, Var> modelVarMap = new HashMap<String, Var>();

			// Starts empty. createDesignPropertiesVar adds one ContextPersister for the
			// STATIC_LOADS input path of each statics design context it builds. The map is later
			// given to the trim-forces variable as its persister, which ties that variable to
			// those paths.
			MultiPersister aawLoadsMultiPersister = new MultiPersister();
			// An argument of every statics design evaluator; the iteration loops below set it to
			// the pass index.
			Var<Integer> iterVar = new Var<Integer>("IterVar", 0);

			// Create the variable to hold the trim optimized forces
			Var<URL> trimOptForcesVar = new Var<URL>("TrimOptForcesVar");

			// Created before both builder calls because createDesignPropertiesVar installs it on
			// the design-properties variable. Both builders then add persisters to it for the
			// property paths of the modal and NoProp statics contexts.
			MultiPersister desPropsMultiPersister = new MultiPersister();
			Var desProps = createDesignPropertiesVar(context, aawLoadsMultiPersister, iterVar, desPropsMultiPersister);
			modelVarMap.put(desProps.getName(), desProps);

			// Must run after desProps exists, because the NoProp modal evaluators receive desProps
			// as an argument. It fills modelVarMap with the modal result and mass-property
			// variables that configureTrimOptForcesVar looks up by name.
			Var[] modalAnalysisVars = createModalAnalysisVars(context, desProps, modelVarMap, isAsymAnalysis,
					desPropsMultiPersister);

			// get design properties fidelity
			Map<String, FidelityInfo> desPropsFidelity = getDesPropsFidelity(desProps);

			// The keys used here and in the loop below must equal the keys written in
			// getDesPropsFidelity; an unknown key makes the map lookup return null.
			if (useAstros) {
				desProps.selectFidelity(desPropsFidelity.get("AstrosTrimDesDesignEvaluation"));
				selectModalVarFidelity("Astros", modalAnalysisVars, isAsymAnalysis, isModalwithProps);

			} else {
				desProps.selectFidelity(desPropsFidelity.get("NastranTrimDesDesignEvaluation"));
				selectModalVarFidelity("Nastran", modalAnalysisVars, isAsymAnalysis, isModalwithProps);

			}

			// Returns the variable unconfigured when the request context has no Zaero main input
			// mark.
			Var trimOptForces = configureTrimOptForcesVar(context, trimOptForcesVar, modelVarMap, scratchDir, useAstros);
			trimOptForces.setPersister(aawLoadsMultiPersister);

			modelVarMap.put(trimOptForces.getName(), trimOptForces);

			// Each of the eight passes calls getValue on the trim-forces variable before any
			// switch is made, so pass 0 uses the fidelities chosen above. After that request, pass
			// 0 moves the design variable to statics design and the modal and trim-forces
			// variables to their NoProp/NP evaluators. Passes 1 to 7 therefore all run with those
			// selections.
			for (int i = 0; i < 8; i++) {
				logger.info("trimOptForces  for ith iteration = " + i + " Value = " + trimOptForces.getValue());
				if (i == 0) {
					if (useAstros)
						desProps.selectFidelity(desPropsFidelity.get("AstrosStaticsDesignEvaluation"));
					else
						desProps.selectFidelity(desPropsFidelity.get("NastranStaticsDesignEvaluation"));
					// Reassigned here, so the flag stays false for the rest of this method.
					isModalwithProps = false;
					selectModalVarFidelity(useAstros ? "Astros" : "Nastran", modalAnalysisVars, isAsymAnalysis, isModalwithProps);
					boolean isWithProps = false;
					selectTrimOptForcesVarFidelity(trimOptForces, isWithProps);
				}
				// These two names match the NoProp statics evaluator and filter that
				// createDesignPropertiesVar builds only when the context carries the
				// dnt|nastran|text|designnoprops mark.
				if (i == 1) {
					if (!useAstros) {
						desProps.selectEvaluator("Nastran Statics Design NoProp Evaluator");
						desProps.selectFilter("NastranDesignPunchedModelNoPropContextPathF");
					}
				}
				// Set after the value request, so pass i evaluates with iterVar still holding i -
				// 1, or 0 on the first pass. For example, pass 3 runs with iterVar at 2.
				iterVar.setValue(i);
			}

			// Compose models into a super model
			ParModel pm = operator.model();
			// Places the iteration, design and trim-forces variables in one parametric model, to
			// which the invoker below is added.
			operator.add(pm, iterVar, desProps, trimOptForces);
			// Bundles the flag, the three variables and the fidelity map for the Runnable. The
			// Runnable still reads iterVar directly from the enclosing method as well.
			class Iter {
				Boolean useAstros;
				Var desProps;
				Var iterVar;
				Var trimOptForces;
				Map<String, FidelityInfo> desPropsFidelity;

				Iter(Boolean useAstros, Var desProps, Var iterVar, Var trimOptForces,
						Map<String, FidelityInfo> desPropsFidelity) {
					this.useAstros = useAstros;
					this.desProps = desProps;
					this.iterVar = iterVar;
					this.trimOptForces = trimOptForces;
					this.desPropsFidelity = desPropsFidelity;
				}

			}
			Iter iter = new Iter(useAstros, desProps, iterVar, trimOptForces, desPropsFidelity);

			// add an invoker running the iteration to the parametric model
			Runnable update = new Runnable() {

				// Repeats the first two passes of the loop above: two value requests, with the
				// design variable switched to its statics fidelity after the first. It does not
				// change the modal or trim-forces fidelities. Any exception is only printed, so a
				// failure inside the invoker never reaches the catch of executeAAWTrimOpt.
				@Override
				public void run() {
					try {
						for (int i = 0; i < 2; i++) {
							iter.trimOptForces.getValue();
							if (i == 0) {
								if (iter.useAstros)
									iter.desProps.selectFidelity(
											iter.desPropsFidelity.get("AstrosStaticsDesignEvaluation"));
								else
									iter.desProps.selectFidelity(
											iter.desPropsFidelity.get("NastranStaticsDesignEvaluation"));
							}
							iterVar.setValue(i);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

			// The invoker is registered under the name thread, and invoke on the next lines finds
			// it by that same string, so the two must stay equal.
			operator.add(pm, operator.runnableInvoker("thread", update));
			logger.info("calling invoker on pm");
			operator.invoke(pm, "thread");
			logger.info("aftercalling invoker on pm");

		} catch (Exception e) {
			logger.warning(e.toString());
			e.printStackTrace();
			// Repeated here because the throw skips the monitor and timing calls that follow the
			// try block.
			doThreadMonitor(serviceIdString);
			doTimeKeeping((System.currentTimeMillis() - startTime) / 1000);
			throw new RemoteException(e.toString());
		}

		doThreadMonitor(serviceIdString);
		doTimeKeeping((System.currentTimeMillis() - startTime) / 1000);

		return context;
	}

	/**
	 * Chooses between the two Zaero evaluators that configureTrimOptForcesVar registers, selecting
	 * by name. The filter name is the same in both cases because both tasks put the forces at the
	 * same output path. The two conditions are exact complements, so exactly one pair of
	 * selections runs.
	 */
	private void selectTrimOptForcesVarFidelity(Var trimOptForces, boolean isWithProps) throws VarException {
		if (isWithProps) {
			trimOptForces.selectEvaluator("Zaero Trim Optimization Evaluator");
			trimOptForces.selectFilter("ZaeroTrimOptiLoadsContextPathF");
		}
		if (!isWithProps) {
			trimOptForces.selectEvaluator("Zaero NP Trim Optimization Evaluator");
			trimOptForces.selectFilter("ZaeroTrimOptiLoadsContextPathF");
		}
	}

	/**
	 * Derives one evaluator name and one filter-name suffix from appName and the two flags, then
	 * applies them to each modal variable. Filter names are built the same way as in the
	 * add*EvalsNFilters helpers: Nastran, a non-asymmetric run and ModalIXXVar give
	 * Nastran_ModalIXXVar_SymAntiSymF. appName is compared case-insensitively, but its text is
	 * copied as given into the filter name, so callers must pass Astros or Nastran with that
	 * capitalization.
	 */
	private void selectModalVarFidelity(String appName, Var[] modalAnalysisVars, Boolean isAsymAnalysis,
			Boolean isModalwithProps) {
		String evaluatorName = null;
		String asymSymAntisym = null;
		if (appName.equalsIgnoreCase("Astros")) {
			if (isAsymAnalysis) {
				asymSymAntisym = "Asym";
				if (isModalwithProps)
					evaluatorName = "Astros Asymmetric Modal Evaluator";
				else
					evaluatorName = "Astros Asymmetric Modal NoProp Evaluator";
			} else {
				asymSymAntisym = "SymAntiSym";
				if (isModalwithProps)
					evaluatorName = "Astros Sym and AntiSym Modal Evaluator";
				else
					evaluatorName = "Astros Sym and AntiSym Modal NoProp Evaluator";
			}
		}
		if (appName.equalsIgnoreCase("Nastran")) {
			if (isAsymAnalysis) {
				asymSymAntisym = "Asym";
				if (isModalwithProps)
					evaluatorName = "Nastran Asymmetric Modal Evaluator";
				else
					evaluatorName = "Nastran Asymmetric Modal NoProp Evaluator";
			} else {
				asymSymAntisym = "SymAntiSym";
				if (isModalwithProps)
					evaluatorName = "Nastran Sym and AntiSym Modal Evaluator";
				else
					evaluatorName = "Nastran Sym and AntiSym Modal NoProp Evaluator";
			}
		}
		// A VarException on one variable is printed and the loop moves on. One variable without a
		// matching evaluator or filter therefore does not stop the others from switching.
		for (int i = 0; i < modalAnalysisVars.length; i++) {
			try {
				modalAnalysisVars[i].selectEvaluator(evaluatorName);
				modalAnalysisVars[i].selectFilter(
						appName + "_" + modalAnalysisVars[i].getName() + "_" + asymSymAntisym + "F");
			} catch (VarException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Builds the four fidelity choices for the design-properties variable, keyed by the strings
	 * executeAAWTrimOpt uses. Each FidelityInfo pairs an evaluator name with a filter name
	 * assigned in createDesignPropertiesVar. Both trim design entries reuse the punched-model
	 * filter names from the statics design branches, and fidelityName is null in all four.
	 */
	private Map<String, FidelityInfo> getDesPropsFidelity(Var desProps) {
		// create fidelities required
		Map fidelityMap = new HashMap<String, FidelityInfo>();
		String fidelityName = null;
		FidelityInfo astrosFI1 = new FidelityInfo(desProps.getName(), fidelityName, "Astros Statics Design Evaluator",
				"AstrosDesignPunchedModelContextPathF");
		fidelityMap.put("AstrosStaticsDesignEvaluation", astrosFI1);
		FidelityInfo astrosFI2 = new FidelityInfo(desProps.getName(), fidelityName, "Astros Trim Design Evaluator",
				"AstrosDesignPunchedModelContextPathF");
		fidelityMap.put("AstrosTrimDesDesignEvaluation", astrosFI2);
		FidelityInfo nastranFI1 = new FidelityInfo(desProps.getName(), fidelityName, "Nastran Statics Design Evaluator",
				"NastranDesignPunchedModelContextPathF");
		fidelityMap.put("NastranStaticsDesignEvaluation", nastranFI1);
		FidelityInfo nastranFI2 = new FidelityInfo(desProps.getName(), fidelityName, "Nastran Trim Design Evaluator",
				"NastranDesignPunchedModelContextPathF");
		fidelityMap.put("NastranTrimDesDesignEvaluation", nastranFI2);
		return fidelityMap;

	}

	/**
	 * Wires the trim-forces variable to two Zaero tasks that share one signature: one gets the
	 * full main input and one the NoProps main input. Both evaluators take the same argument list,
	 * and the modal URL variables get persisters that write into both contexts, so either
	 * evaluator can be selected later. The trim bulk-data file is copied into the scratch
	 * directory first. The REFX filter, the trim-variable persisters and both contexts all point
	 * at that local copy.
	 */
	private Var configureTrimOptForcesVar(sorcer.service.Context context, Var<URL> trimOptForcesVar,
			Map<String, Var> modelVarMap, File scratchDir, Boolean useAstros)
			throws ContextException, IOException, ContextNodeException, SignatureException {

		String zaeroProviderName = Sorcer.getActualName(getProperty("provider.zaeroprovidername"));

		// trim variables written to the zaero trim bulk data
		String[] trimVarNames = { "ModalRHOXVar", "ModalWeightVar", "ModalIXXVar", "ModalIXYVar", "ModalIYYVar",
				"ModalIXZVar", "ModalIYZVar", "ModalIZZVar", };

		// zaero args list
		String[] modalRespVarNames = { "ModalMGHURLVar", "ModalMGHSymURLVar", "ModalMGHAntiSymURLVar",
				"ModalFreqsURLVar", "ModalModeShapesURLVar", "ModalSymFreqsURLVar", "ModalSymModeShapesURLVar",
				"ModalAntiSymFreqsURLVar", "ModalAntiSymModeShapesURLVar" };

		// make the trim variables for the zaero input
		int[] trimVarFields = { 6, 2, 3, 4, 5, 6, 7, 8 };
		// setTrimVarPersisters reads trimVarFields, trimVarFmts, trimVarFieldLen and
		// trimVarNLinesAfter at the same index as trimVarNames, so all five arrays must keep eight
		// entries in the same order. For example, index 1 pairs ModalWeightVar with field 2,
		// format (E8.4E1), length 0 and 3 lines after.
		String[] trimVarFmts = { "(F8.2)", "(E8.4E1)", "(E8.3E2)", "(E8.3E1)", "(E8.3E2)", "(E8.3E1)", "(E8.3E1)",
				"(E8.3E2)" };
		int[] trimVarFieldLen = { 0, 0, 0, 0, 0, 0, 0, 0 };
		int[] trimVarNLinesAfter = { 0, 3, 3, 3, 3, 3, 3, 3 };

		// Fixes the argument order of both Zaero evaluators: the eight trim variables first, then
		// the nine modal URL variables.
		List<String> zaeroArgsNames = new ArrayList<String>();
		zaeroArgsNames.addAll(Arrays.asList(trimVarNames));
		zaeroArgsNames.addAll(Arrays.asList(modalRespVarNames));

		List<Var> zaeroArgs = new ArrayList<Var>();

		// Each URL stays null when its context path is absent, and null values are still passed to
		// putInValue below.
		URL zaeroMainNoPropsInputURL = null;
		URL zaeroMainInputURL = null;
		URL baseAeroURL = null;
		URL conSurfURL = null;
		URL fuselageURL = null;
		URL configTrimMKAEROZURL = null;
		URL trimBulkDataURL = null;
		URL trimBulkDataLocalURL = null;
		URL aawLoadsURL = null;
		URL plotTrimURL = null;
		URL plotModeURL = null;
		URL plotSurfURL = null;
		URL plotZaeroURL = null;
		URL aicZaeroURL = null;

		// All of the remaining wiring depends on this mark; without it the method returns the
		// variable with no evaluator, filter or persisters.
		if (Contexts.hasMarkedValue(context, "dnt|zaero|text|maininput")) {
			// useAstros picks which pair of main inputs is read. The paths differ only in their
			// ASTROS or NASTRAN segment, and each pair has a NOPROPS variant that goes to the NP
			// task.
			if (useAstros) {
				zaeroMainNoPropsInputURL = (URL) context.get("in/value/ZAERO_ASTROS_NOPROPS/INPUT/MAIN");
				zaeroMainInputURL = (URL) context.get("in/value/ZAERO_ASTROS/INPUT/MAIN");
			} else {
				zaeroMainNoPropsInputURL = (URL) context.get("in/value/ZAERO_NASTRAN_NOPROPS/INPUT/MAIN");
				zaeroMainInputURL = (URL) context.get("in/value/ZAERO_NASTRAN/INPUT/MAIN");
			}
			if (context.containsPath("in/value/ZAERO/INPUT/BASE_AERO")) {
				baseAeroURL = (URL) context.get("in/value/ZAERO/INPUT/BASE_AERO");
			}
			if (context.containsPath("in/value/ZAERO/INPUT/CONTROL_SURF")) {
				conSurfURL = (URL) context.get("in/value/ZAERO/INPUT/CONTROL_SURF");
			}
			if (context.containsPath("in/value/ZAERO/INPUT/FUSELAGE")) {
				fuselageURL = (URL) context.get("in/value/ZAERO/INPUT/FUSELAGE");
			}
			if (context.containsPath("in/value/ZAERO/INPUT/ConfigureTrim_MKAERO")) {
				configTrimMKAEROZURL = (URL) context.get("in/value/ZAERO/INPUT/ConfigureTrim_MKAERO");
			}
			if (context.containsPath("in/value/ZAERO/INPUT/TRIMBulkData")) {
				trimBulkDataURL = (URL) context.get("in/value/ZAERO/INPUT/TRIMBulkData");
				// The file is downloaded into scratchDir, and from here on only the local file URL
				// is used. The filters below therefore edit a per-request copy, and the Zaero
				// contexts receive that copy.
				File trimBDLF = makeInputLocal(new URL[] { trimBulkDataURL }, scratchDir)[0];
				trimBulkDataLocalURL = getScratchURL(trimBDLF);
			}
			if (context.containsPath("in/value/ZAERO/INPUT/AAWLOADS")) {
				aawLoadsURL = (URL) context.get("in/value/ZAERO/INPUT/AAWLOADS");
			}
			if (context.containsPath("in/value/ZAERO/INPUT/PLOT_TRIM")) {
				plotTrimURL = (URL) context.get("in/value/ZAERO/INPUT/PLOT_TRIM");
			}
			if (context.containsPath("in/value/ZAERO/INPUT/PLOT_MODES")) {
				plotModeURL = (URL) context.get("in/value/ZAERO/INPUT/PLOT_MODES");
			}
			if (context.containsPath("in/value/ZAERO/INPUT/PLOT_SURF")) {
				plotSurfURL = (URL) context.get("in/value/ZAERO/INPUT/PLOT_SURF");
			}
			if (context.containsPath("in/value/ZAERO/INPUT/PLOT_ZAERO")) {
				plotZaeroURL = (URL) context.get("in/value/ZAERO/INPUT/PLOT_ZAERO");
			}
			if (context.containsPath("in/value/ZAERO/INPUT/AIC")) {
				aicZaeroURL = (URL) context.get("in/value/ZAERO/INPUT/AIC");
			}

			// getTrimIDs reads trimBulkDataLocalURL, so the TRIMBulkData path must be present
			// whenever the main input mark is.
			String[] trimIDs = getTrimIDs(trimBulkDataLocalURL);

			//make input variable REFX in the zaero input parameter file to compute mass location in zaero
			Var<Double> refxVar = new Var<Double>("REFXVar");
			// REFX is found through the AEROZ keyword record with the KEYWORD9 format and written
			// with %8.3f, which fills exactly one eight-character field; for example, 10.5 becomes
			// two spaces followed by 10.500.
			PatternFilter.FormattedPattern refxpat = new BasicFileFilter.BasicPattern(refxVar.getName() + "P",
					BasicFileFilter.Format.KEYWORD9, "Double", "AEROZ", "0", 1, 1, 8);
			refxpat.setFormatSpecifier("%8.3f");//fixing the field width
			BasicFileFilter refxFF = new BasicFileFilter(refxVar.getName() + "FF", trimBulkDataLocalURL, refxpat);
			refxVar.setFilter(refxFF);
			modelVarMap.put("REFXVar", refxVar);

			//make the variable RHOX for the zaero input as the modal cg x location minus REFX
			Var<Double> xcgVar = (Var<Double>)modelVarMap.get("ModalXcgVar");
			// xcgVar is the ModalXcgVar created in createModalAnalysisVars. The expression names
			// its two arguments by their Var names, so renaming either variable means changing the
			// expression as well. With an x c.g. of 12.5 and a REFX of 10.0, it yields 2.5.
			Var<Double> rhoxVar = new Var<Double>("ModalRHOXVar");
			ServiceEvaluator rhoxE = new ExpressionEvaluator("ModalXcgVar - REFXVar", ServiceEvaluator.SPI.GROOVY);
			rhoxE.addArgs(xcgVar, refxVar);
			rhoxVar.setEvaluator(rhoxE);
			modelVarMap.put("ModalRHOXVar", rhoxVar);

			//collect the zaero evaluator arguments
			for (int i = 0; i < zaeroArgsNames.size(); i++) {
				// ModalRHOXVar is placed in modelVarMap just above, before this loop. Any name not
				// yet registered would add a null entry to the argument list.
				zaeroArgs.add(modelVarMap.get(zaeroArgsNames.get(i)));
			}

			// The two contexts carry the same paths except the main input, which sits at
			// INPUT_NOPROPS/MAIN for the NP task and at INPUT/MAIN for the full task.
			sorcer.service.Context contextZNP = new ServiceContext("Zaero ContextNP", "Zaero ContextNP");
			sorcer.service.Context contextZ = new ServiceContext("Zaero Context ", "Zaero Context");

			Contexts.putInValue(contextZNP, "in/value/ZAERO/INPUT_NOPROPS/MAIN", zaeroMainNoPropsInputURL,
					"dnt|zaero|text|maininput");

			Contexts.putInValue(contextZNP, "in/value/ZAERO/INPUT/BASE_AERO", baseAeroURL, "dnt|zaero|text|input");
			Contexts.putInValue(contextZNP, "in/value/ZAERO/INPUT/CONTROL_SURF", conSurfURL, "dnt|zaero|text|input");
			Contexts.putInValue(contextZNP, "in/value/ZAERO/INPUT/FUSELAGE", fuselageURL, "dnt|zaero|text|input");
			Contexts.putInValue(contextZNP, "in/value/ZAERO/INPUT/ConfigureTrim_MKAERO", configTrimMKAEROZURL,
					"dnt|zaero|text|input");
			Contexts.putInValue(contextZNP, "in/value/ZAERO/INPUT/TRIMBulkData", trimBulkDataLocalURL, "dnt|zaero|text|input");
			Contexts.putInValue(contextZNP, "in/value/ZAERO/INPUT/AAWLOADS", aawLoadsURL, "dnt|zaero|text|input");
			Contexts.putInValue(contextZNP, "in/value/ZAERO/INPUT/PLOT_TRIM", plotTrimURL, "dnt|zaero|text|input");
			Contexts.putInValue(contextZNP, "in/value/ZAERO/INPUT/PLOT_MODES", plotModeURL, "dnt|zaero|text|input");
			Contexts.putInValue(contextZNP, "in/value/ZAERO/INPUT/PLOT_SURF", plotSurfURL, "dnt|zaero|text|input");
			Contexts.putInValue(contextZNP, "in/value/ZAERO/INPUT/PLOT_ZAERO", plotZaeroURL, "dnt|zaero|text|input");
			Contexts.putInValue(contextZNP, "in/value/ZAERO/INPUT/AIC", aicZaeroURL, "dnt|zaero|binary|AICinput");
			// placeholders filled by the modal variable persisters below
			Contexts.putInValue(contextZNP, "in/value/ZAERO/INPUT/SYMM_EIGEN_RESULTS", ":Empty", "dnt|resp|text|input");
			Contexts.putInValue(contextZNP, "in/value/ZAERO/INPUT/ANTISYMM_EIGEN_RESULTS", ":Empty", "dnt|resp|text|input");
			Contexts.putInValue(contextZNP, "in/value/ZAERO/INPUT/ASYMM_EIGEN_RESULTS", ":Empty", "dnt|resp|text|input");
			Contexts.putInValue(contextZNP, "in/value/ZAERO/INPUT/SMGH_DMI", ":Empty", "dnt|resp|text|input");
			Contexts.putInValue(contextZNP, "in/value/ZAERO/INPUT/AMGH_DMI", ":Empty", "dnt|resp|text|input");
			Contexts.putInValue(contextZNP, "in/value/ZAERO/INPUT/MGH_DMI", ":Empty", "dnt|resp|text|input");

			// The forces output path is seeded with the :Empty placeholder, and the ExertionFilter
			// created further down reads the forces back from this same path.
			Contexts.putInValue(contextZNP, "out/value/ZAERO/OUTPUT/TRIM_OPTI_LOADS", ":Empty",
					"dnt|engineering|text|force.bdf");

			// context for the zaero run with properties
			Contexts.putInValue(contextZ, "in/value/ZAERO/INPUT/MAIN", zaeroMainInputURL, "dnt|zaero|text|maininput");

			Contexts.putInValue(contextZ, "in/value/ZAERO/INPUT/BASE_AERO", baseAeroURL, "dnt|zaero|text|input");
			Contexts.putInValue(contextZ, "in/value/ZAERO/INPUT/CONTROL_SURF", conSurfURL, "dnt|zaero|text|input");
			Contexts.putInValue(contextZ, "in/value/ZAERO/INPUT/FUSELAGE", fuselageURL, "dnt|zaero|text|input");
			Contexts.putInValue(contextZ, "in/value/ZAERO/INPUT/ConfigureTrim_MKAERO", configTrimMKAEROZURL,
					"dnt|zaero|text|input");
			Contexts.putInValue(contextZ, "in/value/ZAERO/INPUT/TRIMBulkData", trimBulkDataLocalURL, "dnt|zaero|text|input");
			Contexts.putInValue(contextZ, "in/value/ZAERO/INPUT/AAWLOADS", aawLoadsURL, "dnt|zaero|text|input");
			Contexts.putInValue(contextZ, "in/value/ZAERO/INPUT/PLOT_TRIM", plotTrimURL, "dnt|zaero|text|input");
			Contexts.putInValue(contextZ, "in/value/ZAERO/INPUT/PLOT_MODES", plotModeURL, "dnt|zaero|text|input");
			Contexts.putInValue(contextZ, "in/value/ZAERO/INPUT/PLOT_SURF", plotSurfURL, "dnt|zaero|text|input");
			Contexts.putInValue(contextZ, "in/value/ZAERO/INPUT/PLOT_ZAERO", plotZaeroURL, "dnt|zaero|text|input");
			Contexts.putInValue(contextZ, "in/value/ZAERO/INPUT/AIC", aicZaeroURL, "dnt|zaero|binary|AICinput");
			// placeholders filled by the modal variable persisters below
			Contexts.putInValue(contextZ, "in/value/ZAERO/INPUT/SYMM_EIGEN_RESULTS", ":Empty", "dnt|resp|text|input");
			Contexts.putInValue(contextZ, "in/value/ZAERO/INPUT/ANTISYMM_EIGEN_RESULTS", ":Empty", "dnt|resp|text|input");
			Contexts.putInValue(contextZ, "in/value/ZAERO/INPUT/ASYMM_EIGEN_RESULTS", ":Empty", "dnt|resp|text|input");
			Contexts.putInValue(contextZ, "in/value/ZAERO/INPUT/SMGH_DMI", ":Empty", "dnt|resp|text|input");
			Contexts.putInValue(contextZ, "in/value/ZAERO/INPUT/AMGH_DMI", ":Empty", "dnt|resp|text|input");
			Contexts.putInValue(contextZ, "in/value/ZAERO/INPUT/MGH_DMI", ":Empty", "dnt|resp|text|input");

			Contexts.putInValue(contextZ, "out/value/ZAERO/OUTPUT/TRIM_OPTI_LOADS", ":Empty",
					"dnt|engineering|text|force.bdf");

			// One NetSignature serves both tasks, so both call executeZaero on the same provider
			// name and differ only in the context attached.
			String serviceName = "executeZaero";
			NetSignature methodEN = new NetSignature(serviceName, ZaeroRemoteInterface.class, zaeroProviderName);
			NetTask taskEN_NP = new NetTask("run executeZaeroNP", "Task to run ZaeroNP", methodEN);
			NetTask taskEN = new NetTask("run executeZaero", "Task to run Zaero", methodEN);

			taskEN_NP.setContext(contextZNP);
			taskEN.setContext(contextZ);
			// The names set on these evaluators are the ones selectTrimOptForcesVarFidelity
			// selects by, so they must stay identical to the strings used there.
			ServiceEvaluator zaeroEvaluatorNP = taskEN_NP.getEvaluator();
			ServiceEvaluator zaeroEvaluator = taskEN.getEvaluator();
			zaeroEvaluatorNP.addArgs(zaeroArgs);
			zaeroEvaluatorNP.setName("Zaero NP Trim Optimization Evaluator");
			zaeroEvaluator.addArgs(zaeroArgs);
			zaeroEvaluator.setName("Zaero Trim Optimization Evaluator");
			trimOptForcesVar.setEvaluator(zaeroEvaluator);
			trimOptForcesVar.addEvaluator(zaeroEvaluatorNP);

			// filter the trim optimized loads out of the zaero task context
			ExertionFilter tofvf = new ExertionFilter("out/value/ZAERO/OUTPUT/TRIM_OPTI_LOADS");
			// This is the filter name selectTrimOptForcesVarFidelity selects for both evaluators.
			tofvf.setName("ZaeroTrimOptiLoadsContextPathF");
			trimOptForcesVar.setFilter(tofvf);

			// persist the mgh url into both zaero contexts
			MultiPersister mghPersister = new MultiPersister();
			// Each modal URL variable gets one ContextPersister per Zaero context, so whichever
			// task is selected finds its input path filled. ModalMGHURLVar feeds MGH_DMI, the
			// symmetric and antisymmetric MGH variables feed SMGH_DMI and AMGH_DMI, and the three
			// frequency variables feed the ASYMM, SYMM and ANTISYMM eigen result paths. The
			// mode-shape variables get no persister here.
			mghPersister.add(new ContextPersister(contextZNP, "in/value/ZAERO/INPUT/MGH_DMI",
					"dnt|resp|text|input", true));
			mghPersister
					.add(new ContextPersister(contextZ, "in/value/ZAERO/INPUT/MGH_DMI", "dnt|resp|text|input", true));
			modelVarMap.get("ModalMGHURLVar").setPersister(mghPersister);

			// persist the symmetric mgh url into both zaero contexts
			MultiPersister mghSymPersister = new MultiPersister();
			mghSymPersister.add(
					new ContextPersister(contextZNP, "in/value/ZAERO/INPUT/SMGH_DMI", "dnt|resp|text|input", true));
			mghSymPersister
					.add(new ContextPersister(contextZ, "in/value/ZAERO/INPUT/SMGH_DMI", "dnt|resp|text|input", true));
			modelVarMap.get("ModalMGHSymURLVar").setPersister(mghSymPersister);

			// persist the antisymmetric mgh url into both zaero contexts
			MultiPersister mghAntiSymPersister = new MultiPersister();
			mghAntiSymPersister.add(new ContextPersister(contextZNP, "in/value/ZAERO/INPUT/AMGH_DMI",
					"dnt|resp|text|input", true));
			mghAntiSymPersister
					.add(new ContextPersister(contextZ, "in/value/ZAERO/INPUT/AMGH_DMI", "dnt|resp|text|input", true));
			modelVarMap.get("ModalMGHAntiSymURLVar").setPersister(mghAntiSymPersister);

			// persist the asymmetric frequencies into both zaero contexts
			MultiPersister modalFreqsPersister = new MultiPersister();
			modalFreqsPersister.add(new ContextPersister(contextZNP, "in/value/ZAERO/INPUT/ASYMM_EIGEN_RESULTS",
					"dnt|resp|text|input", true));
			modalFreqsPersister.add(
					new ContextPersister(contextZ, "in/value/ZAERO/INPUT/ASYMM_EIGEN_RESULTS", "dnt|resp|text|input", true));
			modelVarMap.get("ModalFreqsURLVar").setPersister(modalFreqsPersister);

			// persist the symmetric frequencies into both zaero contexts
			MultiPersister modalFreqsSymPersister = new MultiPersister();
			modalFreqsSymPersister.add(new ContextPersister(contextZNP, "in/value/ZAERO/INPUT/SYMM_EIGEN_RESULTS",
					"dnt|resp|text|input", true));
			modalFreqsSymPersister.add(
					new ContextPersister(contextZ, "in/value/ZAERO/INPUT/SYMM_EIGEN_RESULTS", "dnt|resp|text|input", true));
			modelVarMap.get("ModalSymFreqsURLVar").setPersister(modalFreqsSymPersister);

			// persist the antisymmetric frequencies into both zaero contexts
			MultiPersister modalFreqsAntiSymPersister = new MultiPersister();
			modalFreqsAntiSymPersister.add(new ContextPersister(contextZNP, "in/value/ZAERO/INPUT/ANTISYMM_EIGEN_RESULTS",
					"dnt|resp|text|input", true));
			modalFreqsAntiSymPersister.add(new ContextPersister(contextZ, "in/value/ZAERO/INPUT/ANTISYMM_EIGEN_RESULTS",
					"dnt|resp|text|input", true));
			modelVarMap.get("ModalAntiSymFreqsURLVar").setPersister(modalFreqsAntiSymPersister);

			// Runs last, once trimIDs and the local bulk-data URL are known. Each trim variable
			// then gets one file filter per TRIM record.
			setTrimVarPersisters(modelVarMap, trimVarNames, trimVarFields, trimVarFmts, trimVarNLinesAfter,
					trimVarFieldLen, trimBulkDataLocalURL, trimIDs);

		}

		return trimOptForcesVar;
	}

	/**
	 * Splits each line of the bulk data into eight-character fields and collects the second field
	 * of every line whose first field, once trimmed, equals TRIM in any case. The ID is added
	 * untrimmed, so any padding within its field stays part of it. IDs come back in file order; a
	 * file with no TRIM lines gives an empty array, and setTrimVarPersisters then attaches no file
	 * filters.
	 */
	private String[] getTrimIDs(URL trimBulkDataLocalURL) throws IOException {
		List<String> trimIDs = new ArrayList<String>();
		Vector<String> fc = GenericUtil.getFileContents(trimBulkDataLocalURL);
		for (int i = 0; i < fc.size(); i++) {
			logger.finest("trimfile record = >" + fc.get(i) + "<");
			String[] fields = BasicFileFilter.getFields(fc.get(i), 8);
			if (fields.length > 0) {
				logger.finest("fields[0].trim() >" + fields[0].trim() + "<");
				if (fields[0].trim().equalsIgnoreCase("TRIM"))
					trimIDs.add(fields[1]);
			}
		}

		return trimIDs.toArray(new String[trimIDs.size()]);
	}

	/**
	 * Gives each named trim variable a new MultiPersister holding one BasicFileFilter per trim ID,
	 * all writing to persistToURL. ModalRHOXVar uses a KEYWORD7 pattern located by field and field
	 * length. The other variables use a KEYWORD9 pattern that also takes the lines-after count.
	 * With three trim IDs and eight names, this creates 24 file filters. Every name must already
	 * be registered in modelVarMap.
	 */
	private void setTrimVarPersisters(Map<String, Var> modelVarMap, String[] trimVarNames, int[] trimVarFields,
			String[] trimVarFmts, int[] trimVarNLinesAfter, int[] trimVarFieldLen, URL persistToURL, String[] trimIDs)
			throws EvaluationException {

		// assign file filters for the trim vars
		for (int i = 0; i < trimVarNames.length; i++) {
			Var iVar = modelVarMap.get(trimVarNames[i]);
			MultiPersister desVariMP = new MultiPersister();
			iVar.setPersister(desVariMP);

			for (int j = 0; j < trimIDs.length; j++) {
				if (iVar.getName().equals("ModalRHOXVar")) {
					PatternFilter.FormattedPattern tvpat = new BasicFileFilter.BasicPattern(trimVarNames[i] + "P",
							BasicFileFilter.Format.KEYWORD7, "Double", "TRIM", trimIDs[j], trimVarFields[i],
							trimVarFieldLen[i], true, true);
					tvpat.setFormatSpecifier(trimVarFmts[i], true);
					BasicFileFilter tvFF = new BasicFileFilter(trimVarNames[i] + "FF", persistToURL, tvpat);
					desVariMP.add(tvFF);
				} else {
					PatternFilter.FormattedPattern tvpat = new BasicFileFilter.BasicPattern(trimVarNames[i] + "P",
							BasicFileFilter.Format.KEYWORD9, "Double", "TRIM", trimIDs[j], trimVarNLinesAfter[i],
							trimVarFields[i], trimVarFieldLen[i]);
					tvpat.setFormatSpecifier(trimVarFmts[i], true);
					BasicFileFilter tvFF = new BasicFileFilter(trimVarNames[i] + "FF", persistToURL, tvpat);
					desVariMP.add(tvFF);
				}

			}
		}

	}

	/**
	 * Creates twelve per-run input URL variables and seventeen modal result variables, and
	 * registers all of them in varMap by name. It then attaches evaluators and filters according
	 * to the marks the context carries. An asymmetric run uses the single freq or freqnoprop
	 * input. A symmetric/antisymmetric run needs both the Sym and AntiSym marks of a kind; with
	 * only one of them, no evaluator is built for that kind. With-props and NoProp evaluators land
	 * on the same result variables.
	 */
	private Var[] createModalAnalysisVars(sorcer.service.Context context, Var desProps, Map<String, Var> varMap,
			Boolean isAsymAnalysis, MultiPersister desPropsMultiPersister) throws ExertionException,
			SignatureException, ContextException, IOException, ContextNodeException {
		String astrosProviderName = Sorcer.getActualName(getProperty("provider.astrosprovidername"));
		String nastranProviderName = Sorcer.getActualName(getProperty("provider.nastranprovidername"));

		URL astrosModalAnalysisNoPropURL = null;
		URL astrosSymModalAnalysisNoPropURL = null;
		URL astrosAntiSymModalAnalysisNoPropURL = null;
		URL astrosModalAnalysisURL = null;
		URL astrosSymModalAnalysisURL = null;
		URL astrosAntiSymModalAnalysisURL = null;
		URL nastranModalAnalysisNoPropURL = null;
		URL nastranSymModalAnalysisNoPropURL = null;
		URL nastranAntiSymModalAnalysisNoPropURL = null;
		URL nastranModalAnalysisURL = null;
		URL nastranSymModalAnalysisURL = null;
		URL nastranAntiSymModalAnalysisURL = null;
		// These variables are created without values and serve only as evaluator arguments; the
		// URLs themselves are placed straight into the task contexts.
		Var<URL> astrosModalAnalysisURLV = new Var<URL>("astrosModalAnalysisURL");
		Var<URL> astrosSymModalAnalysisURLV = new Var<URL>("astrosSymModalAnalysisURL");
		Var<URL> astrosAntiSymModalAnalysisURLV = new Var<URL>("astrosAntiSymModalAnalysisURL");

		Var<URL> astrosModalAnalysisNoPropURLV = new Var<URL>("astrosModalAnalysisNoPropURL");
		Var<URL> astrosSymModalAnalysisNoPropURLV = new Var<URL>("astrosSymModalAnalysisNoPropURL");
		Var<URL> astrosAntiSymModalAnalysisNoPropURLV = new Var<URL>("astrosAntiSymModalAnalysisNoPropURL");
		Var<URL> nastranModalAnalysisURLV = new Var<URL>("nastranModalAnalysisURL");
		Var<URL> nastranSymModalAnalysisURLV = new Var<URL>("nastranSymModalAnalysisURL");
		Var<URL> nastranAntiSymModalAnalysisURLV = new Var<URL>("nastranAntiModalAnalysisURL");

		Var<URL> nastranModalAnalysisNoPropURLV = new Var<URL>("nastranModalAnalysisNoPropURL");
		Var<URL> nastranSymModalAnalysisNoPropURLV = new Var<URL>("nastranSymModalAnalysisNoPropURL");
		Var<URL> nastranAntiSymModalAnalysisNoPropURLV = new Var<URL>("nastranAntiModalAnalysisNoPropURL");

		varMap.put(astrosModalAnalysisURLV.getName(), astrosModalAnalysisURLV);
		varMap.put(astrosSymModalAnalysisURLV.getName(), astrosSymModalAnalysisURLV);
		varMap.put(astrosAntiSymModalAnalysisURLV.getName(), astrosAntiSymModalAnalysisURLV);

		varMap.put(astrosModalAnalysisNoPropURLV.getName(), astrosModalAnalysisNoPropURLV);
		varMap.put(astrosSymModalAnalysisNoPropURLV.getName(), astrosSymModalAnalysisNoPropURLV);
		varMap.put(astrosAntiSymModalAnalysisNoPropURLV.getName(), astrosAntiSymModalAnalysisNoPropURLV);

		varMap.put(nastranModalAnalysisURLV.getName(), nastranModalAnalysisURLV);
		varMap.put(nastranSymModalAnalysisURLV.getName(), nastranSymModalAnalysisURLV);
		varMap.put(nastranAntiSymModalAnalysisURLV.getName(), nastranAntiSymModalAnalysisURLV);

		varMap.put(nastranModalAnalysisNoPropURLV.getName(), nastranModalAnalysisNoPropURLV);
		varMap.put(nastranSymModalAnalysisNoPropURLV.getName(), nastranSymModalAnalysisNoPropURLV);
		varMap.put(nastranAntiSymModalAnalysisNoPropURLV.getName(), nastranAntiSymModalAnalysisNoPropURLV);

		// These names are the keys configureTrimOptForcesVar looks up, and they form the middle
		// part of every filter name built below and in selectModalVarFidelity.
		Var<URL> mghURLVar = new Var<URL>("ModalMGHURLVar");
		Var<URL> mghSymURLVar = new Var<URL>("ModalMGHSymURLVar");
		Var<URL> mghAntiSymURLVar = new Var<URL>("ModalMGHAntiSymURLVar");
		Var<URL> freqsURLVar = new Var<URL>("ModalFreqsURLVar");
		Var<URL> modeShapesURLVar = new Var<URL>("ModalModeShapesURLVar");
		Var<URL> freqsSymURLVar = new Var<URL>("ModalSymFreqsURLVar");
		Var<URL> modeShapesSymURLVar = new Var<URL>("ModalSymModeShapesURLVar");
		Var<URL> freqsAntiSymURLVar = new Var<URL>("ModalAntiSymFreqsURLVar");
		Var<URL> modeShapesAntiSymURLVar = new Var<URL>("ModalAntiSymModeShapesURLVar");

		Var<Double> modelTotalMassVar = new Var<Double>("ModalWeightVar");
		Var<Double> modelXCGVar = new Var<Double>("ModalXcgVar");
		Var<Double> modelIXXVar = new Var<Double>("ModalIXXVar");
		Var<Double> modelIXYVar = new Var<Double>("ModalIXYVar");
		Var<Double> modelIYYVar = new Var<Double>("ModalIYYVar");
		Var<Double> modelIXZVar = new Var<Double>("ModalIXZVar");
		Var<Double> modelIYZVar = new Var<Double>("ModalIYZVar");
		Var<Double> modelIZZVar = new Var<Double>("ModalIZZVar");

		varMap.put(mghURLVar.getName(), mghURLVar);
		varMap.put(mghSymURLVar.getName(), mghSymURLVar);
		varMap.put(mghAntiSymURLVar.getName(), mghAntiSymURLVar);
		varMap.put(freqsURLVar.getName(), freqsURLVar);
		varMap.put(modeShapesURLVar.getName(), modeShapesURLVar);
		varMap.put(freqsSymURLVar.getName(), freqsSymURLVar);
		varMap.put(modeShapesSymURLVar.getName(), modeShapesSymURLVar);
		varMap.put(freqsAntiSymURLVar.getName(), freqsAntiSymURLVar);
		varMap.put(modeShapesAntiSymURLVar.getName(), modeShapesAntiSymURLVar);
		varMap.put(modelTotalMassVar.getName(), modelTotalMassVar);
		varMap.put(modelXCGVar.getName(), modelXCGVar);
		varMap.put(modelIXXVar.getName(), modelIXXVar);
		varMap.put(modelIXYVar.getName(), modelIXYVar);
		varMap.put(modelIYYVar.getName(), modelIYYVar);
		varMap.put(modelIXZVar.getName(), modelIXZVar);
		varMap.put(modelIYZVar.getName(), modelIYZVar);
		varMap.put(modelIZZVar.getName(), modelIZZVar);

		// make the modal evaluators required for astros or nastran
		// for astros could have sym and asym
		if ((Contexts.hasMarkedValue(context, "dnt|astros|text|freqnoprop")
				|| Contexts.hasMarkedValue(context, "dnt|astros|text|freqSymnoprop")
				|| Contexts.hasMarkedValue(context, "dnt|astros|text|freqAntiSymnoprop")
				|| Contexts.hasMarkedValue(context, "dnt|astros|text|freq")
				|| Contexts.hasMarkedValue(context, "dnt|astros|text|freqSym")
				|| Contexts.hasMarkedValue(context, "dnt|astros|text|freqAntiSym"))) {
			logger.info("found astros freq input - makeing freqVars for astros");

			// Only the first marked value of each kind is used. getURL converts ContextNode, URL
			// or String values and yields null for any other type.
			if (Contexts.hasMarkedValue(context, "dnt|astros|text|freq"))
				astrosModalAnalysisURL = getURL(
						Contexts.getMarkedValues(context, "dnt|astros|text|freq"))[0];

			if (Contexts.hasMarkedValue(context, "dnt|astros|text|freqSym"))
				astrosSymModalAnalysisURL = getURL(
						Contexts.getMarkedValues(context, "dnt|astros|text|freqSym"))[0];

			if (Contexts.hasMarkedValue(context, "dnt|astros|text|freqAntiSym"))
				astrosAntiSymModalAnalysisURL = getURL(
						Contexts.getMarkedValues(context, "dnt|astros|text|freqAntiSym"))[0];

			// isAsymAnalysis decides which of this block and the next one builds an evaluator,
			// even when all three with-props marks are present.
			if (Contexts.hasMarkedValue(context, "dnt|astros|text|freq") && isAsymAnalysis) {
				String evaluatorName = "Astros Asymmetric Modal Evaluator";
				ServiceEvaluator astrosEvaluator = getAstrosAsymEvaluator(astrosProviderName, astrosModalAnalysisURL,
						astrosModalAnalysisURLV, desPropsMultiPersister, desProps, evaluatorName, false);
				addAstrosModalAsymEvalsNFilters(freqsURLVar, modeShapesURLVar, mghURLVar, modelTotalMassVar, modelXCGVar, modelIXXVar,
					modelIXYVar, modelIXZVar, modelIYYVar, modelIYZVar, modelIZZVar, astrosEvaluator);
			}

			if (Contexts.hasMarkedValue(context, "dnt|astros|text|freqSym")
					&& Contexts.hasMarkedValue(context, "dnt|astros|text|freqAntiSym") && !isAsymAnalysis) {
				String evaluatorName = "Astros Sym and AntiSym Modal Evaluator";
				ServiceEvaluator astrosEvaluator = getAstrosSymNAntiEvaluator(astrosProviderName,
						astrosSymModalAnalysisURL, astrosSymModalAnalysisURLV, astrosAntiSymModalAnalysisURL,
						astrosAntiSymModalAnalysisURLV, desPropsMultiPersister, desProps, evaluatorName, false);
				addAstrosModalSymAntiSymEvalsNFilters(freqsSymURLVar, modeShapesSymURLVar, freqsAntiSymURLVar, modeShapesAntiSymURLVar,
					mghSymURLVar, mghAntiSymURLVar, modelTotalMassVar, modelXCGVar, modelIXXVar, modelIXYVar, modelIXZVar, modelIYYVar,
					modelIYZVar, modelIZZVar, astrosEvaluator);
			}

			if (Contexts.hasMarkedValue(context, "dnt|astros|text|freqnoprop"))
				astrosModalAnalysisNoPropURL = getURL(
						Contexts.getMarkedValues(context, "dnt|astros|text|freqnoprop"))[0];
			if (Contexts.hasMarkedValue(context, "dnt|astros|text|freqSymnoprop"))
				astrosSymModalAnalysisNoPropURL = getURL(
						Contexts.getMarkedValues(context, "dnt|astros|text|freqSymnoprop"))[0];
			if (Contexts.hasMarkedValue(context, "dnt|astros|text|freqAntiSymnoprop"))
				astrosAntiSymModalAnalysisNoPropURL = getURL(Contexts.getMarkedValues(context,
						"dnt|astros|text|freqAntiSymnoprop"))[0];

			// NoProp evaluators are built with dependsOnDesprops true, so desProps becomes one of
			// their arguments. The with-props evaluators above get only their input URL variables.
			if (Contexts.hasMarkedValue(context, "dnt|astros|text|freqnoprop") && isAsymAnalysis) {
				String evaluatorName = "Astros Asymmetric Modal NoProp Evaluator";
				ServiceEvaluator astrosEvaluator = getAstrosAsymEvaluator(astrosProviderName,
						astrosModalAnalysisNoPropURL, astrosModalAnalysisNoPropURLV, desPropsMultiPersister, desProps,
						evaluatorName, true);
				addAstrosModalAsymEvalsNFilters(freqsURLVar, modeShapesURLVar, mghURLVar, modelTotalMassVar, modelXCGVar, modelIXXVar,
					modelIXYVar, modelIXZVar, modelIYYVar, modelIYZVar, modelIZZVar, astrosEvaluator);
			}

			if (Contexts.hasMarkedValue(context, "dnt|astros|text|freqSymnoprop")
					&& Contexts.hasMarkedValue(context, "dnt|astros|text|freqAntiSymnoprop") && !isAsymAnalysis) {
				String evaluatorName = "Astros Sym and AntiSym Modal NoProp Evaluator";
				ServiceEvaluator astrosEvaluator = getAstrosSymNAntiEvaluator(astrosProviderName,
						astrosSymModalAnalysisNoPropURL, astrosSymModalAnalysisNoPropURLV,
						astrosAntiSymModalAnalysisNoPropURL, astrosAntiSymModalAnalysisNoPropURLV,
						desPropsMultiPersister, desProps, evaluatorName, true);
				addAstrosModalSymAntiSymEvalsNFilters(freqsSymURLVar, modeShapesSymURLVar, freqsAntiSymURLVar, modeShapesAntiSymURLVar,
					mghSymURLVar, mghAntiSymURLVar, modelTotalMassVar, modelXCGVar, modelIXXVar, modelIXYVar, modelIXZVar, modelIYYVar, modelIYZVar,
					modelIZZVar, astrosEvaluator);
			}

		}

		if (Contexts.hasMarkedValue(context, "dnt|nastran|text|freqnoprop")
				|| Contexts.hasMarkedValue(context, "dnt|nastran|text|freqAntiSymnoprop")
				|| Contexts.hasMarkedValue(context, "dnt|nastran|text|freqSymnoprop")
				|| Contexts.hasMarkedValue(context, "dnt|nastran|text|freq")
				|| Contexts.hasMarkedValue(context, "dnt|nastran|text|freqAntiSym")
				|| Contexts.hasMarkedValue(context, "dnt|nastran|text|freqSym")) {

			// Unlike the Astros block, each branch here reads its URLs only when it is about to
			// build an evaluator, so Nastran URLs that no branch uses stay null.
			if (Contexts.hasMarkedValue(context, "dnt|nastran|text|freq") && isAsymAnalysis) {
				nastranModalAnalysisURL = getURL(
						Contexts.getMarkedValues(context, "dnt|nastran|text|freq"))[0];
				String evaluatorName = "Nastran Asymmetric Modal Evaluator";
				ServiceEvaluator nastranEvaluator = getNastranAsymEvaluator(nastranProviderName, nastranModalAnalysisURL,
						nastranModalAnalysisURLV, desPropsMultiPersister, desProps, evaluatorName, false);
				addNastranModalAsymEvalsNFilters(freqsURLVar, modeShapesURLVar, mghURLVar, modelTotalMassVar, modelXCGVar, modelIXXVar,
					modelIXYVar, modelIXZVar, modelIYYVar, modelIYZVar, modelIZZVar, nastranEvaluator);
			}

			if (Contexts.hasMarkedValue(context, "dnt|nastran|text|freqAntiSym")
					&& Contexts.hasMarkedValue(context, "dnt|nastran|text|freqSym") && !isAsymAnalysis) {
				nastranSymModalAnalysisURL = getURL(Contexts.getMarkedValues(context,
						"dnt|nastran|text|freqSym"))[0];
				nastranAntiSymModalAnalysisURL = getURL(Contexts.getMarkedValues(context,
						"dnt|nastran|text|freqAntiSym"))[0];
				String evaluatorName = "Nastran Sym and AntiSym Modal Evaluator";
				ServiceEvaluator nastranEvaluator = getNastranSymNAntiEvaluator(nastranProviderName,
						nastranSymModalAnalysisURL, nastranSymModalAnalysisURLV, nastranAntiSymModalAnalysisURL,
						nastranAntiSymModalAnalysisURLV, desPropsMultiPersister, desProps, evaluatorName, false);
				addNastranModalSymAntiSymEvalsNFilters(freqsSymURLVar, modeShapesSymURLVar, freqsAntiSymURLVar, modeShapesAntiSymURLVar,
					mghSymURLVar, mghAntiSymURLVar, modelTotalMassVar, modelXCGVar, modelIXXVar, modelIXYVar, modelIXZVar, modelIYYVar,
					modelIYZVar, modelIZZVar, nastranEvaluator);
			}

			if (Contexts.hasMarkedValue(context, "dnt|nastran|text|freqnoprop") && isAsymAnalysis) {
				nastranModalAnalysisNoPropURL = getURL(Contexts.getMarkedValues(context,
						"dnt|nastran|text|freqnoprop"))[0];
				String evaluatorName = "Nastran Asymmetric Modal NoProp Evaluator";
				ServiceEvaluator nastranEvaluator = getNastranAsymEvaluator(nastranProviderName,
						nastranModalAnalysisNoPropURL, nastranModalAnalysisNoPropURLV, desPropsMultiPersister, desProps,
						evaluatorName, true);
				addNastranModalAsymEvalsNFilters(freqsURLVar, modeShapesURLVar, mghURLVar, modelTotalMassVar, modelXCGVar, modelIXXVar,
					modelIXYVar, modelIXZVar, modelIYYVar, modelIYZVar, modelIZZVar, nastranEvaluator);
			}

			if (Contexts.hasMarkedValue(context, "dnt|nastran|text|freqAntiSymnoprop")
					&& Contexts.hasMarkedValue(context, "dnt|nastran|text|freqSymnoprop") && !isAsymAnalysis) {
				nastranSymModalAnalysisNoPropURL = getURL(Contexts.getMarkedValues(context,
						"dnt|nastran|text|freqSymnoprop"))[0];
				nastranAntiSymModalAnalysisNoPropURL = getURL(Contexts.getMarkedValues(context,
						"dnt|nastran|text|freqAntiSymnoprop"))[0];
				String evaluatorName = "Nastran Sym and AntiSym Modal NoProp Evaluator";
				ServiceEvaluator nastranEvaluator = getNastranSymNAntiEvaluator(nastranProviderName,
						nastranSymModalAnalysisNoPropURL, nastranSymModalAnalysisNoPropURLV, nastranAntiSymModalAnalysisNoPropURL,
						nastranAntiSymModalAnalysisNoPropURLV, desPropsMultiPersister, desProps, evaluatorName, true);
				addNastranModalSymAntiSymEvalsNFilters(freqsSymURLVar, modeShapesSymURLVar, freqsAntiSymURLVar, modeShapesAntiSymURLVar,
					mghSymURLVar, mghAntiSymURLVar, modelTotalMassVar, modelXCGVar, modelIXXVar, modelIXYVar, modelIXZVar, modelIYYVar,
					modelIYZVar, modelIZZVar, nastranEvaluator);
			}

		}

		// selectModalVarFidelity walks the variables in this order. ModalRHOXVar is not included
		// because configureTrimOptForcesVar derives it later.
		Var[] modalAVars = { mghURLVar, mghSymURLVar, mghAntiSymURLVar, freqsURLVar, modeShapesURLVar, freqsSymURLVar,
				modeShapesSymURLVar, freqsAntiSymURLVar, modeShapesAntiSymURLVar, modelTotalMassVar, modelXCGVar,
				modelIXXVar, modelIXYVar, modelIYYVar, modelIXZVar, modelIYZVar, modelIZZVar };

		return modalAVars;
	}

	/**
	 * Attaches one shared job evaluator to every result variable and gives each variable its own
	 * filter, named Nastran_<variable name>_SymAntiSymF. The frequency and mode-shape variables of
	 * a task read the same F06_FILE path, and the MGH variables read that task's SYM_MGG or
	 * AntiSYM_MGG punched path. Mass properties come from the symmetric task only.
	 */
	private void addNastranModalSymAntiSymEvalsNFilters(Var<URL> freqsSymURLVar, Var<URL> modeShapesSymURLVar, Var<URL> freqsAntiSymURLVar,
		Var<URL> modeShapesAntiSymURLVar, Var<URL> mghSymURLVar, Var<URL> mghAntiSymURLVar, Var<Double> modelTotalMassVar, Var<Double> modelXCGVar,
		Var<Double> modelIXXVar, Var<Double> modelIXYVar, Var<Double> modelIXZVar, Var<Double> modelIYYVar, Var<Double> modelIYZVar, Var<Double> modelIZZVar,
		ServiceEvaluator nastranEvaluator) {
		String symAntiSym = "SymAntiSym";
		ExertionFilter symExertFilterLambda = new ExertionFilter("Nastran Symmetric Modal Analysis Task", "out/value/NASTRAN/OUTPUT/F06_FILE");
		symExertFilterLambda.setName("Nastran_" + freqsSymURLVar.getName() + "_" + symAntiSym + "F");

		ExertionFilter symExertFilterPhi = new ExertionFilter("Nastran Symmetric Modal Analysis Task", "out/value/NASTRAN/OUTPUT/F06_FILE");
		symExertFilterPhi.setName("Nastran_" + modeShapesSymURLVar.getName() + "_" + symAntiSym + "F");

		ExertionFilter antiSymExertFilterLambda = new ExertionFilter("Nastran AntiSymmetric Modal Analysis Task", "out/value/NASTRAN/OUTPUT/F06_FILE");
		antiSymExertFilterLambda.setName("Nastran_" + freqsAntiSymURLVar.getName() + "_" + symAntiSym + "F");

		ExertionFilter antiSymExertFilterPhi = new ExertionFilter("Nastran AntiSymmetric Modal Analysis Task", "out/value/NASTRAN/OUTPUT/F06_FILE");
		antiSymExertFilterPhi.setName("Nastran_" + modeShapesAntiSymURLVar.getName() + "_" + symAntiSym + "F");

		freqsSymURLVar.addEvaluator(nastranEvaluator);
		freqsSymURLVar.addFilter(symExertFilterLambda);
		modeShapesSymURLVar.addEvaluator(nastranEvaluator);
		modeShapesSymURLVar.addFilter(symExertFilterPhi);
		freqsAntiSymURLVar.addEvaluator(nastranEvaluator);
		freqsAntiSymURLVar.addFilter(antiSymExertFilterLambda);
		modeShapesAntiSymURLVar.addEvaluator(nastranEvaluator);
		modeShapesAntiSymURLVar.addFilter(antiSymExertFilterPhi);

		ExertionFilter symMggExertFilter = new ExertionFilter("Nastran Symmetric Modal Analysis Task",
			"out/value/PUNCHED/SYM_MGG/TEXT");
		symMggExertFilter.setName("Nastran_" + mghSymURLVar.getName() + "_" + symAntiSym + "F");

		mghSymURLVar.addEvaluator(nastranEvaluator);
		mghSymURLVar.addFilter(symMggExertFilter);

		ExertionFilter antisymMggExertFilter = new ExertionFilter("Nastran AntiSymmetric Modal Analysis Task",
			"out/value/PUNCHED/AntiSYM_MGG/TEXT");
		antisymMggExertFilter.setName("Nastran_" + mghAntiSymURLVar.getName() + "_" + symAntiSym + "F");
		mghAntiSymURLVar.addEvaluator(nastranEvaluator);
		mghAntiSymURLVar.addFilter(antisymMggExertFilter);

		// create an exert filter to get Nastran gpwg object
		ExertionFilter gpwgF = new ExertionFilter("Nastran Symmetric Modal Analysis Task", "out/value/NASTRAN/OUTPUT/F06_OBJECT");
		// The factor is 2.0 here and 1.0 in the asymmetric variant, so a mass of 1500 read from
		// the symmetric task is stored as 3000.
		Double toFullSpanfactor = 2.0;
		addNastranMassPropsEvalNFilters(modelTotalMassVar, modelXCGVar, modelIXXVar,
			modelIXYVar, modelIXZVar, modelIYYVar, modelIYZVar, modelIZZVar,
			nastranEvaluator, gpwgF, symAntiSym, toFullSpanfactor);
	}

	/**
	 * Wires the single asymmetric task. Its ExertionFilters take only a context path, with no task
	 * name, matching the single Task built by getNastranAsymEvaluator. Filter names end in _AsymF,
	 * and the mass-property factor is 1.0.
	 */
	private void addNastranModalAsymEvalsNFilters(Var<URL> freqsURLVar, Var<URL> modeShapesURLVar, Var<URL> mghURLVar,
		Var<Double> modelTotalMassVar, Var<Double> modelXCGVar, Var<Double> modelIXXVar, Var<Double> modelIXYVar,
		Var<Double> modelIXZVar, Var<Double> modelIYYVar, Var<Double> modelIYZVar, Var<Double> modelIZZVar,
		ServiceEvaluator nastranEvaluator) {
		String asym = "Asym";
		mghURLVar.addEvaluator(nastranEvaluator);
		ExertionFilter asymExertFilterLambda = new ExertionFilter(
			"out/value/NASTRAN/OUTPUT/F06_FILE");
		asymExertFilterLambda.setName("Nastran_" + freqsURLVar.getName() + "_" + asym + "F");

		ExertionFilter asymExertFilterPhi = new ExertionFilter(
			"out/value/NASTRAN/OUTPUT/F06_FILE");
		asymExertFilterPhi.setName("Nastran_" + modeShapesURLVar.getName() + "_" + asym + "F");

		ExertionFilter mghURLF = new ExertionFilter(
			"out/value/PUNCHED/MGG/TEXT");
		mghURLF.setName("Nastran_" + mghURLVar.getName() + "_" + asym + "F");
		mghURLVar.addFilter(mghURLF);

		freqsURLVar.addEvaluator(nastranEvaluator);
		freqsURLVar.addFilter(asymExertFilterLambda);
		modeShapesURLVar.addEvaluator(nastranEvaluator);
		modeShapesURLVar.addFilter(asymExertFilterPhi);

		// create an exert filter to get nastran gpwg object
		ExertionFilter gpwgF = new ExertionFilter("out/value/NASTRAN/OUTPUT/F06_OBJECT");
		Double toFullSpanfactor = 1.0;
		addNastranMassPropsEvalNFilters(modelTotalMassVar, modelXCGVar, modelIXXVar,
			modelIXYVar, modelIXZVar, modelIYYVar, modelIYZVar, modelIZZVar,
			nastranEvaluator, gpwgF, asym, toFullSpanfactor);
	}

	/**
	 * Each mass property is a Filter chain over the F06 object the task returns. ObjectFieldFilter
	 * and MapFilter step to the gpwg entry under key 0, ObjectTableFilter picks a row and column,
	 * StringToDouble parses the text, and MultiplyByFactorFilter scales every value except the x
	 * c.g. The inertia cells are rows 0, 0, 0, 1, 1 and 2 of columns I(S)0, I(S)1, I(S)2, I(S)1,
	 * I(S)2 and I(S)2, which form the upper triangle of a three-by-three table.
	 */
	private void addNastranMassPropsEvalNFilters(Var<Double> modelTotalMassVar, Var<Double> modelXCGVar, Var<Double> modelIXXVar,
		Var<Double> modelIXYVar, Var<Double> modelIXZVar, Var<Double> modelIYYVar, Var<Double> modelIYZVar,
		Var<Double> modelIZZVar, ServiceEvaluator nastranEvaluator, ExertionFilter gpwgF, String asymSymAntiSym,
		Double toFullSpanfactor) {
		// create a filter to do a multfactorfilter on mass dof
		MultiplyByFactorFilter mbff = new MultiplyByFactorFilter(toFullSpanfactor);

		// create an filter to get the mass
		modelTotalMassVar.addEvaluator(nastranEvaluator);
		Filter massTotalF = new Filter("Nastran_" + modelTotalMassVar.getName() + "_" + asymSymAntiSym + "F", gpwgF,
			new ObjectFieldFilter("gpwg"), new MapFilter("0"), new ObjectFieldFilter("mOTable"),
			new ObjectTableFilter(0, "M0"), new StringToDouble(), mbff);
		modelTotalMassVar.addFilter(massTotalF);

		// create an filter to get the xcg
		modelXCGVar.addEvaluator(nastranEvaluator);
		Filter xcgF = new Filter("Nastran_" + modelXCGVar.getName() + "_" + asymSymAntiSym + "F", gpwgF,
			new ObjectFieldFilter("gpwg"), new MapFilter("0"), new ObjectFieldFilter("massTable"),
			new ObjectTableFilter(1, "X-C.G."), new StringToDouble());
		modelXCGVar.addFilter(xcgF);

		// create an filter to get the inertias
		modelIXXVar.addEvaluator(nastranEvaluator);
		Filter ixxF = new Filter("Nastran_" + modelIXXVar.getName() + "_" + asymSymAntiSym + "F", gpwgF,
			new ObjectFieldFilter("gpwg"), new MapFilter("0"), new ObjectFieldFilter("iSTable"),
			new ObjectTableFilter(0, "I(S)0"), new StringToDouble(), mbff);
		modelIXXVar.addFilter(ixxF);
		modelIXYVar.addEvaluator(nastranEvaluator);
		Filter ixyF = new Filter("Nastran_" + modelIXYVar.getName() + "_" + asymSymAntiSym + "F", gpwgF,
			new ObjectFieldFilter("gpwg"), new MapFilter("0"), new ObjectFieldFilter("iSTable"),
			new ObjectTableFilter(0, "I(S)1"), new StringToDouble(), mbff);
		modelIXYVar.addFilter(ixyF);
		modelIXZVar.addEvaluator(nastranEvaluator);
		Filter ixzF = new Filter("Nastran_" + modelIXZVar.getName() + "_" + asymSymAntiSym + "F", gpwgF,
			new ObjectFieldFilter("gpwg"), new MapFilter("0"), new ObjectFieldFilter("iSTable"),
			new ObjectTableFilter(0, "I(S)2"), new StringToDouble(), mbff);
		modelIXZVar.addFilter(ixzF);
		modelIYYVar.addEvaluator(nastranEvaluator);
		Filter iyyF = new Filter("Nastran_" + modelIYYVar.getName() + "_" + asymSymAntiSym + "F", gpwgF,
			new ObjectFieldFilter("gpwg"), new MapFilter("0"), new ObjectFieldFilter("iSTable"),
			new ObjectTableFilter(1, "I(S)1"), new StringToDouble(), mbff);
		modelIYYVar.addFilter(iyyF);
		modelIYZVar.addEvaluator(nastranEvaluator);
		Filter iyzF = new Filter("Nastran_" + modelIYZVar.getName() + "_" + asymSymAntiSym + "F", gpwgF,
			new ObjectFieldFilter("gpwg"), new MapFilter("0"), new ObjectFieldFilter("iSTable"),
			new ObjectTableFilter(1, "I(S)2"), new StringToDouble(), mbff);
		modelIYZVar.addFilter(iyzF);
		modelIZZVar.addEvaluator(nastranEvaluator);
		Filter izzF = new Filter("Nastran_" + modelIZZVar.getName() + "_" + asymSymAntiSym + "F", gpwgF,
			new ObjectFieldFilter("gpwg"), new MapFilter("0"), new ObjectFieldFilter("iSTable"),
			new ObjectTableFilter(2, "I(S)2"), new StringToDouble(), mbff);
		modelIZZVar.addFilter(izzF);
	}

	/**
	 * Mirrors the Nastran helper for the Astros job but calls setEvaluator and setFilter rather
	 * than the add variants. Frequencies and mode shapes come from each task's OUTPUT_FILE path.
	 * MGH URLs and mass properties come from the query array each task carries at
	 * in/value/ASTROS/CADDB_QUERY/OBJECT.
	 */
	private void addAstrosModalSymAntiSymEvalsNFilters(Var<URL> freqsSymURLVar, Var<URL> modeShapesSymURLVar, Var<URL> freqsAntiSymURLVar,
		Var<URL> modeShapesAntiSymURLVar, Var<URL> mghSymURLVar, Var<URL> mghAntiSymURLVar, Var<Double> modelTotalMassVar, Var<Double> modelXCGVar,
		Var<Double> modelIXXVar, Var<Double> modelIXYVar, Var<Double> modelIXZVar, Var<Double> modelIYYVar, Var<Double> modelIYZVar, Var<Double> modelIZZVar,
		ServiceEvaluator astrosEvaluator) {
		String symAntiSym = "SymAntiSym";
		ExertionFilter symExertFilterLambda = new ExertionFilter("Astros Symmetric Modal Analysis Task", "out/value/ASTROS/TEXT/OUTPUT_FILE");
		symExertFilterLambda.setName("Astros_" + freqsSymURLVar.getName() + "_" + symAntiSym + "F");

		ExertionFilter symExertFilterPhi = new ExertionFilter("Astros Symmetric Modal Analysis Task", "out/value/ASTROS/TEXT/OUTPUT_FILE");
		symExertFilterPhi.setName("Astros_" + modeShapesSymURLVar.getName() + "_" + symAntiSym + "F");

		ExertionFilter antiSymExertFilterLambda = new ExertionFilter("Astros AntiSymmetric Modal Analysis Task", "out/value/ASTROS/TEXT/OUTPUT_FILE");
		antiSymExertFilterLambda.setName("Astros_" + freqsAntiSymURLVar.getName() + "_" + symAntiSym + "F");

		ExertionFilter antiSymExertFilterPhi = new ExertionFilter("Astros AntiSymmetric Modal Analysis Task", "out/value/ASTROS/TEXT/OUTPUT_FILE");
		antiSymExertFilterPhi.setName("Astros_" + modeShapesAntiSymURLVar.getName() + "_" + symAntiSym + "F");

		freqsSymURLVar.setEvaluator(astrosEvaluator);
		freqsSymURLVar.setFilter(symExertFilterLambda);
		modeShapesSymURLVar.setEvaluator(astrosEvaluator);
		modeShapesSymURLVar.setFilter(symExertFilterPhi);
		freqsAntiSymURLVar.setEvaluator(astrosEvaluator);
		freqsAntiSymURLVar.setFilter(antiSymExertFilterLambda);
		modeShapesAntiSymURLVar.setEvaluator(astrosEvaluator);
		modeShapesAntiSymURLVar.setFilter(antiSymExertFilterPhi);

		// the mgh urls come from the second caddb query of each task
		ExertionFilter mghSExertFilter = new ExertionFilter("Astros Symmetric Modal Analysis Task", "in/value/ASTROS/CADDB_QUERY/OBJECT");
		ExertionFilter mghAExertFilter = new ExertionFilter("Astros AntiSymmetric Modal Analysis Task",
			"in/value/ASTROS/CADDB_QUERY/OBJECT");

		// ArrayFilter(1) below picks the second query in a task's array. Both Astros evaluator
		// builders put the mass-property query at index 0 and the MGH query at index 1, so
		// reordering those lists would make these filters read the wrong query.
		ObjectFieldFilter objFilter = new ObjectFieldFilter("queryResultTable");

		mghSymURLVar.setEvaluator(astrosEvaluator);
		Filter mghSymURLF = new Filter("Astros_" + mghSymURLVar.getName() + "_" + symAntiSym + "F", mghSExertFilter,
			new ArrayFilter(1), objFilter, new ObjectTableFilter(0, "Output File URL"));
		mghSymURLVar.setFilter(mghSymURLF);
		mghAntiSymURLVar.setEvaluator(astrosEvaluator);
		Filter mghAntiSymURLF = new Filter("Astros_" + mghAntiSymURLVar.getName() + "_" + symAntiSym + "F", mghAExertFilter,
			new ArrayFilter(1), objFilter, new ObjectTableFilter(0, "Output File URL"));
		mghAntiSymURLVar.setFilter(mghAntiSymURLF);
		// create an exert filter to get astros mass properties out of caddb query

		ExertionFilter exertCADDBFilter = new ExertionFilter("Astros Symmetric Modal Analysis Task",
			"in/value/ASTROS/CADDB_QUERY/OBJECT");
		// Mass properties are read from the symmetric task's query only, then doubled by this
		// factor.
		Double toFullSpanfactor = 2.0;
		addAstrosMassPropsEvalNFilters(modelTotalMassVar, modelXCGVar, modelIXXVar,
			modelIXYVar, modelIXZVar, modelIYYVar, modelIYZVar, modelIZZVar,
			astrosEvaluator, exertCADDBFilter, symAntiSym, toFullSpanfactor);

	}

	/**
	 * Reads each mass property from the first query result (ArrayFilter(0)), row 0 of its
	 * queryResultTable, and column MX, RY or INERTIA, the names projected by the evaluator
	 * builders. RY and INERTIA are then indexed again: RY at 0 for the x c.g., and INERTIA at 0,
	 * 1, 2, 4, 5 and 8. For a three-by-three array stored row by row, those indices are the XX,
	 * XY, XZ, YY, YZ and ZZ cells. Mass and inertias are multiplied by toFullSpanfactor; the c.g.
	 * is not.
	 */
	private void addAstrosMassPropsEvalNFilters(Var<Double> modelTotalMassVar, Var<Double> modelXCGVar, Var<Double> modelIXXVar,
		Var<Double> modelIXYVar, Var<Double> modelIXZVar, Var<Double> modelIYYVar, Var<Double> modelIYZVar,
		Var<Double> modelIZZVar, ServiceEvaluator astrosEvaluator, ExertionFilter exertCADDBFilter, String asymSymAntiSym,
		Double toFullSpanfactor) {
		ObjectFieldFilter objFilter = new ObjectFieldFilter("queryResultTable");

		//create a filter to do a multfactorfilter on mass dof
		MultiplyByFactorFilter mbff = new MultiplyByFactorFilter(toFullSpanfactor);

		// create an filter to get the mass
		modelTotalMassVar.setEvaluator(astrosEvaluator);
		Filter massTotalF = new Filter("Astros_" + modelTotalMassVar.getName() + "_" + asymSymAntiSym + "F", exertCADDBFilter,
			new ArrayFilter(0), objFilter, new ObjectTableFilter(0, "MX"), mbff);
		modelTotalMassVar.setFilter(massTotalF);

		// create an filter to get the xcg
		modelXCGVar.setEvaluator(astrosEvaluator);
		Filter xcgTotalF = new Filter("Astros_" + modelXCGVar.getName() + "_" + asymSymAntiSym + "F", exertCADDBFilter,
			new ArrayFilter(0), objFilter, new ObjectTableFilter(0, "RY"),
			new ArrayFilter(0));
		modelXCGVar.setFilter(xcgTotalF);

		// create an filter to get the inertias
		modelIXXVar.setEvaluator(astrosEvaluator);
		Filter ixxF = new Filter("Astros_" + modelIXXVar.getName() + "_" + asymSymAntiSym + "F", exertCADDBFilter,
			new ArrayFilter(0), objFilter, new ObjectTableFilter(0, "INERTIA"),
			new ArrayFilter(0), mbff);
		modelIXXVar.setFilter(ixxF);
		modelIXYVar.setEvaluator(astrosEvaluator);
		Filter ixyF = new Filter("Astros_" + modelIXYVar.getName() + "_" + asymSymAntiSym + "F", exertCADDBFilter,
			new ArrayFilter(0), objFilter, new ObjectTableFilter(0, "INERTIA"),
			new ArrayFilter(1), mbff);
		modelIXYVar.setFilter(ixyF);
		modelIXZVar.setEvaluator(astrosEvaluator);
		Filter ixzF = new Filter("Astros_" + modelIXZVar.getName() + "_" + asymSymAntiSym + "F", exertCADDBFilter,
			new ArrayFilter(0), objFilter, new ObjectTableFilter(0, "INERTIA"),
			new ArrayFilter(2), mbff);
		modelIXZVar.setFilter(ixzF);
		modelIYYVar.setEvaluator(astrosEvaluator);
		Filter iyyF = new Filter("Astros_" + modelIYYVar.getName() + "_" + asymSymAntiSym + "F", exertCADDBFilter,
			new ArrayFilter(0), objFilter, new ObjectTableFilter(0, "INERTIA"),
			new ArrayFilter(4), mbff);
		modelIYYVar.setFilter(iyyF);
		modelIYZVar.setEvaluator(astrosEvaluator);
		Filter iyzF = new Filter("Astros_" + modelIYZVar.getName() + "_" + asymSymAntiSym + "F", exertCADDBFilter,
			new ArrayFilter(0), objFilter, new ObjectTableFilter(0, "INERTIA"),
			new ArrayFilter(5), mbff);
		modelIYZVar.setFilter(iyzF);
		modelIZZVar.setEvaluator(astrosEvaluator);
		Filter izzF = new Filter("Astros_" + modelIZZVar.getName() + "_" + asymSymAntiSym + "F", exertCADDBFilter,
			new ArrayFilter(0), objFilter, new ObjectTableFilter(0, "INERTIA"),
			new ArrayFilter(8), mbff);
		modelIZZVar.setFilter(izzF);

	}

	/**
	 * Single-task version: the ExertionFilters take only a path, filter names end in _AsymF, and
	 * the mass-property factor is 1.0.
	 */
	private void addAstrosModalAsymEvalsNFilters(Var<URL> freqsURLVar, Var<URL> modeShapesURLVar, Var<URL> mghURLVar,
		Var<Double> modelTotalMassVar, Var<Double> modelXCGVar, Var<Double> modelIXXVar, Var<Double> modelIXYVar,
		Var<Double> modelIXZVar, Var<Double> modelIYYVar, Var<Double> modelIYZVar, Var<Double> modelIZZVar,
		ServiceEvaluator astrosEvaluator) {
		String asym = "Asym";
		freqsURLVar.setEvaluator(astrosEvaluator);
		Filter asymExertFilterLambda = new ExertionFilter("out/value/ASTROS/TEXT/OUTPUT_FILE");
		asymExertFilterLambda.setName("Astros_" + freqsURLVar.getName() + "_" + asym + "F");
		freqsURLVar.setFilter(asymExertFilterLambda);

		modeShapesURLVar.setEvaluator(astrosEvaluator);
		Filter asymExertFilterPhi = new ExertionFilter("out/value/ASTROS/TEXT/OUTPUT_FILE");
		asymExertFilterPhi.setName("Astros_" + modeShapesURLVar.getName() + "_" + asym + "F");
		modeShapesURLVar.setFilter(asymExertFilterPhi);

		// the mgh url comes from the second caddb query
		ExertionFilter exertFilter = new ExertionFilter("in/value/ASTROS/CADDB_QUERY/OBJECT");

		ObjectFieldFilter objFilter = new ObjectFieldFilter("queryResultTable");

		mghURLVar.setEvaluator(astrosEvaluator);
		Filter mghURLF = new Filter("Astros_" + mghURLVar.getName() + "_" + asym + "F", exertFilter, new ArrayFilter(1),
			objFilter, new ObjectTableFilter(0, "Output File URL"));
		mghURLVar.setFilter(mghURLF);

		ExertionFilter exertCADDBFilter = new ExertionFilter("in/value/ASTROS/CADDB_QUERY/OBJECT");
		Double toFullSpanfactor = 1.0;
		addAstrosMassPropsEvalNFilters(modelTotalMassVar, modelXCGVar, modelIXXVar,
			modelIXYVar, modelIXZVar, modelIYYVar, modelIYZVar, modelIZZVar,
			astrosEvaluator, exertCADDBFilter, asym, toFullSpanfactor);

	}

	/**
	 * Builds two Nastran task contexts, one per input file, and seeds their output paths with
	 * :Empty. Each context's PROPERTIES/BDF output path is registered on desPropsMultiPersister.
	 * The job's evaluator takes both URL variables, plus desProps when dependsOnDesprops is true.
	 */
	private ServiceEvaluator getNastranSymNAntiEvaluator(String nastranProviderName, URL nastranSymModalAnalysisURL,
		Var<URL> nastranSymModalAnalysisURLV, URL nastranAntiSymModalAnalysisURL,
		Var<URL> nastranAntiSymModalAnalysisURLV, MultiPersister desPropsMultiPersister, Var desProps,
		String evaluatorName, boolean dependsOnDesprops) throws ContextException,
		SignatureException {

		sorcer.service.Context contextN = new ServiceContext("NastranSymFreqContext", "NastranSymFreqContext");
		Contexts.putInValue(contextN, "in/value/NASTRAN/MAIN/INPUT", nastranSymModalAnalysisURL,
			"dnt|nastran|text|input.bdf.main");

		Contexts.putInValue(contextN, "out/value/NASTRAN/OUTPUT/F06_FILE", ":Empty", "dnt|nastran|text|output.f06");

		Contexts.putInValue(contextN, "out/value/PUNCHED/SYM_MGG/TEXT", ":Empty", "dnt|nastran|text|output.pch");

		Contexts.putInValue(contextN, "out/value/PUNCHED/PROPERTIES/BDF", ":Empty", "dnt|nastran|text|output.pch");

		ContextPersister cp0 = new ContextPersister(contextN, "out/value/PUNCHED/PROPERTIES/BDF",
			"dnt|nastran|text|output.pch", true);
		desPropsMultiPersister.add(cp0);

		// This task name and the antisymmetric one below are the first arguments of the
		// ExertionFilters in addNastranModalSymAntiSymEvalsNFilters, which pick a task out of the
		// job by name; changing one means changing the other.
		Task nastranSymTask = (Task) sorcer.eo.operator.task("Nastran Symmetric Modal Analysis Task",
			sorcer.eo.operator.sig("executeNastran", NastranRemoteInterface.class, nastranProviderName), contextN);

		sorcer.service.Context contextN1 = new ServiceContext("NastranContext", "NastranContext");

		Contexts.putInValue(contextN1, "in/value/NASTRAN/MAIN/INPUT", nastranAntiSymModalAnalysisURL,
			"dnt|nastran|text|input.bdf.main");

		Contexts.putInValue(contextN1, "out/value/NASTRAN/OUTPUT/F06_FILE", ":Empty", "dnt|nastran|text|output.f06");

		Contexts.putInValue(contextN1, "out/value/PUNCHED/AntiSYM_MGG/TEXT", ":Empty", "dnt|nastran|text|output.pch");

		Contexts.putInValue(contextN1, "out/value/PUNCHED/PROPERTIES/BDF", ":Empty", "dnt|nastran|text|output.pch");

		ContextPersister cp1 = new ContextPersister(contextN1, "out/value/PUNCHED/PROPERTIES/BDF",
			"dnt|nastran|text|output.pch", true);
		desPropsMultiPersister.add(cp1);

		Task nastranAntiSymTask = (Task) sorcer.eo.operator.task("Nastran AntiSymmetric Modal Analysis Task",
			sorcer.eo.operator.sig("executeNastran", NastranRemoteInterface.class, nastranProviderName), contextN1);

		NetJob nastranJob = new NetJob("Run Nastran");
		nastranJob.addExertion(nastranSymTask);
		nastranJob.addExertion(nastranAntiSymTask);

		// Clearing first leaves the Jobber service signature as the job's only signature.
		nastranJob.getSignatures().clear();

		nastranJob.addSignature(new NetSignature("service", Jobber.class, Sorcer.getActualName("Jobber")));

		ServiceEvaluator nastranEvaluator = nastranJob.getEvaluator();
		nastranEvaluator.setName(evaluatorName);
		nastranEvaluator.addArg(nastranSymModalAnalysisURLV);
		nastranEvaluator.addArg(nastranAntiSymModalAnalysisURLV);
		if (dependsOnDesprops)
			nastranEvaluator.addArg(desProps);
		return nastranEvaluator;
	}

	/**
	 * Single-task counterpart: one context with F06, MGG and PROPERTIES/BDF outputs, whose
	 * PROPERTIES/BDF path is registered on desPropsMultiPersister. No filter refers to its task
	 * name, because the asymmetric filters carry only paths.
	 */
	private ServiceEvaluator getNastranAsymEvaluator(String nastranProviderName, URL nastranModalAnalysisURL,
		Var<URL> nastranModalAnalysisURLV, MultiPersister desPropsMultiPersister, Var desProps,
		String evaluatorName, boolean dependsOnDesprops) throws ContextException, SignatureException {

		sorcer.service.Context contextN1 = new ServiceContext("NastranContext", "NastranContext");
		Contexts.putInValue(contextN1, "in/value/NASTRAN/MAIN/INPUT", nastranModalAnalysisURL,
			"dnt|nastran|text|input.bdf.main");
		Contexts.putInValue(contextN1, "out/value/NASTRAN/OUTPUT/F06_FILE", ":Empty", "dnt|nastran|text|output.f06");
		Contexts.putInValue(contextN1, "out/value/PUNCHED/MGG/TEXT", ":Empty", "dnt|nastran|text|output.pch");
		Contexts.putInValue(contextN1, "out/value/PUNCHED/PROPERTIES/BDF", ":Empty", "dnt|nastran|text|output.pch");
		ContextPersister cp0 = new ContextPersister(contextN1, "out/value/PUNCHED/PROPERTIES/BDF",
			"dnt|nastran|text|output.pch", true);
		desPropsMultiPersister.add(cp0);

		Task nastranTask = (Task) sorcer.eo.operator.task("Run Freq Nastran",
			sorcer.eo.operator.sig("executeNastran", NastranRemoteInterface.class, nastranProviderName), contextN1);
		ServiceEvaluator nastranEvaluator = nastranTask.getEvaluator();
		nastranEvaluator.setName(evaluatorName);
		nastranEvaluator.addArg(nastranModalAnalysisURLV);
		if (dependsOnDesprops)
			nastranEvaluator.addArg(desProps);
		return nastranEvaluator;
	}

	/**
	 * Builds one Astros task whose context holds the main input, a punched-model output
	 * placeholder, a fixed output file name and a two-entry query array. Index 0 projects MX, RY
	 * and INERTIA for the mass-property filters; index 1 is the MGH query that the MGH URL filter
	 * reads. The punched-model output path is registered on desPropsMultiPersister.
	 */
	private ServiceEvaluator getAstrosAsymEvaluator(String astrosProviderName, URL astrosModalAnalysisURL,
		Var<URL> astrosModalAnalysisURLV, MultiPersister desPropsMultiPersister, Var desProps,
		String evaluatorName, boolean dependsOnDesprops) throws ContextException, ExertionException,
		SignatureException {

		sorcer.service.Context contextA = new ServiceContext("AstrosContext", "AstrosContext");
		Contexts.putInValue(contextA, "in/value/ASTROS/MAIN/INPUT", astrosModalAnalysisURL,
			"dnt|astros|text|input.main");
		Contexts.putInValue(contextA, "out/value/ASTROS/PUNCHED/MODEL/BDF", ":Empty", "dnt|astros|text|input.bdf");
		// The output path is seeded with a fixed file name instead of :Empty; the symmetric and
		// antisymmetric tasks each get a name of their own.
		Contexts.putInValue(contextA, "out/value/ASTROS/TEXT/OUTPUT_FILE", "astrosFreqForZonaASYM.txt",
			"dnt|astros|text|output");

		ContextPersister cp0 = new ContextPersister(contextA, "out/value/ASTROS/PUNCHED/MODEL/BDF",
			"dnt|astros|text|input.bdf", true);
		desPropsMultiPersister.add(cp0);

		List<CADDBQuery> caddbql = new ArrayList<CADDBQuery>();

		List<String> caddbprj = new ArrayList<String>();
		caddbprj.add("MX");
		caddbprj.add("RY");
		caddbprj.add("INERTIA");
		// The entity name is padded to eight characters, as are the MGH00000 entity and the IDRAG
		// entity used elsewhere in this class.
		CADDBQuery cadbw = new CADDBQuery("OGPWG   ", caddbprj, "Mass Properties");
		caddbql.add(cadbw);

		//adding an MGH query in here to read mgh into database
		CADDBQuery mghCaddbQ = new CADDBQuery("MGH00000",null,null, 1,"(4I8,A8) ","(3I8)","(5E16.9)",1,
			"mgh.mat", "MGH Query", 1);
		caddbql.add(mghCaddbQ);

		CADDBQuery[] caddbqa = new CADDBQuery[caddbql.size()];
		caddbqa = caddbql.toArray(caddbqa);

		Contexts.putInValue(contextA, "in/value/ASTROS/CADDB_QUERY/OBJECT", caddbqa, "dnt|caddb|object|CADDBQuery.Array");

		Task astrosTask = (Task) sorcer.eo.operator.task("Run Astros",
			sorcer.eo.operator.sig("executeAstros", AstrosRemoteInterface.class, astrosProviderName), contextA);

		ServiceEvaluator astrosEvaluator = astrosTask.getEvaluator();
		astrosEvaluator.addArg(astrosModalAnalysisURLV);
		if (dependsOnDesprops)
			astrosEvaluator.addArg(desProps);
		astrosEvaluator.setName(evaluatorName);

		return astrosEvaluator;
	}

	/**
	 * Builds two query arrays that share the same mass-property query object at index 0 but carry
	 * different MGH output file names at index 1. It then builds two contexts that differ in main
	 * input, output file name and query array, and registers both punched-model output paths on
	 * desPropsMultiPersister. The evaluator takes both URL variables, plus desProps when
	 * dependsOnDesprops is true. Unlike the Nastran job, this job's signatures are left as
	 * created.
	 */
	private ServiceEvaluator getAstrosSymNAntiEvaluator(String astrosProviderName, URL astrosSymModalAnalysisURL,
		Var<URL> astrosSymModalAnalysisURLV, URL astrosAntiSymModalAnalysisURL,
		Var<URL> astrosAntiSymModalAnalysisURLV, MultiPersister desPropsMultiPersister, Var desProps,
		String evaluatorName, boolean dependsOnDesprops) throws ContextException, ExertionException,
		SignatureException {

		List<CADDBQuery> caddbqlS = new ArrayList<CADDBQuery>();

		List<String> caddbprj = new ArrayList<String>();
		caddbprj.add("MX");
		caddbprj.add("RY");
		caddbprj.add("INERTIA");
		CADDBQuery cadbw = new CADDBQuery("OGPWG   ", caddbprj, "Mass Properties");
		caddbqlS.add(cadbw);

		//adding an MGH query in here to read mgh into database
		CADDBQuery mghSCaddbQ = new CADDBQuery("MGH00000",null,null, 1,"(4I8,A8) ","(3I8)","(5E16.9)",1,
			"astrosmghSYM.smgh", "MGH Query", 1);
		caddbqlS.add(mghSCaddbQ);

		CADDBQuery[] caddbqaS = new CADDBQuery[caddbqlS.size()];
		caddbqaS = caddbqlS.toArray(caddbqaS);

		List<CADDBQuery> caddbql = new ArrayList<CADDBQuery>();

		caddbql.add(cadbw);

		//adding an MGH query in here to read mgh into database
		CADDBQuery mghCaddbQ = new CADDBQuery("MGH00000",null,null, 1,"(4I8,A8) ","(3I8)","(5E16.9)",1,
			"astrosmghANTISYM.amgh", "MGH Query", 1);
		caddbql.add(mghCaddbQ);

		CADDBQuery[] caddbqa = new CADDBQuery[caddbql.size()];
		caddbqa = caddbql.toArray(caddbqa);

		sorcer.service.Context contextSym = new ServiceContext("AstrosContext", "AstrosContext");
		Contexts.putInValue(contextSym, "in/value/ASTROS/MAIN/INPUT", astrosSymModalAnalysisURL,
			"dnt|astros|text|input.main");
		Contexts.putInValue(contextSym, "out/value/ASTROS/PUNCHED/MODEL/BDF", ":Empty", "dnt|astros|text|input.bdf");
		Contexts.putInValue(contextSym, "out/value/ASTROS/TEXT/OUTPUT_FILE", "astrosFreqForZonaSYM.txt",
			"dnt|astros|text|output");
		Contexts.putInValue(contextSym, "in/value/ASTROS/CADDB_QUERY/OBJECT", caddbqaS,
			"dnt|caddb|object|CADDBQuery.Array");
		ContextPersister cp0 = new ContextPersister(contextSym, "out/value/ASTROS/PUNCHED/MODEL/BDF",
			"dnt|astros|text|input.bdf", true);
		desPropsMultiPersister.add(cp0);

		sorcer.service.Context contextAntiSym = new ServiceContext("AstrosContext", "AstrosContext");
		Contexts.putInValue(contextAntiSym, "in/value/ASTROS/MAIN/INPUT", astrosAntiSymModalAnalysisURL,
			"dnt|astros|text|input.main");
		Contexts.putInValue(contextAntiSym, "out/value/ASTROS/PUNCHED/MODEL/BDF", ":Empty", "dnt|astros|text|input.bdf");
		Contexts.putInValue(contextAntiSym, "out/value/ASTROS/TEXT/OUTPUT_FILE", "astrosFreqForZonaANTISYM.txt",
			"dnt|astros|text|output");
		Contexts.putInValue(contextAntiSym, "in/value/ASTROS/CADDB_QUERY/OBJECT", caddbqa,
			"dnt|caddb|object|CADDBQuery.Array");
		ContextPersister cp1 = new ContextPersister(contextAntiSym, "out/value/ASTROS/PUNCHED/MODEL/BDF",
			"dnt|astros|text|input.bdf", true);
		desPropsMultiPersister.add(cp1);

		// These two task names are the first arguments of the ExertionFilters in
		// addAstrosModalSymAntiSymEvalsNFilters and must stay identical to them.
		Task astrosSymTask = (Task) sorcer.eo.operator.task("Astros Symmetric Modal Analysis Task",
			sorcer.eo.operator.sig("executeAstros", AstrosRemoteInterface.class, astrosProviderName), contextSym);
		Task astrosAntiSymTask = (Task) sorcer.eo.operator.task("Astros AntiSymmetric Modal Analysis Task",
			sorcer.eo.operator.sig("executeAstros", AstrosRemoteInterface.class, astrosProviderName), contextAntiSym);

		NetJob astrosJob = new NetJob("Run Astros");
		astrosJob.addExertion(astrosSymTask);
		astrosJob.addExertion(astrosAntiSymTask);

		ServiceEvaluator astrosEvaluator = astrosJob.getEvaluator();
		astrosEvaluator.setName(evaluatorName);
		astrosEvaluator.addArg(astrosSymModalAnalysisURLV);
		astrosEvaluator.addArg(astrosAntiSymModalAnalysisURLV);
		if (dependsOnDesprops)
			astrosEvaluator.addArg(desProps);
		return astrosEvaluator;
	}

	/**
	 * Returns one design-properties variable, with one evaluator and filter added for each design
	 * mark found in the context. Its persister is desPropsMultiPersister. Each statics design
	 * context registers its STATIC_LOADS input path on aawLoadsMultiPersister, the persister
	 * executeAAWTrimOpt later gives to the trim-forces variable. The evaluator and filter names
	 * set here are the ones getDesPropsFidelity and executeAAWTrimOpt select by.
	 */
	private Var createDesignPropertiesVar(sorcer.service.Context context, MultiPersister aawLoadsMultiPersister,
		Var<Integer> iterVar, MultiPersister desPropsMultiPersister) throws ContextException, IOException,
		ContextNodeException, ExertionException, SignatureException {
		String astrosProviderName = Sorcer.getActualName(getProperty("provider.astrosprovidername"));
		String nastranProviderName = Sorcer.getActualName(getProperty("provider.nastranprovidername"));

		URL astrosTrimDesURL = null;
		URL nastranTrimDesURL = null;
		URL astrosStaticsDesURL = null;
		URL nastranStaticsDesURL = null;
		URL astrosStaticsDesNoPropURL = null;
		ServiceEvaluator astrosTrimDesEvaluator = null;
		ServiceEvaluator nastranTrimDesEvaluator = null;
		ServiceEvaluator astrosStaticDesEvaluator = null;
		ServiceEvaluator nastranStaticDesEvaluator = null;

		Var<URL> astrosTrimDesURLV = new Var<URL>("astrosTrimDesURLVar");
		Var<URL> nastranTrimDesURLV = new Var<URL>("nastranTrimDesURLVar");
		Var<URL> astrosStaticsDesURLV = new Var<URL>("astrosStaticsDesURLVar");
		Var<URL> nastranStaticsDesURLV = new Var<URL>("nastranStaticsDesURLVar");

		Var<URL> DesOptiElementSizesURLVar = new Var<URL>("DesOptiElementSizesURLVar");
		DesOptiElementSizesURLVar.setPersister(desPropsMultiPersister);
		// Each of the six branches below runs only when its mark is present and reads only the
		// first marked value. The first branch uses setEvaluator and setFilter; the others use the
		// add variants, and its filter is left unnamed.
		if (Contexts.hasMarkedValue(context, "dnt|astros|text|trimdes")) {
			astrosTrimDesURL = getURL(Contexts.getMarkedValues(context, "dnt|astros|text|trimdes"))[0];
			logger.info("found astros trimdes in context");

			sorcer.service.Context contextA = new ServiceContext("AstrosContext", "AstrosContext");
			// add to context the astros main input
			Contexts.putInValue(contextA, "in/value/ASTROS/MAIN/INPUT", astrosTrimDesURL, "dnt|astros|text|input.main");

			Contexts.putInValue(contextA, "out/value/ASTROS/PUNCHED/MODEL/BDF", ":Empty", "dnt|astros|text|input.bdf");

			Task astrosTask = (Task) sorcer.eo.operator.task("Run Astros TrimDes",
				sorcer.eo.operator.sig("executeAstros", AstrosRemoteInterface.class, astrosProviderName), contextA);

			astrosTrimDesEvaluator = astrosTask.getEvaluator();
			astrosTrimDesEvaluator.addArg(astrosTrimDesURLV);
			astrosTrimDesEvaluator.setName("Astros Trim Design Evaluator");

			DesOptiElementSizesURLVar.setEvaluator(astrosTrimDesEvaluator);
			DesOptiElementSizesURLVar.setFilter(new ExertionFilter("out/value/ASTROS/PUNCHED/MODEL/BDF"));
		}

		if (Contexts.hasMarkedValue(context, "dnt|nastran|text|trimdes")) {
			nastranTrimDesURL = getURL(Contexts.getMarkedValues(context, "dnt|nastran|text|trimdes"))[0];
			logger.info("processing nastran trim des evaluator");
			sorcer.service.Context contextN = new ServiceContext("NastranTrimDesContext", "NastranTrimDesContext");
			Contexts.putInValue(contextN, "in/value/NASTRAN/MAIN/INPUT", nastranTrimDesURL,
				"dnt|nastran|text|input.bdf.main"); // add to context the nastran main input
			Contexts.putInValue(contextN, "out/value/PUNCHED/PROPERTIES/BDF", ":Empty", "dnt|nastran|text|output.pch");
			Task nastranTask = (Task) sorcer.eo.operator.task("Run Nastran TrimDes",
				sorcer.eo.operator.sig("executeNastran", NastranRemoteInterface.class, nastranProviderName), contextN);
			nastranTrimDesEvaluator = nastranTask.getEvaluator();
			nastranTrimDesEvaluator.setName("Nastran Trim Design Evaluator");
			nastranTrimDesEvaluator.addArg(nastranTrimDesURLV);

			DesOptiElementSizesURLVar.addEvaluator(nastranTrimDesEvaluator);
			DesOptiElementSizesURLVar.addFilter(new ExertionFilter("out/value/PUNCHED/PROPERTIES/BDF"));
		}

		if (Contexts.hasMarkedValue(context, "dnt|astros|text|design")) {
			astrosStaticsDesURL = getURL(Contexts.getMarkedValues(context, "dnt|astros|text|design"))[0];

			sorcer.service.Context contextA = new ServiceContext("AstrosContext", "AstrosContext");
			// add to context the astros main input
			Contexts.putInValue(contextA, "in/value/ASTROS/MAIN/INPUT", astrosStaticsDesURL, "dnt|astros|text|input.main");

			Contexts.putInValue(contextA, "out/value/ASTROS/PUNCHED/MODEL/BDF", ":Empty", "dnt|astros|text|input.bdf");

			// The statics context gets a STATIC_LOADS input placeholder. Its ContextPersister,
			// tagged with the force.bdf data type, joins aawLoadsMultiPersister.
			Contexts.putInValue(contextA, "in/value/ASTROS/STATIC_LOADS/BDF", ":Empty", "dnt|astros|text|input.bdf");
			ContextPersister cp0 = new ContextPersister(contextA, "in/value/ASTROS/STATIC_LOADS/BDF",
				"dnt|engineering|text|force.bdf", true);
			aawLoadsMultiPersister.add(cp0);

			Task astrosTask = (Task) sorcer.eo.operator.task("Run Astros StaticsDes",
				sorcer.eo.operator.sig("executeAstros", AstrosRemoteInterface.class, astrosProviderName), contextA);

			astrosStaticDesEvaluator = astrosTask.getEvaluator();
			astrosStaticDesEvaluator.setName("Astros Statics Design Evaluator");
			astrosStaticDesEvaluator.addArg(astrosStaticsDesURLV);
			// iterVar is an argument here, so the pass index set by the iteration loops is among
			// this evaluator's inputs.
			astrosStaticDesEvaluator.addArg(iterVar);

			// put the filter to pick up the output of the punched model
			DesOptiElementSizesURLVar.addEvaluator(astrosStaticDesEvaluator);
			Filter adpmcp = new ExertionFilter("out/value/ASTROS/PUNCHED/MODEL/BDF");
			adpmcp.setName("AstrosDesignPunchedModelContextPathF");
			DesOptiElementSizesURLVar.addFilter(adpmcp);
		}

		if (Contexts.hasMarkedValue(context, "dnt|nastran|text|design")) {
			nastranStaticsDesURL = getURL(Contexts.getMarkedValues(context, "dnt|nastran|text|design"))[0];
			sorcer.service.Context contextN = new ServiceContext("NastranStaticsDesignContext", "NastranStaticsDesignContext");
			Contexts.putInValue(contextN, "in/value/NASTRAN/MAIN/INPUT", nastranStaticsDesURL,
				"dnt|nastran|text|input.bdf.main"); // add to context the nastran main input
			Contexts.putInValue(contextN, "out/value/PUNCHED/PROPERTIES/BDF", ":Empty", "dnt|nastran|text|output.pch");
			Contexts.putInValue(contextN, "in/value/NASTRAN/STATIC_LOADS/BDF", ":Empty", "dnt|nastran|text|input.bdf");
			ContextPersister cp1 = new ContextPersister(contextN, "in/value/NASTRAN/STATIC_LOADS/BDF",
				"dnt|engineering|text|force.bdf", true);
			aawLoadsMultiPersister.add(cp1);
			Task nastranTask = (Task) sorcer.eo.operator.task("Run Nastran StaticsDes",
				sorcer.eo.operator.sig("executeNastran", NastranRemoteInterface.class, nastranProviderName), contextN);
			nastranStaticDesEvaluator = nastranTask.getEvaluator();
			nastranStaticDesEvaluator.addArg(nastranStaticsDesURLV);
			nastranStaticDesEvaluator.addArg(iterVar);
			nastranStaticDesEvaluator.setName("Nastran Statics Design Evaluator");

			// put the filter to pick up the output of the punched model
			DesOptiElementSizesURLVar.addEvaluator(nastranStaticDesEvaluator);
			Filter ndpmcp = new ExertionFilter("out/value/PUNCHED/PROPERTIES/BDF");
			ndpmcp.setName("NastranDesignPunchedModelContextPathF");
			DesOptiElementSizesURLVar.addFilter(ndpmcp);

		}

		// NoProp statics contexts also receive design properties: their punched-model input path
		// is registered on desPropsMultiPersister, in addition to the loads path registered on
		// aawLoadsMultiPersister.
		if (Contexts.hasMarkedValue(context, "dnt|astros|text|designnoprop")) {
			astrosStaticsDesNoPropURL = getURL(Contexts.getMarkedValues(context, "dnt|astros|text|designnoprop"))[0];

			sorcer.service.Context contextA = new ServiceContext("AstrosStaticsDesignNopropContext", "AstrosContext");
			Contexts.putInValue(contextA, "in/value/ASTROS/MAIN/INPUT", astrosStaticsDesNoPropURL,
				"dnt|astros|text|input.main"); // add to context the astros main input
			Contexts.putInValue(contextA, "out/value/ASTROS/PUNCHED/MODEL/BDF", ":Empty", "dnt|astros|text|input.bdf");
			Contexts.putInValue(contextA, "in/value/ASTROS/PUNCHED/MODEL/BDF", ":Empty", "dnt|astros|text|input.bdf");
			Contexts.putInValue(contextA, "in/value/ASTROS/STATIC_LOADS/BDF", ":Empty", "dnt|astros|text|input.bdf");
			ContextPersister cp0 = new ContextPersister(contextA, "in/value/ASTROS/STATIC_LOADS/BDF",
				"dnt|engineering|text|force.bdf", true);
			aawLoadsMultiPersister.add(cp0);
			ContextPersister cp1 = new ContextPersister(contextA, "in/value/ASTROS/PUNCHED/MODEL/BDF",
				"dnt|astros|text|input.bdf", true);
			desPropsMultiPersister.add(cp1);

			Task astrosTask = (Task) sorcer.eo.operator.task("Run Astros StaticsDesNoProp",
				sorcer.eo.operator.sig("executeAstros", AstrosRemoteInterface.class, astrosProviderName), contextA);
			astrosStaticDesEvaluator = astrosTask.getEvaluator();
			astrosStaticDesEvaluator.setName("Astros Statics Design NoProp Evaluator");
			astrosStaticDesEvaluator.addArg(astrosStaticsDesURLV);
			astrosStaticDesEvaluator.addArg(iterVar);

			// put the filter to pick up the output of the punched model
			DesOptiElementSizesURLVar.addEvaluator(astrosStaticDesEvaluator);
			Filter adpmcp = new ExertionFilter("out/value/ASTROS/PUNCHED/MODEL/BDF");
			adpmcp.setName("AstrosDesignNoPropPunchedModelContextPathF");
			DesOptiElementSizesURLVar.addFilter(adpmcp);

		}

		// Reuses the nastranStaticsDesURL and nastranStaticDesEvaluator locals. The evaluator and
		// filter names set in this branch are the ones executeAAWTrimOpt selects on its second
		// pass for Nastran runs.
		if (Contexts.hasMarkedValue(context, "dnt|nastran|text|designnoprops")) {
			nastranStaticsDesURL = getURL(Contexts.getMarkedValues(context, "dnt|nastran|text|designnoprops"))[0];
			logger.info("Found engineering_nastran_text_design_noprops in Context ... Creating evaluator and filter for this fidelity");
			sorcer.service.Context contextN = new ServiceContext("NastranStaticsDesignNoPropsContext", "NastranStaticsDesignContext");
			Contexts.putInValue(contextN, "in/value/NASTRAN/MAIN/INPUT", nastranStaticsDesURL,
				"dnt|nastran|text|input.bdf.main"); // add to context the nastran main input
			Contexts.putInValue(contextN, "out/value/PUNCHED/PROPERTIES/BDF", ":Empty", "dnt|nastran|text|output.pch");
			Contexts.putInValue(contextN, "in/value/PUNCHED/PROPERTIES/BDF", ":Empty", "dnt|nastran|text|output.pch");

			Contexts.putInValue(contextN, "in/value/NASTRAN/STATIC_LOADS/BDF", ":Empty", "dnt|nastran|text|input.bdf");
			ContextPersister cp1 = new ContextPersister(contextN, "in/value/NASTRAN/STATIC_LOADS/BDF",
				"dnt|engineering|text|force.bdf", true);
			aawLoadsMultiPersister.add(cp1);
			ContextPersister cp2 = new ContextPersister(contextN, "in/value/PUNCHED/PROPERTIES/BDF",
				"dnt|nastran|text|output.pch", true);
			desPropsMultiPersister.add(cp2);
			Task nastranTask = (Task) sorcer.eo.operator.task("Run Nastran StaticsDesNoProps",
				sorcer.eo.operator.sig("executeNastran", NastranRemoteInterface.class, nastranProviderName), contextN);
			nastranStaticDesEvaluator = nastranTask.getEvaluator();
			nastranStaticDesEvaluator.addArg(nastranStaticsDesURLV);
			nastranStaticDesEvaluator.addArg(iterVar);
			nastranStaticDesEvaluator.setName("Nastran Statics Design NoProp Evaluator");

			// put the filter to pick up the output of the punched model
			DesOptiElementSizesURLVar.addEvaluator(nastranStaticDesEvaluator);
			Filter ndpmcp = new ExertionFilter("out/value/PUNCHED/PROPERTIES/BDF");
			ndpmcp.setName("NastranDesignPunchedModelNoPropContextPathF");
			DesOptiElementSizesURLVar.addFilter(ndpmcp);
		}
		return DesOptiElementSizesURLVar;

	}

	/**
	 * Submits a wingDesRun shell script from scratchDir through runShellScriptViaSlurm3, and
	 * throws an Exception with the script path and exit value when the value is non-zero. The
	 * output file name comes from provider.wingDes.outfileName. Its URL is always put in the
	 * context, while the parsed table and the drag polar PNG are added only when the file exists.
	 */
	private sorcer.service.Context executeZaeroViaSlurm(sorcer.service.Context context, File scratchDir,
		Vector<String> scriptInputRecords, File mainInput) throws Exception {

		File shellScriptFile = GenericUtil.getShellScriptFile("wingDesRun", scratchDir.getAbsolutePath() + "/");
		// The log file is placed in the script file's parent directory, beside the script.
		File wingDesRunLogFile = new File(shellScriptFile.getParent(), "wingDesRunLog.txt");

		int exitValue = GenericUtil.runShellScriptViaSlurm3("Zaero", shellScriptFile, scriptInputRecords, wingDesRunLogFile, 0L);
		if (exitValue != 0) {
			String msg = "***error: problem submitting slurm run for astrosRun:\n" + "\tscriptFile = "
				+ shellScriptFile.getAbsolutePath() + "\n\texitValue = " + exitValue;
			logger.info(msg);
			logger.warning(msg);
			throw new Exception(msg);
		}

		// put outputs in context
		String wingDesoutfileName = getProperty("provider.wingDes.outfileName");
		File wingDesoutfile = new File(scratchDir, wingDesoutfileName);
		updateContext(context, "out/value/ZAERO/OUTPUT/OUTFILE", "dnt|zaero|text|output",
			getScratchURL(new File(wingDesoutfile.getAbsolutePath())));

		if (wingDesoutfile.exists()) {
			Table clcdTable = createClCDTable(wingDesoutfile);

			updateContext(context, "out/value/ZAERO/OUTPUT/TABLE", "dnt|zaero|tableobj|output", clcdTable);
			logger.info("outputTable = " + clcdTable.describe());

			// write drag polar
			File dppngf = new File(scratchDir, "wingDesDragPolar.png");
			TableUtils.writeXYPlotToFile(clcdTable, "Cd", "Cl", dppngf);
			URL dppURL = getScratchURL(dppngf);
			updateContext(context, "out/value/ZAERO/OUTPUT/DRAGPOLAR PLOT", "dnt|zaero|png|outputdragpolar", dppURL);
			logger.info("PNG File " + dppngf);

		}
		logger.info(" \n \n >>>>>>>>>>>>>> Method executeZaero Complete - Returning context: " + context);

		return context;

	}

	/**
	 * Produces four script lines: two comment lines, a cd into scratchDir, and exeCommand followed
	 * by the bare main input file name. Because only the bare name is used, the cd must come
	 * first. With exeCommand run and main input /work/a/wing.inp, the last line reads run
	 * wing.inp.
	 */
	private Vector<String> getZaeroRunScript(File mainInput, File scratchDir) {
		Vector<String> scriptInputRecords = new Vector<String>();
		scriptInputRecords.addElement("#");
		scriptInputRecords.addElement("#");
		scriptInputRecords.addElement("cd " + scratchDir);
		scriptInputRecords.addElement(exeCommand + " " + mainInput.getName());
		return scriptInputRecords;
	}

	/**
	 * Counts values up to the point where the first value comes round again, adding one each time
	 * a value differs from the one before it. For 0.5, 0.7, 0.9, 0.5, 0.7, 0.9 the count reaches 3
	 * at index 2; at index 3 the 0.5 sets found0, so the result is 3. For 0.5, 0.5, 0.7, found0 is
	 * set at index 1 and the result is 1. An empty list throws at get(0).
	 */
	private Integer computeNumofMR(List<String> colList) {
		// compute the number of rows from mach number list
		Double im1 = null;
		Double m0 = new Double(colList.get(0));
		boolean found0 = false;
		Integer um = 1;
		for (int i = 0; i < colList.size(); i++) {
			Double mi = new Double(colList.get(i));
			if (i > 0) {
				if (mi.equals(m0))
					found0 = true;
				if (!mi.equals(im1) && !found0)
					um++;
			}
			im1 = mi;
		}
		return um;
	}

	/**
	 * Flattens a table of CLCD sub-tables into one RegularGridTable with columns CL, Mach, CD,
	 * Reynolds#, Alpha and Altitude, nrowi times nrowj rows in all. Each sub-table is drawn as one
	 * CD-against-CL series. isMachJ puts Mach second in the grid index order when true and
	 * Reynolds# second when false.
	 */
	private RegularGridTable getDragPolarTable(Table rOutTable, Table machAltTable, boolean isMachJ, Integer nMach,
			Integer nRey, sorcer.service.Context context, File scratchDir) throws IOException {

		// rOutTable has one row per Reynolds and Mach combination,
		// each holding a CLCD Table over the angles of attack

		Integer nrowi = rOutTable.getRowCount();
		// The row count of sub-table 0 is used for every sub-table, so all of them must have the
		// same number of angle-of-attack rows.
		Integer nrowj = ((Table) rOutTable.getValue(0, "CLCD Table")).getRowCount();
		String[] colNA = { "CL", "Mach", "CD", "Reynolds#", "Alpha", "Altitude" };
		RegularGridTable oRGT = new RegularGridTable(Arrays.asList(colNA), nrowi * nrowj);
		Integer nCL = ((Table) rOutTable.getValue(0, "CLCD Table")).getRowCount();

		// setup the bounds of the table
		if (isMachJ)
			oRGT.setijkInfo(nCL,
					"CL", nMach,
					"Mach",
					nRey, "Reynolds#");
		else
			oRGT.setijkInfo(nCL,
					"CL", nRey,
					"Reynolds#",
					nMach, "Mach");

		//take cl-cd series and organise into a collection - across mach and re
		XYSeriesCollection collection = new XYSeriesCollection();
		for (int i = 0; i < nrowi; i++) {// in different mach and re number
			Table clcdT = (Table) rOutTable.getValue(i, "CLCD Table");
			String machNum = (String) clcdT.getValue(0, "Mach #");
			String reyNum = (String) clcdT.getValue(0, "Reynolds #");
			XYSeries series1 = TableUtils.getXYSeries(clcdT, "Cd", "Cl", "M#=" + machNum + ",Rey#=" + reyNum + "E6");
			collection.addSeries(series1);
			for (int j = 0; j < nrowj; j++) {// in different alphas
				List<Double> rowij = new ArrayList<Double>();
				Double clj = new Double((String) clcdT.getValue(j, "Cl"));
				Double xmj = new Double((String) clcdT.getValue(j, "Mach #"));
				Double cdj = new Double((String) clcdT.getValue(j, "Cd"));
				// The sub-tables hold Reynolds numbers in millions, matching the E6 in the series
				// label, so 2.5 becomes 2.5E6 here.
				Double rnj = new Double((String) clcdT.getValue(j, "Reynolds #")) * 1.0E6;
				Double aj = new Double((String) clcdT.getValue(j, "Alpha,deg"));
				// Altitude comes from row i of machAltTable, so that table needs a row for every
				// row of rOutTable, in the same order.
				Double alti = new Double((String) machAltTable.getValue(i, "Altitude"));
				rowij.add(clj);
				rowij.add(xmj);
				rowij.add(cdj);
				rowij.add(rnj);
				rowij.add(aj);
				rowij.add(alti);
				oRGT.addRow(rowij);
			}
		}
		logger.info(oRGT.describe());

		// plot of the points...
		JFreeChart chart = ChartFactory.createXYLineChart("CD vs CL", "CD", "CL", collection, PlotOrientation.VERTICAL,
				true, false, false);
		XYPlot plot = chart.getXYPlot();
		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
		// Shapes are turned on for every series so the individual points are visible. The PNG is
		// written at 1000 by 540 pixels, and its URL is stored under the drag polar output path.
		for (int i = 0; i < nrowi; i++)
			renderer.setSeriesShapesVisible(i, true);
		plot.setRenderer(renderer);
		// output dragpolar plot file
		File dppngf = new File(scratchDir, "wingDesDragPolar.png");
		URL dppURL = getScratchURL(dppngf);
		ChartUtilities.saveChartAsPNG(dppngf, chart, 1000, 540);
		updateContext(context, "out/value/ZAERO/OUTPUT/DRAGPOLAR PLOT", "dnt|zaero|png|outputdragpolar", dppURL);
		return oRGT;

	}

	/**
	 * Works on a clone of the context's task, made with new IDs, so rewriting the query array and
	 * adding arguments leave the original task as it was. The clone's context is reduced to a
	 * single IDRAG query by getDragPolarContext. Its evaluator is then renamed and given the
	 * independent variables.
	 */
	private VarList getDependentVars(sorcer.service.Context dragPolarContext, VarList indpVarsL, int caddbQindx)
		throws ContextException {

		Task zaeroTask = (Task) dragPolarContext.getExertion();

		Task zaeroTaskCP = null;
		try { zaeroTaskCP = (Task) ObjectCloner.cloneAnnotatedWithNewIDs(zaeroTask);

		} catch (Exception e) { e.printStackTrace();}

		sorcer.service.Context contextCp = zaeroTaskCP.getContext();
		contextCp = getDragPolarContext(contextCp, caddbQindx);
		ServiceEvaluator<?> zaeroEvaluator = zaeroTaskCP.getEvaluator();
		zaeroEvaluator.setName("DIZaeroExacte");
		zaeroEvaluator.addArgs(indpVarsL);

		// Looked up on the clone after getDragPolarContext has stored the new array at the first
		// of the old query paths. Each Filter below then follows that path, the first query, its
		// queryResultTable and one column.
		String cdQPath = Contexts.getMarkedPaths(contextCp, "dnt|caddb|object|CADDBQuery.Array")[0];

		ExertionFilter exertFilter = new ExertionFilter(zaeroTaskCP.getName(), cdQPath);
		ArrayFilter caddbAF = new ArrayFilter(0);
		ObjectFieldFilter qrTableObjF = new ObjectFieldFilter("queryResultTable");
		ObjectTableFilter objTableFilterC = new ObjectTableFilter(0, "TRIMID");
		Filter trimIDF = new Filter("trimIDF", exertFilter, caddbAF, qrTableObjF, objTableFilterC);
		ObjectTableFilter objTableFilterD = new ObjectTableFilter(0, "QDP");
		Filter qdpF = new Filter("qdpF", exertFilter, caddbAF, qrTableObjF, objTableFilterD);
		ObjectTableFilter objTableFilterE = new ObjectTableFilter(0, "MACH");
		Filter machF = new Filter("machF", exertFilter, caddbAF, qrTableObjF, objTableFilterE);
		ObjectTableFilter objTableFilterF = new ObjectTableFilter(0, "REFC");
		Filter refCF = new Filter("refCF", exertFilter, caddbAF, qrTableObjF, objTableFilterF);
		ObjectTableFilter objTableFilterG = new ObjectTableFilter(0, "REFB");
		Filter refBF = new Filter("refBF", exertFilter, caddbAF, qrTableObjF, objTableFilterG);
		ObjectTableFilter objTableFilterH = new ObjectTableFilter(0, "REFS");
		Filter refSF = new Filter("refSF", exertFilter, caddbAF, qrTableObjF, objTableFilterH);
		ObjectTableFilter objTableFilterI = new ObjectTableFilter(0, "AR");
		Filter arF = new Filter("arF", exertFilter, caddbAF, qrTableObjF, objTableFilterI);
		ObjectTableFilter objTableFilter3 = new ObjectTableFilter("INDUCED DRAG(CDL)","RIGID");
		Filter inducedDragRigidF = new Filter("inducedDragRigidF", exertFilter, caddbAF, qrTableObjF, objTableFilter3);
		ObjectTableFilter objTableFilter3a = new ObjectTableFilter("INDUCED DRAG(CDL)","FLEXIBLE");
		Filter inducedCDragF = new Filter("inducedCDragF", exertFilter, caddbAF, qrTableObjF, objTableFilter3a);
		ObjectTableFilter objTableFilter4R = new ObjectTableFilter(0,"System Induced Drag Rigid");
		Filter inducedDragRigF = new Filter("inducedDragRigF", exertFilter, caddbAF, qrTableObjF, objTableFilter4R);
		ObjectTableFilter objTableFilter4Rc = new ObjectTableFilter(0,"System Induced Drag Coeff Rigid");
		Filter inducedCDragRigF = new Filter("inducedCDragRigF", exertFilter, caddbAF, qrTableObjF, objTableFilter4Rc);
		ObjectTableFilter objTableFilter4E = new ObjectTableFilter(0,"System Induced Drag Emperical");
		Filter inducedDragEmpirF = new Filter("inducedDragEmpirF", exertFilter, caddbAF, qrTableObjF, objTableFilter4E);
		ObjectTableFilter objTableFilter4Ec = new ObjectTableFilter(0,"System Induced Drag Coeff Emperical");
		Filter inducedCDragEmpirF = new Filter("inducedCDragEmpirF", exertFilter, caddbAF, qrTableObjF, objTableFilter4Ec);
		ObjectTableFilter objTableFilter4LT = new ObjectTableFilter(0,"System Lift");
		Filter totalLiftF = new Filter("total lift", exertFilter, caddbAF, qrTableObjF, objTableFilter4LT);
		ObjectTableFilter objTableFilter4CLT = new ObjectTableFilter(0,"System Lift Coeff");
		Filter cLF = new Filter("cL", exertFilter, caddbAF, qrTableObjF, objTableFilter4CLT);
		ObjectTableFilter objTableFilter4AlphaFree =new ObjectTableFilter(0, "ALPHA FREE");
		Filter alphaFreeF= new Filter("alphaFree", exertFilter, caddbAF, qrTableObjF, objTableFilter4AlphaFree);

		return new VarList();

	}

	/**
	 * Replaces the query array with one IDRAG query for the subcase and trim ID held by the IDRAG
	 * POLAR query at caddbQindex. All query-array paths, the Zaero output and the scratch
	 * directory and URL entries are removed first, and the new array goes at the first old query
	 * path. Any exception is printed, including the RuntimeExceptions for a wrong query type or a
	 * missing attribute. The context is then returned in whatever state it had reached.
	 */
	private static sorcer.service.Context getDragPolarContext(sorcer.service.Context context, Integer caddbQindex) {
		List<CADDBQuery> caddbqobjs = new ArrayList<CADDBQuery>();
		Integer subcase = null;
		Integer trimID = null;
		String[] caddbQPath;
		String caddbQpath = "";
		try {
			// if the query is an IDRAG POLAR query grab subcase and trimID
			if (Contexts.hasMarkedValue(context, "dnt|caddb|object|CADDBQuery.Array") ){
				logger.info("dragpolarcontextCp" + context + " caddbQuery=dnt|caddb|object|CADDBQuery.Array");
				logger.info("contains caddbQobjects"+ Contexts.hasMarkedValue(context, "dnt|caddb|object|CADDBQuery.Array"));
				CADDBQuery[] cdQs = (CADDBQuery[]) Contexts.getMarkedValues(context, "dnt|caddb|object|CADDBQuery.Array")[0];
				// Only an IDRAG POLAR query is accepted. SUBCASE and TRIMID are taken as the first
				// values of its condition attributes and must be Integer objects for the casts to
				// succeed.
				if (cdQs[caddbQindex].getEntityName().equals("IDRAG POLAR")) {
					CADDBQuery cdqL = cdQs[caddbQindex];
					logger.info("caddbQindex = " + caddbQindex + " cdQs[i]" + cdqL);
					if (!cdqL.containsCondAttrValue("SUBCASE"))
						throw new RuntimeException("Error: Cannot not process IDRAG POLAR Query - No SUBCASE Attribute defined on IDRAG POLAR Query Named: " + cdqL.getQueryName());
					subcase =  (Integer) cdqL.getCondAttrValue("SUBCASE").get(0);
					if (!cdqL.containsCondAttrValue("TRIMID"))
						throw new RuntimeException("Error: Cannot not process IDRAG POLAR Query - No TRIMID Attribute defined on IDRAG POLAR Query Named: " + cdqL.getQueryName());
					trimID = (Integer) cdqL.getCondAttrValue("TRIMID").get(0);

				} else
					throw new RuntimeException("Error: Cannot process Query - Not an IDRAG POLAR Query Named: " + cdQs[caddbQindex].getQueryName());
				caddbQPath = Contexts.getMarkedPaths(context,"dnt|caddb|object|CADDBQuery.Array");
				caddbQpath = caddbQPath[0];
				for (int i = 0; i < caddbQPath.length; i++) //remove all old queries
					context.removePath(caddbQPath[i]);

				// remove zaero outfile from context
				if (Contexts.hasMarkedValue(context, "dnt|zaero|text|output")) {
					String outFilePath = Contexts.getMarkedPaths(context, "dnt|zaero|text|output")[0];
					context.removePath(outFilePath);
				}
				// remove scratch dir from context
				if (Contexts.hasMarkedValue(context, "dnt|provider|object|scratchDir")) {
					String outScratchDirPath = Contexts.getMarkedPaths(context, "dnt|provider|object|scratchDir")[0];
					context.removePath(outScratchDirPath);
				}
				// scratch dir url
				if (Contexts.hasMarkedValue(context, "dnt|provider|object|scratchUrl")) {
					String outScratchURLPath = Contexts.getMarkedPaths(context, "dnt|provider|object|scratchUrl")[0];
					context.removePath(outScratchURLPath);
				}

			}

			// IDRAG query for this subcase and trim id
			List<String> caddbprj = new ArrayList<String>();
			caddbprj.add("ACID");
			// The new query projects ACID and is conditioned SUBCASE EQ subcase AND TRIMID EQ
			// trimID; with subcase 1 and trim ID 101, only rows for that pair match.
			CADDBQuery cdbq = new CADDBQuery("IDRAG   ", caddbprj, "IDRAG_COMPUTATION");
			cdbq.recond("SUBCASE", "EQ  ", subcase.toString(), "INT ");
			cdbq.resetc("AND", "TRIMID", "EQ  ", trimID.toString(), "INT ");
			caddbqobjs.add(cdbq);
			CADDBQuery[] caddbqa = new CADDBQuery[caddbqobjs.size()];
			caddbqobjs.toArray(caddbqa);

			Contexts.putInValue(context, caddbQpath, caddbqa, "dnt|caddb|object|CADDBQuery.Array");

		} catch (Exception e) { e.printStackTrace(); }

		logger.info("drag polar model Context = " + context);
		return context;

	}

	/**
	 * Creates one design input variable per column of paramT, named after the column, bounded by
	 * the column's minimum and maximum and started at their midpoint. For a column holding 0.6,
	 * 0.9 and 0.75, the bounds are 0.6 and 0.9 and the start is 0.75. Each variable's persister is
	 * the sweep file filter for that name and trim ID. A column for which no filter can be made
	 * stops the method with a ContextException.
	 */
	private VarList getIndependentVars(Integer trimID, sorcer.service.Context context, Table paramT)
			throws ContextException {

		URL mainInpURL = (URL) Contexts.getMarkedValues(context, "dnt|zaero|text|maininput")[0];
		VarList vL = new VarList();

		// one variable per column of the parameter table, resolved to this trimID
		for (int i = 0; i < paramT.getColumnCount(); i++) {
			String varName = paramT.getColumnName(i);
			logger.info("calling createZaeroSweepDVFilter with varName  = " + varName);
			FileFilter fFi = createZaeroSweepDVFilter(context, trimID, varName);// requires the trimID to sweep over
			if (fFi == null)
				throw new ContextException("Error: Cannot create the Zaero sweep filter for parameter: " + varName);
			Double varlowup[] = getUpperLowerV(i, paramT);// get lv and uv bounds
			logger.info("lv "+ varlowup[0]+" uv "+ varlowup[1]);
			Double varinit = varlowup[0] + (varlowup[1] - varlowup[0]) / 2.0;

			// assign a variable
			Var<Double> varV = new Var<Double>(varName, varinit, varlowup[0], varlowup[1]);
			varV.setPersister(fFi);
			varV.setType(Variability.Type.INPUT);
			varV.addKind(Variability.Type.DESIGN);

			vL.add(varV);
			logger.info("Independent var  " + varV.getName() + "val = " + varV.getValue());

		}

		return vL;
	}

	/**
	 * Returns a file filter for one sweep parameter in the main input, chosen by case-insensitive
	 * name. qdp is field 3 of the TRIM record for trimID. mach is field 2 of the MKAEROZ record
	 * keyed by the first value getTrimFilterInfo returns. nz is field 4 of the line
	 * getTrimFilterInfo counted, split on commas or into eight-character fields. Values use %8.3f.
	 * Any other name leaves the pattern null; that exception, like any other here, is printed and
	 * null is returned.
	 */
	private static FileFilter createZaeroSweepDVFilter(sorcer.service.Context dragPolarContext, Integer trimID,
			String sweepVarName) {
		URL trimIDURL = null;
		PatternFilter.FormattedPattern sweepVarP = null;
		// field length of the fixed width bulk data fields
		int fieldwidth = 8;

		try {

			if (Contexts.hasMarkedValue(dragPolarContext, "dnt|zaero|text|maininput")) {
				trimIDURL = (URL) Contexts.getMarkedValues(dragPolarContext, "dnt|zaero|text|maininput")[0];

			}

			if (sweepVarName.equalsIgnoreCase("qdp")) {
				int fid = 3;
				sweepVarP = new BasicFileFilter.BasicPattern(sweepVarName + "BP", BasicFileFilter.Format.KEYWORD7,
						"Double", "TRIM ", trimID.toString(), fid, fieldwidth, false, true);
			}
			if (sweepVarName.equalsIgnoreCase("mach")||sweepVarName.equalsIgnoreCase("nz")) {
				// for the trim id find record and location to attach filter
				String[] trimFilterInfo = getTrimFilterInfo(trimIDURL, trimID);
				//trimFilterInfo[0] = mach num
				//trimFilterInfo[1] = next line linecount
				//trimFilterInfo[2] = field delimiter
				int fid = 2;
				if (sweepVarName.equalsIgnoreCase("mach"))
					sweepVarP = new BasicFileFilter.BasicPattern(sweepVarName + "BP", BasicFileFilter.Format.KEYWORD7,
							"Double", "MKAEROZ ", trimFilterInfo[0], fid, fieldwidth, false, true);

				if (sweepVarName.equalsIgnoreCase("nz")) {
					fid=4;
					// nz is picked up from the record at the returned line count using the delimiter found
					if (trimFilterInfo[2].equals(","))
						sweepVarP = new BasicFileFilter.BasicPattern(sweepVarName + "BP", "File", "Double",
								new Integer(trimFilterInfo[1]).intValue(), fid, trimFilterInfo[2]);
					if (trimFilterInfo[2].equals(" ")) {
						sweepVarP = new BasicFileFilter.BasicPattern(sweepVarName + "BP", "File3", "Double",
								new Integer(trimFilterInfo[1]), fid, fieldwidth);
					}
				}
			}

			sweepVarP.setFormatSpecifier("%8.3f");
			logger.info("trimid URL = " + trimIDURL);
			return new BasicFileFilter(sweepVarName + "FF", trimIDURL, sweepVarP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns three strings for the TRIM record of trimID. Entry 0 is the record's trimmed third
	 * field, used as the MKAEROZ key. Entry 1 is the 1-based line number of the second following
	 * line that starts with the record's tenth field. Entry 2 is that line's delimiter: a comma if
	 * it contains one, otherwise a space. Entries 0 and 1 stay null when no record matches, and an
	 * IOException is printed rather than thrown.
	 */
	private static String[] getTrimFilterInfo(URL trimIDURL, Integer trimID) {
		String[] trimFilterInfo = new String[3];
		trimFilterInfo[2] = " ";
		// pattern that finds the TRIM record with this trim id
		String pat = "(^TRIM[\\s+,][\\s+,][\\s,]\\s+(" + trimID.toString() + ")\\b)";
		// A line matches when it begins with TRIM, then three separator characters, more
		// whitespace and the ID as a whole word. With trimID 10, a line starting TRIM and four
		// spaces before 10 matches, but one with 101 does not, because the word boundary fails
		// before the final 1.
		Pattern trimIDPat = Pattern.compile(pat);
		// nlines holds the 1-based number of the line just read. The outer loop increments it
		// after each line and the inner loop before each line, so both stay in step.
		Integer nlines = 1;
		String[] fields = null;
		Integer fieldLength = 8; // assume that the text to be filtered is fixed length fields
		try (LineNumberReader reader = new LineNumberReader(
				new BufferedReader(new InputStreamReader(trimIDURL.openStream())))) {
			String record;

			// read the bulk data line by line to get the mach num field
			while ((record = reader.readLine()) != null) {
				Matcher matcher = trimIDPat.matcher(record);
				if (matcher.find()) {
					logger.info("Found trim entry record = >" + record + "<");
					// Get field from record.
					if (record.contains(","))
						fields = record.split(",");
					else
						fields = BasicFileFilter.getFields(record, fieldLength);
					trimFilterInfo[0] = fields[2].trim();

					boolean nzContFound = false;
					boolean fContFound = false;
					// The inner scan needs more than nine fields in the current record. Each
					// matching line replaces fields, so the next marker comes from the tenth field
					// of the continuation just found. Only the second matching line records its
					// number, which ends the scan.
					while (!nzContFound && fields.length > 9 && (record = reader.readLine()) != null) {
						// find the record that is the start of a nz block
						nlines++;
						logger.info("record = " + record + " fields[0]" + fields[0]);
						if (record.startsWith(fields[9].trim()))  {// if found one count the lines
							if (record.contains(","))
								{fields = record.split(",");
								trimFilterInfo[2] = ",";}
							else
								fields = BasicFileFilter.getFields(record, fieldLength);
							if (fContFound) {// on the second continuation record keep its line count
								trimFilterInfo[1] = nlines.toString();
								nzContFound = true;
							}
							fContFound = true;
						}
					}
				}
				nlines++;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return trimFilterInfo;
	}

	/**
	 * Runs scriptInputRecords as zaeroExecution.sh in scratchDir and throws a RemoteException
	 * naming the log URL when the exit status is non-zero. The output file name is the main input
	 * name up to its first dot plus .out, so wing.main.inp gives wing.out. The OUTFILE, LOG and
	 * RUNSCRIPT URLs are always added; the CL/CD table and zaeroDragPolar.png are added only when
	 * the output file exists.
	 */
	private sorcer.service.Context executeZaeroViaScript(sorcer.service.Context context, File scratchDir,
			Vector<String> scriptInputRecords, File mainInput) throws Exception {
		logger.info(" \n \n >>>>>>>>>>>>>> Executing Zaero via script: \n" + context);

		// zaero shell script in the scratch directory
		File scriptFile = new File(scratchDir, "zaeroExecution.sh");

		String zaerooutfileName = mainInput.getName().split("\\.")[0] + ".out";
		logger.info("OutFileName=>" + zaerooutfileName + "<");

		File zaerooutfile = new File(scratchDir, zaerooutfileName);
		File zaerooutlogfile = new File(scratchDir, scriptFile.getName() + "Log.txt");
		File zaerooutscriptfile = new File(scratchDir, scriptFile.getName() + ".script");

		int exitStatus = GenericUtil.runShellScript(scriptFile, scriptInputRecords, zaerooutlogfile, 0L, false, false, true);
		logger.info("\nfinished executing script via systemCall...exitValue = " + exitStatus);
		if (exitStatus != 0)
			throw new RemoteException("*** error: command exited with non-zero status:\n" + "\tcheck log file at "
					+ getScratchURL(zaerooutlogfile) + "\n" + "\tscratchDir = " + scratchDir + "\n" + "\texitValue = "
					+ exitStatus);

		// put outputs in context
		updateContext(context, "out/value/ZAERO/OUTPUT/OUTFILE", "dnt|zaero|text|output",
				getScratchURL(new File(zaerooutfile.getAbsolutePath())));
		updateContext(context, "out/value/ZAERO/OUTPUT/LOG", "dnt|zaero|text|outputlog",
				getScratchURL(new File(zaerooutlogfile.getAbsolutePath())));
		updateContext(context, "out/value/ZAERO/OUTPUT/RUNSCRIPT", "dnt|zaero|text|outputrunscript",
				getScratchURL(new File(zaerooutscriptfile.getAbsolutePath())));

		if (zaerooutfile.exists()) {
			Table clcdTable = createClCDTable(
					zaerooutfile);

			updateContext(context, "out/value/ZAERO/OUTPUT/TABLE", "dnt|zaero|tableobj|output", clcdTable);
			logger.info("outputTable = " + clcdTable.describe());

			// write drag polar
			File dppngf = new File(scratchDir, "zaeroDragPolar.png");
			TableUtils.writeXYPlotToFile(clcdTable, "Cd", "Cl", dppngf);
			URL dppURL = getScratchURL(dppngf);
			updateContext(context, "out/value/ZAERO/OUTPUT/DRAGPOLAR PLOT", "dnt|zaero|png|outputdragpolar", dppURL);
			logger.info("PNG File " + dppngf);
		}

		logger.info(" \n \n >>>>>>>>>>>>>> Method executeZaero Complete - Returning context: " + context);

		return context;
	}

	/**
	 * Parses the output line by line, trimming each line first. The NALPHA line gives the row
	 * count as its seventh whitespace token, and the wing-force header enables the rest of the
	 * parsing. The last Mach Number line after that header supplies the Mach and Reynolds tokens,
	 * and the column header starts a block of nalpha rows. The NALPHA line must come before the
	 * header, because nalpha is read when the block is parsed.
	 */
	private Table createClCDTable(File zaerooutfile) throws IOException {
		// the CL and CD table follows the wing force and moment block,
		// preceded by the number of angles of attack
		String WINGFORCE = "*** wing force and moment coefficients with attainable thrust and vortex lift estimates ***";
		String MACHNUMBER = "Mach Number";
		String REYNOLDSNUMBER = "Reynolds Number";
		String ALPHACNCA = "Alpha,deg      Cn       Ca       Cm         dCn      dCa        dCn      dCa        Cn       Ca       Cm       Cl       Cd       Ss";
		String NALPHA = "number of angles of attack           nalpha";

		InputStream iStream = new FileInputStream(zaerooutfile);
		LineNumberReader reader = new LineNumberReader(new BufferedReader(new InputStreamReader(iStream)));
		String record;
		String[] machRey = null;
		String[] colNames;
		Integer nalpha = 0;
		Table clcdTable = new Table();
		boolean foundWingForce = false;
		// try (reader) closes the reader, and with it the file stream, even when parsing throws.
		try (reader) {
			while ((record = reader.readLine()) != null) {
				record = record.trim();
				if (record.startsWith(NALPHA)) {
					String[] fields = record.split("\\s+");
					nalpha = new Integer(fields[6]);
				}
				if (record.equalsIgnoreCase(WINGFORCE)) {
					foundWingForce = true;
				}
				if (foundWingForce) {
					if (record.startsWith(MACHNUMBER))
						machRey = record.split("\\s+");
					if (record.startsWith(ALPHACNCA)) {
						colNames = record.split("\\s+");
						clcdTable.setColumnIdentifiers(colNames);
						reader.readLine();// get rid of separator on next line
						// The header names fourteen columns, and the rows are split on the same
						// whitespace delimiter; the separator line after the header has already
						// been consumed.
						TableUtils.TableWithDelimAndNumRecords(reader, "\\s+", nalpha, clcdTable, 0, 13);
					}
				}

			}
		}

		// update table columns with mach and Re
		List<String> machCol = new ArrayList<String>();
		List<String> reyCol = new ArrayList<String>();
		// Tokens 3 and 7 of the Mach Number line are copied once per angle of attack, so the two
		// extra columns line up with the nalpha rows. With nalpha 0, both columns are added empty.
		for (int i = 0; i < nalpha; i++) {
			machCol.add(machRey[3]);
			reyCol.add(machRey[7]);
		}
		clcdTable.addColumn("Mach #", machCol);
		clcdTable.addColumn("Reynolds #", reyCol);
		return clcdTable;
	}

	/**
	 * Scans column i from row 0 for its minimum and maximum and returns them as lower, then upper;
	 * for 0.6, 0.9 and 0.75 it returns 0.6 and 0.9.
	 */
	private Double[] getUpperLowerV(int i, Table dvT) {
		Double fv = dvT.getValueAtAsDouble(0, i);
		Double uv = fv;
		Double lv = fv;
		for (int j = 0; j < dvT.getRowCount(); j++) {
			Double cv = dvT.getValueAtAsDouble(j, i);
			if (cv < lv)
				lv = cv;
			if (cv > uv)
				uv = cv;
		}

		return new Double[] { lv, uv };
	}

	/**
	 * Cuts the absolute path at its first dot and appends .out, so /work/run/wing.inp becomes
	 * /work/run/wing.out.
	 */
	private String createOutFileName(File mainInput) {
		// create output file name from the zaero main input
		String inFileName = mainInput.getAbsolutePath();
		String[] fn = inFileName.split("\\.", 2);
		return fn[0] + ".out";
	}

	/**
	 * Stores outObject under outDataType, reusing the first path that already carries that mark,
	 * so a repeated call replaces the value rather than adding a second marked path. A null
	 * outObject leaves the context unchanged. A ContextException is logged and swallowed, so the
	 * caller always gets the same context back.
	 */
	private sorcer.service.Context updateContext(sorcer.service.Context context, String outPath, String outDataType,
			Object outObject) {
		logger.info("Adding Data Type to Context " + outDataType);

		if (outObject != null) {
			logger.info("Adding Data Type to Context " + outDataType);
			try {
				// check to see if output is already in context -
				// if yes, replace with new output
				if (Contexts.hasMarkedValue(context, outDataType))
					outPath = Contexts.getMarkedPaths(context, outDataType)[0];

				Contexts.putInValue(context, outPath, outObject, outDataType);
			} catch (ContextException e) {
				logger.warning(e.toString());
				e.printStackTrace();
			}

		}

		return context;

	}

	/**
	 * Always puts the URL of astrosOutFileName at the Zaero OUTFILE path. It then stores a
	 * non-null outObject at the first path marked outDataType, or else at outPath, without
	 * attaching the mark. Any exception is logged, and the context is returned as it stood at that
	 * point.
	 */
	private sorcer.service.Context updateContext(sorcer.service.Context context, String astrosOutFileName,
			List<String> assignDBInfo, File scratchDir, String outPath, String outDataType, Object outObject) {
		try {
			// create a path in the context for the outputfile
			Contexts.putInValue(context, "out/value/ZAERO/OUTPUT/OUTFILE", getScratchURL(new File(astrosOutFileName)),
					"dnt|zaero|text|output");

			if (outObject != null) {
				logger.info("Adding Data Type to Context " + outDataType);
				if (Contexts.hasMarkedValue(context, outDataType))
					outPath = Contexts.getMarkedPaths(context, outDataType)[0];
				Contexts.putInValue(context, outPath, outObject);

			}

		} catch (Exception e) {
			logger.warning(e.toString());
			e.printStackTrace();
		}

		return context;

	}

	/**
	 * Downloads each input into localDir under the last segment of its path, accepting ContextNode
	 * objects holding a URL, URL objects and URL strings. The result array is index-aligned with
	 * the input, so /data/trim.bdf ends up at index i as localDir/trim.bdf. A last segment equal
	 * to null in any case is skipped, and unsupported element types also leave a null entry.
	 */
	private File[] makeInputLocal(Object[] inputArray, File localDir) throws IOException, ContextNodeException {
		File[] files = new File[inputArray.length];
		String baseName = null;
		for (int i = 0; i < inputArray.length; i++) {
			if (inputArray[i] instanceof ContextNode) {
				Object cnData = ((ContextNode) inputArray[i]).getData();
				if (cnData instanceof URL) {
					logger.info("cnData instanceof URL = " + cnData);
					baseName = ((URL) cnData).getFile();
					String[] fn = baseName.split("/");
					File localFile = new File(localDir + File.separator + fn[fn.length - 1]);
					logger.info("localFile baseName =  " + fn[fn.length - 1]);
					if (!fn[fn.length - 1].equalsIgnoreCase("null")) {
						((ContextNode) inputArray[i]).download(localFile);
						files[i] = localFile;
					}
				}
			}
			if (inputArray[i] instanceof URL) {
				baseName = ((URL) inputArray[i]).getFile();
				String[] fn = baseName.split("/");
				File localFile = new File(localDir + File.separator + fn[fn.length - 1]);
				logger.info("localFile baseName =  " + fn[fn.length - 1]);
				if (!fn[fn.length - 1].equalsIgnoreCase("null")) {
					GenericUtil.download((URL) inputArray[i], localFile);
					files[i] = localFile;
				}
			}
			if (inputArray[i] instanceof String) {
				URL furl = new URL((String) inputArray[i]);
				baseName = furl.getFile();
				String[] fn = baseName.split("/");
				File localFile = new File(localDir + File.separator + fn[fn.length - 1]);
				logger.info("localFile baseName =  " + fn[fn.length - 1]);
				if (!fn[fn.length - 1].equalsIgnoreCase("null")) {
					GenericUtil.download(furl, localFile);
					files[i] = localFile;
				}
			}
		}
		return files;
	}

	/**
	 * Converts each element to a URL from ContextNode data, a URL or a string, leaving null for
	 * anything else. A malformed string throws MalformedURLException, which is an IOException.
	 */
	private URL[] getURL(Object[] inputArray) throws IOException, ContextNodeException {
		URL[] urls = new URL[inputArray.length];
		for (int i = 0; i < inputArray.length; i++) {
			if (inputArray[i] instanceof ContextNode) {
				Object cnData = ((ContextNode) inputArray[i]).getData();
				if (cnData instanceof URL) {
					urls[i] = (URL) cnData;

				}
			}
			if (inputArray[i] instanceof URL) {
				urls[i] = (URL) inputArray[i];

			}
			if (inputArray[i] instanceof String) {
				urls[i] = new URL((String) inputArray[i]);

			}
		}
		return urls;
	}

	/**
	 * Opens a connection with caching off and both input and output enabled, then returns its
	 * input stream; the caller must close it.
	 */
	public InputStream openStream(URL myURL) throws IOException, MalformedURLException, ContextNodeException {
		URLConnection myConnect = myURL.openConnection();
		// Configure connection for reading and writing
		myConnect.setDoInput(true);
		myConnect.setDoOutput(true);
		myConnect.setUseCaches(false);
		return myConnect.getInputStream();
	}

	/**
	 * Accepts every task unconditionally.
	 */
	public boolean isValidTask() throws RemoteException, ExertionException {
		return true;
	}

	/**
	 * Separator line that frames the logged input context in executeAAWTrimOpt.
	 */
	private String stdOutSep() {
		return "========================================================================";
	}

}
