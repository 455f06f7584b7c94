/*
 * Orders objects by their current row index in the owner's model, placing non-TableRow objects
 * before all rows and equal to each other; ItemTableModel.removeChildren uses it to sort rows top
 * to bottom.
 */
package app.table;

import java.util.Comparator;

class RowOrderComparator implements Comparator {
	final ItemTableModel owner;

	RowOrderComparator(ItemTableModel owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Object o1, Object o2) {
		int r1, r2;
		if (!(o1 instanceof TableRow) && !(o2 instanceof TableRow)) {
			return 0;
		} else if (!(o1 instanceof TableRow)) {
			return -1;
		} else if (!(o2 instanceof TableRow)) {
			return 1;
		} else {
			// A row missing from the model gets -1 and so sorts before every row that is present.
			r1 = this.owner.model.indexOfRow((TableRow) o1);
			r2 = this.owner.model.indexOfRow((TableRow) o2);
		}
		if (r1 < r2) {
			return -1;
		} else if (r1 > r2) {
			return 1;
		}
		return 0;
	}
}
