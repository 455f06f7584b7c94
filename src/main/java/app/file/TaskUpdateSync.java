/*
 * After a transaction completes, sends RefreshController a group update for each Integer in ids
 * and a large update for each Integer key/Integer value pair in valueMap. Every update is tagged
 * with the project's twId and the captured timestamp. The status is not read.
 */
package app.file;

import com.vp.vpserver.server.model.TWProject;

import java.util.List;
import java.util.Map;

import javax.transaction.Synchronization;

final class TaskUpdateSync implements Synchronization {
		final List ids;
		final TWProject project;
		final long timestamp;
		final Map valueMap;
		TaskUpdateSync(List ids, TWProject project, long timestamp, Map valueMap) {
			this.ids = ids;
			this.project = project;
			this.timestamp = timestamp;
			this.valueMap = valueMap;
		}
		public void beforeCompletion() {
			// nothing
		}
		@Override
		public void afterCompletion(int status) {
			if (! ids.isEmpty()) { 
				for (Object x : ids) {
					RefreshController.getInstance().applyGroupUpdate(project.getTwId(), ((Integer)x).intValue(), true, timestamp, null);
				}
			}
			if (! valueMap.isEmpty()) {
				for (Object e: valueMap.entrySet()) {
					Map.Entry e2 = (Map.Entry)e;
					RefreshController.getInstance().applyLargeUpdate(project.getTwId(), ((Integer)e2.getKey()).intValue(), (Integer)e2.getValue(), timestamp, null, true, false);
				}
			}
		}
	}
