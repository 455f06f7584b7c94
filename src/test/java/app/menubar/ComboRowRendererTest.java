package app.menubar;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import javax.swing.DefaultComboBoxModel;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import app.matcher.Filter2;
import app.table.ColumnAwareTable;
import app.table.ColumnValues;
import layout.store.ExtendedList;

/** The filter combo's popup list checks the entries of the owner's current values. */
class ComboRowRendererTest {

	@Test
	void checksTheEntriesOfTheCurrentValuesAmongTheFirstHalfOfTheKeys() {
		ColumnAwareTable owner = new ColumnAwareTable() {
			@Override
			public Filter2[] getFilters() {
				return new Filter2[] { new ColumnValues<Object>(new Object[] { "b", "c", null }) };
			}
		};
		Object[] entries = { "(All)", "a", "b", "c", "d" };
		ComboRowRenderer combo = new ComboRowRenderer(owner, new DefaultComboBoxModel<Object>(entries), Object.class,
				true, new DefaultTableModel(new Object[] { "Name" }, 1), 0, null, 1, 4, false, null,
				new Object[] { "a", "b", "c", "d" });
		ExtendedList list = new ExtendedList(entries);
		combo.configureList(list);
		// "b" is key 1, so entry 2; "c" is key 2, in the second half of the keys, which is not searched
		assertArrayEquals(new Object[] { "b" }, list.getValues());
	}
}
