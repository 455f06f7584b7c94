/*
 * A TableModel that is also a RowIndex2, adding no members of its own.
 */
package app.table;

import javax.swing.table.TableModel;

public interface ModelWithFilters extends TableModel, RowIndex2 {
}
