package app.color;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

import app.component.ComponentRegistry;

public class NumberSpinner extends JSpinner {

    final NumberSpinnerCombo owner;

    public NumberSpinner(NumberSpinnerCombo numberSpinnerCombo) {
        // set before super(): JSpinner's constructor already calls createEditor
        this.owner = numberSpinnerCombo;
        super(numberSpinnerCombo.getSpinnerModel());
        ComponentRegistry.register(this);
    }

    public void applyModel(SpinnerModel spinnerModel) {
        this.setModel(spinnerModel);
        // The editor is rebuilt after the model change because createEditor reads the owner's
        // current pattern.
        this.setEditor(this.createEditor(spinnerModel));
    }

    @Override
    protected JComponent createEditor(SpinnerModel spinnerModel) {
        if (spinnerModel instanceof SpinnerNumberModel) {
            String string = this.owner.getEditorPattern();
            // A null pattern keeps NumberEditor's default format.
            return (string == null) ? new NumberEditor(this)
                    : new NumberEditor(this, string);
        }
        // Models other than SpinnerNumberModel get JSpinner's standard editor.
        return super.createEditor(spinnerModel);
    }
}
