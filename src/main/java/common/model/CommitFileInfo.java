package common.model;

import java.io.File;

import core.files.TWFile;

/** The team-server files sent with a commit, as parsed from the upload: the files and their local copies. */
public class CommitFileInfo {

	private TWFile[] files;
	private File folder;

	public CommitFileInfo() {
	}

	public CommitFileInfo(TWFile[] files, File folder) {
		this.files = files;
		this.folder = folder;
	}

	public TWFile[] getFiles() {
		return files;
	}

	public void setFiles(TWFile[] files) {
		this.files = files;
	}

	public File getFolder() {
		return folder;
	}

	/** Deletes the folder the upload's files were unpacked to. */
	public void dispose() {
		if (folder != null) {
			delete(folder);
			folder = null;
		}
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		if (!f.delete()) {
			f.deleteOnExit();
		}
	}
}
