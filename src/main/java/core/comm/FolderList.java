package core.comm;

import java.io.Serializable;

/**
 * The folders the server keeps after a pattern synchronisation.
 */
public class FolderList implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
