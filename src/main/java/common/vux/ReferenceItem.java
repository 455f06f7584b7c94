/*
 * Holds one reference of a user story, filled through setters and read back through getters;
 * setReferenceId supplies the inherited id, and the key is derived from modelId by the shared rule
 * in Row.
 */
package common.vux;

/** A reference (file, URL, diagram, …) of a user story; its id is the reference id. */
public class ReferenceItem extends Row {
	private String name;
	private String path;
	private String description;
	private String contentType;
	private short refType;
	private int listIndex;
	private int userStoryId;
	private String modelId;

	/**
	 * Computed on each call rather than read from the stored key field, so with modelId null and
	 * id 12 it gives "12", and once a model id is set it gives that model id instead.
	 */
	public String key() { return keyOf(modelId); }
	public void setReferenceId(int referenceId) { this.id = referenceId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getContentType() { return contentType; }
	public void setContentType(String contentType) { this.contentType = contentType; }
	public short getRefType() { return refType; }
	public void setRefType(short refType) { this.refType = refType; }
	public void setListIndex(int listIndex) { this.listIndex = listIndex; }
	public Integer getUserStoryId() { return userStoryId; }
	public void setUserStoryId(int userStoryId) { this.userStoryId = userStoryId; }
	public String getModelId() { return modelId; }
	public void setModelId(String modelId) { this.modelId = modelId; }
}
