package app.model;

import java.io.Serializable;

/**
 * A property of a model element or shape as stored in a project archive or a diff file: the
 * property id and name, the model and diagram it belongs to, its type and its value (JSON content).
 * Table entries also carry a label, display name, source and qualified name.
 */
public class DiffPropertyEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String propertyId;
	private final String name;
	private final String type;
	private final String modelId;
	private final String modelAddress;
	private final String diagramId;
	private final String parentId;
	private final String value;
	private String label;
	private String displayName;
	private String source;
	private String qualifiedName;

	public DiffPropertyEntry(String propertyId, String name, String type, String modelId, String modelAddress,
			String diagramId, String parentId, String value) {
		this.propertyId = propertyId;
		this.name = name;
		this.type = type;
		this.modelId = modelId;
		this.modelAddress = modelAddress;
		this.diagramId = diagramId;
		this.parentId = parentId;
		this.value = value;
	}

	public String getPropertyId() { return propertyId; }
	public String getName() { return name; }
	public String getType() { return type; }
	public String type() { return type; }
	public String getModelId() { return modelId; }
	public String modelId() { return modelId; }
	public String modelAddress() { return modelAddress; }
	public String getDiagramId() { return diagramId; }
	public String diagramId() { return diagramId; }
	public String parentId() { return parentId; }
	public String getValue() { return value; }
	public String content() { return value; }

	public String getLabel() { return label != null ? label : name; }
	public String getDisplayName() { return displayName != null ? displayName : getLabel(); }
	public String getSource() { return source; }
	public String getQualifiedName() { return qualifiedName != null ? qualifiedName : name; }

	public void setTableInfo(String label, String displayName, String source, String qualifiedName) {
		this.label = label;
		this.displayName = displayName;
		this.source = source;
		this.qualifiedName = qualifiedName;
	}
}
