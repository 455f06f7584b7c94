package app.table;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JList;

import app.matcher.Filter2;

/**
 * Keyboard counterpart of ListMouseHandler: Enter on a list row applies the extra-row values or a
 * validator filter.
 */
public class ListKeyHandler implements KeyListener {

  final JList list;
  final ColumnAwareTable table;
  final boolean extraRow;
  final RowValidator[] cells;
  final int offset, lastIndex;
  final Object[] values;

  public ListKeyHandler(ColumnAwareTable table, boolean extraRow, RowValidator[] cells, int offset, int lastIndex, Object[] values, JList list) {
    this.table = table;
    this.extraRow = extraRow;
    this.cells = cells;
    this.offset = offset;
    this.lastIndex = lastIndex;
    this.values = values;
    this.list = list;
  }

  @Override
  public void keyTyped(final KeyEvent e) {}

  @Override
  public void keyPressed(final KeyEvent e) {

    // push "mode"
    final int myMode = Settings.mode;

    int selection = e.getKeyCode();

    if (myMode == 0) {
      if (selection != KeyEvent.VK_ENTER) {
        return;
      }
      // From here selection is a list row index, not a key code.
      selection = list.getSelectedIndex();
    }

    int index = selection;
    int bound = lastIndex;

    if (myMode == 0) {
      // Row 1 is the extra row when extraRow is set; it applies the values but does not return, so
      // the validator check below still runs.
      if (extraRow && selection == 1) {
        // apply current combination of values
        table.applyValues(table.columnModel, table.sortColumn, values);
        e.consume();
      }

      if (cells == null) {
        return;
      }

      if (cells.length <= 0) {
        return;
      }

      // Rows before offset are not validator rows.
      if (selection < offset) {
        return;
      }
    }
    else {
      index = cells.length;
      bound = offset;
    }

    if (index < bound) {
      // In mode 0 index < bound keeps selection below lastIndex; with lastIndex at most offset +
      // cells.length the array index stays in range. Outside mode 0 selection is a key code, so no
      // validator is read and the filter is cleared.
      final RowValidator cell = myMode == 0 ? cells[selection - offset] : null;

      // The validator becomes the column filter only if the box is bound to a column and it accepts
      // that column; otherwise the column's filter is cleared.
      if (myMode == 0 && table.columnIndex >= 0 && cell.accepts(table.dataModel, table.columnIndex, table.values)) {
        table.setFilter(cell, table.sortColumn);
      }
      else {
        // cancel filter
        table.setFilter((Filter2) null, table.sortColumn);
      }

      table.commit();

      // A picked row ends any pending sort.
      table.clearPending();

      e.consume();
    }
  }

  @Override
  public void keyReleased(final KeyEvent e) {}
}
