package app.relationship;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import core.model.ModelRepository;
import core.model.RelationshipDefinition;
import core.model.RelationshipModelType;

/** The connection rules written for the relationship types of the model repository. */
class RelationshipRuleSyncTest {
	@TempDir
	Path dir;

	@Test
	void bidirectionalRuleExceptionsFollowEachDirection() throws Exception {
		RelationshipModelType type = new RelationshipModelType("RuleSyncLink", 0);
		type.addDefinition(new RelationshipDefinition("*", "Class", null, null, true, new String[] { "Actor" }, null));
		ModelRepository.getInstance().registerType(type);
		try (Connection con = DriverManager.getConnection("jdbc:sqlite:" + dir.resolve("rules.db"));
				Statement s = con.createStatement()) {
			s.execute("create table relationship_connection_rule (id INTEGER primary key, relationshipModelType text, fromModelType text, toModelType text)");
			s.execute("create table relationship_connection_rule_except_from_model_type (relationshipConnectionRuleId integer, modelType text)");
			s.execute("create table relationship_connection_rule_except_to_model_type (relationshipConnectionRuleId integer, modelType text)");

			new RelationshipRuleSync(con, "main").syncRules();

			String rule = " r join relationship_connection_rule r2 on r2.id = r.relationshipConnectionRuleId"
					+ " where r2.relationshipModelType = 'RuleSyncLink'";
			try (ResultSet rs = s.executeQuery("select r2.fromModelType || '>' || r2.toModelType || ':' || r.modelType"
					+ " from relationship_connection_rule_except_from_model_type" + rule)) {
				rs.next();
				assertEquals("*>Class:Actor", rs.getString(1));
			}
			try (ResultSet rs = s.executeQuery("select r2.fromModelType || '>' || r2.toModelType || ':' || r.modelType"
					+ " from relationship_connection_rule_except_to_model_type" + rule)) {
				rs.next();
				assertEquals("Class>*:Actor", rs.getString(1));
			}
		}
	}
}
