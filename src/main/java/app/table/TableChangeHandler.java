package app.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * Registers the group's column model listener when the table of its
 * header is set.
 */
class TableChangeHandler implements PropertyChangeListener
{
    final ColumnGroup group;
    
    TableChangeHandler(ColumnGroup group)
    {
        super();
        this.group = group;
    }



    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        if ("table".equals(event.getPropertyName()))
        {
            if (event.getOldValue() instanceof JTable)
            {
                ((JTable) event.getOldValue()).getColumnModel().removeColumnModelListener(group.columnModelListener);
            }
            // The field is read rather than getTableHeader, so a group that inherits its header
            // from a parent is ignored here.
            JTableHeader header = group.tableHeader;
            if (header == null) return;
            JTable table = header.getTable();
            if (table == null) return;
            // The listener is removed from the previous table and added once to the new one.
            table.getColumnModel().removeColumnModelListener(group.columnModelListener);
            table.getColumnModel().addColumnModelListener(group.columnModelListener);
        }
    }
}
