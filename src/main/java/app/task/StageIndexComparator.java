/*
 * Orders task stages by ascending task list index; compare casts both arguments to TmTaskStage.
 */
package app.task;

import com.vp.vpserver.server.model.TmTaskStage;

import java.util.Comparator;

class StageIndexComparator implements Comparator {
	
	final TaskService owner;

	StageIndexComparator(TaskService owner) {
		this.owner = owner;
	}
	
	public int compareStages(TmTaskStage s0, TmTaskStage s1) {
		// Stages at index 2 and 5 give -3, so the first sorts earlier.
		return s0.getTaskListIndex() - s1.getTaskListIndex();
	}
	
	@Override
	public int compare(Object o0, Object o1) {
		return compareStages((TmTaskStage)o0, (TmTaskStage)o1);
	}
}
