package core.model;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import core.diagram.ViewOptions;
import core.diagram.WireframeDiagram;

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
