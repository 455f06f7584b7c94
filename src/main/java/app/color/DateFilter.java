package app.color;

import java.util.Calendar;

/**
 * A rule on the dates a date model lets the user select: which days pass, and the earliest and
 * latest day it allows (null where it sets no bound).
 */
public interface DateFilter {

    boolean isSelectable(Calendar date);

    Calendar getMinDate();

    Calendar getMaxDate();
}
