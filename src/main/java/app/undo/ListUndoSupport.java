/*
 * Connects a JList to undo handling: it listens to the list's model, records data events that
 * carry a ListUndoEdit as undo entries, and moves its listener when the model is replaced. The
 * undo manager and edit support are looked up on each use from an UndoableListModel reached
 * through ModelUtils.findModel, so nothing is recorded without one. Flagged edits are not
 * recorded; they reset the list's selection instead.
 */
package app.undo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;


/**
 * Support class for making a {@link JList} undoable-aware.
 * It listens for updates from the list's {@link ListModel} and forwards
 * them to the list's {@link UndoableListModel} instance.
 */
public class ListUndoSupport<E> implements PropertyChangeListener, ListDataListener {
	JList<E> list;

	/**
	 * createTransferHandler runs inside this constructor, so a subclass override runs before that
	 * subclass's own fields are initialized.
	 */
	public ListUndoSupport(JList<E> list) {
		this.list = list;
		this.list.getModel().addListDataListener(this);
		UndoAction undoAction = new UndoAction(this);
		RedoAction redoAction = new RedoAction(this);
		this.list.addPropertyChangeListener("model", this);
		this.list.getActionMap().put("undo", undoAction);
		this.list.getActionMap().put("redo", redoAction);
		this.list.setTransferHandler(createTransferHandler());
	}

	protected TransferHandlerBase createTransferHandler() {
		return new TransferHandlerBase();
	}

	@Override
	public void intervalAdded(ListDataEvent e) {
		handleDataEvent(e);
	}

	@Override
	public void intervalRemoved(ListDataEvent e) {
		handleDataEvent(e);
	}

	@Override
	public void contentsChanged(ListDataEvent e) {
		handleDataEvent(e);
	}

	/**
	 * Only events that are a ListUndoEdit, or a WrappedListEvent holding one, reach postEdit;
	 * plain data events are ignored.
	 */
	private void handleDataEvent(ListDataEvent e) {
		if (e instanceof ListUndoEdit) {
			ListUndoEdit edit = (ListUndoEdit) e;
			postEdit(edit);
		} else if (e instanceof WrappedListEvent && ((WrappedListEvent) e).getEdit() instanceof ListUndoEdit) {
			ListUndoEdit edit = (ListUndoEdit) ((WrappedListEvent) e).getEdit();
			postEdit(edit);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (!"model".equals(evt.getPropertyName())) {
			return;
		}
		if (evt.getOldValue() instanceof ListModel) {
			((ListModel) evt.getOldValue()).removeListDataListener(this);
		}
		// Removing first keeps the listener registered only once when the new model already has
		// it, for example when the same model is set again.
		if (evt.getNewValue() instanceof ListModel) {
			((ListModel) evt.getNewValue()).removeListDataListener(this);
			((ListModel) evt.getNewValue()).addListDataListener(this);
		}
	}

	/**
	 * Does nothing unless both the edit support and the manager are found. Flagged edits are
	 * checked before the limit, so their selection update still applies when a limit of 0 or less
	 * turns recording off.
	 */
	public void postEdit(UndoableEdit edit) {
		UndoableEditSupport undoSupport = this.getUndoSupport();

		if (undoSupport == null)
			return;

		UndoManager undoManager = this.getUndoManager();
		if (undoManager == null)
			return;

		if (edit instanceof ListUndoEdit && ((ListUndoEdit) edit).isFlagged()) {
			updateSelection((ListUndoEdit) edit);
			return;
		}
		if (undoManager.getLimit() <= 0)
			return;
		undoManager.addEdit(edit);
		undoSupport.postEdit(edit);
	}

	/**
	 * Replays the changes as indices in the source model: a type 2 change drops its index and
	 * shifts larger ones down, and any other change appends its index. So changes at 3 and 5
	 * followed by a type 2 change at 3 leave [4]. The indices are then mapped into the list's
	 * model, with unmapped ones dropped and duplicates merged.
	 */
	void updateSelection(ListUndoEdit edit) {
		if (!(edit.getSource() instanceof ListModel)) {
			return;
		}
		List<Integer> indices = new ArrayList<Integer>();
		ListChange[] changes = edit.getChanges();
		ListModel source = (ListModel) edit.getSource();
		for (ListChange c : changes) {
			int type = c.getType();
			if (type == 2) {
				// drop the changed index and shift the ones after it down
				for (int k = indices.size() - 1; k >= 0; k--) {
					Integer i = indices.get(k);
					if (i > c.getIndex()) {
						indices.remove(k);
						indices.add(k, i - 1);
					} else if (i == c.getIndex()) {
						indices.remove(k);
					}
				}
			} else {
				indices.add(c.getIndex());
			}
		}
		Set<Integer> ix = new HashSet<>();
		for (Integer i : indices) {
			int j = ModelUtils.mapIndex(list.getModel(), source, i);
			if (j >= 0) {
				ix.add(j);
			}
		}
		if (ix.size() <= 0) {
			list.clearSelection();
			return;
		}
		Integer[] selectedIndices = ix.toArray(new Integer[ix.size()]);
		int[] sel = new int[selectedIndices.length];
		for (int i = 0; i < selectedIndices.length; i++) {
			sel[i] = selectedIndices[i];
		}
		Arrays.sort(sel);
		list.setSelectedIndices(sel);
	}

	/**
	 * Returns null when no UndoableListModel is found from the list's current model.
	 */
	public UndoManager getUndoManager() {
		ListModel lm = ModelUtils.findModel(list.getModel(), UndoableListModel.class);
		if (!(lm instanceof UndoableListModel))
			return null;
		return ((UndoableListModel) lm).getUndoManager();
	}

	private UndoableEditSupport getUndoSupport() {
		ListModel lm = ModelUtils.findModel(list.getModel(), UndoableListModel.class);
		if (!(lm instanceof UndoableListModel))
			return null;
		return ((UndoableListModel) lm).getUndoSupport();
	}

	/**
	 * The listener goes to the edit support of the model that is current at call time, and is
	 * silently skipped when there is none.
	 */
	public void addUndoableEditListener(UndoableEditListener undoableEditListener) {
		UndoableEditSupport undoSupport = this.getUndoSupport();
		if (undoSupport == null)
			return;
		undoSupport.addUndoableEditListener(undoableEditListener);
	}

	public void removeUndoableEditListener(UndoableEditListener undoableEditListener) {
		UndoableEditSupport undoSupport = this.getUndoSupport();
		if (undoSupport == null)
			return;
		undoSupport.removeUndoableEditListener(undoableEditListener);
	}
}
