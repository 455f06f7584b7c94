package app.table;

import app.color.ComboBoxBase;
import app.color.PopupStringArrayModel;

/**
 * Cell editor that uses a PopupStringArrayModel in place of the default combo box.
 */
public class PanelWrapper extends ComboCellEditor {

    private static final long serialVersionUID = 5504664415901480249L;

    /*
     * Creates a PopupStringArrayModel in place of the default combo box.
     */
    @Override
    public ComboBoxBase createComboBox() {
        return createComponent();
    }

    protected PopupStringArrayModel createComponent() {
        return new PopupStringArrayModel();
    }

}
