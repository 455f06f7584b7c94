/*
 * Menu action that marks every Filter2 in one column's value list of a FilterableTableModel2
 * invalid and then calls clearColumns on that model.
 */
package app.table;

import static app.table.Settings.DEFAULT_MODE;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.matcher.Filter2;

class FilterAllAction extends AbstractAction
{
    FilterAllAction(FilterableTableModel2 host, String label, int index)
    {
        super(label);
        this.host = host;
        this.index = index;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
        // An empty list still reaches clearColumns; when DEFAULT_MODE is not 0, only the first
        // filter is invalidated and the method returns before clearColumns.
        for (Filter2 filter : host.getColumnValues(index))
        {
            filter.setValid(false);
            if (DEFAULT_MODE != 0)
                return;
        }

        host.clearColumns();
    }

    private static final long SERIAL_VERSION_UID = -9127109477305727306L;

    final int index;
    final FilterableTableModel2 host;
}
