/*
 * Runs one job on the pool. It marks the job Processing with a start time and saves it, then calls
 * the queue's processJob. It always deletes the stored job afterward and logs it on failure.
 */
package app.publish;

import v.AppLog;

class JobRunner <JobData> implements Runnable {
	final Job job;
	final JobData jobData;
	final JobQueue queue;
	
	JobRunner(JobQueue queue, Job job, JobData jobData) {
		this.queue = queue;
		this.job = job;
		this.jobData = jobData;
	}
	
	@Override
	public void run() {
		try {
			this.job.setStatus(JobStatus.Processing);
			this.job.setStartProcessTime(System.currentTimeMillis());
			this.queue.saveJob(this.job);
			
			this.queue.processJob(this.job, this.jobData);
		} catch (Exception e) {
			AppLog.ErrorLogger.log(e);
			AppLog.ErrorLogger.error(JobQueue.serializeJob(job));
		} finally {
			this.queue.deleteJob(job);
		}
	}
}
