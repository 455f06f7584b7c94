package lib.project;

/**
 * A diagram as a project file stores it: its id, type, the model it belongs to, and its XML.
 */
public class Diagram {
	private final String id;
	private final String type;
	private final String parentModelId;
	private final String xml;

	public Diagram(String id, String type, String parentModelId, String xml) {
		this.id = id;
		this.type = type;
		this.parentModelId = parentModelId;
		this.xml = xml;
	}

	public String getId() { return id; }
	public String getType() { return type; }
	public String getParentModelId() { return parentModelId; }
	public String getXml() { return xml; }
}
