/*
 * Mouse counterpart of ListKeyHandler for the popup list: presses on the extra row or on validator
 * rows are consumed, and a click on such a row performs the action. Clicking row 1 applies the
 * current value combination. Clicking row offset + k makes cells[k] the filter of table.sortColumn
 * when it accepts the bound column, or clears that filter, then commits and clears the pending
 * state. Rows are hit-tested with getCellBounds against the event point, not through the list
 * selection.
 */
package app.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

import app.matcher.Filter2;

public class ListMouseHandler extends MouseAdapter {

  final JList list;
  final ColumnAwareTable table;
  final boolean extraRow;
  final RowValidator[] cells;
  final int offset;
  final Object[] values;

  public ListMouseHandler(ColumnAwareTable table, boolean extraRow, RowValidator[] cells, int offset, Object[] values, JList list) {
    super();
    this.table = table;
    this.extraRow = extraRow;
    this.cells = cells;
    this.offset = offset;
    this.values = values;
    this.list = list;
  }

  @Override
  public void mousePressed(final MouseEvent e) {

    // push "mode"
    final int myMode = Settings.mode;

    if (myMode == 0) {
      if (extraRow) {
        // This only consumes the press; the action itself happens in mouseClicked.
        if (list.getCellBounds(1, 1).contains(e.getPoint())) {
          e.consume();
        }
      }

      if (cells == null) {
        return;
      }

      if (cells.length <= 0) {
        return;
      }
    }

    // In mode 0 scanning starts at the first validator row.
    int selection = myMode == 0 ? offset : cells.length;
    final int maximum = list.getModel().getSize();

    // eat presses on the validator rows
    for (int k = 0; k < cells.length; k++) {

      // Each pass tests one row, offset + k. Scanning ends at the list size so getCellBounds is
      // never asked about a row the model lacks, and it stops at the first row that contains the
      // point.
      boolean interceptSelection = selection != 0;

      if (myMode == 0) {
        if (selection >= maximum) {
          break;
        }
        interceptSelection = list.getCellBounds(selection, selection).contains(e.getPoint());
      }

      if (interceptSelection) {
        e.consume();
        if (myMode == 0) {
          break;
        }
      }

      ++selection;

      if (myMode != 0) {
        break;
      }
    }
  }

  @Override
  public void mouseClicked(final MouseEvent e) {

    // push "mode"
    final int myMode = Settings.mode;

    int maximum;

    if (myMode == 0) {
      if (extraRow) {
        // Unlike the validator rows, a click here does not stop the method, so the validator scan
        // below still runs.
        if (list.getCellBounds(1, 1).contains(e.getPoint())) {
          // apply current combination of values
          table.applyValues(table.columnModel, table.sortColumn, values);
          e.consume();
        }
      }

      if (cells == null) {
        return;
      }

      if (cells.length <= 0) {
        return;
      }

      maximum = list.getModel().getSize();
    }
    else {
      maximum = cells.length;
    }

    // cells[k] is paired with row offset + k: with offset 2, a click inside row 4 selects
    // cells[2].
    int selection = offset;

    for (int k = 0; k < cells.length; k++) {

      boolean interceptSelection = selection != 0;

      if (myMode == 0) {
        if (selection >= maximum) {
          break;
        }
        interceptSelection = list.getCellBounds(selection, selection).contains(e.getPoint());
      }

      if (interceptSelection) {

        final RowValidator cell = cells[k];

        // Filter is applied only when the box is bound to a column and the validator accepts it;
        // otherwise the filter is cleared, as for Enter.
        if (myMode == 0 && table.columnIndex >= 0 && cell.accepts(table.dataModel, table.columnIndex, table.values)) {
          table.setFilter(cell, table.sortColumn);
        }
        else {
          // cancel filter
          table.setFilter((Filter2) null, table.sortColumn);
        }

        // commit and clearPending follow either outcome, and in mode 0 the break ends the scan
        // after the first hit, so one click sets at most one filter.
        table.commit();

        table.clearPending();

        e.consume();
        if (myMode == 0) {
          break;
        }
      }

      ++selection;

      if (myMode != 0) {
        break;
      }
    }
  }
}
