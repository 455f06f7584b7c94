package app.table;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JList;

import app.matcher.Filter2;

/**
 * Keyboard counterpart of ListMouseHandler: Enter on a list row applies the extra-row values or a
 * validator filter.
 */
class ListKeyHandler implements KeyListener {

  final JList list;
  final SelectionListView owner;

  ListKeyHandler(SelectionListView owner, JList list) {
    this.owner = owner;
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
    int bound = owner.lastIndex;

    if (myMode == 0) {
      // Row 1 is the extra row when extraRow is set; it applies the values but does not return, so
      // the validator check below still runs.
      if (owner.extraRow && selection == 1) {
        // apply current combination of values
        owner.table.applyValues(owner.table.columnModel, owner.table.sortColumn, owner.values);
        e.consume();
      }

      if (owner.cells == null) {
        return;
      }

      if (owner.cells.length <= 0) {
        return;
      }

      // Rows before offset are not validator rows.
      if (selection < owner.offset) {
        return;
      }
    }
    else {
      index = owner.cells.length;
      bound = owner.offset;
    }

    if (index < bound) {
      // In mode 0 index < bound keeps selection below lastIndex; with lastIndex at most offset +
      // cells.length the array index stays in range.
      final RowValidator cell = owner.cells[selection - owner.offset];

      // The validator becomes the column filter only if the box is bound to a column and it accepts
      // that column; otherwise the column's filter is cleared.
      if (myMode == 0 && owner.table.columnIndex >= 0 && cell.accepts(owner.table.dataModel, owner.table.columnIndex, owner.table.values)) {
        owner.table.setFilter(cell, owner.table.sortColumn);
      }
      else {
        // cancel filter
        owner.table.setFilter((Filter2) null, owner.table.sortColumn);
      }

      owner.table.commit();

      // A picked row ends any pending sort.
      owner.table.clearPending();

      e.consume();
    }
  }

  @Override
  public void keyReleased(final KeyEvent e) {}
}
