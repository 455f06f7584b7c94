package core.model;

import java.io.Serializable;

/**
 * A docx file of a document package.
 */
public class DocItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String path;
	private boolean external;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isExternal() {
		return external;
	}

	public void setExternal(boolean external) {
		this.external = external;
	}
}
