// Stand-in for SORCER's GenericUtil: environment, file and shell-script helpers.
// There is no Slurm here: a Slurm run runs its script with bash the same way.
package sorcer.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Vector;
import java.util.logging.Logger;

public class GenericUtil {

	private static Logger logger = Logger.getLogger(GenericUtil.class.getName());

	public static String getEnvVar(String name) {
		return System.getenv(name);
	}

	public static Vector<String> getFileContents(URL url) throws IOException {
		Vector<String> lines = new Vector<String>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()))) {
			String line;
			while ((line = reader.readLine()) != null)
				lines.add(line);
		}
		return lines;
	}

	public static void download(URL url, File file) throws IOException {
		try (InputStream in = url.openStream()) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	public static File getShellScriptFile(String name, String dir) {
		return new File(dir, name + ".sh");
	}

	// writes the records to the script, runs it with bash in its directory, logs to the log file and
	// returns its exit value; the wait and the three flags of the original are not needed here
	public static int runShellScript(File scriptFile, Vector<String> scriptRecords, File logFile, long waitMillis,
			boolean flag1, boolean flag2, boolean flag3) throws IOException, InterruptedException {
		Files.write(scriptFile.toPath(), scriptRecords);
		logger.info("running " + scriptFile + ", log " + logFile);
		return new ProcessBuilder("bash", scriptFile.getAbsolutePath()).directory(scriptFile.getParentFile())
				.redirectErrorStream(true).redirectOutput(logFile).start().waitFor();
	}

	public static int runShellScriptViaSlurm3(String jobName, File scriptFile, Vector<String> scriptRecords,
			File logFile, long waitMillis) throws IOException, InterruptedException {
		logger.info("no Slurm here: running job " + jobName + " with bash");
		return runShellScript(scriptFile, scriptRecords, logFile, waitMillis, false, false, true);
	}

}
