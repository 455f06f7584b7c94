/*
 * Orders revision files by the number parseRevisionNumber extracts for the given project name, so
 * lower revisions sort first.
 */
package app.conditions;

import java.io.File;
import java.util.Comparator;

class RevisionComparator implements Comparator {

	final MmhToDbUpgrader upgrader;

	final String baseName;

	RevisionComparator(MmhToDbUpgrader upgrader, String baseName) {
		this.upgrader = upgrader;
		this.baseName = baseName;
	}

	public int compareRevisions(File f1, File f2) {
		// Names that do not match the pattern parse as 0 and sort ahead of revision 1.
		return upgrader.parseRevisionNumber(f1.getName(), baseName) - upgrader.parseRevisionNumber(f2.getName(), baseName);
	}

	@Override
	public int compare(Object o1, Object o2) {
		File f1 = (File) o1;
		File f2 = (File) o2;
		return compareRevisions(f1, f2);
	}
}
