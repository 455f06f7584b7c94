/*
 * Describes one status with its name, description, colours, place in the project's list and three
 * flags, set and read through paired accessors; setStatusId supplies the inherited id that
 * getStatusId returns.
 */
package common.vux;

import java.awt.Color;

/** A user-story status of the project; its id is the status id the stories carry. */
public class StatusItem extends Row {
	private String name;
	private String description;
	private Integer bgColor;
	private Integer fgColor;
	private int projectListIndex;
	private boolean allConfirmationsCompleted;
	private boolean readOnly;
	private boolean readOnlyExceptConfirmations;

	/**
	 * Passes null as the model id, so the key is always the status id as text, for example "3" for
	 * status 3.
	 */
	public String key() { return keyOf(null); }
	public Integer getStatusId() { return id; }
	public void setStatusId(int statusId) { this.id = statusId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	/** The colour as an RGB int (alpha in the top byte). */
	public Integer getBgColor() { return bgColor; }
	/**
	 * The colour is stored as the packed value from getRGB, so opaque red becomes 0xFFFF0000,
	 * which as an int is -65536; a null colour stores null rather than 0.
	 */
	public void setBgColor(Color c) { this.bgColor = c == null ? null : c.getRGB(); }
	public Integer getFgColor() { return fgColor; }
	public void setFgColor(Color c) { this.fgColor = c == null ? null : c.getRGB(); }
	public int getProjectListIndex() { return projectListIndex; }
	public void setProjectListIndex(int index) { this.projectListIndex = index; }
	public boolean isAllConfirmationsCompleted() { return allConfirmationsCompleted; }
	public void setAllConfirmationsCompleted(boolean b) { this.allConfirmationsCompleted = b; }
	public boolean isReadOnly() { return readOnly; }
	public void setReadOnly(boolean readOnly) { this.readOnly = readOnly; }
	public boolean isReadOnlyExceptConfirmations() { return readOnlyExceptConfirmations; }
	public void setReadOnlyExceptConfirmations(boolean b) { this.readOnlyExceptConfirmations = b; }
}
