// Stand-in for SORCER's PatternFilter: a file filter that reads and writes the one field of a
// text file that its pattern locates, formatted by the pattern's Java or Fortran format.
package sorcer.vfe.filter;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sorcer.service.EvaluationException;

public abstract class PatternFilter extends FileFilter {

	protected FormattedPattern pattern;

	protected PatternFilter(String name, URL url, FormattedPattern pattern) {
		super(name, url);
		this.pattern = pattern;
	}

	// the pattern's field, as the pattern's type
	@Override
	public Object filter(Object value) throws EvaluationException {
		String field = pattern.getField(readRecords()).trim();
		return "Double".equals(pattern.type) ? (Object) Double.valueOf(field) : field;
	}

	// writes the value, formatted, into the pattern's field
	public void persist(Object value) throws EvaluationException {
		List<String> records = readRecords();
		pattern.setField(records, pattern.format(value));
		writeRecords(records);
	}

	public abstract static class FormattedPattern {

		// a Fortran edit descriptor: (Fw.d) or (Ew.d) or (Ew.dEe)
		private static final Pattern FORTRAN = Pattern.compile("\\(?\\s*([FE])(\\d+)\\.(\\d+)(?:E(\\d+))?\\s*\\)?",
				Pattern.CASE_INSENSITIVE);

		protected String name;
		protected String type;
		private String formatSpecifier;
		private boolean isFortran;

		protected FormattedPattern(String name, String type) {
			this.name = name;
			this.type = type;
		}

		// a Java format such as "%8.3f"
		public void setFormatSpecifier(String formatSpecifier) {
			setFormatSpecifier(formatSpecifier, false);
		}

		public void setFormatSpecifier(String formatSpecifier, boolean isFortran) {
			this.formatSpecifier = formatSpecifier;
			this.isFortran = isFortran;
		}

		public String format(Object value) {
			if (formatSpecifier == null)
				return String.valueOf(value);
			if (!isFortran)
				return String.format(Locale.ROOT, formatSpecifier, value);
			Matcher m = FORTRAN.matcher(formatSpecifier.trim());
			if (!m.matches())
				throw new IllegalArgumentException("not a Fortran edit descriptor: " + formatSpecifier);
			int w = Integer.parseInt(m.group(2));
			int d = Integer.parseInt(m.group(3));
			double v = ((Number) value).doubleValue();
			String s = m.group(1).equalsIgnoreCase("F") ? String.format(Locale.ROOT, "%." + d + "f", v)
					: eFormat(v, d, m.group(4) == null ? 2 : Integer.parseInt(m.group(4)));
			// Fortran drops the leading zero when the field is too narrow for it
			if (s != null && s.length() > w)
				s = s.replaceFirst("^(-?)0\\.", "$1.");
			if (s == null || s.length() > w)
				return "*".repeat(w);
			return " ".repeat(w - s.length()) + s;
		}

		// 0.ddddE+ee, or null when the exponent needs more than e digits
		private static String eFormat(double v, int d, int e) {
			BigDecimal m = new BigDecimal(Math.abs(v));
			int exp = 0;
			String digits = "";
			if (m.signum() != 0) {
				m = m.round(new MathContext(d, RoundingMode.HALF_UP));
				exp = m.precision() - m.scale();
				digits = m.unscaledValue().toString();
			}
			digits = (digits + "0".repeat(d)).substring(0, d);
			String es = String.valueOf(Math.abs(exp));
			if (es.length() > e)
				return null;
			return (v < 0 ? "-" : "") + "0." + digits + "E" + (exp < 0 ? "-" : "+") + "0".repeat(e - es.length()) + es;
		}

		protected abstract String getField(List<String> records) throws EvaluationException;

		protected abstract void setField(List<String> records, String text) throws EvaluationException;

	}

}
