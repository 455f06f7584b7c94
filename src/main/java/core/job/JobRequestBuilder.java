package core.job;

/**
 * Stand-in for the builder of modelling engine job requests.
 */
public class JobRequestBuilder {
	public JobRequest build(JobType type) {
		return new JobRequest(type);
	}
}
