package app.table;

import app.color.ComboHost;
import app.editors.FolderNameBox;

/**
 * Column type for table columns displaying folder names.
 */

public class FolderNameType extends ComboBase {
	
	
	/**
	 * Shared editor key for folder-name columns.
	 */
	public static final CellEditor2 FOLDER_NAME = new CellEditor2("FolderName");

	public FolderNameType() {
	}

	@Override
	public ComboHost createEditor() {
		// Each call returns a new editable FolderNameBox, never a shared instance.
		final FolderNameBox b = new FolderNameBox();

		b.setEditable(true);

		return b;
	}

	private static final long serialVersionUID = -387883481828431791L;



}
