/*
 * Accepts only the files that belong to one branch version, for use as a FileFilter on directory
 * listings. For example, fileName "a", branchVersion 2 and versionNumber 5 give the prefix
 * "a.v2.". That accepts "a.v2.3.dif", and also "a.v2.x.v5.vpp" when includeVpp is true.
 */
package app.diskusage;

import java.io.File;
import java.io.FileFilter;

class RevisionFileFilter implements FileFilter {

	final DiskUsageManager owner;
	private String filePrefix;
	private int versionNumber;
	private boolean includeVpp;
	
	public RevisionFileFilter(DiskUsageManager owner, String fileName, int branchVersion, int versionNumber, boolean includeVpp) {
		this.owner = owner;
		this.versionNumber = versionNumber;
		this.includeVpp = includeVpp;
		StringBuffer prefix = new StringBuffer(fileName);
		prefix.append(".v");
		prefix.append(branchVersion);
		prefix.append(".");
		filePrefix = prefix.toString();
	}

	@Override
	public boolean accept(File pathname) {
		String name = pathname.getName();
		// Names containing ".vpp.working" are always rejected, even when they end in ".dif" or
		// ".xdif".
		return pathname.isFile()
			&& name.startsWith(filePrefix)
			&& name.contains(".vpp.working") == false
			&& (
				(includeVpp && name.endsWith(".v" + versionNumber + ".vpp"))
				|| name.endsWith(".dif")
				|| name.endsWith(".xdif"));
	}
}
