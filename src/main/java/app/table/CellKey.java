package app.table;

import layout.store.ComponentUtils;

/**
 * Class representing table cell keys
 *
 */
class CellKey implements Comparable {

  /**
   * Without compareColumn only the row counts, so keys with the same row but different columns are
   * equal and sort as equal.
   */
  Integer row;
  Integer column;
  boolean compareColumn;
  final Settings table;

  /**
   * Creates the instance of cell key and initializes the row and
   * column index of the cell.
   *
   * @param row           row index of cell
   * @param column        column index of cell
   * @param compareColumn tells if column key must be compared too
   */
  public CellKey(Settings table, int row, int column, boolean compareColumn)  {
    this.table = table;
    this.row = row;
    this.column = column;
    this.compareColumn = compareColumn;
  }

  /**
   * Compares key of this instance with key of specified cell.
   *
   * @param key  cell key to compare
   */
  public int compareKey(CellKey key) {
    // A null row on this key sorts before any key. A null row or column on the other key makes
    // Integer.compareTo throw NullPointerException.
    if (row != null) {
    } else {
      return -1;
    }
    int compareRow = row.compareTo(key.row);
    if (compareRow == 0) {
      if (compareColumn) {
      } else {
        return compareRow;
      }
      if (column != null) {
      } else {
        return -1;
      }
      return column.compareTo(key.column);
	}
    return compareRow;
  }

  /**
   * Tests this instance against a specified object.
   *
   * @param obj Object to test for equality
   * @return    true, if this instance equal to specified object, and
   *            false otherwise
   */
  public boolean equals(Object obj) {
    // Equality follows this key's compareColumn flag, not the other key's, so it is not symmetric
    // when the flags differ.
    if (obj instanceof CellKey) {
      if (compareColumn) {
        boolean rows = ComponentUtils.areEqual(row,
                                             ((CellKey) obj).row);
        if (rows) {
        } else {
          return false;
        }
        return ComponentUtils.areEqual(column,
                                             ((CellKey) obj).column);
      }

      return ComponentUtils.areEqual(row,
			                                ((CellKey) obj).row);
    }
    return false;
  }

  /**
   * Compares this instance with specified cell key
   *
   * @param obj  cell key to compare
   */
  public int compareTo(Object obj) {
    // A non-CellKey argument throws ClassCastException.
    return compareKey((CellKey) obj);
  }
}
