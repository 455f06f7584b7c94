package app.file;

import java.util.Comparator;

/**
 * Orders the worker's sync requests by organization, then project, then branch (null, the trunk,
 * first), and finally puts type 3 (referenced diagrams) ahead of the other types.
 */
class ItemComparator implements Comparator {

		final ProjectWorker owner;

		ItemComparator(ProjectWorker owner) {
			this.owner = owner;
		}
		
		public int compareItems(ItemSyncRequest cell1, ItemSyncRequest cell2) {
			// Subtraction is fine only while organization ids stay small enough not to overflow int.
			int cmp = cell1.orgId - cell2.orgId;
			if (cmp == 0) {
				// compare project
				cmp = cell1.projectId.compareTo(cell2.projectId);
				if (cmp == 0) {
					// compare branch, null first
					if (cell1.branchId == null) {
						cmp = cell2.branchId == null ? 0 : -1;
					} else if (cell2.branchId == null) {
						cmp = 1;
					} else {
						cmp = cell1.branchId.compareTo(cell2.branchId);
					}
				}
			}
			if (cmp == 0) {
				// items of type 3 come first
				if ((cell1.type == 3) && (cell2.type != 3)) {
					cmp = -1;
				} else if ((cell2.type == 3) && (cell1.type != 3)) {
					cmp = 1;
				}
			}
			return cmp;
		}

		@Override
		public int compare(Object o1, Object o2) {
			ItemSyncRequest cell1 = (ItemSyncRequest)o1;
			ItemSyncRequest cell2 = (ItemSyncRequest)o2;
			return compareItems(cell1, cell2);
		}
		
	}
