/*
 * A success flag and a map from names to files, written by BeanXml as the flag alone, since the
 * map is a JDK type it skips.
 */
package core.content;

import java.util.Map;
import java.io.File;
import java.io.Serializable;

/**
 * The content of team-server files: the values and their files.
 */
public class TwFileContentResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success;
	private Map<String, File> files;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public Map<String, File> getFiles() {
		return files;
	}

	public void setFiles(Map<String, File> files) {
		this.files = files;
	}
}
