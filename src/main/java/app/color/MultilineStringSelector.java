/*
 * A single-selection host for String values whose popup panel is a multi-line text area, titled
 * from the "ComboBox.multilineStringTitle" entry of the default locale's bundle.
 */
package app.color;

import java.util.Locale;

import app.cell.SelectionMode;

public class MultilineStringSelector extends ComboHost {
    public MultilineStringSelector() {
        super(1);
        setItemClass(String.class);
        setSelectionMode(SelectionMode.SINGLE);
    }

    @Override
    public PopupComponent createPopupPanel() {
        return new MultilineTextPopup(
                ComboBoxResources.getBundle(Locale.getDefault()).getString(
                        "ComboBox.multilineStringTitle"));
    }
}
