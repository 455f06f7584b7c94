package layout.store;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;

import javax.swing.DefaultListModel;

import org.junit.jupiter.api.Test;

class ExtendedListTest {

	private static DefaultListModel<String> model(String... items) {
		DefaultListModel<String> m = new DefaultListModel<>();
		for (String s : items) {
			m.addElement(s);
		}
		return m;
	}

	private static void clickCheck(ExtendedList list, int row) {
		Rectangle cell = list.getCellBounds(row, row);
		list.toggleAt(cell.x + 2, cell.y + cell.height / 2);
	}

	@Test
	void aClickOnACheckBoxTogglesTheRowAndTheChecksFollowANewModel() {
		ExtendedList list = new ExtendedList(model("a", "b", "c")) {
			@Override
			public boolean isSelectable(int row) {
				return row != 0;
			}
		};
		list.setSize(200, 100);
		clickCheck(list, 1);
		assertTrue(list.getItemSelectionModel().isSelectedIndex(1));
		clickCheck(list, 1);
		assertFalse(list.getItemSelectionModel().isSelectedIndex(1));
		clickCheck(list, 0);
		assertTrue(list.getItemSelectionModel().isSelectionEmpty());

		// a click beside the check box leaves the item as it is
		clickCheck(list, 2);
		Rectangle cell = list.getCellBounds(2, 2);
		list.toggleAt(cell.x + cell.width - 2, cell.y + 1);
		assertTrue(list.getItemSelectionModel().isSelectedIndex(2));

		DefaultListModel<String> other = model("x", "y");
		list.setModel(other);
		assertSame(other, list.getItemSelectionModel().getModel());
		assertTrue(list.getItemSelectionModel().isSelectionEmpty());
	}
}
