package core.repository;

import java.io.Serializable;

/** How far the purge's file generation has come: percent text, done flag, bytes freed, or an error. */
public class PurgeProgress implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success;
	private String error;
	private String percent;
	private boolean done;
	private long size;

	public boolean isSuccessful() {
		return success;
	}

	public boolean isValid() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	/** Records the error; the progress is then not valid. */
	public void setError(String error) {
		this.error = error;
		this.success = false;
	}

	public String getErrorMessage() {
		return error;
	}

	/** The error when there is one, else the progress text. */
	public String getMessage() {
		return error != null ? error : percent;
	}

	public String getStatusText() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public boolean isDone() {
		return done;
	}

	public void setDone(boolean done) {
		this.done = done;
	}

	public void setSize(long size) {
		this.size = size;
	}

	/** The bytes the purge frees. */
	public long getFreeSpace() {
		return size;
	}

	public long getFreeSize() {
		return size;
	}
}
