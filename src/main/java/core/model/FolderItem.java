package core.model;

import java.io.Serializable;

/**
 * A folder of a document package.
 */
public class FolderItem implements Serializable {

	private static final long serialVersionUID = 1L;

	// the document-template repository (TemplateSync) keeps items by id; deleted: the client removed it
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private boolean deleted;

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
}
