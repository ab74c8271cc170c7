// Stand-in for SORCER's MapFilter: the value of a key of a map.
package sorcer.vfe.filter;

import java.util.Map;

import sorcer.vfe.Filter;

public class MapFilter extends Filter {

	private Object key;

	public MapFilter(Object key) {
		this.key = key;
	}

	@Override
	public Object filter(Object value) {
		return ((Map<?, ?>) value).get(key);
	}

}
