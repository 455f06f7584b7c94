/*
 * Holds one table's name, ordered column names and key column names for the diff code; equality
 * looks only at the name and ordered columns, never at keys.
 */
package app.torvodor;

import java.util.ArrayList;
import java.util.List;

public class TableSpec {
	private String name;
	private String[] keyColumns;
	private String[] columns;
	
	public TableSpec(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	public String[] getKeyColumns() {
		return keyColumns;
	}
	public void setKeyColumns(String[] keyColumns) {
		this.keyColumns = keyColumns;
	}
	public String[] getColumns() {
		return columns;
	}
	/**
	 * Returns the columns that are not keys, in their original order, e.g. columns ID, NAME, SIZE
	 * with key ID give NAME, SIZE. Both arrays must already be set.
	 */
	public String[] getValueColumns() {
		List valueList = new ArrayList();
		for (String col : columns) {
			boolean isKeyCol = false;
			for (String keyCol : keyColumns) {
				if (keyCol.equals(col)) {
					isKeyCol = true;
					break;
				}
			}
			if (!isKeyCol) {
				valueList.add(col);
			}
		}
		return (String[]) valueList.toArray(new String[valueList.size()]);
	}
	public void setColumns(String[] columns) {
		this.columns = columns;
	}
	@Override
	public boolean equals(Object object) {
		if (!(object instanceof TableSpec)) {
			return false;
		}
		TableSpec other = (TableSpec) object;
		if (!getName().equals(other.getName())) {
			return false;
		}
		String[] cols1 = getColumns();
		String[] cols2 = other.getColumns();
		if (cols1.length != cols2.length) {
			return false;
		}
		for (int i = 0; i < cols1.length; i++) {
			if (!cols1[i].equals(cols2[i])) {
				return false;
			}
		}
		return true;
	}
}
