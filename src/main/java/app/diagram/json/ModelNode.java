/*
 * Holds a named value with its size, label and path. Its content is built either from plain text
 * or from a JSON array with key names, and a resolved flag only ever turns on. The content setters
 * treat null as a request to clear the content.
 */
package app.diagram.json;

import org.json.JSONArray;

/**
 * Named value with a label and content built from text or a JSON list.
 * */
class ModelNode {
	private final String name;
	private final Integer size;
	private String label;
	private final Object value;
	/**
	 * Stays null until setText or setElements receives non-null input; both set it back to null on
	 * null input.
	 */
	private ModelAddress content = null;
	/**
	 * Changes only from false to true, through markResolved.
	 */
	private boolean resolved = false;
	private final String path;
	
	public ModelNode(String name, Integer size, String label, //
			Object value, String path) {
		this.name = name;
		this.size = size;
		this.label = label;
		this.value = value;
		this.path = path;
	}
	
	public boolean isResolved() {
		return resolved;
	}
	
	public String getPath() {
		return path;
	}
	
	public void markResolved() {
		resolved = true;
	}

	public String getName() {
		return name;
	}

	public Integer getSize() {
		return size;
	}

	public Object getValue() {
		return value;
	}
	
	void setContent(ModelAddress text) {
		this.content = text;
	}
	
	public void setText(String text) {
		if (text == null) {
			clearContent();
		} else {
			ModelAddress content = new ModelAddress(text);
			setContent(content);
		}
	}
	
	public void clearContent() {
		setContent((ModelAddress)null);
	}

	/**
	 * A null array clears the content whatever keyNames holds.
	 */
	public void setElements(JSONArray array, String[] keyNames) {
		if (array == null) {
			clearContent();
		} else {
			ModelAddress content = new ModelAddress(array, keyNames);
			setContent(content);
		}
	}
	
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public ModelAddress getContent() {
		return content;
	}
}
