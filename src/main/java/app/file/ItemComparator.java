package app.file;

import java.util.Comparator;

/**
 * Orders cells by order, then name, then detail (null first), and finally puts type 3 ahead of the
 * other types.
 */
class ItemComparator implements Comparator {

		final ProjectWorker owner;

		ItemComparator(ProjectWorker owner) {
			this.owner = owner;
		}
		
		public int compareItems(BaseCellModel cell1, BaseCellModel cell2) {
			// Subtraction is fine only while order values stay small enough not to overflow int.
			int cmp = cell1.order - cell2.order;
			if (cmp == 0) {
				// compare name
				cmp = cell1.name.compareTo(cell2.name);
				if (cmp == 0) {
					// compare detail, null first
					if (cell1.detail == null) {
						cmp = cell2.detail == null ? 0 : -1;
					} else if (cell2.detail == null) {
						cmp = 1;
					} else {
						cmp = cell1.detail.compareTo(cell2.detail);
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
			BaseCellModel cell1 = (BaseCellModel)o1;
			BaseCellModel cell2 = (BaseCellModel)o2;
			return compareItems(cell1, cell2);
		}
		
	}
