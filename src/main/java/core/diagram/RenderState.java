package core.diagram;

/**
 * Stand-in for the modelling engine's render state of a cached element: views made for one render only (loaded
 * temporarily, see {@link core.diagram.LoadOptions}) are disposed when given back.
 */
public final class RenderState {

	private RenderState() {
	}

	public static boolean isRetainable(int state) {
		return core.diagram.LoadOptions.isTemporary(state);
	}
}
