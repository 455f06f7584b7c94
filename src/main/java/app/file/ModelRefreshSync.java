/*
 * After a transaction completes, tells RefreshController about one project. An empty entry set
 * only updates the project's timestamp, and a non-empty one updates its flag map. The completion
 * status is not read.
 */
package app.file;

import java.util.Set;

import javax.transaction.Synchronization;

final class ModelRefreshSync implements Synchronization {
		final Set entries;
		final String projectId;
		ModelRefreshSync(Set entries, String projectId) {
			this.entries = entries;
			this.projectId = projectId;
		}
		public void beforeCompletion() {
			// nothing
		}
		@Override
		public void afterCompletion(int status) {
			if (entries.isEmpty()) {
				RefreshController.getInstance().updateTimestamp(projectId);
			} else {
				RefreshController.getInstance().updateFlagMap(projectId);
			}
		}
	}
