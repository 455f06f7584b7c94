/*
 * Mutable record of one queued job. Its id and submit time are fixed at creation, while data,
 * status, start time, progress and progress text change as JobQueue and JobRunner move it along
 * and store it.
 */
package app.publish;

public class Job {
	private final String id;
	private String data;
	private JobStatus status;
	private final long submitTime;
	private long startProcessTime;
	/**
	 * JobQueue treats a value of 1.0 or more as finished and drops such jobs on restore.
	 */
	private double progress;
	private String progressData;
	
	public Job(String id, String data, JobStatus status, long submitTime) {
		this.id = id;
		this.setData(data);
		this.setStatus(status);
		this.submitTime = submitTime;
	}
	
	public String getId() {
		return this.id;
	}

	public void setData(String data) {
		this.data = data;
	}
	
	public String getData() {
		return this.data;
	}

	public void setStatus(JobStatus status) {
		this.status = status;
	}
	
	public JobStatus getStatus() {
		return this.status;
	}
	
	public long getSubmitTime() {
		return this.submitTime;
	}

	public void setStartProcessTime(long st) {
		this.startProcessTime = st;
	}
	
	public long getStartProcessTime() {
		return this.startProcessTime;
	}

	public void setProgress(double progress) {
		this.progress = progress;
		
	}
	
	public double getProgress() {
		return this.progress;
	}

	public void setProgressData(String data) {
		this.progressData = data;
	}
	
	public String getProgressData() {
		return this.progressData;
	}
}
