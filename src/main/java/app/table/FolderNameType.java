package app.table;

import app.color.ComboHost;
import app.color.FolderNameComboBox;

/**
 * Column type for table columns displaying folder names.
 */

public class FolderNameType extends ComboBase {
	
	
	/**
	 * Shared editor key for folder-name columns.
	 */
	public static final EditorContext FOLDER_NAME = new EditorContext("FolderName");

	public FolderNameType() {
	}

	@Override
	public ComboHost createComboBox() {
		// Each call returns a new editable FolderNameComboBox, never a shared instance.
		final FolderNameComboBox b = new FolderNameComboBox();

		b.setEditable(true);

		return b;
	}

	private static final long serialVersionUID = -387883481828431791L;



}
