/*
 * Cell editor for file names kept as strings; createComboBox delegates to createFileNameEditor,
 * which is the override point for a different StringFileEditor.
 */
package app.table;

import app.color.ComboBoxBase;
import app.color.StringFileEditor;

public class FileNameEditor extends ComboCellEditor
{

	private static final long serialVersionUID = 487916752660007504L;

	@Override
	public ComboBoxBase createComboBox()
    {
        return createFileNameEditor();
    }

    protected StringFileEditor createFileNameEditor()
    {
        return new StringFileEditor();
    }

    public static final EditorContext FILE_NAME = new EditorContext("FileName");
}
