/*
 * Accepts files ending in .mmh plus the one file whose name equals the given log name, compared
 * case-sensitively.
 */
package app.conditions;

import java.io.File;
import java.io.FilenameFilter;

class MmhFileFilter implements FilenameFilter {

	final String logName;

	MmhFileFilter(String logName) {
		this.logName = logName;
	}

	@Override
	public boolean accept(File dir, String name) {
		return name.endsWith(".mmh") || name.equals(logName);
	}
}
