/*
 * Cell editor for folder names whose createComboBox builds a FolderNameComboBox directly, tagged
 * by FOLDER_NAME.
 */
package app.table;

import app.color.ComboBoxBase;
import app.color.FolderNameComboBox;

public class FolderNameEditor extends ComboCellEditor
{

	private static final long serialVersionUID = -6178805021594275989L;

	@Override
	public ComboBoxBase createComboBox()
    {
        return new FolderNameComboBox();
    }

    public static final EditorContext FOLDER_NAME = new EditorContext("FolderName");
}
