/*
 * Inserts one row into the except-from table, linking a connection rule id to a model type that
 * may not be that rule's source. writeRules builds the two-column insert, binds the rule id and
 * then the model type, executes it once, and lets the try block close the binder. The binder is
 * held in a field only while writeRules runs.
 */
package app.relationship;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import app.db.StatementBinder;
import app.big.InsertStatement;

public class ExceptFromRuleWriter {
	private final Connection connection;
	private final String schema;
	private final String modelType;
	private final long ruleId;
	private StatementBinder writer;
	public ExceptFromRuleWriter(final Connection connection, final String schema, final String modelType, final long ruleId) {
		this.connection = connection;
		this.schema = schema;
		this.modelType = modelType;
		this.ruleId = ruleId;
	}
	public void writeRules() throws SQLException {
		final String sql = this.newQueryBuilder("relationship_connection_rule_except_from_model_type", new String[] { "relationshipConnectionRuleId", "modelType" }).toSql();
		try(StatementBinder writer = new StatementBinder(this.prepareStatement(sql))) {
			this.writer = writer;
			// The binding order must match the column array above: rule id first, model type
			// second.
			this.writer.setInt((int)this.ruleId);
			this.writer.setString(this.modelType);
			this.executeWriter();
		}
	}
	private void executeWriter() throws SQLException { this.writer.execute(); }
	private InsertStatement newQueryBuilder(final String tableName, final String[] columns) { return new InsertStatement(this.schema, tableName, columns); }
	private PreparedStatement prepareStatement(final String sql) throws SQLException { return this.connection.prepareStatement(sql); }
}
