/*
 * Base for the list-entry converters that ModelElementsConverter creates. It keeps the
 * ModelContext passed at construction and exposes each of its lookups and setters through final
 * protected delegates. Subclasses can therefore reach records, shapes, diagrams, stores, the
 * connection and the metadata setter without holding the context themselves.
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

abstract class BaseElementConverter implements ElementConverter {

	/**
	 * Set once in the constructor and read by every delegate below, so a null context fails only
	 * when a delegate is called.
	 */
	private final ModelContext context;

	protected BaseElementConverter(ModelContext context) {
		this.context = context;
	}

	protected final ResourceRecord getElement(String address) throws SQLException {
		return context.getElement(address);
	}

	protected final TableInfo getShape(String id) throws SQLException {
		return context.getShape(id);
	}

	protected final ColumnInfo getDiagram(String id) throws SQLException {
		return context.getDiagram(id);
	}

	protected final ColumnInfoProvider getStore() {
		return context.getStore();
	}

	protected final String getRootId() {
		return context.getRootId();
	}

	protected final String getRootName() {
		return context.getRootName();
	}

	protected final String getProjectId() {
		return context.getProjectId();
	}

	protected final void putValue(String key, String value) {
		context.putValue(key, value);
	}

	/**
	 * Subclasses call this with the project id as key and an address key as value.
	 */
	protected final void putMetadata(String key, String value) {
		context.putMetadata(key, value);
	}

	protected final Connection getConnection() {
		return context.getConnection();
	}

	protected final String getSchema() {
		return context.getSchema();
	}

	protected final RecordLookup getDefinitions() {
		return context.getDefinitions();
	}

	protected final TableInfoProvider getIndex() {
		return context.getIndex();
	}
}
