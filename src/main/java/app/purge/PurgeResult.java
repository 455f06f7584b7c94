/*
 * Holds a size and a file array, which PurgeService.generateRdifs adds to its running total and
 * its generated-file list.
 */
package app.purge;

import java.io.File;

/**
 * A bean for purging result
 *
 */
public class PurgeResult {
	private long size;
	private File[] files;
	
	public void setSize(long size) {
		this.size = size;
	}
	
	public long getSize() {
		return size;
	}
	
	public File[] getFiles() {
		return files;
	}
	
	public void setFiles(File[] files) {
		this.files = files;
	}
}
