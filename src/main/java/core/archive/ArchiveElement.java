package core.archive;

import java.io.Serializable;
import java.util.Date;

/**
 * A model element as stored in a project archive or a diff file: its id, type, name and parent,
 * its JSON content, and who made and changed it when. The content is read under several names
 * (getContent, content, getJson, getValue), as are the id and the type.
 */
public class ArchiveElement implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String id;
	private final String userId;
	private final String parentId;
	private final String modelType;
	private final String stateAddress;
	private String name;
	private String content;
	private final String filePath;
	private final String author;
	private final Date created;
	private final Date lastModified;

	public ArchiveElement(String id, String userId, String parentId, String modelType, String stateAddress,
			String name, String content, String filePath, String author, Date created, Date lastModified) {
		this.id = id;
		this.userId = userId;
		this.parentId = parentId;
		this.modelType = modelType;
		this.stateAddress = stateAddress;
		this.name = name;
		this.content = content;
		this.filePath = filePath;
		this.author = author;
		this.created = created;
		this.lastModified = lastModified;
	}

	public String getId() { return id; }
	public String getModelId() { return id; }
	public String getElementId() { return id; }
	public String getUserId() { return userId; }
	public String getParentId() { return parentId; }
	public String parentId() { return parentId; }
	public String getModelType() { return modelType; }
	public String getType() { return modelType; }
	public String getTypeName() { return modelType; }
	public String getStateAddress() { return stateAddress; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String content() { return content; }
	public String getJson() { return content; }
	public String getValue() { return content; }
	public String getFilePath() { return filePath; }
	public String getPath() { return filePath; }
	public String getAuthor() { return author; }
	public Date getCreated() { return created; }
	public Date getLastModified() { return lastModified; }
}
