package app.color;

/**
 * A combo box whose popup edits a model of its own (for instance a filterable table); the popup
 * reads that model to decide whether its size and filters are kept.
 */
public interface ComboEditorMarker {
	Object getEditorModel();
}
