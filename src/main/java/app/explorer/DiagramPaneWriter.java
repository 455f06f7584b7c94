/*
 * Reads the bundled diagram JSON resource and turns its nested diagram-type, tab and property
 * structure into rows for three insert statements in the given schema. write() loads the JSON and
 * opens one StatementBinder per table. It then walks each diagram type, each of that type's tabs,
 * and each tab's properties, queuing one row per level with addBatch. The binders are held in
 * fields only while write() runs, so the private write methods work only during that call. All
 * three batches run together at the end: pane rows first, then tab rows, then property rows.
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

public class DiagramPaneWriter {

    /**
     * Parsed diagram JSON keyed by diagram type; it is set at the start of each write() and read
     * by diagramTypeKeys and getDiagramTypeObject.
     */
    private JSONObject diagramSchema;
    private final Connection connection;
    private final String schemaName;
    /**
     * Despite its name this holds the diagram_pane binder. This field and the two below refer to
     * resources that write() closes on exit, so they are stale afterwards.
     */
    private StatementBinder panePropertyWriter;
    private StatementBinder paneTabWriter;
    private StatementBinder tabPropertyWriter;

    public DiagramPaneWriter(Connection connection, String schemaName) {
        this.connection = connection;
        this.schemaName = schemaName;
    }

    public void write() throws IOException, ParseException, SQLException {
        diagramSchema = loadDiagramSchema();
        try (
            StatementBinder paneWriter = new StatementBinder(paneStatement());
            StatementBinder tabWriter = new StatementBinder(paneTabStatement());
            StatementBinder propertyWriter = new StatementBinder(tabPropertyStatement())
        ) {
            // The try-with-resources locals are copied into fields so the nested write methods can
            // reach them without passing them down. When the block ends they are closed in reverse
            // order of declaration.
            panePropertyWriter = paneWriter;
            paneTabWriter = tabWriter;
            tabPropertyWriter = propertyWriter;
            Iterator diagramTypesIter = diagramTypeKeys();
            while (diagramTypesIter.hasNext()) {
                String diagramType = (String) diagramTypesIter.next();
                writeDiagramType(diagramType);
            }
            // Batches run only after every diagram type has been queued. A JSON error, such as a
            // missing "tabs" or "caption" key, throws before any of these execute calls is
            // reached.
            panePropertyWriter.executeBatch();
            paneTabWriter.executeBatch();
            tabPropertyWriter.executeBatch();
        }
    }

    /**
     * The pane row is queued before the tabs are read. Example: a type whose "tabs" array holds
     * two tabs with three and one properties queues one pane row, two tab rows and four property
     * rows.
     */
    private void writeDiagramType(String diagramType) throws SQLException, NoSuchElementException {
        writeDiagramTypeEntry(diagramType);
        JSONArray tabs = getDiagramTypeObject(diagramType).getJSONArray("tabs");
        int tabCount = tabs.length();
        for (int index = 0; index < tabCount; ++index) {
            JSONObject tab = tabs.getJSONObject(index);
            writeTab(tab, diagramType);
        }
    }

    private void writeTab(JSONObject tab, String diagramType) throws SQLException, NoSuchElementException {
        // The tab caption is stored in the tab row and also passed down as tabCaption for each
        // property row, so both tables carry the same (diagramType, caption) pair.
        String caption = tab.getString("caption");
        writeTabEntry(diagramType, caption);
        JSONArray properties = tab.getJSONArray("properties");
        int propertyCount = properties.length();
        for (int index = 0; index < propertyCount; ++index) {
            JSONObject property = properties.getJSONObject(index);
            writeProperty(property, diagramType, caption);
        }
    }

    private void writeProperty(JSONObject property, String diagramType, String tabCaption) throws SQLException, NoSuchElementException {
        String propertyName = property.getString("propertyName");
        String caption = property.getString("caption");
        // reset() comes before each row. The four setString calls then bind in the same order as
        // the columns listed in tabPropertyStatement; reordering either side would shift values
        // into the wrong columns.
        tabPropertyWriter.reset();
        tabPropertyWriter.setString(diagramType);
        tabPropertyWriter.setString(tabCaption);
        tabPropertyWriter.setString(propertyName);
        tabPropertyWriter.setString(caption);
        flushProperty();
    }

    private void flushProperty() throws SQLException {
        tabPropertyWriter.addBatch();
    }

    private void writeTabEntry(String diagramType, String caption) throws SQLException {
        paneTabWriter.reset();
        paneTabWriter.setString(diagramType);
        paneTabWriter.setString(caption);
        flushTab();
    }

    private void flushTab() throws SQLException {
        paneTabWriter.addBatch();
    }

    private void writeDiagramTypeEntry(String diagramType) throws SQLException {
        panePropertyWriter.reset();
        panePropertyWriter.setString(diagramType);
        flushPane();
    }

    private void flushPane() throws SQLException {
        panePropertyWriter.addBatch();
    }

    private PreparedStatement prepareStatement(String query) throws SQLException {
        return connection.prepareStatement(query);
    }

    /**
     * Builds an insert targeting tableName in schemaName. Its column order sets the order of the
     * setString calls in the matching write method.
     */
    private InsertStatement newQuery(String tableName, String[] columnNames) {
        return new InsertStatement(schemaName, tableName, columnNames);
    }

    private JSONObject getDiagramTypeObject(String diagramType) {
        return diagramSchema.getJSONObject(diagramType);
    }

    private PreparedStatement tabPropertyStatement() throws SQLException {
        InsertStatement query = newQuery("diagram_pane_tab_property", new String[] {
            "diagramType",
            "tabCaption",
            "propertyName",
            "caption"
        });
        return prepareStatement(query.toSql());
    }

    private PreparedStatement paneTabStatement() throws SQLException {
        InsertStatement query = newQuery("diagram_pane_tab", new String[] {
            "diagramType",
            "caption"
        });
        return prepareStatement(query.toSql());
    }

    private PreparedStatement paneStatement() throws SQLException {
        InsertStatement query = newQuery("diagram_pane", new String[] {
            "diagramType",
        });
        return prepareStatement(query.toSql());
    }

    private Iterator diagramTypeKeys() {
        return diagramSchema.keys();
    }

    /**
     * Reads the whole resource into one string and parses it as a single JSON object. The
     * try-with-resources closes the stream even when parsing throws.
     */
    private JSONObject loadDiagramSchema() throws IOException, ParseException {
        try (
            InputStream diagramSchemaStream = openResource("explorer_ui_schema/diagram.json");
        ) {
            String diagramSchemaSrc = new StreamTextReader(diagramSchemaStream).readAll();
            return new JSONObject(diagramSchemaSrc);
        }
    }

    private static InputStream openResource(String path) {
        return DiagramPaneWriter.class.getClassLoader().getResourceAsStream(path);
    }
    
}
