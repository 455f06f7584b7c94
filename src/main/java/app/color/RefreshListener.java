/*
 * On every selection change, has the DateChooserGroup reapply its range, passing null rather than
 * a range model.
 */
package app.color;

import app.table.SelectionEvent;
import app.table.SelectionListener;

class RefreshListener implements SelectionListener {
    final DateChooserGroup owner;

	RefreshListener(DateChooserGroup owner) {
		super();
		this.owner = owner;
	}
	
	public void selectionChanged(SelectionEvent evt) {
		(owner).applyRange(null);
	}
}
