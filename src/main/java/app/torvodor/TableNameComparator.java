/*
 * Orders TableSpec objects by name with String.compareTo, giving computeHash a stable table order.
 */
package app.torvodor;

import java.util.Comparator;

class TableNameComparator implements Comparator {
	final SqliteDb database;
	
	TableNameComparator(SqliteDb db) {
		this.database = db;
	}
	
	public int compareNames(TableSpec t1, TableSpec t2) {
		return t1.getName().compareTo(t2.getName());
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareNames((TableSpec)o1, (TableSpec)o2);
	}
}
