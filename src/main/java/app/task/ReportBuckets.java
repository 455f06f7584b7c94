/*
 * Collects report entries in four lists that ReportBuilder.classifyLogs fills, and moves entries
 * between, while it replays task logs. Each list stays null until its first add, so readers must
 * check for null, and adds never check for duplicates. Each remove method deletes every entry
 * whose task id matches and whose stage id matches under ReportBuilder.equalsNullSafe, and returns
 * whether anything was removed.
 */
package app.task;

import java.util.ArrayList;

/**
 * 
 * Represents report buckets used within the report building process
 * 
 */
class ReportBuckets {

	/**
	 * Null until addNewAssigned first runs; the same lazy rule holds for the other three lists.
	 */
	ArrayList<ReportEntryRef> newAssigned;
	ArrayList<ReportEntryRef> processed;
	ArrayList<ReportEntryRef> completed;
	ArrayList<ReportEntryRef> closed;

	public void addNewAssigned(ReportEntryRef ree) {
		if (newAssigned == null)
			newAssigned = new ArrayList<ReportEntryRef>();

		newAssigned.add(ree);
	}

	public void addProcessed(ReportEntryRef ree) {
		if (processed == null)
			processed = new ArrayList<ReportEntryRef>();

		processed.add(ree);
	}

	public void addCompleted(ReportEntryRef ree) {
		if (completed == null)
			completed = new ArrayList<ReportEntryRef>();

		completed.add(ree);
	}

	public void addClosed(ReportEntryRef ree) {
		if (closed == null)
			closed = new ArrayList<ReportEntryRef>();

		closed.add(ree);
	}

	public boolean removeNewAssigned(int taskId, Integer stageId) {

		boolean ret = false;

		if (newAssigned != null) {
			// Iterating a copy lets matching entries be removed from the live list without a
			// ConcurrentModificationException.
			ReportEntryRef[] list = newAssigned.toArray(new ReportEntryRef[newAssigned.size()]);
			for (ReportEntryRef ree : list) {
				// A null stage id only matches a null stage id; the loop goes on after a hit, so
				// duplicates are all removed.
				if ((ree.taskId == taskId)
						&& ReportBuilder.equalsNullSafe(ree.stageId, stageId)) {
					newAssigned.remove(ree);
					ret = true;
				}
			}
		}

		return ret;
	}

	public boolean removeProcessed(int taskId, Integer stageId) {

		boolean ret = false;

		if (processed != null) {
			ReportEntryRef[] list = processed.toArray(new ReportEntryRef[processed.size()]);
			for (ReportEntryRef ree : list) {
				if ((ree.taskId == taskId)
						&& ReportBuilder.equalsNullSafe(ree.stageId, stageId)) {
					processed.remove(ree);
					ret = true;
				}
			}
		}

		return ret;
	}

	public boolean removeCompleted(int taskId, Integer stageId) {

		boolean ret = false;

		if (completed != null) {
			ReportEntryRef[] list = completed.toArray(new ReportEntryRef[completed.size()]);
			for (ReportEntryRef ree : list) {
				if ((ree.taskId == taskId)
						&& ReportBuilder.equalsNullSafe(ree.stageId, stageId)) {
					completed.remove(ree);
					ret = true;
				}
			}
		}

		return ret;
	}

	public boolean removeClosed(int taskId, Integer stageId) {

		boolean ret = false;

		if (closed != null) {
			ReportEntryRef[] list = closed.toArray(new ReportEntryRef[closed.size()]);
			for (ReportEntryRef ree : list) {
				if ((ree.taskId == taskId)
						&& ReportBuilder.equalsNullSafe(ree.stageId, stageId)) {
					closed.remove(ree);
					ret = true;
				}
			}
		}

		return ret;
	}

}
