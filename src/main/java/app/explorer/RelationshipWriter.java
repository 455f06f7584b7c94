/*
 * Records which repository model types are relationships, inserting one (modelType, kind) row into
 * relationship_model_type for each end or simple relationship type. write() prepares the insert
 * and asks the relationship resolver to classify every type the model repository reports. Types of
 * any other kind are skipped, and the single batch is executed after the loop.
 */
package app.explorer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import app.db.RelationshipKind;
import app.db.RelationshipResolver;
import app.db.StatementBinder;
import app.big.InsertStatement;
import core.model.ModelRepository;

public class RelationshipWriter {

    private final Connection connection;
    private final String schemaName;
    /**
     * Binder for the relationship_model_type insert; it is set and closed within write().
     */
    private StatementBinder modelTypeWriter;
    
    /**
     * These strings are stored in the kind column and are spelled like the matching enum
     * constants.
     */
    private static final String END_RELATIONSHIP = "EndRelationship";
    private static final String SIMPLE_RELATIONSHIP = "SimpleRelationship";

    public RelationshipWriter(Connection connection, String schemaName) {
        this.connection = connection;
        this.schemaName = schemaName;
    }

    public void write() throws SQLException {
        try (
            StatementBinder statement = new StatementBinder(prepareStatement(newQuery("relationship_model_type", new String[] {
                "modelType",
                "kind"
            }).toSql()))
        ) {
            modelTypeWriter = statement;
            String[] modelTypes = ModelRepository.getInstance().getModelTypes();
            for (String modelType : modelTypes) {
                writeModelType(modelType);
            }
            modelTypeWriter.executeBatch();
        }
    }

    private void writeModelType(String modelType) throws SQLException {
        RelationshipKind relationshipKind = RelationshipResolver.INSTANCE.classify(modelType);
        // Example: a type classified as EndRelationship passes both checks and queues (modelType,
        // "EndRelationship"). NonRelationship and any other kind queue nothing.
        if (relationshipKind == RelationshipKind.NonRelationship) {
            return;
        }
        String kindName = kindLabel(relationshipKind);
        if (kindName == null) {
            return;
        }
        modelTypeWriter.reset();
        modelTypeWriter.setString(modelType);
        modelTypeWriter.setString(kindName);
        flushModelType();
    }

    private void flushModelType() throws SQLException {
        modelTypeWriter.addBatch();
    }

    // Only end and simple relationships are stored; other kinds yield null.
    private String kindLabel(RelationshipKind relationshipKind) {
        if (relationshipKind == RelationshipKind.EndRelationship) {
            return END_RELATIONSHIP;
        }
        if (relationshipKind == RelationshipKind.SimpleRelationship) {
            return SIMPLE_RELATIONSHIP;
        }
        return null;
    }

    private InsertStatement newQuery(String tableName, String[] columnNames) {
        return new InsertStatement(schemaName, tableName, columnNames);
    }

    private PreparedStatement prepareStatement(String query) throws SQLException {
        return connection.prepareStatement(query);
    }
}
