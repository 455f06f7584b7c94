/*
 * Drives DualListPanel, which splits one SelectableListModel into a left list of unchosen rows and
 * a right list of chosen rows. The first test uses the panel's named actions; the second uses
 * interval events fired by the model. getSelectedIndices gives model indices in the right list's
 * row order, so a reorder changes that array. In these cases the left list keeps model order.
 */
package app.undo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.ListModel;

import org.junit.jupiter.api.Test;

class DualListPanelTest {

	/**
	 * Copies a JList's model into a List so it can be compared with List.of.
	 */
	private static List<Object> items(JList list) {
		ListModel m = list.getModel();
		List<Object> out = new ArrayList<>();
		for (int i = 0; i < m.getSize(); i++) {
			out.add(m.getElementAt(i));
		}
		return out;
	}

	@Test
	void itemsMoveBetweenTheListsAndReorderAsTheModelsSelection() {
		String[] data = { "a", "b", "c", "d" };
		// Fixed data that fires no events, so only the panel's actions change what each list
		// shows.
		SelectableListModel model = new SelectableListModel() {
			@Override
			public int getSize() {
				return data.length;
			}

			@Override
			public Object getElementAt(int index) {
				return data[index];
			}
		};
		DualListPanel panel = new DualListPanel(model);
		JList left = panel.getLeftList(), right = panel.getRightList();

		left.setSelectedIndices(new int[] { 1, 3 });
		panel.runAction("moveRight");
		// Model indices 1 and 3 are "b" and "d", now on the right in that order.
		assertArrayEquals(new int[] { 1, 3 }, panel.getSelectedIndices());
		assertEquals(List.of("a", "c"), items(left));
		assertEquals(List.of("b", "d"), items(right));

		// the moved rows stay selected: they are packed at the bottom, so only "up" moves them
		right.setSelectedIndex(1);
		// Right row 1 ("d") is already the last row, so moveDown leaves the order unchanged.
		panel.runAction("moveDown");
		assertArrayEquals(new int[] { 1, 3 }, panel.getSelectedIndices());
		panel.runAction("moveUp");
		// moveUp puts "d" above "b", giving {3, 1}, and the selection follows "d" to row 0.
		assertArrayEquals(new int[] { 3, 1 }, panel.getSelectedIndices());
		assertEquals(0, right.getSelectedIndex());

		// "d" returns to the left list in model order, selected there
		panel.runAction("moveLeft");
		// Only model index 1 ("b") stays chosen, and "d" (index 3) goes back on the left after "c"
		// (index 2).
		assertArrayEquals(new int[] { 1 }, panel.getSelectedIndices());
		assertEquals(List.of("a", "c", "d"), items(left));
		assertEquals(2, left.getSelectedIndex());

		panel.runAction("moveAllLeft");
		assertEquals(0, right.getModel().getSize());
		// After moveAllLeft, the right list and the model's selection are both empty.
		assertFalse(panel.getListModel().getSelectedIndices().length > 0);
	}

	@Test
	void theChosenItemsFollowInsertionsAndRemovalsInTheModel() {
		List<String> data = new ArrayList<>(List.of("a", "b", "c", "d"));
		// Unlike the fixed model above, this one fires interval events, which the panel follows.
		class Items extends SelectableListModel {
			@Override
			public int getSize() {
				return data.size();
			}

			@Override
			public Object getElementAt(int index) {
				return data.get(index);
			}

			void insert(int index, String item) {
				data.add(index, item);
				fireIntervalAdded(this, index, index);
			}

			void remove(int index) {
				data.remove(index);
				fireIntervalRemoved(this, index, index);
			}
		}
		Items model = new Items();
		DualListPanel panel = new DualListPanel(model);
		panel.getLeftList().setSelectedIndices(new int[] { 1, 3 });
		panel.runAction("moveRight");
		assertEquals(List.of("b", "d"), items(panel.getRightList()));

		// an item inserted before them pushes the chosen indices down
		model.insert(0, "x");
		// Inserting at 0 shifts the chosen indices 1 and 3 to 2 and 4; the left list becomes x, a,
		// c.
		assertArrayEquals(new int[] { 2, 4 }, panel.getSelectedIndices());
		assertEquals(List.of("b", "d"), items(panel.getRightList()));
		assertEquals(List.of("x", "a", "c"), items(panel.getLeftList()));

		// a chosen item that leaves the model leaves the right list; the ones after it move up
		model.remove(2);
		assertArrayEquals(new int[] { 3 }, panel.getSelectedIndices());
		assertEquals(List.of("d"), items(panel.getRightList()));
		assertEquals(List.of("x", "a", "c"), items(panel.getLeftList()));
	}
}
