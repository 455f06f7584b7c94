/*
 * Tests how UndoableListModel groups edits. The changes made between setRecording(false) and
 * stopRecording reach listeners as ListUndoEdit events, and an UndoManager undoes and redoes them
 * as one step. Model applies changes to an ArrayList through the try hooks and refires the events
 * it receives in onListDataChanged.
 */
package app.undo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.undo.UndoManager;

import org.junit.jupiter.api.Test;

class UndoableListModelTest {

	/** A list model over an ArrayList that hands its coalesced edits to its listeners. */
	static class Model extends UndoableListModel implements ListDataHandler {
		final List<Object> data = new ArrayList<>();

		@Override public int getSize() { return data.size(); }
		@Override public Object getElementAt(int index) { return data.get(index); }
		/**
		 * Each hook applies the change and returns true to accept it; the second test's override
		 * returns false to refuse one.
		 */
		@Override public boolean tryAdd(Object obj, int index) { data.add(index, obj); return true; }
		@Override public boolean tryRemove(int index) { data.remove(index); return true; }
		@Override public boolean trySet(Object element, int index) { data.set(index, element); return true; }
		@Override public void onListDataChanged(ListDataEvent e) { fireListDataEvent(e); }
	}

	/** Records what a list does between setRecording and stopRecording as one undoable edit. */
	private static Model recordedModel(UndoManager undo) {
		Model m = new Model();
		m.addListDataListener(new ListDataListener() {
			void post(ListDataEvent e) {
				// Only ListUndoEdit events without the flag set are handed to the UndoManager.
				if (e instanceof ListUndoEdit && !((ListUndoEdit) e).isFlagged()) undo.addEdit((ListUndoEdit) e);
			}
			@Override public void intervalAdded(ListDataEvent e) { post(e); }
			@Override public void intervalRemoved(ListDataEvent e) { post(e); }
			@Override public void contentsChanged(ListDataEvent e) { post(e); }
		});
		return m;
	}

	@Test
	void undoAndRedoReplayAGroupOfEdits() {
		UndoManager undo = new UndoManager();
		Model m = recordedModel(undo);
		m.setRecording(false);
		m.addElementAt("a", 0);
		m.addElementAt("b", 1);
		m.addElementAt("c", 2);
		m.stopRecording();
		m.setRecording(false);
		m.setElementAt("B", 1);
		m.removeElementAt(0);
		m.stopRecording();
		// a, b, c becomes a, B, c after the set and then B, c after removing index 0.
		assertEquals(Arrays.asList("B", "c"), m.data);

		// The whole second group is reversed at once: both the removal and the set.
		undo.undo();
		assertEquals(Arrays.asList("a", "b", "c"), m.data);
		undo.undo();
		assertEquals(List.of(), m.data);
		// Only two edits were recorded, one per group.
		assertFalse(undo.canUndo());
		undo.redo();
		undo.redo();
		assertEquals(Arrays.asList("B", "c"), m.data);
	}

	@Test
	void rejectedChangeIsNotRecorded() {
		UndoManager undo = new UndoManager();
		Model m = new Model() {
			// Refuses "x" before it touches data, so that add neither changes the list nor leaves
			// anything to undo.
			@Override public boolean tryAdd(Object obj, int index) { return !"x".equals(obj) && super.tryAdd(obj, index); }
		};
		m.addListDataListener(new ListDataListener() {
			// Every add event here is assumed to be a ListUndoEdit.
			@Override public void intervalAdded(ListDataEvent e) { undo.addEdit((ListUndoEdit) e); }
			@Override public void intervalRemoved(ListDataEvent e) { }
			@Override public void contentsChanged(ListDataEvent e) { }
		});
		m.setRecording(false);
		m.addElementAt("a", 0);
		m.addElementAt("x", 1);
		m.stopRecording();
		assertEquals(List.of("a"), m.data);
		undo.undo();
		// The single undo removes "a", which leaves the list empty.
		assertEquals(List.of(), m.data);
	}
}
