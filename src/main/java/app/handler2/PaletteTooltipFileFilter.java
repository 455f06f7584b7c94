/*
 * Accepts a file only when its whole name parses as a long greater than the given timestamp. A
 * name such as 123.txt fails to parse and is rejected.
 */
package app.handler2;

import java.io.File;
import java.io.FileFilter;

class PaletteTooltipFileFilter implements FileFilter {
	final long modifiedAfter;

	PaletteTooltipFileFilter(long modifiedAfter) {
		this.modifiedAfter = modifiedAfter;
	}

	@Override
	public boolean accept(File file) {
		try {
			if (Long.parseLong(file.getName()) > modifiedAfter) {
				return true;
			} else {
				return false;
			}
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
