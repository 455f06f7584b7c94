/*
 * A combo box for String values that edits them in a multi-line text popup, titled from the
 * default locale's resource bundle.
 */
package app.color;

import java.util.Locale;

public class MultilineStringCombo extends ComboBoxBase {

    public MultilineStringCombo() {
        super(1);
        setItemClass(String.class);
        init();
    }

    @Override
    public PopupComponent createPopupComponent() {
        return new MultilineTextPopup(
                ComboBoxResources.getBundle(Locale.getDefault()).getString(
                        "ComboBox.multilineStringTitle"));
    }

    @Override
    public ColorEditor createEditor() {
        // An enabled editor gives a SwatchEditorBase, otherwise a PanelEditorBase; both receive
        // this combo and the String item class set in the constructor.
        return isEditorEnabled() ? new SwatchEditorBase(this, getItemClass())
                : new PanelEditorBase(this, getItemClass());
    }
}
