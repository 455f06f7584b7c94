/*
 * Spinner for SpinnerCellEditor whose editors ignore spinner changes while the cell editor's mode
 * is 2. Each editor holds this spinner and reads the cell editor through it.
 */
package app.table;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

/**
 * This class assists SpinnerCellEditor with
 * model assignment.
 *
 */
class EditorSpinner extends JSpinner {
  EditorSpinner(final SpinnerCellEditor owner, final SpinnerModel model) {
    super(model);
    // super(model) already calls createEditor while this field is still null, so the editors read
    // it only when a change event arrives.
    this.owner = owner;
  }

  @Override
  protected JComponent createEditor(SpinnerModel m) {
    // Other model types, including custom ones, fall back to the default editor.
    if (m instanceof SpinnerDateModel) {
      return new DateSpinnerEditor(this, this);
    }
    else if (m instanceof SpinnerListModel) {
      return new ListSpinnerEditor(this, this);
    }
    else if (m instanceof SpinnerNumberModel) {
      return new SpinnerNumberEditor(this, this);
    }
    else {
      return new DefaultSpinnerEditor(this, this);
    }
  }

  final SpinnerCellEditor owner;
}
