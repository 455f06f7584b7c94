package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This action is used to sort columns
 * in ascending order.
 */
class AscendingSortAction extends AbstractAction {
  /**
   * Updates the comparator model
   */
  final ComparatorModel owner;

  /**
   * The real column number.
   */
  final int column;

  AscendingSortAction(final ComparatorModel owner,
      final String name, final int column) {
    super(name);
    this.owner = owner;
    this.column = column;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // An already ascending column is not sorted again.
    if (owner.isAscending(column)) {
      return;
    }
    owner.sort(column, true, true);
  }

  private static final long serialVersionUID = 2530096572929787133L;
}
