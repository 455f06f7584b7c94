/*
 * Orders Jobs by submit time, earliest first, for JobQueue.listJobs; it casts its raw arguments,
 * so the list must hold only Jobs.
 */
package app.publish;

import java.util.Comparator;

class SubmitTimeComparator implements Comparator {

	final JobQueue queue;
	SubmitTimeComparator(JobQueue queue) {
		this.queue = queue;
	}
	
	public int compareBySubmitTime(Job j1, Job j2) {
		if (j1.getSubmitTime() < j2.getSubmitTime())
			return -1;
		if (j1.getSubmitTime() > j2.getSubmitTime())
			return 1;
		return 0;
	}
	@Override
	public int compare(Object o1, Object o2) {
		return compareBySubmitTime((Job)o1, (Job)o2);
	}
}
