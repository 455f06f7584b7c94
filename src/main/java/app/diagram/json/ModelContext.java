/*
 * Lists the services a list-entry converter needs from its host. These are record, shape and
 * diagram lookups by id or address, the stores and connection, the root and project identity, and
 * two string setters that write results back.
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

public interface ModelContext {

	ResourceRecord getElement(String id) throws SQLException;

	TableInfo getShape(String id) throws SQLException;

	ColumnInfo getDiagram(String id) ;

	ColumnInfoProvider getStore();

	TableInfoProvider getIndex();

	String getRootId();

	String getRootName();

	Connection getConnection();

	String getSchema();

	RecordLookup getDefinitions();

	String getProjectId();

	void putValue(String key, String value);

	void putMetadata(String key, String value);
}
