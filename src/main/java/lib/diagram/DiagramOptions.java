package lib.diagram;

/**
 * Stand-in for the modelling engine's options a diagram presentation was opened with: views made for one render only (loaded
 * temporarily, see {@link core.diagram.LoadOptions}) are disposed when given back.
 */
public final class DiagramOptions {

	private DiagramOptions() {
	}

	public static boolean isTransient(int state) {
		return core.diagram.LoadOptions.isTemporary(state);
	}
}
