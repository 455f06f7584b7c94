/*
 * Deletes the property_value rows tied to one owner value in two statements: those whose ownerId
 * matches, and those whose nonCompositeOwnerId matches. Each statement is also restricted by the
 * orgId, projectId and branchId columns. updateAll runs the owner delete first and the
 * non-composite delete second. Each catches and logs its own SQLException, so the second still
 * runs when the first fails.
 */
package app.diagram.json;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import v.AppLog.ErrorLogger;
import app.big.Database;
import app.big.DeleteStatement;
import app.db.StatementBinder;

/**
 * Removes the property value rows that reference an owner, both as owner and as non-composite owner.
 */
public class PropertyValueWriter {
	private final Connection connection;
	private final String orgKey;
	private final int orgIdIndex;
	private final String projectId;
	private final String branchId;
	private final String ownerValue;

	public PropertyValueWriter(Connection connection, String orgKey, int orgIdIndex, String projectId, String branchId, String ownerValue) {
		this.connection = connection;
		this.orgKey = orgKey;
		this.orgIdIndex = orgIdIndex;
		this.projectId = projectId;
		this.branchId = branchId;
		this.ownerValue = ownerValue;
	}

	private DeleteStatement buildDelete(String table, String[] columns) {
		return new DeleteStatement(orgKey, table, columns);
	}

	private void writeProjectId(StatementBinder binder) throws SQLException {
		binder.setString(Database.branchOrDefault(branchId));
	}

	private void writeOrgId(StatementBinder binder) throws SQLException {
		binder.setString(Database.orEmpty(projectId));
	}

	private void writeBranchId(StatementBinder binder) throws SQLException {
		binder.setInt(orgIdIndex);
	}

	private PreparedStatement prepareStatement(String sql) throws SQLException {
		return connection.prepareStatement(sql);
	}

	public void updateAll() {
		updateOwnerId();
		updateNonCompositeOwnerId();
	}

	private void updateOwnerId() {
		try {
			// The values are bound in the order of the column list given to buildDelete:
			// orgIdIndex, projectId through Database.orEmpty, branchId through
			// Database.branchOrDefault, then ownerValue.
			StatementBinder binder = new StatementBinder(prepareStatement(buildDelete("property_value", new String[] {
					"orgId", "projectId", "branchId", "ownerId" }).toSql()));
			Throwable primary = null;
			try {
				writeBranchId(binder);
				writeOrgId(binder);
				writeProjectId(binder);
				binder.setString(ownerValue);
				binder.execute();
			} catch (Throwable thrown) {
				primary = thrown;
				throw thrown;
			} finally {
				if (binder != null) {
					if (primary != null) {
						try {
							binder.close();
						} catch (Throwable closeError) {
							primary.addSuppressed(closeError);
						}
					} else {
						binder.close();
					}
				}
			}
		} catch (SQLException ex) {
			ErrorLogger.log(ex);
		}
	}

	private void updateNonCompositeOwnerId() {
		try {
			StatementBinder binder = new StatementBinder(prepareStatement(buildDelete("property_value", new String[] {
					"orgId", "projectId", "branchId", "nonCompositeOwnerId" }).toSql()));
			Throwable primary = null;
			try {
				writeBranchId(binder);
				writeOrgId(binder);
				writeProjectId(binder);
				binder.setString(ownerValue);
				binder.execute();
			} catch (Throwable thrown) {
				primary = thrown;
				throw thrown;
			} finally {
				if (binder != null) {
					if (primary != null) {
						try {
							binder.close();
						} catch (Throwable closeError) {
							primary.addSuppressed(closeError);
						}
					} else {
						binder.close();
					}
				}
			}
		} catch (SQLException ex) {
			ErrorLogger.log(ex);
		}
	}
}
