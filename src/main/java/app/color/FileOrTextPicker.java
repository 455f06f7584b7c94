/*
 * Combo editor with String values whose popup depends on the selected item: a File opens a
 * FilePathChooser on it, anything else a TextPathChooser given the item's text and then moved to
 * the editor's current text.
 */
package app.color;

import java.io.File;

public class FileOrTextPicker extends ComboFileEditor
{
    public FileOrTextPicker()
    {
        setValueType(String.class);
    }

    @Override
    public PopupComponent createPopupComponent()
    {
        Object selected = getSelectedItem();

        if (selected instanceof File)
        {
            return new FilePathChooser(this, (File) selected);
        }
        else
        {
            String text = (selected != null) ? selected.toString() : "";
            TextPathChooser chooser = new TextPathChooser(this, text);

            chooser.setPath(getText());

            return chooser;
        }
    }

}
