/*
 * Loads the model entries a diagram definition refers to and gives some of them display labels.
 * load resolves each Child model-address of the definition into two name sets, queries the model
 * table with the plain names and, when there are any, the composite_model table with the
 * normalized ones. Every row becomes a ModelEntry in one shared list; model rows whose type has a
 * registered handler are passed to it, and relationship rows get a title built from their data
 * column. Composite rows are only added, never labelled.
 */
package app.diagram.json;

import app.db.RelationshipResolver;
import app.db.StatementBinder;
import db.metadata.RecordLookup;
import db.metadata.TableInfo;
import db.metadata.TableInfoProvider;
import app.big.Database;
import app.big.SelectQuery;
import v.AppLog.ErrorLogger;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import org.json.JSONException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.postgresql.util.PGobject;

public class ModelLoader {
    private final int orgId;
    private final String projectId;
    private final String branchId;
    private final Connection connection;
    private final String schema;
    /**
     * Null until load runs, which rebuilds it on each call.
     */
    private ChildNameSet childNames;
    /**
     * Never cleared, so each call to load appends to the rows of earlier calls.
     */
    private final List<ModelEntry> entries = new ArrayList<>();
    private final JSONObject definition;
    private final TableInfoProvider addressResolver;
    private final RecordLookup modelRepository;

    /**
     * Maps a modelType to a handler class, which must declare a constructor taking one
     * ModelResolver because load instantiates it reflectively with that argument.
     */
    private static final Map<String, Class<? extends ModelHandler>> HANDLERS;
    static {
        Map<String, Class<? extends ModelHandler>> handlerMap = new HashMap<>();
        handlerMap.put("InstanceSpecification", InstanceSpecificationHandler.class);
        HANDLERS = handlerMap;
    }

    public ModelLoader(int orgId, String projectId, String branchId, Connection connection, String schema,
            JSONObject definition, TableInfoProvider tableInfoProvider, RecordLookup recordFinder) {
        super();
        this.orgId = orgId;
        this.projectId = projectId;
        this.branchId = branchId;
        this.connection = connection;
        this.schema = schema;
        this.definition = definition;
        this.addressResolver = tableInfoProvider;
        this.modelRepository = recordFinder;
    }

