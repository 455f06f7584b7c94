package app.table;

import java.awt.Component;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;

import app.component.ComponentRegistry;
import layout.store.ComponentUtils;

/**
 * This class provides cell editing with spinner components.
 *
 */
public class SpinnerCellEditor extends ContextSensitiveCellEditor
    implements ChangeListener, TableCellEditor {


  /**
   * Creates a cell editor with a spinner
   * whose model is SpinnerNumberModel.
   */
  public SpinnerCellEditor() {
    // The default model is an unbounded SpinnerNumberModel.
    this(new SpinnerNumberModel());
  }

  /**
   * Creates a cell editor with a spinner
   * that uses the given model.
   * @param model
   */
  public SpinnerCellEditor(SpinnerModel model) {
    setEnabled(false);
    spinner = createSpinner(model);
  }

  /**
   * Initializes the spinner's opacity and border.
   */
  protected void configureEditor() {
    spinner.setOpaque(false);
    spinner.setBorder(emptyBorder);
  }

  protected JSpinner createSpinner(SpinnerModel model) {
    // EditorSpinner picks an editor per model type, and each editor consults this cell editor's
    // mode.
    JSpinner spinner0 = new EditorSpinner(this, model);
    ComponentRegistry.register(spinner0);
    return spinner0;
  }

  @Override
  public Object getCellEditorValue() {
    // Typed text is committed first so it is returned; if it does not parse, the spinner's last
    // valid value is returned instead.
    try {
      spinner.commitEdit();
    } catch (ParseException ex) {
    }
    return spinner.getValue();
  }

  public void setEditorValue(Object value) {
    spinner.setValue(value);
  }

  /**
   * Returns the spinner, set up to edit the value.
   *
   * @param table the <code>JTable</code> that is asking the
   *          editor to edit; can be <code>null</code>
   * @param value the value of the cell to be edited
   * @param isSelected true if the cell is to be rendered with
   *          highlighting
   * @param row  the row of the cell being edited
   * @param column the column of the cell being edited
   * @return the component for editing
   *
   */
  @Override
  public Component getTableCellEditorComponent(JTable table,
      Object value, boolean isSelected, int row, int column) {
    // Styling happens only with a table; for a null table the spinner keeps its previous look.
    if (table != null) {
      configureEditor();
      ComponentUtils.applyStyle(spinner,
        table.getBackground(), table.getForeground(), table.getFont());
    }
    setEditorValue(value);
    // The change listener is added only for a table edit; stateChanged removes it when it ends the
    // edit.
    if (table != null) {
      if (getSpinner() != null) {
        getSpinner().removeChangeListener(this);
        getSpinner().addChangeListener(this);
      }
    }

    if (getSpinner() != null &&
        getSpinner().getEditor() instanceof JSpinner.DefaultEditor) {
      JFormattedTextField ftf = ((JSpinner.DefaultEditor) getSpinner().getEditor()).getTextField();
      if (ftf != null) {
        // Mode 0 leaves the text field as it is; any other mode makes it editable only in mode 3.
        if (getMode() != 0) {
          ftf.setEditable(getMode() == 3);
        }
      }
    }

    return spinner;
  }

  /**
   * @return the spinner
   */
  public JSpinner getSpinner() {
    return spinner;
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    // Changes are ignored while disabled; the first change after that removes the listener and
    // stops editing, so later changes cannot stop it again.
    if (!isEnabled()) {
      return;
    }
    if (getSpinner() == null) {
      return;
    }
    getSpinner().removeChangeListener(this);
    stopCellEditing();
  }

  /**
   * By default, this accepts all modes.
   */
  @Override
  public boolean acceptsMode(int eventID) {
    // Every event id is accepted.
    return true;
  }

  public static EditorContext spinnerType =
    new EditorContext("Spinner");

  protected JSpinner spinner;

  private static final long serialVersionUID = -2261305860140664189L;
}
