package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This action is used to sort columns
 * in descending order.
 */
class SortCycleAction extends AbstractAction {
  /**
   * Updates the comparator model
   */
  final ComparatorModel owner;

  /**
   * The real column number.
   */
  final int column;

  SortCycleAction(final ComparatorModel owner,
      final String name, final int column) {
    super(name);
    this.owner = owner;
    this.column = column;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Ascending turns descending and descending is left alone; an unsorted column is first sorted
    // ascending, then switched, so it always ends descending.
    if (owner.isAscending(column)) {
      owner.sortDescending(column);
      return;
    }
    else if (owner.isDescending(column)) {
      return;
    }
    owner.sort(column, true, true);
    owner.sortDescending(column);
  }

  private static final long serialVersionUID = 2434345236380501634L;
}
