/*
 * Loads the collection items of the given properties through PropertyCollectionLoader and fetches
 * names for their ids through PropertyValueLoader. It then rewrites each item's jsonb value with a
 * "name" field, batching one UPDATE per item into property_value_collection_item. migrate sets
 * collector, itemNames, nameMap and statement in that order. migrateItem depends on all four and
 * runs only from the visitor inside the try block.
 */
package app.diagram.json;

import java.sql.Connection;
import java.sql.SQLException;
import org.json.JSONException;
import java.util.Map;

import org.json.JSONObject;
import org.postgresql.util.PGobject;

import app.db.PgJsonUtils;
import app.db.StatementBinder;
import v.AppLog.ErrorLogger;
import app.big.Database;
import app.big.SetAssignment;
import app.big.UpdateQuery;
import app.big.WhereEquals;

/**
 * Класс адаптирует содержимое значений свойств соответственно
 * новому формату. В новом формате поля 'name' хранятся непосредственно в
 * json-е свойства.
 */
public class PropertyValueMigrator {

    private final Connection connection;
    private final String projectId;
    private final int ownerKind;
    private final String ownerId;
    private final String branchId;
    private final String[] propertyNames;
    private final String[] itemKeys;
    private final String[] excludedNames;
    private PropertyCollectionLoader collector;
    private String[] itemNames;
    private Map<String, String> nameMap;
    /**
     * Holds the open statement only during migrate's try block, so that the visitor callback can
     * bind into it.
     */
    private StatementBinder statement;

    public PropertyValueMigrator(Connection connection, String projectId, int ownerKind,
            String ownerId, String branchId, String[] propertyNames, String[] itemKeys,
            String[] excludedNames) {
        this.connection = connection;
        this.projectId = projectId;
        this.ownerKind = ownerKind;
        this.ownerId = ownerId;
        this.branchId = branchId;
        this.propertyNames = propertyNames;
        this.itemKeys = itemKeys;
        this.excludedNames = excludedNames;
    }

    public void migrate() throws SQLException {
        this.collector = new PropertyCollectionLoader(this.connection, this.projectId, ownerKind,
                ownerId, this.branchId, propertyNames, this.itemKeys, this.excludedNames);
        this.collector.load();
        // Having no items or no ids ends the migration before any statement is prepared.
        if(!this.collector.hasItems()) return;
        this.itemNames = this.collector.getIds();
        if(this.itemNames.length == 0) return;
        this.nameMap = loadNames();
        // projectId is used as the schema, and this WHERE order fixes the bind order in
        // migrateItem.
        UpdateQuery q = new UpdateQuery(this.projectId, "property_value_collection_item")
                .set(new SetAssignment("value"))
                .where(new WhereEquals("orgId"))
                .where(new WhereEquals("projectId"))
                .where(new WhereEquals("branchId"))
                .where(new WhereEquals("ownerId"))
                .where(new WhereEquals("propertyName"))
                .where(new WhereEquals("itemIndex"));
        try(StatementBinder statement = new StatementBinder(
                this.connection.prepareStatement(q.toSql()))) {
            this.statement = statement;
            this.collector.forEachItem(new PropertyItemVisitor() {
                @Override public void visit(PropertyCollectionItem item) {
                    try {
                        migrateItem(item);
                    } catch(SQLException e) {
                        // A SQLException on one item is logged and the remaining items are still
                        // visited; the batch runs once after all of them.
                        ErrorLogger.log(e);
                    }
                }
            });
            this.statement.executeBatch();
        }
    }

    private Map<String, String> loadNames() throws SQLException {
        PropertyValueLoader nameLoader = new PropertyValueLoader(this.connection, this.projectId,
                this.ownerKind, this.ownerId, this.branchId, this.itemNames);
        return nameLoader.loadValues();
    }

    private String lookupName(String id) {
        return this.nameMap.get(id);
    }

    private void migrateItem(PropertyCollectionItem item) throws SQLException {
        String propertyName = item.getPropertyName();
        String ownerId = item.getOwnerId();
        Object value = item.getValue();
        int itemIndex = item.getItemIndex();
        // Only PGobject values are migrated; any other value is left unchanged.
        if(!(value instanceof PGobject)) return;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(((PGobject) value).getValue());
        } catch(JSONException e) {
            // Unparseable JSON is logged and that item is skipped.
            ErrorLogger.log(e);
        }
        if(jsonObject == null) return;
        // getString throws a JSONException if "id" is missing. The visitor does not catch it, so
        // it ends migrate before the batch executes.
        String id = jsonObject.getString("id");
        // org.json removes the key when the value is null, so an id with no loaded name leaves the
        // item without "name".
        jsonObject.put("name", lookupName(id));
        this.statement.reset();
        this.statement.setObject(PgJsonUtils.toJsonb(jsonObject));
        // The binds follow the WHERE order: ownerKind for orgId, the migrator's ownerId for
        // projectId, the branch, the item's own ownerId, the property name and the item index.
        this.statement.setInt(ownerKind);
        this.statement.setString(this.ownerId);
        this.statement.setString(Database.branchOrDefault(this.branchId));
        this.statement.setString(ownerId);
        this.statement.setString(propertyName);
        this.statement.setInt(itemIndex);
        this.statement.addBatch();
    }

}
