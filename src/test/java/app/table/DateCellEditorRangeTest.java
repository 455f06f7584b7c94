/*
 * Checks DateCellEditor and DateTimeCellEditor against a SelectableDateModel whose only bound is a
 * minimum of 1 January 2020. getEditorFor gives a result that is not accepted for a refused value
 * and null for a date after the minimum.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

import app.color.SelectableDateModel;

/** The date cell editors refuse dates outside the selection of their combo. */
class DateCellEditorRangeTest {

	/**
	 * Only a minimum is set; no maximum is given.
	 */
	private static SelectableDateModel from2020() {
		SelectableDateModel selection = new SelectableDateModel();
		selection.setMinDate(new GregorianCalendar(2020, Calendar.JANUARY, 1));
		return selection;
	}

	@Test
	void datesBeforeTheMinimumAreRefused() {
		DateCellEditor editor = new DateCellEditor(from2020());

		// Calendar and Date values before the minimum are both refused.
		assertFalse(editor.getEditorFor(null, new GregorianCalendar(2019, Calendar.JUNE, 1)).isAccepted());
		assertFalse(editor.getEditorFor(null, new GregorianCalendar(2019, Calendar.JUNE, 1).getTime()).isAccepted());
		// A Calendar after the minimum gives null rather than a refusing result.
		assertNull(editor.getEditorFor(null, new GregorianCalendar(2021, Calendar.JUNE, 1)));
		// A string is refused even though the date it spells lies after the minimum.
		assertFalse(editor.getEditorFor(null, "2021-06-01").isAccepted());
	}

	@Test
	void theDateTimeEditorChecksItsSelectionToo() {
		DateTimeCellEditor editor = new DateTimeCellEditor(from2020());

		assertFalse(editor.getEditorFor(null, new GregorianCalendar(2019, Calendar.JUNE, 1)).isAccepted());
		// The date-time editor gives the same two results for the same two Calendar values.
		assertNull(editor.getEditorFor(null, new GregorianCalendar(2021, Calendar.JUNE, 1)));
	}
}
