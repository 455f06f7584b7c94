package app.table;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * A listener for tracking changes in TableColumnModel that updates
 * the columns of the table and resizes and repaints it.
 *
 */
class TableColumnTracker implements TableColumnModelListener {

  final Settings table;

  /**
   * TableColumnTracker constructor for the specified table
   *
   * @param table table to track
   */
  TableColumnTracker(Settings table) {
    this.table = table;
  }

  @Override
  public void columnAdded(TableColumnModelEvent e) {
    // Columns are updated before the resize, so the layout and repaint see the changed model.
    table.updateColumns();
    table.resizeAndRepaint();
  }
  @Override
  public void columnRemoved(TableColumnModelEvent e) {
    table.updateColumns();
    table.resizeAndRepaint();
  }
  /**
   * Moves and selection changes trigger no column update or repaint here.
   */
  @Override
  public void columnMoved(TableColumnModelEvent e) {}
  @Override
  public void columnMarginChanged(ChangeEvent e) {
    table.updateColumns();
    table.resizeAndRepaint();
  }
  @Override
  public void columnSelectionChanged(ListSelectionEvent e) {}
}
