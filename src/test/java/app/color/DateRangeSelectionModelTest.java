package app.color;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

/** The days a month calendar keeps selected. */
class DateRangeSelectionModelTest {

    private static Date march(int day) {
        return new GregorianCalendar(2026, Calendar.MARCH, day).getTime();
    }

    @Test
    void removingAnOverlapAtEitherEndOfAnIntervalKeepsTheRest() {
        DateRangeSelectionModel model = new DateRangeSelectionModel();
        model.setSelectionMode(1);
        model.setSelectionInterval(march(3), march(10));
        model.removeSelectionInterval(march(1), march(5));
        assertTrue(model.isSelected(march(8)));
        assertFalse(model.isSelected(march(4)));

        model.setSelectionInterval(march(3), march(10));
        model.removeSelectionInterval(march(8), march(12));
        assertTrue(model.isSelected(march(4)));
        assertFalse(model.isSelected(march(9)));
    }
}
