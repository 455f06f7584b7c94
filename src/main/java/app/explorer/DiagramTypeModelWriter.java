/*
 * Loads a bundled JSON object that maps each diagram type to an array of model type names, and
 * inserts one diagram_type_model_type row per pair. write() parses the file into a field, opens
 * one StatementBinder, and loops over the diagram types and their arrays, queuing rows with
 * addBatch. The single batch is executed after the loop. The binder field is valid only inside
 * write(), because the try-with-resources closes it on exit.
 */
package app.explorer;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.db.StatementBinder;
import app.db.StreamTextReader;
import app.big.InsertStatement;

public class DiagramTypeModelWriter {

    private final Connection connection;
    private final String schemaName;
    private JSONObject diagramTypeModels;
    /**
     * Binder for the two-column insert; it is assigned and closed inside write() and used by
     * writeModelType in between.
     */
    private StatementBinder modelTypeWriter;

    public DiagramTypeModelWriter(Connection connection, String schemaName) {
        this.connection = connection;
        this.schemaName = schemaName;
    }

    public void write() throws IOException, ParseException, SQLException {
        diagramTypeModels = loadDiagramTypeModels();
        try (
            StatementBinder statement = new StatementBinder(prepareDiagramTypeStatement())
        ) {
            modelTypeWriter = statement;
            Iterator diagramTypesIter = diagramTypeKeys();
            while (diagramTypesIter.hasNext()) {
                writeDiagramType((String) diagramTypesIter.next());
            }
            modelTypeWriter.executeBatch();
        }
    }

    /**
     * Example: a key whose array is ["A","B","C"] queues three rows sharing that diagram type, and
     * an empty array queues none. If the value is not a JSON array, getJSONArray throws and write
     * stops before executeBatch.
     */
    private void writeDiagramType(String diagramType) throws SQLException {
        JSONArray modelTypes = getModelTypes(diagramType);
        int modelTypeCount = modelTypes.length();
        for (int index = 0; index < modelTypeCount; ++index) {
            String modelType = modelTypes.getString(index);
            writeModelType(diagramType, modelType);
        }
    }

    private void writeModelType(String diagramType, String modelType) throws SQLException {
        // Each row is bound from scratch after reset(): the diagram type first, then the model
        // type, matching the column list in prepareDiagramTypeStatement.
        modelTypeWriter.reset();
        modelTypeWriter.setString(diagramType);
        modelTypeWriter.setString(modelType);
        flushModelType();
    }

    private void flushModelType() throws SQLException {
        modelTypeWriter.addBatch();
    }

    private JSONArray getModelTypes(String diagramType) {
        return diagramTypeModels.getJSONArray(diagramType);
    }

    private InsertStatement newQuery(String tableName, String[] columnNames) {
        return new InsertStatement(schemaName, tableName, columnNames);
    }

    private PreparedStatement prepareDiagramTypeStatement() throws SQLException {
        InsertStatement query = newQuery("diagram_type_model_type", new String[] {
            "diagramType",
            "modelType",
        });
        return prepareStatement(query.toSql());
    }

    private PreparedStatement prepareStatement(String query) throws SQLException {
        return connection.prepareStatement(query);
    }

    private Iterator diagramTypeKeys() {
        return diagramTypeModels.keys();
    }

    private JSONObject loadDiagramTypeModels() throws IOException, ParseException {
        try (
            InputStream diagramTypeModelsStream = openResource("explorer_ui_schema/diagramType_modelTypes.json");
        ) {
            String diagramTypeModelsSrc = new StreamTextReader(diagramTypeModelsStream).readAll();
            return new JSONObject(diagramTypeModelsSrc);
        }
    }

    private static InputStream openResource(String path) {
        return DiagramTypeModelWriter.class.getClassLoader().getResourceAsStream(path);
    }
}
