package app.diagram.json;

import java.sql.Connection;

/**
 * Collects the values of one property row (owner, property, paths, category and content) and
 * builds the PropertyStore that writes it; the parent id, when set, is stored as the row's
 * non-composite owner.
 */
class PropertyStoreBuilder {
	private final Connection connection;
	private final String schema;
	private final int orgId;
	private final String projectId;
	private final String branchId;
	private final String ownerId;
	private final String ownerKind;
	private final String ownerElementType;
	private final String propertyName;
	private final String path;
	private final String value;
	private final String diagramId;
	private final String category;
	private final ModelAddress content;
	private String parentId;

	PropertyStoreBuilder(Connection connection, String schema, int orgId, String projectId, String branchId,
			String ownerId, String ownerKind, String ownerElementType, String propertyName, String path,
			String value, String diagramId, String category, ModelAddress content) {
		this.connection = connection;
		this.schema = schema;
		this.orgId = orgId;
		this.projectId = projectId;
		this.branchId = branchId;
		this.ownerId = ownerId;
		this.ownerKind = ownerKind;
		this.ownerElementType = ownerElementType;
		this.propertyName = propertyName;
		this.path = path;
		this.value = value;
		this.diagramId = diagramId;
		this.category = category;
		this.content = content;
	}

	void setParentId(String parentId) {
		this.parentId = parentId;
	}

	PropertyStore build() {
		return new PropertyStore(connection, schema, orgId, projectId, branchId, ownerId, propertyName, diagramId,
				ownerKind, ownerElementType, path, category, value, content, parentId);
	}
}
