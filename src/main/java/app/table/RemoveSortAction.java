package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This action is used to remove
 * the sort of a column.
 */
class RemoveSortAction extends AbstractAction {
  /**
   * Updates the comparator model
   */
  final ComparatorModel owner;

  /**
   * The real column number.
   */
  final int column;

  RemoveSortAction(final ComparatorModel owner,
      final String name, final int column) {
    super(name);
    this.owner = owner;
    this.column = column;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Removes the sort for the real column number unconditionally, whatever the current direction.
    owner.removeSort(column);
  }

  private static final long serialVersionUID = 5959338348674285285L;
}
