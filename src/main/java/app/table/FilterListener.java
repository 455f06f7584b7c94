/*
 * Callback interface that receives FilterEvent notifications.
 */
package app.table;

import java.util.EventListener;

public interface FilterListener extends EventListener
{
    public void valueChanged(FilterEvent filterEvent);
}
