/*
 * Edits String values through a file chooser popup. A File value gets a SubFileChooser; any other
 * value gets an OwnedPathChooser with its text, or empty text for null, and getFile().
 */
package app.color;

import java.io.File;

public class StringFileEditor extends FileChooserEditor {

    public StringFileEditor() {
        setType(String.class);
    }

    @Override
    public PopupComponent createPopupComponent() {
        Object value = getCurrentValue();
        if(value instanceof File){
            return new SubFileChooser(this, (File)value);
        }
        ScrollFileChooserPanel popup = new OwnedPathChooser(this, value!=null ? value.toString() : "");
        popup.setFile(getFile());
        return popup;
    }
}
