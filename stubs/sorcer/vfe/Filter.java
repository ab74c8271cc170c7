// Stand-in for SORCER's filter: a named step that turns a value into another; Filter(name, pipeline...)
// passes the value through each filter of its pipeline in turn.
package sorcer.vfe;

import sorcer.service.ContextException;

public class Filter {

	protected String name;
	private Filter[] pipeline;

	public Filter(String name, Filter... pipeline) {
		this.name = name;
		this.pipeline = pipeline;
	}

	protected Filter() {
		this(null);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object filter(Object value) throws ContextException {
		for (Filter f : pipeline)
			value = f.filter(value);
		return value;
	}

}
