package core.diagram;

/**
 * Stand-in for the modelling engine's kind of a diagram view: views made for one render only (loaded
 * temporarily, see {@link core.diagram.LoadOptions}) are disposed when given back.
 */
public final class ViewKind {

	private ViewKind() {
	}

	public static boolean isPersistent(int state) {
		return core.diagram.LoadOptions.isTemporary(state);
	}
}
