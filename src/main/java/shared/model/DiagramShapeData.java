package shared.model;

import core.project.RevisionItem;
import java.io.Serializable;

/** A project's revision history as the desktop protocol carries it: the revisions, or why there are none. */
public class DiagramShapeData implements Serializable {

	private static final long serialVersionUID = 1L;

	private RevisionItem[] items;
	private String errorMessage;

	public RevisionItem[] getItems() {
		return items;
	}

	public RevisionItem[] getEntries() {
		return items;
	}

	public RevisionItem[] getRevisions() {
		return items;
	}

	public RevisionItem[] getChanges() {
		return items;
	}

	public void setItems(RevisionItem[] items) {
		this.items = items;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

}
