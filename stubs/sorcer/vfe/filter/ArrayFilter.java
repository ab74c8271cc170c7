// Stand-in for SORCER's ArrayFilter: the element at an index of an array or a list.
package sorcer.vfe.filter;

import java.lang.reflect.Array;
import java.util.List;

import sorcer.vfe.Filter;

public class ArrayFilter extends Filter {

	private int index;

	public ArrayFilter(int index) {
		this.index = index;
	}

	@Override
	public Object filter(Object value) {
		if (value instanceof List)
			return ((List<?>) value).get(index);
		return Array.get(value, index);
	}

}
