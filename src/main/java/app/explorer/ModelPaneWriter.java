/*
 * Loads two bundled JSON resources and writes model_pane, model_pane_tab and
 * model_pane_tab_property rows for each model type present in both. write() parses model.json for
 * the pane structure, and uses modeltype_tabs_fields.json only to test membership. For each model
 * type it queues a pane row, then a tab row per tab, then a row per property carrying a collection
 * flag. Pane rows are executed once per model type and tab rows are executed as each tab is met,
 * while property rows are batched and run at the end. The binder fields are valid only during
 * write().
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

public class ModelPaneWriter {

    /**
     * Parsed model.json, keyed by model type; each value is an object with a "tabs" array.
     */
    private JSONObject modelJson;
    /**
     * Parsed modeltype_tabs_fields.json. write() uses only its keys, as a filter, and never reads
     * its contents.
     */
    private JSONObject modelTypeTabsJson;
    private final Connection connection;
    private final String schemaName;
    /**
     * Despite its name this holds the model_pane binder; see the assignments in write().
     */
    private StatementBinder panePropertyWriter;
    private StatementBinder paneTabWriter;
    /**
     * Holds the binder for the five-column model_pane_tab_property insert.
     */
    private StatementBinder paneWriter;

    public ModelPaneWriter(Connection connection, String schemaName) {
        this.connection = connection;
        this.schemaName = schemaName;
    }

    private PreparedStatement prepareStatement(String query) throws SQLException {
        return connection.prepareStatement(query);
    }

    private InsertStatement newQuery(String tableName, String[] columnNames) {
        return new InsertStatement(schemaName, tableName, columnNames);
    }

    private JSONObject getModelTypeTabs(String modelType) {
        return modelJson.getJSONObject(modelType);
    }

    public void write() throws IOException, ParseException, SQLException {
        modelJson = loadModelJson();
        modelTypeTabsJson = loadModelTypeTabsJson();
        try (
            StatementBinder paneEntryWriter = new StatementBinder(paneStatement());
            StatementBinder tabWriter = new StatementBinder(paneTabStatement());
            StatementBinder propertyWriter = new StatementBinder(panePropertyStatement())
        ) {
            // The names cross over here: panePropertyWriter receives the pane binder and
            // paneWriter receives the property binder, which matches how the write methods use
            // them.
            panePropertyWriter = paneEntryWriter;
            paneTabWriter = tabWriter;
            this.paneWriter = propertyWriter;
            Iterator modelTypesIter = modelKeys();
            while (modelTypesIter.hasNext()) {
                String modelType = (String) modelTypesIter.next();
                // Only model types that also have a tab/field mapping are written.
                if (!modelTypeTabsJson.has(modelType)) {
                    continue;
                }
                writeModelType(modelType);
            }
            // Pane and tab rows were already sent inside the loop by this point. The property
            // batch holds every property row queued during the loop.
            panePropertyWriter.executeBatch();
            paneTabWriter.executeBatch();
            this.paneWriter.executeBatch();
        }
    }

    private void writeModelType(String modelType) throws SQLException, NoSuchElementException {
        writeModelTypeEntry(modelType);
        // The pane row is executed right after it is queued, so it reaches the database before any
        // of this model type's tab rows.
        panePropertyWriter.executeBatch();
        JSONArray tabs = getModelTypeTabs(modelType).getJSONArray("tabs");
        int tabCount = tabs.length();
        for (int index = 0; index < tabCount; ++index) {
            JSONObject tab = tabs.getJSONObject(index);
            writeTab(tab, modelType);
        }
    }

    private void writeTab(JSONObject tab, String modelType) throws SQLException, NoSuchElementException {
        String caption = tab.getString("caption");
        writeTabEntry(modelType, caption);
        paneTabWriter.executeBatch();
        JSONArray properties = tab.getJSONArray("properties");
        int propertyCount = properties.length();
        for (int index = 0; index < propertyCount; ++index) {
            JSONObject property = properties.getJSONObject(index);
            writeProperty(property, modelType, caption);
        }
    }

    private void writeProperty(JSONObject property, String modelType, String tabCaption) throws SQLException, NoSuchElementException {
        String propertyName = property.getString("propertyName");
        String caption = property.getString("caption");
        // "collection" must be present and is read as a boolean by org.json. It is bound as the
        // fifth column, after the four strings, in the order of panePropertyStatement.
        boolean collection = property.getBoolean("collection");
        paneWriter.reset();
        paneWriter.setString(modelType);
        paneWriter.setString(tabCaption);
        paneWriter.setString(propertyName);
        paneWriter.setString(caption);
        paneWriter.setBoolean(collection);
        flushProperty();
    }

    private void flushProperty() throws SQLException {
        paneWriter.addBatch();
    }

    private void writeTabEntry(String modelType, String caption) throws SQLException {
        paneTabWriter.reset();
        paneTabWriter.setString(modelType);
        paneTabWriter.setString(caption);
        flushTab();
    }

    /**
     * Runs the tab insert at once with execute() rather than adding it to the batch, so each tab
     * row is stored before its properties are queued.
     */
    private void flushTab() throws SQLException {
        paneTabWriter.execute();
    }

    private void writeModelTypeEntry(String modelType) throws SQLException {
        panePropertyWriter.reset();
        panePropertyWriter.setString(modelType);
        flushPane();
    }

    private void flushPane() throws SQLException {
        panePropertyWriter.addBatch();
    }

    private PreparedStatement panePropertyStatement() throws SQLException {
        InsertStatement query = newQuery("model_pane_tab_property", new String[] {
            "modelType",
            "tabCaption",
            "propertyName",
            "caption",
            "collection"
        });
        return prepareStatement(query.toSql());
    }

    private PreparedStatement paneTabStatement() throws SQLException {
        InsertStatement query = newQuery("model_pane_tab", new String[] {
            "modelType",
            "caption"
        });
        return prepareStatement(query.toSql());
    }

    private PreparedStatement paneStatement() throws SQLException {
        InsertStatement query = newQuery("model_pane", new String[] {
            "modelType",
        });
        return prepareStatement(query.toSql());
    }

    private Iterator modelKeys() {
        return modelJson.keys();
    }

    private JSONObject loadModelJson() throws IOException, ParseException {
        try (
            InputStream diagramSchemaStream = openResource("explorer_ui_schema/model.json");
        ) {
            String diagramSchemaSrc = new StreamTextReader(diagramSchemaStream).readAll();
            return new JSONObject(diagramSchemaSrc);
        }
    }

    private JSONObject loadModelTypeTabsJson() throws IOException, ParseException {
        try (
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
