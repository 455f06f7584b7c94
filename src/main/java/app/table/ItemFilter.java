package app.table;

import app.matcher.Filter2;

/**
 * A filter over the items of a column, offered as an entry of a filter combo: choosing it applies
 * it to the column like any other {@link Filter2} (see {@link RowValidator}).
 */
public interface ItemFilter<T> extends Filter2<T> {
}
