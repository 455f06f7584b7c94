package app.table;

import javax.swing.table.TableModel;

/**
 * Joins TableModel and TableRowIndex in one type without adding members.
 */
public interface ModelWithFilters extends TableModel, TableRowIndex {
}
