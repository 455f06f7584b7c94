/*
 * Accepts only directories whose name ends in .data, ignoring case, when the retry thread lists
 * request directories.
 */
package app.mail;

import java.io.File;
import java.io.FileFilter;

class DataDirFilter implements FileFilter {

	final AsyncRetryThread owner;

	DataDirFilter(AsyncRetryThread owner) {
		this.owner = owner;
	}


	public boolean accept(File pathname) {
		return pathname.isDirectory() && (pathname.getName().toLowerCase().endsWith(".data"));
	}
}
