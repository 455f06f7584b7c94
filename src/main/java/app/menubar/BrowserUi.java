package app.menubar;

import javax.swing.plaf.FileChooserUI;

/**
 * A file browser's UI delegate that keeps a path of its own (a look and feel may remember the
 * last folder browsed); a browser panel opens on that path instead of the one it was given.
 */
public abstract class BrowserUi extends FileChooserUI {
	/** The path the browser shows now. */
	public abstract String getCurrentPath();
}
