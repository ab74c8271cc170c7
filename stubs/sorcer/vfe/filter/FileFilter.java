// Stand-in for SORCER's FileFilter: a filter that reads a value from a file and, as a persister,
// writes a value into it.
package sorcer.vfe.filter;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import sorcer.service.EvaluationException;
import sorcer.util.GenericUtil;
import sorcer.vfe.Filter;
import sorcer.vfe.Persister;

public abstract class FileFilter extends Filter implements Persister {

	protected URL url;

	protected FileFilter(String name, URL url) {
		this.name = name;
		this.url = url;
	}

	protected List<String> readRecords() throws EvaluationException {
		try {
			return GenericUtil.getFileContents(url);
		} catch (IOException e) {
			throw new EvaluationException("cannot read " + url + " for " + name, e);
		}
	}

	protected void writeRecords(List<String> records) throws EvaluationException {
		try {
			Files.write(Paths.get(url.toURI()), records);
		} catch (IOException | URISyntaxException e) {
			throw new EvaluationException("cannot write " + url + " for " + name, e);
		}
	}

}
