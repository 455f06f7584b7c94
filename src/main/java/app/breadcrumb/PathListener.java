/*
 * Listener that receives a PathEvent each time a path model changes.
 */
package app.breadcrumb;

import java.util.EventListener;

public interface PathListener extends EventListener
{
	void onChanged(PathEvent event);
}
