/*
 * Copies per-model-type settings from the model repository singleton into
 * meta_model_element_schema, one row for each type the repository reports. write() prepares a
 * single eight-column insert. writeElement looks up each type's info, binds the values in column
 * order and queues the row, and the batch runs once after the loop. Array-valued settings are
 * bound as text arrays through the connection, and two integer codes are turned into labels
 * through the static maps.
 */
package app.explorer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import app.db.StatementBinder;
import core.model.ModelTypeInfo;
import app.big.InsertStatement;
import core.model.ModelRepository;

public class ModelElementSchemaWriter {

    private final Connection connection;
    private final String schemaName;
    private StatementBinder elementWriter;
    /**
     * Label lookup for the addToRepository code: 0 maps to "allow" and 1 to "not allow".
     */
    private static final Map<Integer, String> allowLabels;
    /**
     * Label lookup for the allowDuplicateName code, which has a third value: 2 maps to "not allow
     * in same level".
     */
    private static final Map<Integer, String> nestingLabels;

    static {
        Map<Integer, String> allowLabelsMap = new HashMap<Integer, String>();
        allowLabelsMap.put(0, "allow");
        allowLabelsMap.put(1, "not allow");
        allowLabels = allowLabelsMap;
        Map<Integer, String> nestingLabelsMap = new HashMap<Integer, String>();
        nestingLabelsMap.put(0, "allow");
        nestingLabelsMap.put(1, "not allow");
        nestingLabelsMap.put(2, "not allow in same level");
        nestingLabels = nestingLabelsMap;
    }

    public ModelElementSchemaWriter(Connection connection, String schemaName) {
        this.connection = connection;
        this.schemaName = schemaName;
    }

    public void write() throws SQLException {
        try (
            StatementBinder statement = new StatementBinder(prepareStatement(newQuery("meta_model_element_schema", new String[] {
                "modelType",
                "allowContainModelTypes",
                "defaultStereotype",
                "allowSubDiagramTypes",
                "preferredSubDiagramTypes",
                "defaultName",
                "addToRepository",
                "allowDuplicateName"
            }).toSql()))
        ) {
            elementWriter = statement;
            String[] modelTypes = ModelRepository.getInstance().getModelTypes();
            for (String modelType : modelTypes) {
                writeElement(modelType);
            }
            elementWriter.executeBatch();
        }
    }

    private InsertStatement newQuery(String tableName, String[] columnNames) {
        return new InsertStatement(schemaName, tableName, columnNames);
    }

    private PreparedStatement prepareStatement(String query) throws SQLException {
        return connection.prepareStatement(query);
    }

    private void writeElement(String modelType) throws SQLException {
        ModelTypeInfo info = ModelRepository.getInstance().getModelTypeInfo(modelType);
        // reset() precedes each row, and the eight bind calls below follow the order of the column
        // list in write(). Moving one call shifts every later value into the wrong column.
        elementWriter.reset();
        bindString(modelType);
        bindArray(info.getAllowContainModelTypes());
        bindString(info.getDefaultStereotype());
        bindArray(info.getAllowSubDiagramTypes());
        bindArray(info.getPreferredSubDiagramTypes());
        bindString(info.getDefaultName());
        // A code outside a map's keys makes get return null, and that null is bound as the column
        // value. Example: allowDuplicateName 2 binds "not allow in same level".
        bindString(allowLabels.get(info.getAddToRepository()));
        bindString(nestingLabels.get(info.getAllowDuplicateName()));
        elementWriter.addBatch();
    }

    private void bindString(String value) throws SQLException {
        elementWriter.setString(value);
    }

    private void bindArray(String[] values) throws SQLException {
        elementWriter.setTextArray(values, connection);
    }

}
