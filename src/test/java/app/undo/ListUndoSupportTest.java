/*
 * Checks that ListUndoSupport lets a JList undo and redo edits made in an UndoableListModel that
 * sits behind a ListenableListModel wrapper.
 */
package app.undo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

class ListUndoSupportTest {

	/**
	 * Runs the action stored under this name in the list's ActionMap, which the ListUndoSupport
	 * constructor sets up.
	 */
	private static void run(JList<Object> list, String action) {
		list.getActionMap().get(action).actionPerformed(new ActionEvent(list, 0, action));
	}

	@Test
	void listEditsBehindAWrapperAreUndoneAndRedoneFromTheList() {
		UndoableListModelTest.Model model = new UndoableListModelTest.Model();
		ListenableListModel view = new ListenableListModel();
		view.setModel(model);
		JList<Object> list = new JList<>(view);
		new ListUndoSupport<>(list);

		// The two adds between setRecording(false) and stopRecording form one edit, so a single
		// undo removes both.
		model.setRecording(false);
		model.addElementAt("a", 0);
		model.addElementAt("b", 1);
		model.stopRecording();
		assertEquals(2, view.getSize());
		assertEquals("b", view.getElementAt(1));

		run(list, "undo");
		assertEquals(List.of(), model.data);
		assertEquals(0, view.getSize());
		// After the undo, no row is selected.
		assertEquals(-1, list.getSelectedIndex());

		run(list, "redo");
		assertEquals(Arrays.asList("a", "b"), model.data);
		assertEquals(2, view.getSize());
		// the redone rows are selected, mapped from the model into the list's wrapper
		assertTrue(list.isSelectedIndex(0) && list.isSelectedIndex(1));
	}
}
