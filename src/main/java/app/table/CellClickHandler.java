package app.table;

import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * This is a use to perform processing of mouse events at the cell
 * level for tables. Implementers will perform click handling on
 * specific cells.
 */
public interface CellClickHandler {

  /**
   * Handles the click on a specific cell.
   * @param table The table where the cell was clicked in.
   * @param e The original mouse event.
   * @param viewRow The view row that was clicked.
   * @param viewColumn The view column that was clicked.
   * @return <code>true</code> if the cell click was handled and
   * <code>false</code> if the cell was not handled.
   */
  boolean handleClick(JTable table, MouseEvent e, int viewRow, 
      int viewColumn);
  
}
