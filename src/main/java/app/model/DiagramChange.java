package app.model;

import java.io.Serializable;

/**
 * A diagram as stored in a project archive or a diff file: its id, name, type, parent model and
 * JSON content; for table diagrams also the column data type, description and column name.
 */
public class DiagramChange implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String id;
	private final String name;
	private final String type;
	private final String parentId;
	private final String content;
	private String dataType;
	private String description;
	private String columnName;

	public DiagramChange(String id, String name, String type, String parentId, String content) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.parentId = parentId;
		this.content = content;
	}

	public String getId() { return id; }
	public String id() { return id; }
	public String getDiagramId() { return id; }
	public String getName() { return name; }
	public String getType() { return type; }
	public String getParentId() { return parentId; }
	public String parentId() { return parentId; }
	public String getContent() { return content; }
	public String content() { return content; }

	public String getDataType() { return dataType; }
	public String getDescription() { return description; }
	public String getColumnName() { return columnName; }

	public void setColumn(String dataType, String description, String columnName) {
		this.dataType = dataType;
		this.description = description;
		this.columnName = columnName;
	}
}
