/*
 * Copies the relationship rules declared in the in-memory model repository into the
 * relationship_connection_rule table of the given schema. syncRules opens one prepared insert,
 * walks every model type name, skips any type that is not a RelationshipModelType, and writes one
 * rule row per relationship definition. After each insert the generated key is stored in
 * lastRuleId, and the except-from and except-to writers that follow receive that key, so each
 * insert must come before the except rows that belong to it.
 */
package app.relationship;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import app.db.StatementBinder;
import app.big.InsertStatement;
import core.model.ModelRepository;
import core.model.ModelTypeInfo;
import core.model.RelationshipDefinition;
import core.model.RelationshipModelType;

public class RelationshipRuleSync {
	private final Connection connection;
	private final String schema;
	
	/**
	 * Assigned only inside syncRules, so insertRule and everything that calls it work only while
	 * syncRules is running.
	 */
	private StatementBinder writer;
	/**
	 * Overwritten by every insert; the except writers read whatever value it holds when they are
	 * created.
	 */
	private long lastRuleId;
	public RelationshipRuleSync(final Connection connection, final String schema) {
		this.connection = connection;
		this.schema = schema;
	}
	public void syncRules() throws SQLException {
		try(final StatementBinder writer = new StatementBinder(prepareInsert())) {
			this.writer = writer;
		
			final ModelRepository modelRepository = ModelRepository.getInstance();
			final String[] modelTypes = modelRepository.getModelTypeNames();
			for(final String modelType : modelTypes) {
				syncModel(modelType);
			}
			this.writer.executeBatch();
		}
	}
	private PreparedStatement prepareInsert(
	) throws SQLException {
		// The three column names here set the order in which insertRule binds its values.
		final String sql = this.newQueryBuilder("relationship_connection_rule", new String[] { "relationshipModelType", "fromModelType", "toModelType" }).toSql();
		return this.prepareStatement(sql, PreparedStatement.RETURN_GENERATED_KEYS);
	}
	private InsertStatement newQueryBuilder(final String tableName, final String[] columns) { return new InsertStatement(this.schema, tableName, columns); }
	private PreparedStatement prepareStatement(final String sql, final int returnGeneratedKeys) throws SQLException { return this.connection.prepareStatement(sql, returnGeneratedKeys); }
	private void syncModel(final String modelType) throws SQLException {
		final ModelRepository modelRepository = ModelRepository.getInstance();
		final ModelTypeInfo model = modelRepository.getModelType(modelType);
		// A null model also fails instanceof, so an unknown name is skipped rather than raising an
		// error.
		if(!(model instanceof RelationshipModelType)) {
			return;
		}
		
		syncModelRules((RelationshipModelType)model);
	}
	private void syncModelRules(final RelationshipModelType model) throws SQLException {
		final RelationshipDefinition[] definitions = model.getDefinitions();
		if(definitions == null || definitions.length == 0) {
			return;
		}
		for(final RelationshipDefinition def : definitions) {
			syncRule(def, model);
		}
	}
	private void syncRule(
		final RelationshipDefinition def,
		final RelationshipModelType model
	) throws SQLException {
		final String relationshipModelType = model.getTypeName();
		final String fromModelType = def.getFromModelType();
		final String toModelType = def.getToModelType();
		
		insertRule(relationshipModelType, fromModelType, toModelType);
		// Except rows use lastRuleId, which here belongs to the forward rule.
		syncExceptFrom(def.getExceptFromModelTypes());
		syncExceptTo(def.getExceptToModelTypes());
		
		// Bidirectional definitions also get the reversed rule
		if(def.isBidirectional() && !fromModelType.equals(toModelType)) {
			insertRule(relationshipModelType, toModelType, fromModelType);
			// The reversed rule swaps the ends, so each except list applies to the other side.
			syncExceptFrom(def.getExceptToModelTypes());
			syncExceptTo(def.getExceptFromModelTypes());
		}
	}
	private void syncExceptFrom(
		final String[] exclusions
	) throws SQLException {
		if(exclusions == null || exclusions.length == 0) { return; }
		for(final String modelType : exclusions) {
			writeExceptFrom(modelType);
		}
	}
	private void syncExceptTo(
		final String[] exclusions
	) throws SQLException {
		if(exclusions == null || exclusions.length == 0) { return; }
		for(final String modelType : exclusions) {
			writeExceptTo(modelType);
		}
	}
	private void writeExceptFrom(final String modelType) throws SQLException {
		final ExceptFromRuleWriter writer = new ExceptFromRuleWriter(this.connection, this.schema, modelType, this.lastRuleId);
		writer.writeRules();
	}
	private void writeExceptTo(final String modelType) throws SQLException {
		final ExceptToRuleWriter writer = new ExceptToRuleWriter(this.connection, this.schema, modelType, this.lastRuleId);
		writer.writeRules();
	}
	private void insertRule(
		final String relationshipModelType,
		final String fromModelType,
		final String toModelType
	) throws SQLException {
		// Clears the previous rule's bindings; the three setString calls that follow must keep the
		// column order used in prepareInsert.
		this.writer.reset();
		this.writer.setString(relationshipModelType);
		this.writer.setString(fromModelType);
		this.writer.setString(toModelType);
		this.flush();
		// Must run right after execute so that lastRuleId holds this row's key before any except
		// rows are written.
		this.lastRuleId = lastRuleId();
	}
	private long lastRuleId() throws SQLException {
		// Reads the first column of the generated keys, which are available because the statement
		// was prepared with RETURN_GENERATED_KEYS.
		final ResultSet keys = writer.getGeneratedKeys();
		keys.next();
		return keys.getLong(1);
	}
	private void flush() throws SQLException {
		this.writer.execute();
	}
}
