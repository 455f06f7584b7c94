package app.menubar;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ActionEvent;

import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

import org.junit.jupiter.api.Test;

import app.undo.GroupableList;
import app.undo.GroupableListModel;

/** The grouped list's key actions, as its UI binds them. */
class GroupableListActionsTest {

	/** Rows 0 and 3 are group headers. */
	static class TwoGroups extends AbstractListModel implements GroupableListModel {
		private final String[] rows = { "A", "a1", "a2", "B", "b1" };

		public int getSize() { return rows.length; }
		public Object getElementAt(int i) { return rows[i]; }
		public boolean isGroupHeader(int i) { return i == 0 || i == 3; }
		public int getPreviousIndex(int i) { return i >= 3 ? 3 : 0; }
		public int getNextIndex(int i) { return i < 3 ? 3 : rows.length; }
		public int[] getIndices() { return new int[] { 0, 3 }; }
		public int getGroupIndex(int row) { return getPreviousIndex(row); }
		public int getGroupEnd(int row) { return getNextIndex(row); }
	}

	/** Rows 0 and 1 are group headers, so the first group has no items. */
	static class EmptyFirstGroup extends TwoGroups {
		public boolean isGroupHeader(int i) { return i == 0 || i == 1; }
		public int getPreviousIndex(int i) { return i >= 1 ? 1 : 0; }
		public int getNextIndex(int i) { return i < 1 ? 1 : getSize(); }
		public int[] getIndices() { return new int[] { 0, 1 }; }
	}

	private static GroupableList list(int selectionMode) {
		GroupableList list = new GroupableList(new TwoGroups());
		list.setUI(new GroupableListUI());
		list.setSelectionMode(selectionMode);
		return list;
	}

	private static void run(GroupableList list, String name) {
		Action action = list.getActionMap().get(name);
		action.actionPerformed(new ActionEvent(list, ActionEvent.ACTION_PERFORMED, name));
	}

	@Test
	void selectAllKeepsAnchorAndLeadOrPicksTheFirstRowInSingleSelection() {
		GroupableList multi = list(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		multi.setSelectionInterval(4, 2);
		run(multi, "selectAll");
		assertArrayEquals(new int[] { 0, 1, 2, 3, 4 }, multi.getSelectedIndices());
		assertEquals(4, multi.getAnchorSelectionIndex());
		assertEquals(2, multi.getLeadSelectionIndex());

		GroupableList single = list(ListSelectionModel.SINGLE_SELECTION);
		run(single, "selectAll");
		assertArrayEquals(new int[] { 0 }, single.getSelectedIndices());

		run(single, "clearSelection");
		assertEquals(-1, single.getMinSelectionIndex());
	}

	@Test
	void withNoLeadTheNextRowKeySelectsTheFirstItemAndThePreviousRowKeyTheLast() {
		GroupableList next = list(ListSelectionModel.SINGLE_SELECTION);
		run(next, "selectNextRow");
		assertEquals(1, next.getLeadSelectionIndex());

		GroupableList previous = list(ListSelectionModel.SINGLE_SELECTION);
		run(previous, "selectPreviousRow");
		assertEquals(4, previous.getLeadSelectionIndex());
	}

	@Test
	void aVerticalWrapLayoutMeasuresAGroupWithoutItems() {
		GroupableList list = new GroupableList(new EmptyFirstGroup());
		list.setUI(new GroupableListUI());
		list.setLayoutOrientation(JList.VERTICAL_WRAP);
		assertEquals(list.getCellBounds(2, 2).y, list.getCellBounds(1, 1).y + list.getCellBounds(1, 1).height);
	}
}
