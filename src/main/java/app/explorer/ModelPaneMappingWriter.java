/*
 * Turns the bundled model-type tab/field JSON into ordered rows for two tables: one row per tab of
 * each model type, and one row per field within each tab. write() parses the file and opens a
 * StatementBinder for each table. For every model type it walks the tabs array, queuing each tab
 * row before that tab's field rows. Array positions become stored order numbers, so the tables
 * record the order used in the JSON. Both batches run only after every model type has been queued,
 * tab rows first, and both binders are closed when write() returns.
 */
package app.explorer;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.json.JSONArray;
import org.json.JSONObject;

import app.db.StatementBinder;
import app.db.StreamTextReader;
import app.big.InsertStatement;

public class ModelPaneMappingWriter {

    private final Connection connection;
    private final String schemaName;
    private JSONObject modelTypeTabsJson;
    /**
     * Field copies of the try-with-resources binders. write() must assign them through "this"
     * because its locals have the same names and shadow these fields.
     */
    private StatementBinder tabWriter;
    private StatementBinder tabFieldWriter;

    public ModelPaneMappingWriter(Connection connection, String schemaName) {
        this.connection = connection;
        this.schemaName = schemaName;
    }

    public void write() throws IOException, ParseException, SQLException {
        modelTypeTabsJson = loadModelTypeTabsJson();
        try (
            StatementBinder tabWriter = new StatementBinder(tabStatement());
            StatementBinder tabFieldWriter = new StatementBinder(tabFieldStatement())
        ) {
            this.tabWriter = tabWriter;
            this.tabFieldWriter = tabFieldWriter;
            Iterator modelTypesIter = modelTypeKeys();
            while (modelTypesIter.hasNext()) {
                String modelType = (String) modelTypesIter.next();
                writeModelType(modelType);
            }
            this.tabWriter.executeBatch();
            this.tabFieldWriter.executeBatch();
        }
    }

    private void writeModelType(String modelType) throws SQLException, NoSuchElementException {
        // Each model type's value must be an array of tab objects, each with a "name" string and a
        // "fields" array of strings. A missing key makes org.json throw, and write stops before
        // any batch runs.
        JSONArray tabs = getTabs(modelType);
        int tabCount = tabs.length();
        for (int index = 0; index < tabCount; ++index) {
            JSONObject tab = tabs.getJSONObject(index);
            String tabCaption = tab.getString("name");
            // The tab's name and index go to the tab row, and the name is reused as tabCaption on
            // every field row of that tab. Example: the second tab in the array is stored with
            // tabOrder 2.
            writeTabEntry(modelType, tabCaption, index);
            writeTab(tab, modelType, tabCaption);
        }
    }

    private void writeTab(JSONObject tab, String modelType, String tabCaption) throws SQLException, NoSuchElementException {
        JSONArray fields = tab.getJSONArray("fields");
        int fieldCount = fields.length();
        // Field indexes restart at zero for each tab, so field order only means something within
        // one (modelType, tabCaption) pair. Fields ["a","b","c"] get orders 1, 2 and 3.
        for (int index = 0; index < fieldCount; ++index) {
            String fieldName = fields.getString(index);
            writeField(modelType, tabCaption, fieldName, index);
        }
    }

    private void writeField(String modelType, String tabCaption, String fieldName, int fieldOrder) throws SQLException {
        tabFieldWriter.reset();
        tabFieldWriter.setString(modelType);
        tabFieldWriter.setString(tabCaption);
        tabFieldWriter.setString(fieldName);
        // Stored order is 1-based.
        tabFieldWriter.setInt(fieldOrder+1);
        flushField();
    }

    private void flushField() throws SQLException {
        tabFieldWriter.addBatch();
    }

    private void writeTabEntry(String modelType, String tabCaption, int tabOrder) throws SQLException {
        tabWriter.reset();
        tabWriter.setString(modelType);
        tabWriter.setString(tabCaption);
        // Same 1-based conversion as fieldOrder: array index 0 is stored as tabOrder 1.
        tabWriter.setInt(tabOrder+1);
        flushTab();
    }

    private void flushTab() throws SQLException {
        tabWriter.addBatch();
    }

    private JSONArray getTabs(String modelType) {
        return modelTypeTabsJson.getJSONArray(modelType);
    }

    private Iterator modelTypeKeys() {
        return modelTypeTabsJson.keys();
    }

    private PreparedStatement prepareStatement(String query) throws SQLException {
        return connection.prepareStatement(query);
    }

    private PreparedStatement tabStatement() throws SQLException {
        InsertStatement query = new InsertStatement(schemaName, "model_pane_mapping_tab", new String[] {
            "modelType",
            "tabCaption",
            "tabOrder",
        });
        return prepareStatement(query.toSql());
    }

    private PreparedStatement tabFieldStatement() throws SQLException {
        InsertStatement query = new InsertStatement(schemaName, "model_pane_mapping_tab_field", new String[] {
            "modelType",
            "tabCaption",
            "fieldName",
            "fieldOrder",
        });
        return prepareStatement(query.toSql());
    }

    private JSONObject loadModelTypeTabsJson() throws IOException, ParseException {
        try (
            // This is the same schema file used by ModelPaneWriter.
            InputStream modelTypeTabsStream = openResource("explorer_ui_schema/modeltype_tabs_fields.json");
        ) {
            String modelTypeTabsSrc = new StreamTextReader(modelTypeTabsStream).readAll();
            return new JSONObject(modelTypeTabsSrc);
        }
    }

    private static InputStream openResource(String path) {
        return ModelPaneWriter.class.getClassLoader().getResourceAsStream(path);
    }
}
