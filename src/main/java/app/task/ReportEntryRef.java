package app.task;

/**
 * A task's place in a report bucket (ReportBuckets): the task, its milestone and the stage it was
 * counted in (null when it has none).
 */
class ReportEntryRef {
	final int taskId;
	final int milestoneId;
	final Integer stageId;

	ReportEntryRef(int taskId, int milestoneId, Integer stageId) {
		this.taskId = taskId;
		this.milestoneId = milestoneId;
		this.stageId = stageId;
	}
}
