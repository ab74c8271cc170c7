// Stand-in for SORCER's MultiplyByFactorFilter: a number times the factor.
package sorcer.vfe.filter;

import sorcer.vfe.Filter;

public class MultiplyByFactorFilter extends Filter {

	private Double factor;

	public MultiplyByFactorFilter(Double factor) {
		this.factor = factor;
	}

	@Override
	public Object filter(Object value) {
		return ((Number) value).doubleValue() * factor;
	}

}
