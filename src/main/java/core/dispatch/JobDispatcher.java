package core.dispatch;

import java.util.ArrayList;
import java.util.List;

import core.job.JobRequest;

/**
 * Stand-in for the modelling engine's job dispatcher: it records the start-up jobs dispatched to
 * it (the engine that would run them is not part of this tree).
 */
public class JobDispatcher {
	private static final JobDispatcher instance = new JobDispatcher();
	private final List<JobRequest> dispatched = new ArrayList<JobRequest>();

	public static JobDispatcher getInstance() {
		return instance;
	}

	public synchronized void dispatch(JobRequest request) {
		dispatched.add(request);
	}
}