    /**
     * Children with a type go into the plain set; those without a type but with a qualified name
     * go into the normalized set; a child lacking a model-address or whose address does not
     * resolve is skipped. For Child entries a and b, where a resolves with type T and b has no
     * type and name X, the plain set is {T} and the normalized set holds the normalized X.
     */
    private ChildNameSet buildChildNames() throws SQLException {
        ChildNameSet names = new ChildNameSet();
        JSONArray childArray = definition.optJSONArray("Child");
        if (childArray != null) {
            int length = childArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = childArray.getJSONObject(i);
                String address = jsonObject.optString("model-address", null);
                if (address != null) {
                    TableInfo tableInfo = addressResolver.getTableInfo(address);
                    if (tableInfo != null) {
                        String type = tableInfo.getType();
                        if (type != null) {
                            names.addChild(type);
                        } else {
                            String name = tableInfo.getQualifiedName();
                            if (name != null) {
                                names.addNormalizedChild(name);
                            }
                        }
                    }
                }
            }
        }
        return names;
    }

    private SelectQuery buildQuery(String appTable, String[] columns, String[] whereCols) {
        return new SelectQuery(schema, appTable, columns, whereCols);
    }

    private PreparedStatement prepare(String sql) throws SQLException {
        return connection.prepareStatement(sql);
    }

    public List<ModelEntry> load() throws SQLException {
        childNames = buildChildNames();
        String sql = modelQuery();
        String sqlComposite = compositeQuery();
        // Both statements are prepared before either runs and both stay open until the composite
        // step ends.
        try (StatementBinder statementBinder = new StatementBinder(prepare(sql))) {
            try (StatementBinder statementBinder2 = new StatementBinder(prepare(sqlComposite))) {
                statementBinder.setInt(orgId);
                statementBinder.setString(Database.orEmpty(projectId));
                statementBinder.setString(Database.branchOrDefault(branchId));
                // The plain child names are bound as a VARCHAR array for the id match of
                // modelQuery.
                statementBinder.setArray(connection.createArrayOf("VARCHAR", childNames.getChildren()));
                statementBinder.execute();
                try (ResultSet rs = statementBinder.getResultSet()) {
                    while (rs.next()) {
                        // readEntry already appends the entry, so it stays in the result even if
                        // its handler cannot be built; such reflection failures are only logged.
                        ModelEntry entry = readEntry(rs);
                        String id = entry.id;
                        String type = entry.modelType;
                        Class<? extends ModelHandler> handler = HANDLERS.get(type);
                        if (handler != null) {
                            try {
                                // A fresh resolver and handler are made for each matching row, so
                                // no handler instance is shared between rows.
                                ModelResolver resolver = new ModelResolver(modelRepository);
                                ModelHandler modelHandler = handler
                                        .getDeclaredConstructor(ModelResolver.class)
                                        .newInstance(resolver);
                                modelHandler.handle(entry);
                            } catch (InstantiationException | IllegalAccessException | NoSuchMethodException
                                    | InvocationTargetException e) {
                                ErrorLogger.log(e);
                            }
                        } else if (RelationshipResolver.INSTANCE.isRelationship(type)) {
                            Object data = rs.getObject("data");
                            // When data is not a PGobject, as with a SQL null, the label is left
                            // unset.
                            if (data instanceof PGobject) {
                                try {
                                    // Malformed JSON throws JSONException, which is logged so the
                                    // remaining rows still load.
                                    JSONObject relationObject = new JSONObject(((PGobject) data).getValue());
                                    String relationshipName = entry.name;
                                    String title = new DiagramTitleBuilder(relationObject, relationshipName, type)
                                            .build();
                                    entry.setLabel(title);
                                } catch (JSONException e) {
                                    ErrorLogger.log(e);
                                }
                            }
                        }
                    }
                }
                // The composite query runs only when there are normalized names; otherwise the
                // second statement closes unused.
                String[] composites = childNames.getNormalizedChildren();
                if (composites.length > 0) {
                    loadEntriesFor(statementBinder2, composites);
                }
            }
        }
        // The returned list is a read-only view of entries, so it also shows rows added by later
        // calls to load.
        return Collections.unmodifiableList(entries);
    }

    /**
     * Binds the same organization, project and branch values as load, then refs as the id array;
     * rows become entries with no handler or relationship processing.
     */
    private void loadEntriesFor(StatementBinder statementBinder, String[] refs) throws SQLException {
        statementBinder.setInt(orgId);
        statementBinder.setString(Database.orEmpty(projectId));
        statementBinder.setString(Database.branchOrDefault(branchId));
        statementBinder.setArray(connection.createArrayOf("VARCHAR", refs));
        statementBinder.execute();
        try (ResultSet rs = statementBinder.getResultSet()) {
            while (rs.next()) {
                readEntry(rs);
            }
        }
    }

    /**
     * Every row from either table passes through here, the only place entries grows.
     */
    private ModelEntry readEntry(ResultSet rs) throws SQLException {
        String id = rs.getString("id");
        String type = rs.getString("modelType");
        String name = rs.getString("name");
        ModelEntry entry = new ModelEntry(id, type, name);
        addEntry(entry);
        return entry;
    }

    private boolean addEntry(ModelEntry entry) {
        return entries.add(entry);
    }

    /**
     * Selects data besides id, type and name because relationship rows build their title from it;
     * compositeQuery omits data, so readEntry must not read that column.
     */
    private String modelQuery() {
        return buildQuery("model", new String[] {
                "modelType", "id",
                "name", "data"
        }, new String[] {
                "orgId", "projectId", "branchId" })
                        .whereEqualsAny("id")
                        .toSql();
    }

    private String compositeQuery() {
        return buildQuery("composite_model", new String[] {
                "modelType", "id",
                "name" }, new String[] {
                        "orgId", "projectId", "branchId" })
                .whereEqualsAny("id")
                .toSql();
    }
}
