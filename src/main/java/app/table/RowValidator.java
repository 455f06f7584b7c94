/*
 * An item filter that can also judge a single table row against a given set of items.
 */
package app.table;

import javax.swing.table.TableModel;

public interface RowValidator<T> extends ItemFilter<T> {

    boolean accepts(TableModel model, int row, Object[] items);
}
