package app.table;

/**
 * This interface specifies the behavior of selectable table
 * models.
 */
public interface Selectable {

  /**
   * @param row The row.
   * @param column The column.
   * @return the cell at the row and column, or null.
   */
  CellSpan getCellAt(int row, int column);

  /**
   * @return whether this object contains any cells.
   */
  boolean isEmpty2();
}
