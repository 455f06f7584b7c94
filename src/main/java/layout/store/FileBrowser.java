package layout.store;

import javax.swing.JFileChooser;

/**
 * The file browser of the file popups: a file chooser opened on a path, whose approve and cancel
 * buttons report through its action listeners.
 */
public class FileBrowser extends JFileChooser {
	private static final long serialVersionUID = 1L;

	public FileBrowser(String path) {
		super(path);
		setFileSelectionMode(FILES_AND_DIRECTORIES);
	}
}
