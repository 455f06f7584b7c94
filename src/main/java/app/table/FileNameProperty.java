/*
 * Combo-based property editor for file names. createComboBox returns an editable FileOrTextPicker,
 * so the user can type a name or pick one.
 */
package app.table;

import app.color.ComboHost;
import app.color.FileOrTextPicker;

public class FileNameProperty extends ComboBase
{
    private static final long SERIAL_VERSION_UID = 6703703435985712076L;

    public FileNameProperty()
    {
    }

    @Override
    public ComboHost createComboBox()
    {
        return createFileNameEditor();
    }

    /**
     * Editor context key for this file-name editor.
     */
    public static final EditorContext FILE_NAME_TYPE = new EditorContext("FileName");

    protected FileOrTextPicker createFileNameEditor()
    {
        FileOrTextPicker fileOrTextPicker = new FileOrTextPicker();
        fileOrTextPicker.setEditable(true);
        return fileOrTextPicker;
    }
}
