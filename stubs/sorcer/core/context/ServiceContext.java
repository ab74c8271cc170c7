// Stand-in for SORCER's ServiceContext: an ordered map of paths to values (null values kept),
// each path with at most one association (mark) such as "dnt|astros|text|freqSym".
package sorcer.core.context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sorcer.service.Context;
import sorcer.service.Exertion;

public class ServiceContext implements Context {

	private static final long serialVersionUID = 1L;

	private String name;
	private String subject;
	private Map<String, Object> values = new LinkedHashMap<String, Object>();
	private Map<String, String> marks = new HashMap<String, String>();
	private Exertion exertion;

	public ServiceContext(String name, String subject) {
		this.name = name;
		this.subject = subject;
	}

	public String getName() {
		return name;
	}

	public List<String> getPaths() {
		return new ArrayList<String>(values.keySet());
	}

	public boolean containsPath(String path) {
		return values.containsKey(path);
	}

	public Object get(String path) {
		return values.get(path);
	}

	public Object put(String path, Object value) {
		return values.put(path, value);
	}

	public void mark(String path, String association) {
		marks.put(path, association);
	}

	public String getMark(String path) {
		return marks.get(path);
	}

	public Object removePath(String path) {
		marks.remove(path);
		return values.remove(path);
	}

	public Exertion getExertion() {
		return exertion;
	}

	public void setExertion(Exertion exertion) {
		this.exertion = exertion;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name + " (" + subject + ")");
		for (Map.Entry<String, Object> e : values.entrySet()) {
			sb.append("\n  ").append(e.getKey()).append(" = ").append(e.getValue());
			if (marks.containsKey(e.getKey()))
				sb.append(" {").append(marks.get(e.getKey())).append("}");
		}
		return sb.toString();
	}

}
