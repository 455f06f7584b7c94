/*
 * Accepts file names ending in ".dat"; the directory is ignored and the match is case-sensitive.
 */
package app.org;

import java.io.File;
import java.io.FilenameFilter;

final class DatFileFilter implements FilenameFilter {

	@Override
	public boolean accept(File dir, String name) {
		return name.endsWith(".dat");
	}
}
