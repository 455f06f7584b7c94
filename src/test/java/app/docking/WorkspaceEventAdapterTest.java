/*
 * Checks that WorkspaceEventAdapter turns open and close events for a row holding a view into
 * tab-shown and tab-hidden calls on that view's frame listeners. Any other event id, a row holding
 * a plain panel, and an event with no row are all ignored. A dynamic proxy takes the listener's
 * place and records the name of every method called on it, so any extra call would show up.
 */
package app.docking;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import app.events.DockableFrameListener;
import app.events.WorkspaceEvent;
import layout.store.RowEntry;

class WorkspaceEventAdapterTest {

	@Test
	void anOpenedRowShowsItsViewsTabAClosedOneHidesItOtherIdsAndComponentsAreIgnored() {
		DockableComponent view = new DockableComponent("output");
		List<String> heard = new ArrayList<>();
		view.addDockableFrameListener((DockableFrameListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { DockableFrameListener.class }, (proxy, method, args) -> {
					heard.add(method.getName());
					return null;
				}));
		WorkspaceEventAdapter adapter = new WorkspaceEventAdapter(new DockingConstants(null, new JPanel()));
		RowEntry row = new RowEntry(view, "Output", null, null);

		adapter.onOpen(new WorkspaceEvent(this, WorkspaceEvent.ENTRY_OPENED, row));
		adapter.onClose(new WorkspaceEvent(this, WorkspaceEvent.ENTRY_CLOSED, row));
		// An id one past ENTRY_CLOSED is neither open nor close and produces no call.
		adapter.onOpen(new WorkspaceEvent(this, WorkspaceEvent.ENTRY_CLOSED + 1, row));
		adapter.onOpen(new WorkspaceEvent(this, WorkspaceEvent.ENTRY_OPENED, new RowEntry(new JPanel(), "Plain", null, null)));
		// An event without a row must be ignored rather than fail.
		adapter.onOpen(new WorkspaceEvent(this, WorkspaceEvent.ENTRY_OPENED, null));

		assertEquals(List.of("dockableFrameTabShown", "dockableFrameTabHidden"), heard);
	}
}
