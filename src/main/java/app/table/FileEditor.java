/*
 * File cell editor; createComboBox delegates to createFileEditor, which a subclass can override to
 * supply a different FileComboBox.
 */
package app.table;

import app.color.ComboBoxBase;
import app.color.FileComboBox;

public class FileEditor extends ComboCellEditor
{

	private static final long serialVersionUID = -6352398433237352641L;

	@Override
	public ComboBoxBase createComboBox()
    {
        return createFileEditor();
    }

    protected FileComboBox createFileEditor()
    {
        return new FileComboBox();
    }

    public static final EditorContext FILE = new EditorContext("File");
}
