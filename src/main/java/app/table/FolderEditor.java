/*
 * Folder cell editor whose createComboBox builds a FileComboBox directly, with no factory method
 * to override.
 */
package app.table;

import app.color.ComboBoxBase;
import app.color.FileComboBox;

public class FolderEditor extends ComboCellEditor
{

	private static final long serialVersionUID = -490280422644076167L;

	@Override
	public ComboBoxBase createComboBox()
    {
        return new FileComboBox();
    }

    public static final EditorContext FOLDER = new EditorContext("Folder");
}
