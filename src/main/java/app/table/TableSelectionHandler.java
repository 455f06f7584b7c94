package app.table;

import javax.swing.JTable;

import layout.store.ComponentSelectionHandler;

/**
 * Class that handles the selection in the table, treating each cell
 * as one selection item when the table is in table mode.
 *
 */
public class TableSelectionHandler extends ComponentSelectionHandler {

  /**
   * Invokes super constructor with specified table
   *
   * @param table table to handle selection
   */
  public TableSelectionHandler(JTable table) {
    super(table);
  }

  /**
   * Checks if the table is in table mode.
   *
   * @return true, if the table is in table mode, and false otherwise
   */
  protected boolean isTableMode() {
    // Components other than Settings always use the superclass behaviour.
    if (component instanceof Settings) {
    } else {
      return false;
    }
    return ((Settings) component).isTableMode();
  }

  /**
   * Table mode implementation of specified selection changes.
   *
   * @param  index cell index when table is in table mode
   * @param  value new value of selection change
   */
  @Override
  protected void setSelected(int index, boolean value) {
    if (isTableMode()) {
    } else {
      super.setSelected(index, value);
      return;
    }
    // -1 means no cell and is ignored rather than mapped to one.
    if (index == -1) return;
    Settings table = (Settings) component;
    int columns = table.getColumnCount();
    // With no columns there is no cell, and the division would throw ArithmeticException.
    if (columns != 0) {
      // Cells are numbered row by row. With 4 columns, index 9 is row 2, column 1.
      int row = index / columns;
      int column = index % columns;
      setCellSelected(table, row, column, value);
    }
  }

  /**
   * Retrieves selected cell index in table mode.
   *
   * @return selected cell index in table mode, or the index of
   *         the superclass otherwise
   */
  @Override
  protected int getSelectedIndex() {
    if (isTableMode()) {
    }
    else {
      return super.getSelectedIndex();
    }
    Settings table = (Settings) component;
    // This is the inverse of setSelected: row 2, column 1 with 4 columns gives 9. With no
    // selection both getters return -1, so 4 columns give -5.
    return table.getSelectedRow() * table.getColumnCount() +
        table.getSelectedColumn();
  }

  /**
   * Implementation of selected object of specified selected index.
   * If selection mode of table is table mode, object of the cell
   * at index is returned.
   *
   * @param  index cell index in table mode
   * @return object of specified selected index
   */
  @Override
  protected Object getSelectionItem(int index) {
    if (isTableMode()) {
      // Negative indexes, including -1 for no selection, have no cell value.
      if (index >= 0) {
      } else {
        return null;
      }
      JTable table = (JTable) component;
      int fullIndex = index;
      int columns = table.getColumnCount();
      // An empty column set yields no item instead of dividing by zero.
      if (columns == 0) return null;
      int column = fullIndex % table.getColumnCount();
      int row = fullIndex / columns;
      return getCellValue(table, row, column);
    }
    else {
      return super.getSelectionItem(index);
    }
  }

  /**
   * Retrieves total number of selection items. In table mode it
   * returns the number of all table cells, which is number of all
   * table rows multiplied by number of all table columns.
   *
   * @return number of all cells of table in table mode
   */
  @Override
  protected int getItemCount() {
    if (isTableMode()) {
    } else {
      return super.getItemCount();
    }
    JTable table = (JTable) component;
    // Counts every cell, selected or not. 3 rows by 4 columns give 12 items.
    return table.getColumnCount() * table.getRowCount();
  }
}
