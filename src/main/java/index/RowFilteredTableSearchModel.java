/*
 * Table search model whose hidden-column check consults a RowFilter: columns it rejects are
 * reported visible, and the rest follow the superclass rule.
 */
package index;

import javax.swing.table.TableModel;

class RowFilteredTableSearchModel extends TableSearchModel {
    private static final long serialVersionUID = -2393614942784983642L;

    final RowFilter filter;

    RowFilteredTableSearchModel(RowFilter owner, TableModel model) {
        super(model);
        filter = owner;
    }

    @Override
    public boolean isColumnHidden(int col) {
        if (!filter.accepts(col))
            return false;
        return super.isColumnHidden(col);
    }

}
