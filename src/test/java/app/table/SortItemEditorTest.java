package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import app.sort.StringComparators;

/** The sort dialog's rows: filters taken from the rows go back to them, rows with no column aside. */
class SortItemEditorTest {

    @Test
    void applyingTheRowsOwnFiltersSkipsARowWithNoColumn() {
        SortItemEditor editor = new SortItemEditor(new DefaultTableModel(new Object[] {"Name"}, 0) {
            @Override
            public Class<?> getColumnClass(int column) {
                return String.class;
            }
        });
        editor.setVisibilities(new ColumnVisibility[] {new ColumnVisibility(0, true)});
        editor.columnPanels.get(0).setFilter(StringComparators.IGNORE_CASE);
        editor.createRow("then");

        editor.applyRendererLookup(editor.buildRendererLookup());
        assertEquals(StringComparators.IGNORE_CASE, editor.columnPanels.get(0).getFilter());
    }
}
