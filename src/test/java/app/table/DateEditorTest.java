/*
 * Edits a Calendar cell and a Date cell through the editors their factories create. It types into
 * the text field inside each editor's panel, then checks what stopCellEditing and
 * getCellEditorValue return. Each editor gives back the type of the value it was given.
 * Unparseable text keeps editing open, and empty text ends it with null.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** Editing Date and Calendar cells through the factories' date editors. */
class DateEditorTest {

    /**
     * Relies on the editor component being a JPanel whose first child is the text field; any other
     * layout throws ClassCastException here.
     */
    private static JTextField field(java.awt.Component c) {
        return (JTextField) ((JPanel) c).getComponent(0);
    }

    @Test
    void editsTypedDatesAsTheCellsType() {
        Calendar start = new GregorianCalendar(2024, Calendar.MARCH, 5);
        JTable table = new JTable(1, 1);

        javax.swing.CellEditor calendars = new CalendarDateEditorFactory().create();
        JTextField text = field(((DateEditor) calendars).getTableCellEditorComponent(table, start, false, 0, 0));
        Calendar later = new GregorianCalendar(2025, Calendar.JANUARY, 31);
        // The date is written in the default locale's short date format, so the typed text follows
        // whatever locale the run uses.
        text.setText(DateFormat.getDateInstance(DateFormat.SHORT).format(later.getTime()));
        assertTrue(calendars.stopCellEditing());
        // The cell held a Calendar, so a Calendar comes back, carrying the typed year 2025 and day
        // 31.
        Calendar edited = (Calendar) calendars.getCellEditorValue();
        assertEquals(2025, edited.get(Calendar.YEAR));
        assertEquals(31, edited.get(Calendar.DAY_OF_MONTH));

        DateEditor dates = (DateEditor) new DateEditorFactory().create();
        text = field(dates.getTableCellEditorComponent(table, start.getTime(), false, 0, 0));
        // Before any typing, the editor returns the Date it was given.
        assertEquals(start.getTime(), dates.getCellEditorValue());
        text.setText("no date");
        // Text that is not a date makes stopCellEditing return false.
        assertFalse(dates.stopCellEditing());
        text.setText("");
        // Empty text stops editing and yields null, not the old date.
        assertTrue(dates.stopCellEditing());
        assertNull(dates.getCellEditorValue());
    }
}
