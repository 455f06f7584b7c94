/*
 * Turns mouse activity on a table's column header into sorting: moving the mouse turns on rollover
 * in the table model, and a press sorts the table's current sort column. Each press reads
 * Settings.mode once and branches on it throughout. In mode 0 a press first cancels any pending
 * sort. Otherwise it builds a comparator and hands the sort to a worker created by reflection, or
 * orders rows in place through the column model and applies that order to the table.
 */
package app.table;

import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;
import java.util.Comparator;

import javax.swing.event.MouseInputAdapter;

import app.sort.ComparatorFactory;
import app.config.FeatureFlags;

class HeaderSortListener extends MouseInputAdapter {

  final ColumnAwareTable table;

  HeaderSortListener(ColumnAwareTable table) {
    super();
    this.table = table;
  }

  @Override
  public void mouseMoved(final MouseEvent _e) {
    // move in column header activates "rollover" mode
    table.getModel().setRollover(true);
  }

  @Override
  public void mousePressed(final MouseEvent e) {
    // push "mode"
    final int myMode = Settings.mode;

    // A second press while a sort is still pending cancels it instead of starting another one.
    boolean doWork = table.isSortPending();
    if (myMode == 0) {
      if (doWork) {
        // interpret as abort
        table.clearPending();
        e.consume();
        return;
      }
      doWork = true;
    }

    final int colIndex = table.sortColumn;
    Comparator comparator;

    // A column-specific comparator from the model is used only in mode 0; every other case builds
    // one from the column class alone.
    if (myMode == 0 && table.dataModel instanceof ComparatorModel) {
      comparator = ComparatorFactory.forColumn(table.dataModel.getColumnClass(colIndex), ((ComparatorModel)table.dataModel).getComparator(colIndex));
    }
    else {
      comparator = ComparatorFactory.forClass(table.columnModel.getColumnClass(colIndex));
    }

    // via reflection, create and run the sort worker; on success the sorting is left to it
    boolean pending = FeatureFlags.isWorkerEnabled();

    if (myMode == 0) {
      if (pending) {
        try {
          final Class workerClass = Class.forName("app.table.SortWorker");
          final Constructor constructor = workerClass.getConstructor(new Class[] {ColumnAwareTable.class, ColumnAwareTableModel.class, int.class, Comparator.class});
          final Object worker = constructor.newInstance(new Object[] {table, table.columnModel, Integer.valueOf(colIndex), comparator});
          workerClass.getMethod("execute", (Class[]) null).invoke(worker, (Object[]) null);

          // The worker now owns the sort, so the press ends below without touching the order; a
          // failure leaves doWork true and sorts in place.
          doWork = false;
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      pending = doWork;
    }

    Object[] order;

    if (myMode == 0) {
      if (!pending) {
        e.consume();
        return;
      }
      // In mode 0, editable columns are sorted and the others are filtered with the comparator.
      pending = table.columnModel.isColumnEditable(colIndex);
    }

    if (!pending) {
      order = table.columnModel.filterByColumn(colIndex, comparator);

      // Outside mode 0 the filtered order is replaced by a sort.
      if (myMode != 0) {
        order = table.columnModel.sortByColumn(colIndex, comparator);
      }
    }
    else {
      order = table.columnModel.sortByColumn(colIndex, comparator);
    }

    // A null order leaves the table as it is.
    if (order != null) {

      table.applyOrder(order);

      table.updateView(); // apply current order
    }

    e.consume();
  }
}
