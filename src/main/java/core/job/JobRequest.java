package core.job;

/**
 * Stand-in for a request to the modelling engine's job dispatcher: which job to run.
 */
public class JobRequest {
	private final JobType type;

	JobRequest(JobType type) {
		this.type = type;
	}
}
