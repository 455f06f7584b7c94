/*
 * Holds the settings a wireframe is drawn with as plain mutable fields: nine on/off flags, the
 * view options, the zoom mode and the wireframe model itself. Nothing is checked or derived: every
 * setter stores its argument as given, null included, and each getter returns what was last
 * stored. Several setters are aliases that route through another setter, so a caller may use
 * whichever name it knows and still reach the same field.
 */
package core.diagram;

/** How wireframes in a diagram are drawn. */
public class WireframeOptions {

	/**
	 * Every flag starts false, and viewOptions and zoomMode start null until a caller sets them,
	 * so a fresh instance reports every option off and no zoom mode.
	 */
	private boolean compact;
	private boolean enabled;
	private boolean labelled;
	private boolean readOnly;
	private boolean showBorders;
	private boolean showDetails;
	private boolean stateEnabled;
	private boolean viewOptionsEnabled;
	private boolean visible;
	private ViewOptions viewOptions;
	private ZoomMode zoomMode;
	/** The wireframe model to draw, as DiagramUtils builds it from the diagram and its state. */
	private Object wireframe;

	public boolean isCompact() {
		return compact;
	}

	public void setCompact(boolean compact) {
		this.compact = compact;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isLabelled() {
		return labelled;
	}

	public void setLabelled(boolean labelled) {
		this.labelled = labelled;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public boolean isShowBorders() {
		return showBorders;
	}

	public void setShowBorders(boolean showBorders) {
		this.showBorders = showBorders;
	}

	public boolean isShowDetails() {
		return showDetails;
	}

	public void setShowDetails(boolean showDetails) {
		this.showDetails = showDetails;
	}

	public boolean isStateEnabled() {
		return stateEnabled;
	}

	public void setStateEnabled(boolean stateEnabled) {
		this.stateEnabled = stateEnabled;
	}

	public boolean isViewOptionsEnabled() {
		return viewOptionsEnabled;
	}

	public void setViewOptionsEnabled(boolean viewOptionsEnabled) {
		this.viewOptionsEnabled = viewOptionsEnabled;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public ViewOptions getViewOptions() {
		return viewOptions;
	}

	public void setViewOptions(ViewOptions viewOptions) {
		this.viewOptions = viewOptions;
	}

	/**
	 * Same as setViewOptions: both write the one viewOptions field, so they overwrite each other.
	 */
	public void setRenderer(ViewOptions viewOptions) {
		setViewOptions(viewOptions);
	}


	public ZoomMode getZoomMode() {
		return zoomMode;
	}

	public void setZoomMode(ZoomMode zoomMode) {
		this.zoomMode = zoomMode;
	}

	public Object getWireframe() {
		return wireframe;
	}

	public void setWireframe(Object wireframe) {
		this.wireframe = wireframe;
	}

	/**
	 * This and the three setters below all call setWireframe, so they share one field and
	 * whichever is called last decides the wireframe that is kept.
	 */
	public void setWireframeModel(Object wireframe) {
		setWireframe(wireframe);
	}

	public void setRootElement(Object wireframe) {
		setWireframe(wireframe);
	}

	public void setSource(Object wireframe) {
		setWireframe(wireframe);
	}

	public void setState(Object wireframe) {
		setWireframe(wireframe);
	}
}
