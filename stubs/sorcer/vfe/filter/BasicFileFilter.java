// Stand-in for SORCER's BasicFileFilter: the field of a bulk-data file that a BasicPattern locates,
// in fixed-width fields (width 0 means 8) or, for the "File" form, split by a delimiter.
package sorcer.vfe.filter;

import java.net.URL;
import java.util.List;
import java.util.regex.Pattern;

import sorcer.service.EvaluationException;

public class BasicFileFilter extends PatternFilter {

	public enum Format {
		KEYWORD9, KEYWORD7, FILE, FILE3
	}

	public BasicFileFilter(String name, URL url, FormattedPattern pattern) {
		super(name, url, pattern);
	}

	// the fixed-width fields of a record, a short last field kept
	public static String[] getFields(String record, int width) {
		String[] fields = new String[(record.length() + width - 1) / width];
		for (int i = 0; i < fields.length; i++)
			fields[i] = record.substring(i * width, Math.min(record.length(), (i + 1) * width));
		return fields;
	}

	public static class BasicPattern extends FormattedPattern {

		private String keyword;
		private String id;
		private int linesAfter;
		private int line;
		private int field;
		private int width;
		private String delimiter;

		// KEYWORD9: field of the record linesAfter lines below the record of the keyword and id
		public BasicPattern(String name, Format format, String type, String keyword, String id, int linesAfter,
				int field, int width) {
			super(name, type);
			this.keyword = keyword;
			this.id = id;
			this.linesAfter = linesAfter;
			this.field = field;
			this.width = width == 0 ? 8 : width;
		}

		// KEYWORD7: field of the record of the keyword and id; the original's two flags are not needed here
		public BasicPattern(String name, Format format, String type, String keyword, String id, int field, int width,
				boolean flag1, boolean flag2) {
			this(name, format, type, keyword, id, 0, field, width);
		}

		// "File": field of a line (from 1) split by the delimiter
		public BasicPattern(String name, String format, String type, int line, int field, String delimiter) {
			this(name, Format.valueOf(format.toUpperCase()), type, null, null, 0, field, 0);
			this.line = line;
			this.delimiter = delimiter;
		}

		// "File3": fixed-width field of a line (from 1)
		public BasicPattern(String name, String format, String type, int line, int field, int width) {
			this(name, Format.valueOf(format.toUpperCase()), type, null, null, 0, field, width);
			this.line = line;
		}

		private int recordIndex(List<String> records) throws EvaluationException {
			if (keyword == null)
				return line - 1;
			for (int i = 0; i < records.size(); i++) {
				String[] fields = getFields(records.get(i), width);
				if (fields.length > 1 && fields[0].trim().equalsIgnoreCase(keyword.trim())
						&& fields[1].trim().equals(id.trim()))
					return i + linesAfter;
			}
			throw new EvaluationException("no " + keyword.trim() + " record " + id.trim() + " for pattern " + name);
		}

		@Override
		protected String getField(List<String> records) throws EvaluationException {
			String record = records.get(recordIndex(records));
			if (delimiter != null)
				return record.split(Pattern.quote(delimiter), -1)[field];
			String[] fields = getFields(record, width);
			return field < fields.length ? fields[field] : "";
		}

		@Override
		protected void setField(List<String> records, String text) throws EvaluationException {
			int i = recordIndex(records);
			if (delimiter != null) {
				String[] fields = records.get(i).split(Pattern.quote(delimiter), -1);
				fields[field] = text.trim();
				records.set(i, String.join(delimiter, fields));
				return;
			}
			if (text.length() > width)
				text = "*".repeat(width);
			StringBuilder record = new StringBuilder(records.get(i));
			while (record.length() < (field + 1) * width)
				record.append(' ');
			record.replace(field * width, (field + 1) * width, " ".repeat(width - text.length()) + text);
			records.set(i, record.toString());
		}

	}

}
