package app.table;

import app.color.ComboHost;
import app.color.FileComboBox;

/**
 * Column type for table columns displaying folders.
 */

public class FolderType extends ComboBase {
	
	
	/**
	 * Shared editor key for folder columns.
	 */
	public static final EditorContext FOLDER = new EditorContext("Folder");

	public FolderType() {
	}

	@Override
	public ComboHost createComboBox() {
		// Each call creates a new, editable FileComboBox, so folder paths can be typed as well as
		// picked.
		final FileComboBox b = new FileComboBox();

		b.setEditable(true);

		return b;
	}

	private static final long serialVersionUID = 2747515455727752750L;



}
