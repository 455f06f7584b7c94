package core.diagram;

/**
 * Stand-in for the modelling engine's hint a diagram view was made with: views made for one render only (loaded
 * temporarily, see {@link core.diagram.LoadOptions}) are disposed when given back.
 */
public final class ViewHint {

	private ViewHint() {
	}

	public static boolean isPersistent(int state) {
		return core.diagram.LoadOptions.isTemporary(state);
	}
}
