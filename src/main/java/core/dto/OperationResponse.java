/*
 * Carries the result of a commit or other repository operation: an error text, a revision number
 * and a TaskResult. Nothing ties error and revision together, and no success flag is derived.
 */
package core.dto;

import java.io.Serializable;

/**
 * Outcome of a commit or another repository operation.
 */
public class OperationResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String error;
	private int revision;
	/**
	 * Null until setTaskResult is called.
	 */
	private TaskResult taskResult;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public int getRevision() {
		return revision;
	}

	public void setRevision(int revision) {
		this.revision = revision;
	}

	public TaskResult getTaskResult() {
		return taskResult;
	}

	public void setTaskResult(TaskResult taskResult) {
		this.taskResult = taskResult;
	}
}
