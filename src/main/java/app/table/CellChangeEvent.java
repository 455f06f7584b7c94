package app.table;

import javax.swing.event.ChangeEvent;

/**
 * This event can be used for cell change events.
 */
public class CellChangeEvent extends ChangeEvent {

  /** The row of the cell that has changed. */
  private int row;

  /** The column of the cell that has changed. */
  private int column;

  /**
   * Constructor.
   * 
   * @param source The source.
   */
  public CellChangeEvent(Object source) {
    // Row and column start at 0 until set, so a listener cannot tell an unset cell from cell (0,
    // 0).
    super(source);
  }

  /**
   * @return the cell row.
   */
  public int getRow() {
    return row;
  }

  /**
   * Sets the row.
   * 
   * @param newRow the new row value.
   */
  public void setRow(int newRow) {
    this.row = newRow;
  }

  /**
   * @return the column.
   */
  public int getColumn() {
    return column;
  }

  /**
   * Sets the column of the cell.
   * 
   * @param newColumn the column of the cell.
   */
  public void setColumn(int newColumn) {
    this.column = newColumn;
  }

  /**
   * Returns a string containing a summary.
   * 
   * @return a string containing a summary.
   */
  @Override
  public String toString() {
    String paramString = " source=" + getSource() + " row=" + getRow() + " column="
        + getColumn() + " ";
    // Produces e.g. "app.table.CellChangeEvent[ source=... row=2 column=3 ]".
    return getClass().getName() + '[' + paramString + ']';
  }

}
