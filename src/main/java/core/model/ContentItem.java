package core.model;

import java.io.Serializable;

/**
 * A content entry of a document package.
 */
public class ContentItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private boolean external;
	private String content;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isExternal() {
		return external;
	}

	public void setExternal(boolean external) {
		this.external = external;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	// the document-template repository (TemplateSync) keeps items by id; deleted: the client removed it
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	private boolean deleted;

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
}
