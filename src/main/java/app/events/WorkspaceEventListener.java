package app.events;

import java.util.EventListener;

/** Told when a row of a workspace's side pane is opened or closed. */
public interface WorkspaceEventListener extends EventListener {

	void onOpen(WorkspaceEvent event);

	void onClose(WorkspaceEvent event);
}
