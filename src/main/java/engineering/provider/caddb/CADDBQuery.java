package engineering.provider.caddb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sorcer.vfe.util.Table;

/**
 * A query on the Astros CADDB database: an entity with its projected attributes, or a matrix
 * entity exported to a file. The Astros provider runs the query and fills queryResultTable.
 */
public class CADDBQuery implements Serializable {

	private static final long serialVersionUID = 1L;

	private String entityName;
	private List<String> projection;
	private String queryName;

	// matrix export settings
	private String condition;
	private int exportMode;
	private String headerFormat;
	private String columnFormat;
	private String valueFormat;
	private int valuesPerColumn;
	private String outputFileName;
	private int outputUnit;

	// conditions: logic (null for the first), attribute, operator, typed value
	private List<Object[]> conditions = new ArrayList<Object[]>();

	private Table queryResultTable;

	public CADDBQuery(String entityName, List<String> projection, String queryName) {
		this.entityName = entityName;
		this.projection = projection;
		this.queryName = queryName;
	}

	public CADDBQuery(String entityName, List<String> projection, String condition, int exportMode,
			String headerFormat, String columnFormat, String valueFormat, int valuesPerColumn, String outputFileName,
			String queryName, int outputUnit) {
		this(entityName, projection, queryName);
		this.condition = condition;
		this.exportMode = exportMode;
		this.headerFormat = headerFormat;
		this.columnFormat = columnFormat;
		this.valueFormat = valueFormat;
		this.valuesPerColumn = valuesPerColumn;
		this.outputFileName = outputFileName;
		this.outputUnit = outputUnit;
	}

	public String getEntityName() {
		return entityName;
	}

	public String getQueryName() {
		return queryName;
	}

	public String getOutputFileName() {
		return outputFileName;
	}

	public void setQueryResultTable(Table queryResultTable) {
		this.queryResultTable = queryResultTable;
	}

	// sets the first condition of the query
	public void recond(String attribute, String operator, String value, String type) {
		conditions.clear();
		resetc(null, attribute, operator, value, type);
	}

	// adds one more condition, joined to the others by logic (AND, OR)
	public void resetc(String logic, String attribute, String operator, String value, String type) {
		Object typedValue = type.trim().equalsIgnoreCase("INT") ? (Object) Integer.valueOf(value.trim()) : value;
		conditions.add(new Object[] { logic, attribute.trim(), operator.trim(), typedValue });
	}

	public boolean containsCondAttrValue(String attribute) {
		return !getCondAttrValue(attribute).isEmpty();
	}

	public List<Object> getCondAttrValue(String attribute) {
		List<Object> values = new ArrayList<Object>();
		for (Object[] condition : conditions)
			if (condition[1].equals(attribute.trim()))
				values.add(condition[3]);
		return values;
	}

	@Override
	public String toString() {
		return queryName + " [" + entityName.trim() + "]";
	}

}
