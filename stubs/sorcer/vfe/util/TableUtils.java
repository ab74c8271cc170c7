// Stand-in for SORCER's TableUtils: XY series and PNG plots of table columns through JFreeChart,
// and reading delimited records into a table.
package sorcer.vfe.util;

import java.io.File;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Arrays;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class TableUtils {

	public static XYSeries getXYSeries(Table table, String xColumn, String yColumn, String seriesName) {
		XYSeries series = new XYSeries(seriesName);
		int x = table.findColumn(xColumn);
		int y = table.findColumn(yColumn);
		for (int r = 0; r < table.getRowCount(); r++)
			series.add(table.getValueAtAsDouble(r, x), table.getValueAtAsDouble(r, y));
		return series;
	}

	public static void writeXYPlotToFile(Table table, String xColumn, String yColumn, File pngFile)
			throws IOException {
		XYSeriesCollection collection = new XYSeriesCollection(getXYSeries(table, xColumn, yColumn, yColumn));
		JFreeChart chart = ChartFactory.createXYLineChart(yColumn + " vs " + xColumn, xColumn, yColumn, collection,
				PlotOrientation.VERTICAL, true, false, false);
		ChartUtilities.saveChartAsPNG(pngFile, chart, 1000, 540);
	}

	// adds nRecords records of the reader as rows, the fields firstColumn..lastColumn of each
	public static void TableWithDelimAndNumRecords(LineNumberReader reader, String delimiter, Integer nRecords,
			Table table, int firstColumn, int lastColumn) throws IOException {
		for (int i = 0; i < nRecords; i++) {
			String record = reader.readLine();
			if (record == null)
				break;
			String[] fields = record.trim().split(delimiter);
			table.addRow(Arrays.copyOfRange(fields, firstColumn, lastColumn + 1));
		}
	}

}
