// Stand-in for SORCER's StringToDouble filter.
package sorcer.vfe.filter;

import sorcer.vfe.Filter;

public class StringToDouble extends Filter {

	@Override
	public Object filter(Object value) {
		return Double.valueOf(((String) value).trim());
	}

}
