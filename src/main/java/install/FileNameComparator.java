/*
 * Orders File objects by their bare names using case-sensitive String.compareTo, ignoring
 * directories. As a raw Comparator, it throws ClassCastException for any non-File argument.
 */
package install;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator {

	final InstallServiceImpl owner;
	
	/*package*/ FileNameComparator(InstallServiceImpl installServiceImpl) {
		owner = installServiceImpl;
	}

	public int compareFileNames(File f1, File f2) {
		return f1.getName().compareTo(f2.getName());
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareFileNames((File) o1, (File) o2);
	}

}
