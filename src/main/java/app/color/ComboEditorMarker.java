package app.color;

/**
 * A combo box whose popup edits a model of its own (for instance a filterable table); the popup
 * reads that model to decide whether its size and filters are kept.
 */
public interface ComboEditorMarker {
	Object getEditorModel();

	/** Whether a double click on the combo box opens its editor. */
	boolean isEditorOpen();

	/** Opens the editor of its model over the clicked component, after the given delay in ms. */
	void showEditor(javax.swing.JComponent component, int delay);
}
