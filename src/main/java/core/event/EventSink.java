package core.event;

import java.util.LinkedHashMap;
import java.util.Map;

import core.diagram.DiagramElement;
import core.diagram.LoadOptions;
import core.model.ModelListenerHub;
import core.view.DiagramView;
import model.core.ModelElement;

/**
 * Stand-in for the modelling engine's view session on one loaded model: it opens the views and
 * model elements of diagram elements for the callbacks the model calls while rendering, keeps
 * the non-temporary ones until they are released, and holds the hub where the model's indexers
 * and caches follow its changes. The arguments are (element, create if absent, temporary,
 * engine options); the options are the engine's own and not read here.
 */
public class EventSink {
	private final ModelListenerHub hub = new ModelListenerHub();
	private final Map<DiagramElement, DiagramView> views = new LinkedHashMap<DiagramElement, DiagramView>();
	private final Map<DiagramElement, ModelElement> elements = new LinkedHashMap<DiagramElement, ModelElement>();

	public ModelListenerHub getListenerHub() { return hub; }
	public ModelListenerHub getHub() { return hub; }
	public ModelListenerHub getTarget() { return hub; }
	public ModelListenerHub build() { return hub; }

	public synchronized DiagramView open(DiagramElement element, boolean create, boolean temporary, Object options) {
		DiagramView view = views.get(element);
		if (view == null && create) {
			view = new DiagramView(element, temporary ? LoadOptions.STATE_TEMPORARY : LoadOptions.STATE_LOADED);
			if (!temporary) {
				views.put(element, view);
			}
		}
		return view;
	}

	public DiagramView fetch(DiagramElement element, boolean create, boolean temporary, Object options) {
		return open(element, create, temporary, options);
	}

	public DiagramView openView(DiagramElement element, boolean create, boolean temporary, Object options) {
		return open(element, create, temporary, options);
	}

	public DiagramView createLock(DiagramElement element, boolean create, boolean temporary, Object options) {
		return open(element, create, temporary, options);
	}

	/** Lets the element's view go: later opens make a new one. */
	public synchronized void release(DiagramElement element) {
		DiagramView view = views.remove(element);
		if (view != null) {
			view.markReleased();
		}
	}

	public void unload(DiagramElement element) { release(element); }
	public void evict(DiagramElement element) { release(element); }
	/** The element changed: its kept view is out of date and let go. */
	public void notifyChange(DiagramElement element) { release(element); }
	public void dispatch(DiagramElement element) { notifyChange(element); }

	public synchronized ModelElement loadModelElement(DiagramElement element, boolean create, boolean temporary, Object options) {
		ModelElement model = elements.get(element);
		if (model == null && create) {
			model = new ModelElement(element.getId(), element.getDiagramType(), null);
			model.setLoadState(temporary ? LoadOptions.STATE_TEMPORARY : LoadOptions.STATE_LOADED);
			if (!temporary) {
				elements.put(element, model);
			}
		}
		return model;
	}

	public synchronized void unloadModelElement(DiagramElement element) {
		elements.remove(element);
	}
}
