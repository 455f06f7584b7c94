package app.table;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;

/**
 * This class assists SpinnerCellEditor with
 * model assignment.
 *
 */
class SpinnerNumberEditor extends JSpinner.NumberEditor {
  SpinnerNumberEditor(final EditorSpinner owner, final JSpinner spinner) {
    super(spinner);
    this.owner = owner;
  }

  @Override
  public void stateChanged(ChangeEvent ce) {
    // In mode 2 model changes are not copied to the text field, so the shown text stays unchanged.
    if (owner.owner.getMode() == 2) {
      return;
    }
    super.stateChanged(ce);
  }

  final EditorSpinner owner;
}
