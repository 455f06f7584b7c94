package core.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.HashSet;
import java.util.Set;

import core.diagram.ViewOptions;
import core.diagram.WireframeDiagram;
import core.wireframe.WireframeShape;

/**
 * Builds what a wireframe is drawn from (see core.diagram.WireframeOptions): a wireframe diagram
 * in one of its states. Stand-in for the modelling engine's wireframe model, which is not rebuilt:
 * the result only pairs the diagram with the state.
 */
public final class DiagramUtils {

	/** The diagram types drawn as wireframes, through their states. */
	public static final Set<String> WIREFRAME_DIAGRAM_TYPES =
			Collections.unmodifiableSet(new HashSet<String>(Collections.singleton("WireframeDiagram")));

	/** The model types whose changes are expanded into their states: the wireframe diagrams. */
	public static final Set<String> MODEL_TYPES = WIREFRAME_DIAGRAM_TYPES;

	private DiagramUtils() {
	}

	/** A wireframe diagram in one of its states. */
	public static final class Wireframe {
		private final WireframeDiagram diagram;
		private final WireframeData state;

		Wireframe(WireframeDiagram diagram, WireframeData state) {
			this.diagram = diagram;
			this.state = state;
		}

		public WireframeDiagram getDiagram() { return diagram; }
		public WireframeData getState() { return state; }

		/** The shapes of the state (its WireframeShape children), back to front. */
		public Iterator<WireframeShape> getShapes() { return shapes().iterator(); }

		/** The shape's place from the back; -1 when it is not in this state. */
		public int getZOrder(WireframeShape shape) { return shapes().indexOf(shape); }

		private List<WireframeShape> shapes() {
			List<WireframeShape> list = new ArrayList<WireframeShape>();
			if (state != null) {
				for (ProjectEntry child : state.toChildrenArray()) {
					if (child instanceof WireframeShape) list.add((WireframeShape) child);
				}
			}
			return list;
		}

		/** The entity behind the shape; with create, an empty one is made when it has none. */
		public static ViewEntity findEntity(WireframeShape shape, boolean create, Object context) {
			if (shape.getEntity() == null && create) shape.setEntity(new ViewEntity(shape.getId(), shape.getName()));
			return shape.getEntity();
		}
	}

	public static Wireframe createWireframe(WireframeDiagram diagram, WireframeData state) {
		return new Wireframe(diagram, state);
	}

	public static Wireframe createSource(WireframeDiagram diagram, WireframeData state) {
		return createWireframe(diagram, state);
	}

	public static Wireframe buildWireframeModel(WireframeDiagram diagram, WireframeData state) {
		return createWireframe(diagram, state);
	}

	public static Wireframe toRootElement(WireframeDiagram diagram, WireframeData state) {
		return createWireframe(diagram, state);
	}

	/** The state to draw: the given one, or none when it is not a state of that diagram. */
	public static WireframeData resolveWireframeState(WireframeDiagram diagram, WireframeData state) {
		if (state == null || diagram == null) return null;
		String id = diagram.getVpId();
		return id != null && id.equals(state.getDiagramVpId()) ? state : null;
	}

	/** The view settings to draw the diagram in that state with: the defaults. */
	public static ViewOptions buildViewOptions(WireframeDiagram diagram, WireframeData state) {
		return new ViewOptions();
	}
}
