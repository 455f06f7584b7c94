package layout.store;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import javax.swing.DefaultListModel;

import org.junit.jupiter.api.Test;

class SelectionModelTest {

	private static DefaultListModel<String> items() {
		DefaultListModel<String> m = new DefaultListModel<String>();
		for (String s : new String[] { "a", "b", "c", "d" }) {
			m.addElement(s);
		}
		return m;
	}

	@Test
	void selectionStaysOnTheSameItemsWhenItemsAreInsertedOrRemovedBefore() {
		DefaultListModel<String> m = items();
		SelectionModel s = new SelectionModel(m);
		s.setSelectionInterval(2, 2); // "c"
		m.add(0, "new");
		assertArrayEquals(new int[] { 3 }, s.getSelectedIndices());
		m.remove(0);
		m.remove(0);
		assertArrayEquals(new int[] { 1 }, s.getSelectedIndices());
	}

	@Test
	void legacyModeKeepsTheIndices() {
		DefaultListModel<String> m = items();
		SelectionModel s = new SelectionModel(m);
		s.setLegacyMode(true);
		s.setSelectionInterval(2, 2);
		m.add(0, "new");
		assertArrayEquals(new int[] { 2 }, s.getSelectedIndices());
	}

	@Test
	void toggleModeFlipsSingleIndices() {
		SelectionModel s = new SelectionModel(items());
		s.setToggle(true);
		s.setSelectionInterval(1, 1);
		s.setSelectionInterval(3, 3);
		assertArrayEquals(new int[] { 1, 3 }, s.getSelectedIndices());
		s.setSelectionInterval(1, 1);
		assertArrayEquals(new int[] { 3 }, s.getSelectedIndices());
	}
}
