/*
 * Adapts an EventSink to ResourceProvider: every load goes to the sink's fetch, and release
 * unloads invalid views and closes handles whose state needs it.
 */
package app.org;

import core.event.EventSink;
import common.loading.ResourceProvider;
import core.diagram.DiagramElement;
import core.diagram.LoadOptions;
import core.view.DiagramView;

class ResourceLoader implements ResourceProvider {
    final ProjectLoader owner;
    final EventSink handler;

    ResourceLoader(ProjectLoader owner, EventSink handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public DiagramView load(DiagramElement key) {
        return this.load(key, (LoadOptions)null);
    }

    @Override
    public DiagramView load(DiagramElement key, LoadOptions options) {
        return this.handler.fetch(key, true, false, options);
    }

    @Override
    public void release(DiagramElement key, DiagramView handle) {
        // The two checks are independent, so one handle can be both unloaded from the sink and
        // closed.
        if (key != null && handle != null && !handle.isValid()) {
            this.handler.unload(key);
        }
        if (handle != null && LoadOptions.requiresRelease(handle.getState())) {
            handle.close();
        }
    }

    @Override
    public boolean isPinned(DiagramElement key, DiagramView handle) {
        // No view is ever reported as pinned.
        return false;
    }
}
