/*
 * Combo-based property editor for files. createComboBox returns an editable ComboFileEditor built
 * by createFileEditor.
 */
package app.table;

import app.color.ComboFileEditor;
import app.color.ComboHost;

public class FileProperty extends ComboBase
{
    private static final long SERIAL_VERSION_UID = -8451257267255306169L;

    public FileProperty()
    {
    }

    @Override
    public ComboHost createComboBox()
    {
        return createFileEditor();
    }

    /**
     * Editor context key for the file editor.
     */
    public static final EditorContext FILE_TYPE = new EditorContext("File");

    /**
     * Subclasses can override this to configure a different file editor; the combo is editable so
     * typed paths are accepted.
     */
    protected ComboFileEditor createFileEditor()
    {
        ComboFileEditor comboFileEditor = new ComboFileEditor();
        comboFileEditor.setEditable(true);
        return comboFileEditor;
    }
}
