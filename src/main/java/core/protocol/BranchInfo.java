package core.protocol;

import java.io.Serializable;

/**
 * The branches of a project.
 */
public class BranchInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Branch[] branches;

	public Branch[] getBranches() {
		return branches;
	}

	public void setBranches(Branch[] branches) {
		this.branches = branches;
	}

	/** A branch of the project: its id, name, the project revision it was made from, and when. */
	public static class Branch implements Serializable {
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
