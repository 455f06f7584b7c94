/*
 * Supplies diagram views to the rendering model by opening them through the EventSink it was built
 * with. When a view is released, the sink is notified of a change to the element if the view is
 * not shared. A view whose hint is persistent is disposed. Reuse of a view is always refused.
 */
package app.pelviria;

import core.event.EventSink;
import core.diagram.DiagramElement;
import core.diagram.ViewHint;
import core.listeners.ViewFactory;
import core.view.DiagramView;

class DiagramCallback implements ViewFactory {
	final PublishDiagramServlet owner;
	final EventSink builder;
    
    DiagramCallback(PublishDiagramServlet owner, EventSink builder) {
    	this.owner = owner;
        this.builder = builder;
    }
    
    public DiagramView createView(DiagramElement element) {
        // The null hint is cast to select the two-argument overload, which opens the view with the
        // same fixed flags.
        return createView(element, (ViewHint)null);
    }
    
    public DiagramView createView(DiagramElement element, ViewHint hint) {
        return builder.openView(element, true, false, hint);
    }
    
    public void releaseView(DiagramElement element, DiagramView view) {
        if (element != null && view != null) {
            if (!view.isShared())
                builder.notifyChange(element);
        }
        // This check is separate from the one above, so a persistent view is disposed even when
        // the element is null.
        if (view != null)
            if (ViewHint.isPersistent(view.getHint()))
                view.dispose();
    }
    
    public boolean allowReuse(DiagramElement element, DiagramView view)
    {
    	return false;
    }
}
