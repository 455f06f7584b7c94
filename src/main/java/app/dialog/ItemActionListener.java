package app.dialog;

import java.util.EventListener;

/**
 * Told of the actions an option page is asked to run.
 */
public interface ItemActionListener extends EventListener {

	void itemActionPerformed(ItemActionEvent event);
}
