package core.model;

import java.io.Serializable;

/**
 * The tags of a project.
 */
public class TagInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Tag[] tags;

	public Tag[] getTags() {
		return tags;
	}

	public void setTags(Tag[] tags) {
		this.tags = tags;
	}

	/** A tag of the project: its id, name, the project revision it was made from, and when. */
	public static class Tag implements Serializable {
		private static final long serialVersionUID = 1L;

		private String twId;
		private String name;
		private int revision;
		private long dateTime;

		public String getTwId() {
			return twId;
		}

		public void setTwId(String twId) {
			this.twId = twId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getRevision() {
			return revision;
		}

		public void setRevision(int revision) {
			this.revision = revision;
		}

		public long getDateTime() {
			return dateTime;
		}

		public void setDateTime(long dateTime) {
			this.dateTime = dateTime;
		}
	}
}
