package app.menubar;

import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

import layout.store.EntrySelector;
import layout.store.RowEntry;

/**
 * Dragging something over a row of a side pane selects that row, so its view comes up to take the
 * drop; the side pane itself accepts no drop.
 */
class SidePaneDropListener extends DropTargetAdapter {

	final EntryList owner;

	SidePaneDropListener(EntryList owner) {
		this.owner = owner;
	}

	@Override
	public void dragOver(DropTargetDragEvent e) {
		int index = owner.indexAt(e.getLocation());
		if (index == -1) {
			return;
		}
		RowEntry entry = owner.entryAt(index);
		EntrySelector selector = owner.selectorAt(index);
		if (entry == null || selector == null || selector.getSelectedEntry() == entry) {
			return;
		}
		selector.select(entry);
		owner.tabPane.repaint();
	}

	@Override
	public void drop(DropTargetDropEvent e) {
		e.rejectDrop();
	}
}
