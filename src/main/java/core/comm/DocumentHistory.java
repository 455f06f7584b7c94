package core.comm;

import java.io.Serializable;

/**
 * The revisions of one project file.
 */
public class DocumentHistory implements Serializable {

	private static final long serialVersionUID = 1L;

	// the revisions of the project or branch, oldest first
	private core.project.RevisionItem[] items;

	public core.project.RevisionItem[] getItems() {
		return items;
	}

	public void setItems(core.project.RevisionItem[] items) {
		this.items = items;
	}
}
