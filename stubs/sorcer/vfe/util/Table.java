// Stand-in for SORCER's Table: a table model with named columns.
package sorcer.vfe.util;

import java.util.List;

import javax.swing.table.DefaultTableModel;

public class Table extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	public Object getValue(int row, String column) {
		int c = findColumn(column);
		if (c < 0)
			throw new IllegalArgumentException("no column " + column + " in table");
		return getValueAt(row, c);
	}

	public Double getValueAtAsDouble(int row, int column) {
		Object value = getValueAt(row, column);
		return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(value.toString().trim());
	}

	public void addColumn(Object name, List<?> values) {
		addColumn(name, values.toArray());
	}

	public void addRow(List<?> row) {
		addRow(row.toArray());
	}

	public String describe() {
		StringBuilder sb = new StringBuilder(getClass().getSimpleName() + " " + getRowCount() + " x " + getColumnCount());
		for (int c = 0; c < getColumnCount(); c++)
			sb.append(c == 0 ? "\n" : " | ").append(getColumnName(c));
		for (int r = 0; r < getRowCount(); r++)
			for (int c = 0; c < getColumnCount(); c++)
				sb.append(c == 0 ? "\n" : " | ").append(getValueAt(r, c));
		return sb.toString();
	}

}
