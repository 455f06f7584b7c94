package core.comm;

import java.io.Serializable;

/**
 * Outcome of a conflict check before a commit.
 */
public class ConflictCheckResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success;
	private String message;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/** The files whose local actions conflict with the changes made on the server since their revision. */
	private Conflict[] conflicts;

	public Conflict[] getConflicts() {
		return conflicts;
	}

	public void setConflicts(Conflict[] conflicts) {
		this.conflicts = conflicts;
	}

	/**
	 * One conflicting file: its conflict code (2-12, by the local and the server's actions), the
	 * latest server revision of it and the server's net actions since its revision.
	 */
	public static class Conflict implements Serializable {
		private static final long serialVersionUID = 1L;

		private String twId;
		private int code;
		private int revision;
		private String actions;

		public String getTwId() {
			return twId;
		}

		public void setTwId(String twId) {
			this.twId = twId;
		}

		public int getCode() {
			return code;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public int getRevision() {
			return revision;
		}

		public void setRevision(int revision) {
			this.revision = revision;
		}

		public String getActions() {
			return actions;
		}

		public void setActions(String actions) {
			this.actions = actions;
		}
	}
}
