package core.project;

import core.comm.DiffRequest;

/**
 * A project file of a folder listing, with its thumbnail and its diagrams.
 */
public class TwFileItem extends DiffRequest {

	private static final long serialVersionUID = 1L;

	private String thumbnailPath;
	private DiagramItem[] diagrams;

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public DiagramItem[] getDiagrams() {
		return diagrams;
	}

	public void setDiagrams(DiagramItem[] diagrams) {
		this.diagrams = diagrams;
	}

	public boolean hasDiagrams() {
		return diagrams != null && diagrams.length > 0;
	}
}
