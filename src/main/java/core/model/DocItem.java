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

	// the document-template repository (TemplateSync) keeps items by id; deleted: the client removed it
	// name: the template's, path: its docx file's (in the upload's docx/ folder and the repository); checksums: the stored one, the one the client had before its change, the new one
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

	private String checksum;

	public String getChecksum() {
		return checksum;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	private String oldChecksum;

	public String getOldChecksum() {
		return oldChecksum;
	}

	public void setOldChecksum(String oldChecksum) {
		this.oldChecksum = oldChecksum;
	}

	private String newChecksum;

	public String getNewChecksum() {
		return newChecksum;
	}

	public void setNewChecksum(String newChecksum) {
		this.newChecksum = newChecksum;
	}
}
