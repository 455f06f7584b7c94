/*
 * Mutable bean holding a license entry's priority, label, creation time as a long, and
 * description. Its getters and setters are plain and do no validation.
 */
package app.org;

public class LicenseRecord {
	private int priority;
	private String label;
	private long createdAt;
	private String description;

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
