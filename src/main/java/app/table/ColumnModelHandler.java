/*
 * Drops a column group's cached column widths, and those of its nested groups, whenever a column
 * is added to or removed from the watched column model, so later width and visibility queries read
 * the current set of columns.
 */
package app.table;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * Clears the width cache of a column group when columns are added or
 * removed.
 */
class ColumnModelHandler implements TableColumnModelListener
{
    final ColumnGroup group;
    
    ColumnModelHandler(ColumnGroup group)
    {
        super();
        this.group = group;
    }



    @Override
    public void columnAdded(TableColumnModelEvent event)
    {
        group.clearWidthCache();
    }

    @Override
    public void columnMarginChanged(ChangeEvent event)
    {

    }

    /**
     * Moving a column changes no identifier and adds or removes nothing, so the identifier-keyed
     * cache can stay.
     */
    @Override
    public void columnMoved(TableColumnModelEvent event)
    {

    }

    @Override
    public void columnRemoved(TableColumnModelEvent event)
    {
        group.clearWidthCache();

    }

    @Override
    public void columnSelectionChanged(ListSelectionEvent event)
    {

    }
    

}
