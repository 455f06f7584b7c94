package shared.model;

import java.io.File;
import java.io.Serializable;

/** A generated activity report: a spreadsheet file or plain text. */
public class ReportData implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success;
	private File file;
	private String text;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/** Deletes the report's temporary file, if any. */
	public void release() {
		if (file != null && file.exists() && !file.delete()) {
			file.deleteOnExit();
		}
		file = null;
	}

}
