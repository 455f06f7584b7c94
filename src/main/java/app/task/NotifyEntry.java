/*
 * Holds a task id and an optional stage id queued for notification, and renders them as a link
 * fragment.
 */
package app.task;

class NotifyEntry {
	int taskId;
	Integer stageId;
	final NotifyScheduler manager;
	NotifyEntry(final NotifyScheduler manager, final int taskId, final Integer stageId) {
		this.manager = manager;
		this.taskId = taskId;
		this.stageId = stageId;
	}
	/**
	 * Task 7 with stage 3 gives "#task=7&stage=3"; a null stage gives "#task=7".
	 */
	public String toUrlParams() {
		final StringBuffer buff = new StringBuffer("#task=");
		buff.append(taskId);
		if (stageId != null) {
			buff.append("&stage=");
			buff.append(stageId);
		}
		return buff.toString();
	}
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof NotifyEntry) {
			return ((NotifyEntry)obj).taskId == taskId;
		}
		return false;
	}
}
