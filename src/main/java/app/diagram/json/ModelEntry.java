package app.diagram.json;

/**
 * A model element read from the model tables: its id, model type and name, plus the label a
 * handler may set to show beside the name.
 */
class ModelEntry {
	final String id;
	final String modelType;
	final String name;
	private String label;

	ModelEntry(String id, String modelType, String name) {
		this.id = id;
		this.modelType = modelType;
		this.name = name;
	}

	void setLabel(String label) {
		this.label = label;
	}

	/** The label a handler set, or null when the name is shown as it is. */
	String getDisplayName() {
		return label;
	}
}
