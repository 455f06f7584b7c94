package platform.render;

/** A reference found in model text: the id of the model element it names. */
public class ReferenceDefinition {
	private final String elementId;

	public ReferenceDefinition(String elementId) {
		this.elementId = elementId;
	}

	public String getElementId() { return elementId; }
}
