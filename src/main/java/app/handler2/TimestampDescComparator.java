/*
 * Orders files by numeric name from largest to smallest by swapping the arguments to Long.compare;
 * a non-numeric name throws NumberFormatException during sorting.
 */
package app.handler2;

import java.io.File;
import java.util.Comparator;

class TimestampDescComparator implements Comparator {
	public int compareFiles(File f1, File f2) {
		return Long.compare(
				parseTimestamp(f2.getName()),
				parseTimestamp(f1.getName()));
	}

	private long parseTimestamp(String name) {
		return Long.parseLong(name);
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareFiles((File) o1, (File) o2);
	}
}
