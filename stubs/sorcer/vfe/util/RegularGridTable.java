// Stand-in for SORCER's RegularGridTable: a table whose rows lie on a regular i x j x k grid.
package sorcer.vfe.util;

import java.util.List;

public class RegularGridTable extends Table {

	private static final long serialVersionUID = 1L;

	private String gridInfo = "";

	// the rows, nRows of them on the grid, are added by addRow
	public RegularGridTable(List<String> columnNames, int nRows) {
		setColumnIdentifiers(columnNames.toArray());
		gridInfo = nRows + " rows";
	}

	public void setijkInfo(Integer ni, String iName, Integer nj, String jName, Integer nk, String kName) {
		gridInfo = ni + " " + iName + " x " + nj + " " + jName + " x " + nk + " " + kName;
	}

	@Override
	public String describe() {
		return "grid " + gridInfo + "\n" + super.describe();
	}

}
