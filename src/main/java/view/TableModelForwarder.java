/*
 * When a table model property is replaced, moves the owning TableBinding's listener from the old
 * TableModel to the new one, then forwards the event to the change handler. Values that are not
 * TableModels, such as null, are skipped on either side.
 */
package view;

import app.matcher.DebugFlags;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.table.TableModel;

class TableModelForwarder implements PropertyChangeListener 
{
    final TableBinding owner;
    final ChangeHandler target;

    TableModelForwarder(TableBinding tc, ChangeHandler ch)
    {
        owner = tc;
        target = ch;
    }

    public void propertyChange(PropertyChangeEvent pce)
    {
    	boolean debug=DebugFlags.legacyMode;
    	Object oldModel = pce.getOldValue();
        if (!debug)
        {
            if (oldModel instanceof TableModel)
                ((TableModel)oldModel).removeTableModelListener(owner.listener);
            Object newModel = pce.getNewValue();
            if (newModel instanceof TableModel)
                ((TableModel)newModel).addTableModelListener(owner.listener);
            target.onChange(pce);
        }
    }
}
