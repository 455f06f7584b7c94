/*
 * A JSpinner that takes its model and number format pattern from an owning NumberSpinnerCombo.
 * During construction the owner is looked up through a thread-local, and afterwards through the
 * final field. applyModel lets the combo swap in a model and rebuild the editor with its current
 * pattern.
 */
package app.color;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

import app.component.ComponentRegistry;

public class NumberSpinner extends JSpinner {

    final NumberSpinnerCombo owner;

    public NumberSpinner(NumberSpinnerCombo numberSpinnerCombo) {
        // JSpinner's constructor already calls createEditor, so the owner is handed over first
        super(constructing(numberSpinnerCombo, numberSpinnerCombo.getSpinnerModel()));
        // Cleared as soon as the super call returns, so the thread keeps no reference to the
        // combo; from here on the field supplies the owner.
        CONSTRUCTING.remove();
        this.owner = numberSpinnerCombo;
        ComponentRegistry.register(this);
    }

    /** The owner while the super constructor runs, before the field is set. */
    private static final ThreadLocal<NumberSpinnerCombo> CONSTRUCTING = new ThreadLocal<>();

    private static <T> T constructing(NumberSpinnerCombo owner, T arg) {
        CONSTRUCTING.set(owner);
        return arg;
    }

    private NumberSpinnerCombo owner() {
        return owner != null ? owner : CONSTRUCTING.get();
    }

    /**
     * Sets the model, then builds a fresh editor for it, so a changed pattern on the owner takes
     * effect too; the combo calls this after either its model or its pattern changes.
     */
    public void applyModel(SpinnerModel spinnerModel) {
        this.setModel(spinnerModel);
        this.setEditor(this.createEditor(spinnerModel));
    }

    @Override
    protected JComponent createEditor(SpinnerModel spinnerModel) {
        // Number models get a NumberEditor, using the owner's pattern when one is set and the
        // default format when it is null; other models get JSpinner's usual editor.
        if (spinnerModel instanceof SpinnerNumberModel) {
            String string = owner().getEditorPattern();
            return (string == null) ? new NumberEditor(this)
                    : new NumberEditor(this, string);
        }
        return super.createEditor(spinnerModel);
    }
}
