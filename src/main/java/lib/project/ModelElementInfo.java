package lib.project;

import model.core.ModelElement;

/**
 * A model element with the revision data a commit writes on it (who, when, which revision) and the
 * XML it was read from; also the project information of a project file (description and author).
 */
public class ModelElementInfo extends ModelElement {
	private String xml;
	private String author;
	private String description;
	private String projectId;
	private String user;
	private int revision;
	private long timestamp;
	private String comment;

	public ModelElementInfo() {
	}

	public ModelElementInfo(String id, String modelType, String parentId, String xml) {
		super(id, modelType, parentId);
		this.xml = xml;
	}

	public String getXml() { return xml; }
	public String getAuthor() { return author; }
	public void setAuthor(String author) { this.author = author; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getProjectId() { return projectId; }
	public void setProjectId(String projectId) { this.projectId = projectId; }
	public String getUser() { return user; }
	public void setUser(String user) { this.user = user; }
	public int getRevision() { return revision; }
	public void setRevision(int revision) { this.revision = revision; }
	/** The revision, as the converters pass it on with the rows they write. */
	public Integer latest() { return revision; }
	public Integer maxDepth() { return revision; }
	public long getTimestamp() { return timestamp; }
	public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
	public void setTime(long time) { this.timestamp = time; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
}
