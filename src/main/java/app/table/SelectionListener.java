/*
 * Callback interface that receives SelectionEvent notifications.
 */
package app.table;

import java.util.EventListener;

public interface SelectionListener extends EventListener
{
    public void selectionChanged(SelectionEvent selectionEvent);
}
