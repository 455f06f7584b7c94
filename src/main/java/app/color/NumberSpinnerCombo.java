/*
 * Combo box whose editor is a number spinner. A SpinnerNumberModel holds the range and value, and
 * the combo's own model starts with that value selected. Later changes to the model or the editor
 * pattern are pushed into the spinner component of the current editor.
 */
package app.color;

import javax.swing.ComboBoxEditor;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public abstract class NumberSpinnerCombo extends ComboBoxBase {

    private SpinnerNumberModel spinnerModel;
    private String editorPattern;

    protected NumberSpinnerCombo(SpinnerNumberModel spinnerNumberModel) {
        this.spinnerModel = spinnerNumberModel;
        // This combo model only carries the selected item, which is seeded with the spinner
        // model's current value.
        EmptyComboBoxModel emptyComboBoxModel = new EmptyComboBoxModel();
        emptyComboBoxModel.setSelectedItem(this.spinnerModel.getValue());
        this.setComboModel(emptyComboBoxModel);
    }

    @Override
    public ColorEditor createEditor() {
        // When editing is disabled no editor is built and callers get null.
        return this.isEditorEnabled()
                ? new SpinnerValueEditor(this, Number.class)
                : null;
    }

    public SpinnerNumberModel getSpinnerModel() {
        return this.spinnerModel;
    }

    public void setSpinnerModel(SpinnerNumberModel spinnerNumberModel) {
        this.spinnerModel = spinnerNumberModel;
        ComboBoxEditor editor = this.getComboEditor();
        // Whatever ignoreEvents holds, the model reaches the spinner only when the current combo
        // editor is a SpinnerComboEditor; otherwise it is only stored.
        if (!PopupComponent.ignoreEvents) {
            if (!(editor instanceof SpinnerComboEditor)) {
                return;
            }
            editor = this.getComboEditor();
        }
        if (!(editor instanceof SpinnerComboEditor)) {
            return;
        }
        ((NumberSpinner) ((SpinnerComboEditor) editor).getEditorComponent())
                .applyModel(this.getSpinnerModel());
    }

    @Override
    protected JSpinner createSpinner() {
        return new NumberSpinner(this);
    }

    public String getEditorPattern() {
        return this.editorPattern;
    }

    public void setEditorPattern(String string) {
        this.editorPattern = string;
        ComboBoxEditor editor = this.getComboEditor();
        // The pattern is stored, and the spinner is then handed the current spinner model again
        // through applyModel, under the same SpinnerComboEditor condition as setSpinnerModel.
        if (!PopupComponent.ignoreEvents) {
            if (!(editor instanceof SpinnerComboEditor)) {
                return;
            }
            editor = this.getComboEditor();
        }
        if (!(editor instanceof SpinnerComboEditor)) {
            return;
        }
        ((NumberSpinner) ((SpinnerComboEditor) editor).getEditorComponent())
                .applyModel(this.getSpinnerModel());
    }
}
