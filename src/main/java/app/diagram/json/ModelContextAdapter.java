/*
 * Implements ModelContext by forwarding each call to the ModelElementsConverter it wraps.
 * Converters created there can thus use that converter's property-access methods without depending
 * on it directly. Several methods map to differently named owner methods: getRootId calls
 * getPropertyOwner, getRootName calls getPropertyId, getSchema calls getModelType and
 * getDefinitions calls getSettings.
 */
package app.diagram.json;

import java.sql.Connection;
import java.sql.SQLException;

import db.metadata.ColumnInfo;
import db.metadata.ColumnInfoProvider;
import db.metadata.RecordLookup;
import db.metadata.ResourceRecord;
import db.metadata.TableInfo;
import db.metadata.TableInfoProvider;

class ModelContextAdapter implements ModelContext {

	/**
	 * Holds no state of its own; every result comes from this owner at call time.
	 */
	final ModelElementsConverter owner;

	ModelContextAdapter(ModelElementsConverter owner) {
		this.owner = owner;
	}

	@Override
	public ResourceRecord getElement(String address) throws SQLException {
		return owner.queryByName(address);
	}

	@Override
	public ColumnInfo getDiagram(String id) {
		return owner.lookupProperty(id);
	}

	@Override
	public TableInfo getShape(String id) throws SQLException {
		return owner.findRelation(id);
	}

	@Override
	public String getRootId() {
		return owner.getPropertyOwner();
	}

	@Override
	public String getRootName() {
		return owner.getPropertyId();
	}

	@Override
	public ColumnInfoProvider getStore() {
		return owner.getMetaModel();
	}

	@Override
	public TableInfoProvider getIndex() {
		return owner.getPropertyTypes();
	}

	@Override
	public RecordLookup getDefinitions() {
		return owner.getSettings();
	}

	@Override
	public String getProjectId() {
		return owner.getProjectName();
	}

	@Override
	public void putValue(String key, String value) {
		// putValue maps to setPropertyText, while putMetadata below maps to setPropertyString.
		owner.setPropertyText(key, value);
	}

	@Override
	public void putMetadata(String key, String value) {
		owner.setPropertyString(key, value);
	}

	@Override
	public Connection getConnection() {
		return owner.getConnection();
	}

	@Override
	public String getSchema() {
		return owner.getModelType();
	}

}
