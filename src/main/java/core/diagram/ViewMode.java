package core.diagram;

/**
 * How a view of a diagram element is shown: presentation views are made for one render only
 * (loaded temporarily, see {@link LoadOptions}) and are reset when given back.
 */
public final class ViewMode {

	private ViewMode() {
	}

	public static boolean isPresentation(int viewMode) {
		return LoadOptions.isTemporary(viewMode);
	}
}
