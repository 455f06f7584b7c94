package app.org;

import common.events.EventSink;
import common.loading.ResourceProvider;
import core.diagram.DiagramElement;
import core.diagram.LoadOptions;
import common.resource.ResourceHandle;

class ResourceLoader implements ResourceProvider {
    final ProjectLoader owner;
    final EventSink handler;

    ResourceLoader(ProjectLoader owner, EventSink handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public ResourceHandle load(DiagramElement key) {
        return this.load(key, (LoadOptions)null);
    }

    @Override
    public ResourceHandle load(DiagramElement key, LoadOptions options) {
        return this.handler.fetch(key, true, false, options);
    }

    @Override
    public void release(DiagramElement key, ResourceHandle handle) {
        if (key != null && handle != null && !handle.isValid()) {
            this.handler.unload(key);
        }
        if (handle != null && LoadOptions.requiresRelease(handle.getState())) {
            handle.close();
        }
    }

    @Override
    public boolean isPinned(DiagramElement key, ResourceHandle handle) {
        return false;
    }
}
