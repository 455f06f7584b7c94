package layout.store;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the layout files of a store's directory.
 */
class LayoutFileFilter implements FileFilter {

	final LayoutStore store;

	LayoutFileFilter(LayoutStore store) {
		this.store = store;
	}

	public boolean accept(File file) {
		return file.isFile() && file.getName().endsWith(store.LAYOUT_EXTENSION);
	}
}
