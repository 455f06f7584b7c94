package core.project;

import java.io.Serializable;

/**
 * A diagram of a project file, with its thumbnail.
 */
public class DiagramItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String thumbnailPath;

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}
}
