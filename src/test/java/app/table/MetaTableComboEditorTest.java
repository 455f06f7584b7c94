package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableRowSorter;

import org.junit.jupiter.api.Test;

import app.format.ValueFormatter;
import app.render.CellRenderer;

/** A combo cell of a MetaTable is edited in a combo of the model's values, shown by its formatter. */
class MetaTableComboEditorTest {

	static class LookupModel extends DefaultTableModel implements MetaTableModel, ValueLookup {
		LookupModel() {
			super(new Object[][] { { "b" } }, new Object[] { "code" });
		}

		public CellRenderer getCellMeta(int row, int column) {
			return null;
		}

		public EditorContext getCellType(int row, int column) {
			return EditorContext.COMBO;
		}

		public Class<?> getCellClass(int row, int column) {
			return String.class;
		}

		public Object[] getSpanValues(int row, int column) {
			return new Object[] { "a", "b", "c" };
		}

		public ValueFormatter getSpanRenderers(int row, int column) {
			return new ValueFormatter() {
				public String format(Object value, CellRenderer renderer) {
					return "<" + value + ">";
				}

				public boolean accepts(Object value, CellRenderer renderer) {
					return true;
				}

				public Object parse(String text, CellRenderer renderer) {
					return text;
				}

				public boolean isParsable(String text, CellRenderer renderer) {
					return true;
				}
			};
		}
	}

	@Test
	void comboCellsListTheLookupValuesInItsFormat() {
		MetaTable table = new MetaTable(new LookupModel());

		TableCellEditor editor = table.createCellEditor(0, 0);

		assertTrue(editor instanceof LookupComboCellEditor);
		ComboBase combo = (ComboBase) editor;
		assertEquals(3, combo.getComboBox().getModel().getSize());
		assertEquals("<c>", combo.getComboBox().toText("c"));
		assertFalse(combo.getComboBox().isEditable());
	}

	@Test
	void aSortedTableListsTheValuesOfTheEditedCell() {
		LookupModel model = new LookupModel() {
			public Object[] getSpanValues(int row, int column) {
				return row == 0 ? new Object[] { "a", "b", "c" } : new Object[] { "x", "y" };
			}

			public ValueFormatter getSpanRenderers(int row, int column) {
				return row == 0 ? super.getSpanRenderers(row, column) : null;
			}
		};
		model.addRow(new Object[] { "a" });
		MetaTable table = new MetaTable(model);
		TableRowSorter<DefaultTableModel> sorter = new TableRowSorter<>(model);
		sorter.setSortKeys(Collections.singletonList(new RowSorter.SortKey(0, SortOrder.ASCENDING)));
		table.setRowSorter(sorter);

		// view row 0 shows model row 1 ("a" sorts before "b")
		ComboBase combo = (ComboBase) table.createCellEditor(0, 0);
		assertEquals(2, combo.getComboBox().getModel().getSize());
		assertEquals("<b>", ((ComboBase) table.createCellEditor(1, 0)).getComboBox().toText("b"));
	}
}
