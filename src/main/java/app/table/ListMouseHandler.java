package app.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

import app.matcher.Filter2;

/**
 * Mouse handler for the filter list: presses on validator rows are consumed so the list does not
 * select them, and clicks apply the matching filter.
 */
class ListMouseHandler extends MouseAdapter {

  final JList list;
  final SelectionListView owner;

  ListMouseHandler(SelectionListView owner, JList list) {
    super();
    this.owner = owner;
    this.list = list;
  }

  @Override
  public void mousePressed(final MouseEvent e) {

    // push "mode"
    final int myMode = Settings.mode;

    if (myMode == 0) {
      if (owner.extraRow) {
        // A press on the extra row (row 1) is consumed so it does not become a list selection.
        if (list.getCellBounds(1, 1).contains(e.getPoint())) {
          e.consume();
        }
      }

      if (owner.cells == null) {
        return;
      }

      if (owner.cells.length <= 0) {
        return;
      }
    }

    int selection = myMode == 0 ? owner.offset : owner.cells.length;
    // Validator rows past the end of the list model are never hit-tested; getCellBounds would
    // return null for them.
    final int maximum = list.getModel().getSize();

    // eat presses on the validator rows
    for (int k = 0; k < owner.cells.length; k++) {

      boolean interceptSelection = selection != 0;

      if (myMode == 0) {
        if (selection >= maximum) {
          break;
        }
        // Rows are tested one by one from offset; the first row containing the point wins.
        interceptSelection = list.getCellBounds(selection, selection).contains(e.getPoint());
      }

      if (interceptSelection) {
        e.consume();
        if (myMode == 0) {
          break;
        }
      }

      ++selection;

      // Outside mode 0 only one pass runs.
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
      if (owner.extraRow) {
        if (list.getCellBounds(1, 1).contains(e.getPoint())) {
          // apply current combination of values
          owner.table.applyValues(owner.table.columnModel, owner.table.sortColumn, owner.values);
          e.consume();
        }
      }

      if (owner.cells == null) {
        return;
      }

      if (owner.cells.length <= 0) {
        return;
      }

      maximum = list.getModel().getSize();
    }
    else {
      maximum = owner.cells.length;
    }

    // Validator k is at list row offset + k, matching the layout set by SelectionListView.
    int selection = owner.offset;

    for (int k = 0; k < owner.cells.length; k++) {

      boolean interceptSelection = selection != 0;

      if (myMode == 0) {
        if (selection >= maximum) {
          break;
        }
        interceptSelection = list.getCellBounds(selection, selection).contains(e.getPoint());
      }

      if (interceptSelection) {

        final RowValidator cell = owner.cells[k];

        // Filter is applied only when the box is bound to a column and the validator accepts it;
        // otherwise the filter is cleared, as for Enter.
        if (myMode == 0 && owner.table.columnIndex >= 0 && cell.accepts(owner.table.dataModel, owner.table.columnIndex, owner.table.values)) {
          owner.table.setFilter(cell, owner.table.sortColumn);
        }
        else {
          // cancel filter
          owner.table.setFilter((Filter2) null, owner.table.sortColumn);
        }

        owner.table.commit();

        owner.table.clearPending();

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
