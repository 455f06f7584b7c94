package app.table;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.JTableHeader;

import app.config.FeatureFlags;
import layout.store.ComponentUtils;

/**
 * This class makes it easy to sort tables
 * by left-clicking their column headers.
 */
public class HeaderMouseHandler extends MouseInputAdapter {
  /**
   * Whether a column was being resized when the mouse was pressed.
   */
  private boolean resizing;

  /**
   * Creates a mouse handler.
   */
  public HeaderMouseHandler() {
  }

  /**
   * This is a notification method for mouse press actions.
   */
  @Override
  public void mousePressed(MouseEvent e) {
    // Consumed, non-left and, with the feature flag on, control presses are ignored.
    if (e.isConsumed()) {
      return;
    }
    if (!SwingUtilities.isLeftMouseButton(e)) {
      return;
    }
    if (FeatureFlags.isFeatureOn() && e.isControlDown()) {
      return;
    }
    if (!(e.getSource() instanceof JTableHeader)) {
      return;
    }
    JTableHeader th = (JTableHeader) e.getSource();
    if (!th.getTable().isEnabled()) {
      return;
    }
    if (th instanceof HeaderAccessor) {
      // A press that is both resizing and selecting a column is left to the header.
      if (((HeaderAccessor) th).isResizing() && ((HeaderAccessor) th).isSelectingColumn()) {
        return;
      }
    }
    JTable table = th.getTable();
    // Any active edit is stopped before the click can change the sort; the table of a
    // ColumnSortBase scroll-pane parent is stopped as well.
    if (table.isEditing()) {
      table.getCellEditor().stopCellEditing();
    }    
    Object par = table.getClientProperty("TableScrollPane.Parent");
    if (par instanceof ColumnSortBase) {
      table = ((ColumnSortBase) par).getCenter();
      if (table != null && table.isEditing()) {
        table.getCellEditor().stopCellEditing();
      }
    }
    // Recorded on press, because by mouseClicked the resize has ended; a press that began a resize
    // never sorts.
    resizing = th.getResizingColumn() != null;
  }

  /**
   * This is a notification method for mouse click actions.
   */
  @Override
  public void mouseClicked(MouseEvent e) {
    if (e.isConsumed()) {
      return;
    }
    if (!SwingUtilities.isLeftMouseButton(e)) {
      return;
    }
    if (e.isShiftDown() || e.isAltDown()) {
      return;
    }
    if (FeatureFlags.isFeatureOn() && e.isControlDown()) {
      return;
    }
    if (!(e.getSource() instanceof JTableHeader)) {
      return;
    }
    JTableHeader th = (JTableHeader) e.getSource();
    // The resize cursor marks a column edge, and a click there does not sort.
    if (th.getCursor() == Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)) {
      return;
    }
    JTableHeader header = (JTableHeader) e.getSource();
    JTable table = header.getTable();
    int column = header.columnAtPoint(e.getPoint());
    if (column < 0) {
      return;
    }
    if (column >= table.getColumnCount()) {
      return;
    }
    // sortColumn expects a model index, so the view index is converted first.
    column = table.convertColumnIndexToModel(column);
    if (!table.isEnabled()) {
      return;
    }
    if (header instanceof HeaderAccessor) {
      if (!((HeaderAccessor) header).isDragging() && ((HeaderAccessor) header).isResizing() &&
          ((HeaderAccessor) header).isSelectingColumn()) {
        return;
      }
    }
    if (header instanceof GroupableTableHeader) {
      // On a groupable header only a click for which hitsGroup is true sorts.
      if (!((GroupableTableHeader) header).hitsGroup(e.getPoint()))
        return;
    }
    if (!(table instanceof BaseTable)) {
      return;
    }
    ColumnStateModel csm = ((BaseTable) table).getColumnStateModel();
    if (!((BaseTable) table).isSortEnabled()) {
      return;
    }
    if (resizing) {
      return;
    }
    if (!((BaseTable) table).canSortColumn()) {
      return;
    }
    // The multi-sort gesture is passed on as the lock flag for the column.
    boolean multiSort = ComponentUtils.isShortcut(e);
    sortColumn(table, csm, column, multiSort);
  }

  /**
   * Applies the click to the column state model.
   * @param table a table
   * @param csm its column model
   * @param column the model index of a column
   * @param multiSort whether the multi-sort gesture was used
   */
  protected void sortColumn(final JTable table,
      final ColumnStateModel csm, final int column, final boolean multiSort) {
    // The model is always updated; a BaseTable refreshes only with auto-refresh on, any other
    // table always refreshes.
    csm.setColumnLocked(column, multiSort);
    if (table instanceof BaseTable) {
      if (!((BaseTable) table).isAutoRefresh()) {
        return;
      }
    }   
    ColumnUtils2.refresh(table);
  }
}
