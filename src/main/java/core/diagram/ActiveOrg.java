package core.diagram;

import core.model.ProjectEntry;

/**
 * Stand-in for an organisation unit element of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the comparators of app.sync.diff read and copy it, and reads no project file.
 */
public class ActiveOrg extends NamedElement {
	private String code;
	private String description;
	private String status;
	private String category;
	private String location;
	private String reference;
	private boolean active;
	private int level;
	private int priority;
	private ProjectEntry project;

	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getCategory() { return category; }
	public void setCategory(String category) { this.category = category; }
	public String getLocation() { return location; }
	public void setLocation(String location) { this.location = location; }
	public String getReference() { return reference; }
	public void setReference(String reference) { this.reference = reference; }
	public boolean isActive() { return active; }
	public void setActive(boolean active) { this.active = active; }
	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }
	public int getPriority() { return priority; }
	public void setPriority(int priority) { this.priority = priority; }
	public ProjectEntry getProject() { return project; }
	public void setProject(ProjectEntry project) { this.project = project; }
}
