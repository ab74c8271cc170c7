// Stand-in for SORCER's ObjectTableFilter: a cell of a table, by row index, or by the row
// whose first cell is the row name.
package sorcer.vfe.filter;

import sorcer.service.EvaluationException;
import sorcer.vfe.Filter;
import sorcer.vfe.util.Table;

public class ObjectTableFilter extends Filter {

	private int row;
	private String rowName;
	private String column;

	public ObjectTableFilter(int row, String column) {
		this.row = row;
		this.column = column;
	}

	public ObjectTableFilter(String rowName, String column) {
		this.rowName = rowName;
		this.column = column;
	}

	@Override
	public Object filter(Object value) throws EvaluationException {
		Table table = (Table) value;
		if (rowName == null)
			return table.getValue(row, column);
		for (int i = 0; i < table.getRowCount(); i++)
			if (rowName.equals(table.getValueAt(i, 0)))
				return table.getValue(i, column);
		throw new EvaluationException("no row " + rowName + " in table");
	}

}
