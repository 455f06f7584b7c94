/*
 * Builds a database schema from nothing and then brings it up to date through patches. When no
 * version is known, createSchema generates DDL with fluent builders tied to the schema name. It
 * sends tables, views, row-level security and policies as one batch, then indexes and grants as a
 * second batch. It then runs a fixed chain of writers over the same connection. After that the
 * version is treated as "0". Whether or not creation ran, SchemaUpgrader.applyPatches receives the
 * version, a TableRef for the schema and the connection.
 */
package app.big;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONObject;

import v.AppLog.ErrorLogger;
import app.explorer.DiagramPaneWriter;
import app.explorer.DiagramTypeModelWriter;
import app.explorer.ExplorerPropertyUpdater;
import app.explorer.ModelElementSchemaWriter;
import app.explorer.ModelPaneMappingWriter;
import app.explorer.ModelPaneWriter;
import app.explorer.RelationshipWriter;
import app.migrate.SchemaUpgrader;
import app.migrate.TableRef;
import app.relationship.RelationshipRuleSync;

/**
 * Runs as a SchemaTask: execute delegates to migrate, which creates the schema only when no
 * version was supplied and applies patches in every successful run. The schema field that every
 * builder helper reads is set through the superclass constructor.
 */
public class SchemaCreator extends SchemaTask {

    /**
     * Version the schema is known to be at; null means the schema does not exist yet. migrate
     * replaces null with "0" after creating it, so a second migrate call on the same instance
     * skips creation and only patches.
     */
    private String version;

    public final Collection<String> extraStatements = new ArrayList<>();

    public final JSONObject metadata = new JSONObject();

    /**
     * A null version makes migrate build the whole schema before patching; any non-null value
     * skips creation and patches from that version.
     */
    public SchemaCreator(String schema, String version, ConnectionKey context) {
        super(schema, context);
        this.version = version;
    }

    /**
     * Returns null on every path to satisfy the Void type. Creation and patching share the
     * caller's connection. An exception from createSchema ends the method before any patch runs,
     * and version then stays null. Elapsed times are logged at debug level only.
     */
    public final Void migrate(Connection connection) throws Exception {
        if (version == null) {
            long syncTime = System.currentTimeMillis();
            createSchema(connection);
            ErrorLogger.debug(" - Time used on Create Schema: " + (System.currentTimeMillis() - syncTime));
            // Creation produces the starting layout, so patches are applied from "0" rather than
            // from null.
            version = "0";
        }
        long syncTime = System.currentTimeMillis();
        // The TableRef is built from the schema name and handed to the upgrader together with the
        // version, so the patches act on this schema.
        TableRef ref = new TableRef(schema);
        new SchemaUpgrader().applyPatches(version, ref, connection);
        ErrorLogger.debug(" - Time used on Patches: " + (System.currentTimeMillis() - syncTime));

        return null;
    }

    /**
     * Each builder factory here fixes the schema field into the statement, so callers pass only
     * table, view, policy or index names.
     */
    private CreateTableStatement table(String tableName) {
        return new CreateTableStatement(schema, tableName);
    }
    /**
     * Produces a CREATE VIEW builder; name is the view name and sql is its SELECT body.
     */
    private CreateViewStatement constraint(String name, String sql) {
        return new CreateViewStatement(schema, name,sql);
    }
    private AlterTableBuilder rls(String tableName) {
        return new AlterTableBuilder(schema, tableName);
    }
    /**
     * Policy builder for one table; command chooses the statement kind the policy governs, and
     * using is the row filter expression.
     */
    private CreatePolicyStatement policy(String tableName, String policyName, DaoCriteriaFactory command, String using) {
        return new CreatePolicyStatement(schema, tableName, policyName, command, using);
    }

    /**
     * SQL that switches on row-level security for one table in this schema; this is what makes the
     * policies from policyStatements take effect on that table.
     */
    private String rlsSql(String tableName) {
        return rls(tableName).enableRowLevelSecurity().toSql();
    }

    /**
     * Derives one policy name per table; for example, "shape" gives "shape_orgId_rls_policy". Each
     * table gets a single policy, so the names stay distinct within the schema.
     */
    private static String rlsPolicyName(String tableName) {
        return tableName + "_orgId_rls_policy";
    }
    /**
     * Select policy whose filter is the expression Database.orgFilter builds for the table's orgId
     * column; it is used for each RLS table that has an orgId column.
     */
    private String orgIdPolicy(String tableName) {
        String policyName = rlsPolicyName(tableName);

        String using = Database.orgFilter("orgId");
        return policy(tableName, policyName, DaoCriteriaFactory.Select, using).toSql();
    }

    /**
     * This table has two org columns instead of one orgId, so the filter is applied to both and
     * joined with AND. A link row passes only when both the owner model's org and the referenced
     * model's org pass.
     */
    private String modelReferencePolicy() {
        String tableName = "model_model_reference";
        String policyName = rlsPolicyName(tableName);
        String using = Database.orgFilter("ownerModelOrgId") + " AND " + Database.orgFilter("referencedModelOrgId");
        return policy(tableName, policyName, DaoCriteriaFactory.Select, using).toSql();
    }
    /**
     * Same shape as modelReferencePolicy, except that the second org column belongs to the
     * referenced diagram.
     */
    private String diagramReferencePolicy() {
        String tableName = "model_diagram_reference";
        String policyName = rlsPolicyName(tableName);
        String using = Database.orgFilter("ownerModelOrgId") + " AND " + Database.orgFilter("referencedDiagramOrgId");
        return policy(tableName, policyName, DaoCriteriaFactory.Select, using).toSql();
    }

    private CreateIndexStatement index(String tableName, String indexName, String[] columns) {
        return new CreateIndexStatement(schema, tableName, indexName, columns);
    }

    /**
     * Statement order matters throughout: a table with a foreign key is listed after the table it
     * points to. Model comes before composite_model and the reference tables, diagram before
     * shape, pane tables before their tabs and tab properties, relationship_model_type before the
     * rule tables, and property_value before its item table and views. All SQL strings are built
     * before anything is sent.
     */
    private final void createSchema(Connection connection) throws SQLException {
        String sys = systemTable();
        String project = projectTable();
        String model = modelTable();
        String diagram = diagramTable();
        String shape = shapeTable();
        String composite = compositeModelTable();
        String modelModelRef = modelReferenceTable();
        String modelDiagramRef = modelDiagramReferenceTable();
        String modelPane = modelPaneTable();
        String modelPaneTab = modelPaneTabTable();
        String modelPaneProperty = modelPaneTabPropertyTable();
        String propertyValue = propertyValueTable();
        String propertyValueCollectionItem = propertyValueCollectionItemTable();
        String viewStatement = propertyValueDisplayNameView();
        String ownerViewStatement = propertyValueOwnerView();
        String propertyValueView = propertyValueSearchView();
        String diagramPane = diagramPaneTable();
        String diagramPaneTab = diagramPaneTabTable();
        String digarmPaneTabProperty = diagramPaneTabPropertyTable();
        String diagramTypeModelType = diagramTypeModelTypeTable();
        String searchablePropertyName = searchablePropertyNameTable();

        String relationshipModelType = relationshipModelTypeTable();
        String relationshipConnectionRule = relationshipConnectionRuleTable();
        String relationshipConnectionRuleExceptFrom = relationshipConnectionRuleExceptFromTable();
        String relationshipConnectionRuleExceptTo = relationshipConnectionRuleExceptToTable();

        String modelPaneMappingTab = modelPaneMappingTabTable();
        String modelPaneMappingTabField = modelPaneMappingTabFieldTable();

        String metaModelElementSchema = metaModelElementSchemaTable();

        // The schema name is double-quoted here, so PostgreSQL keeps its case exactly as given.
        String schemaStatement = "CREATE SCHEMA \"" + schema + "\";";
        // Tables and views first, then row-level security and its policies.
        try (PreparedStatement s = connection.prepareStatement(
                String.join("\n",
                Database.concatAll(new String[][] {
                        new String[] {
                                schemaStatement,
                                sys, project, model, diagram, shape,
                                composite,
                                modelModelRef,
                                modelDiagramRef,
                                modelPane, modelPaneTab, modelPaneProperty,
                                propertyValue, propertyValueCollectionItem, viewStatement, ownerViewStatement, propertyValueView,
                                diagramPane, diagramPaneTab, digarmPaneTabProperty, diagramTypeModelType, searchablePropertyName,
                                relationshipModelType, relationshipConnectionRule,
                                relationshipConnectionRuleExceptFrom, relationshipConnectionRuleExceptTo,
                                modelPaneMappingTab, modelPaneMappingTabField,
                                metaModelElementSchema
                        },
                        rlsStatements(),
                        policyStatements() })
        )

        )) {
            // The first batch is joined with newlines and sent in a single execute call. An
            // SQLException here leaves createSchema before any index, grant or writer step, and
            // try-with-resources still closes the statement.
            s.execute();

        }



        // Indexes have to wait for the first batch because their tables must already exist. This
        // index covers lookups on the model id column alone.
        String modelId = index("model", "model_id", 
                new String[] { "id" }).toSql();
        // Index on the org, project and branch columns for listing rows within one branch; diagram
        // and shape get the same three-column index.
        String modelProjectBranch = index("model", "model_projectbranch",
                new String[] { "orgId", "projectId", "branchId" }).toSql();
        // Index on modelType, a column declared from the data JSON, for filtering models by type.
        String modelType = index("model", "model_modelType",
                new String[] { "modelType" }).toSql();

        String diagramId = index("diagram", "diagram_id",
                new String[] { "id" }).toSql();
        String diagramProjectBranch = index("diagram", "diagram_projectbranch",
                new String[] { "orgId", "projectId", "branchId" }).toSql();
        String diagramType = index("diagram", "diagram_diagramType",
                new String[] { "diagramType" }).toSql();

        String shapeId = index("shape", "shape_id",
                new String[] { "id" }).toSql();
        String shapeProjectBranch = index("shape", "shape_projectbranch",
                new String[] { "orgId", "projectId", "branchId" }).toSql();
        String shapeType = index("shape", "shape_shapeType",
                new String[] { "shapeType" }).toSql();
        // Index on diagramId supports the fk_shape_diagramId cascade and fetching the shapes of
        // one diagram.
        String shapeDiagramId = index("shape", "shape_diagramId",
                new String[] { "diagramId" }).toSql();
        // modelId is indexed for lookups even though no foreign key covers it.
        String shapeModelId = index("shape", "shape_modelId",
                new String[] { "modelId" }).toSql();

        // These grants name the schema field, so they apply to the schema being built.
        String quotedSchema = "\"" + schema + "\"";
        // GRANT ... ON ALL TABLES reaches only objects that already exist, so these grants must
        // run after the first batch. The ALTER DEFAULT PRIVILEGES lines cover tables, routines and
        // sequences that role postgres creates in this schema later. anon gets SELECT on tables,
        // while authenticated and service_role get ALL.
        String[] grantStatements = {
                "GRANT USAGE ON SCHEMA " + quotedSchema + " TO anon, authenticated, service_role;",
                "GRANT SELECT ON ALL TABLES IN SCHEMA " + quotedSchema + " TO anon;",
                "GRANT ALL ON ALL TABLES IN SCHEMA " + quotedSchema + " TO authenticated, service_role;",
                "GRANT ALL ON ALL ROUTINES IN SCHEMA " + quotedSchema + " TO anon, authenticated, service_role;",
                "GRANT ALL ON ALL SEQUENCES IN SCHEMA " + quotedSchema + " TO anon, authenticated, service_role;",
                "ALTER DEFAULT PRIVILEGES FOR ROLE postgres IN SCHEMA " + quotedSchema + " GRANT SELECT ON TABLES TO anon;",
                "ALTER DEFAULT PRIVILEGES FOR ROLE postgres IN SCHEMA " + quotedSchema + " GRANT ALL ON TABLES TO authenticated, service_role;",
                "ALTER DEFAULT PRIVILEGES FOR ROLE postgres IN SCHEMA " + quotedSchema + " GRANT ALL ON ROUTINES TO anon, authenticated, service_role;",
                "ALTER DEFAULT PRIVILEGES FOR ROLE postgres IN SCHEMA " + quotedSchema + " GRANT ALL ON SEQUENCES TO anon, authenticated, service_role;",
        };

        // Second batch: the eleven index statements followed by the grants, joined and executed in
        // one call like the first batch.
        try (PreparedStatement s2 = connection.prepareStatement(
                String.join("\n",
                Database.concat(
                                new String[] {
                                        modelId, modelProjectBranch, modelType,
                                        diagramId, diagramProjectBranch, diagramType,
                                        shapeId, shapeProjectBranch, shapeType, shapeDiagramId, shapeModelId
                                },
                                grantStatements)
        )

        )) {
            s2.execute();

        }

        // Each writer below gets the same connection and schema and runs in a fixed order after
        // all tables, indexes and grants exist. For this writer and the next, IOException,
        // ParseException and SQLException are logged and swallowed. A failed write of those kinds
        // therefore does not stop the remaining steps or the patches in migrate.
        ModelPaneWriter modelPaneWriter = createFunctions(connection);
        try {
            modelPaneWriter.write();
        } catch (IOException | ParseException | SQLException ex) {
            ErrorLogger.error(ex);
        }

        DiagramPaneWriter diagramPaneWriter = createProcedures(connection);
        try {
            diagramPaneWriter.write();
        } catch (IOException | ParseException | SQLException ex) {
            ErrorLogger.error(ex);
        }

        // Only IOException and ParseException are caught and logged here; any other exception from
        // write ends createSchema.
        DiagramTypeModelWriter diagramTypeModelWriter = createIndexes(connection);
        try {
            diagramTypeModelWriter.write();
        } catch (IOException | ParseException ex) {
            ErrorLogger.error(ex);
        }
        // Same handling as the writer above: a logged IOException or ParseException lets setup
        // continue.
        ModelPaneMappingWriter modelPaneMappingWriter = createTriggers(connection);
        try {
            modelPaneMappingWriter.write();
        } catch (IOException | ParseException ex) {
            ErrorLogger.error(ex);
        }

        // Only IOException and ParseException from updateSchema are logged and swallowed, as with
        // the two writers before it.
        ExplorerPropertyUpdater explorerPropertyUpdater = new ExplorerPropertyUpdater(connection, schema);
        try {
            explorerPropertyUpdater.updateSchema();
        } catch (IOException | ParseException ex) {
            ErrorLogger.error(ex);
        }
        // The last three steps have no handler, so any exception they raise leaves createSchema
        // and migrate then skips the patches. The rule sync runs only after the relationship
        // writer and the element-schema writer have finished.
        new RelationshipWriter(connection, schema).write();
        new ModelElementSchemaWriter(connection, schema).write();
        new RelationshipRuleSync(connection, schema).syncRules();
    }

    /**
     * Returns a DiagramTypeModelWriter bound to the connection and this schema; createSchema calls
     * write on it after the two pane writers.
     */
    private DiagramTypeModelWriter createIndexes(Connection connection) {
        return new DiagramTypeModelWriter(connection, schema);
    }
    
    /**
     * Nine policies, one for each table in rlsStatements. Seven filter on orgId, and the two
     * reference tables filter on both of their org columns.
     */
    private String[] policyStatements() {
        return new String[]{
                orgIdPolicy("project"),
                orgIdPolicy("model"),
                orgIdPolicy("diagram"),
                orgIdPolicy("shape"),
                orgIdPolicy("composite_model"),
                orgIdPolicy("property_value"),
                orgIdPolicy("property_value_collection_item"),
                modelReferencePolicy(),
                diagramReferencePolicy(),
        };
    }
    /**
     * Turns on row-level security for nine tables, the same set policyStatements covers. These
     * statements follow every CREATE TABLE in the first batch. The system, pane, relationship
     * rule, mapping and meta tables are not included.
     */
    private String[] rlsStatements() {
        return new String[]{
                rlsSql("project"),
                rlsSql("model"),
                rlsSql("diagram"),
                rlsSql("shape"),
                rlsSql("composite_model"),
                rlsSql("model_model_reference"),
                rlsSql("model_diagram_reference"),
                rlsSql("property_value"),
                rlsSql("property_value_collection_item"),
        };
    }
    /**
     * Composite rows are keyed by their parent model plus their own id. The foreign key pairs
     * parentId, orgId, projectId and branchId with model's id, orgId, projectId and branchId,
     * position by position. It cascades, so deleting a model removes its composite rows.
     */
    private String compositeModelTable() {
        return table("composite_model")
                .primaryKeyColumn("orgId", ColumnType.integerType)
                .primaryKeyColumn("projectId", ColumnType.textType)
                .primaryKeyColumn("branchId", ColumnType.textType)

                .primaryKeyColumn("parentId", ColumnType.textType)
                .primaryKeyColumn("id", ColumnType.textType)

                .column("jsonPath", ColumnType.textType)
                .column("modelType", ColumnType.textType)
                .column("name", ColumnType.textType)

                .foreignKey("fk_composite_model_model",
                        new String[] { "parentId", "orgId", "projectId", "branchId" },
                        schema, "model", new String[] { "id", "orgId", "projectId", "branchId" }, FkAction.Cascade)
                .toSql();
    }
    /**
     * Links one model to another, with each side carrying its full four-part key. Both foreign
     * keys point at model and cascade, so deleting either the owner or the referenced model
     * removes the link. The eight-column primary key rejects a duplicate link between the same
     * pair.
     */
    private String modelReferenceTable() {
        return table("model_model_reference")
                .primaryKeyColumn("ownerModelOrgId", ColumnType.integerType)
                .primaryKeyColumn("ownerModelProjectId", ColumnType.textType)
                .primaryKeyColumn("ownerModelBranchId", ColumnType.textType)
                .primaryKeyColumn("ownerModelId", ColumnType.textType)

                .primaryKeyColumn("referencedModelOrgId", ColumnType.integerType)
                .primaryKeyColumn("referencedModelProjectId", ColumnType.textType)
                .primaryKeyColumn("referencedModelBranchId", ColumnType.textType)
                .primaryKeyColumn("referencedModelId", ColumnType.textType)

                .foreignKey("fk_model_model_reference_owner_model",
                        new String[] { "ownerModelOrgId", "ownerModelProjectId", "ownerModelBranchId", "ownerModelId" },
                        schema, "model", new String[] { "orgId", "projectId", "branchId", "id" }, FkAction.Cascade)
                .foreignKey("fk_model_model_reference_referenced_model",
                        new String[] {
                                "referencedModelOrgId", "referencedModelProjectId", "referencedModelBranchId",
                                "referencedModelId"
                        },
                        schema, "model", new String[] { "orgId", "projectId", "branchId", "id" }, FkAction.Cascade)
                .toSql();
    }

    /**
     * Like model_model_reference, but the referenced side is a diagram; deleting either the owner
     * model or the diagram removes the row.
     */
    private String modelDiagramReferenceTable() {
        return table("model_diagram_reference")
                .primaryKeyColumn("ownerModelOrgId", ColumnType.integerType)
                .primaryKeyColumn("ownerModelProjectId", ColumnType.textType)
                .primaryKeyColumn("ownerModelBranchId", ColumnType.textType)
                .primaryKeyColumn("ownerModelId", ColumnType.textType)

                .primaryKeyColumn("referencedDiagramOrgId", ColumnType.integerType)
                .primaryKeyColumn("referencedDiagramProjectId", ColumnType.textType)
                .primaryKeyColumn("referencedDiagramBranchId", ColumnType.textType)
                .primaryKeyColumn("referencedDiagramId", ColumnType.textType)

                .foreignKey("fk_model_diagram_reference_owner_model",
                        new String[] { "ownerModelOrgId", "ownerModelProjectId", "ownerModelBranchId", "ownerModelId" },
                        schema, "model", new String[] { "orgId", "projectId", "branchId", "id" }, FkAction.Cascade)
                .foreignKey("fk_model_diagram_reference_referenced_diagram",
                        new String[] {
                                "referencedDiagramOrgId", "referencedDiagramProjectId",
                                "referencedDiagramBranchId", "referencedDiagramId"
                        },
                        schema, "diagram", new String[] { "orgId", "projectId", "branchId", "id" }, FkAction.Cascade)
                .toSql();
    }

    /**
     * Properties sit under a tab, and tabs sit under a pane. A row's (diagramType, tabCaption)
     * must match a diagram_pane_tab row's (diagramType, caption). Through the cascade chain,
     * deleting a diagram_pane row clears its tabs and their properties.
     */
    private String diagramPaneTabPropertyTable() {
        return table("diagram_pane_tab_property")
                .primaryKeyColumn("diagramType", ColumnType.textType)
                .primaryKeyColumn("tabCaption", ColumnType.textType)
                .primaryKeyColumn("propertyName", ColumnType.textType)
                .column("caption", ColumnType.textType)
                .foreignKey("fk_diagram_pane_property_diagram_type_caption",
                        new String[]{"diagramType", "tabCaption"},
                        schema, "diagram_pane_tab", new String[]{"diagramType", "caption"}, FkAction.Cascade)
                .toSql();
    }
    /**
     * Tab captions are unique per diagram type, and the foreign key requires a diagram_pane row
     * for that type.
     */
    private String diagramPaneTabTable() {
        return table("diagram_pane_tab")
                .primaryKeyColumn("diagramType", ColumnType.textType)
                .primaryKeyColumn("caption", ColumnType.textType)
                .foreignKey("fk_diagram_pane_tab_diagram_type",
                        new String[]{"diagramType"},
                        schema, "diagram_pane", new String[]{"diagramType"}, FkAction.Cascade)
                .toSql();
    }
    /**
     * One row per diagram type; this table is the root of the diagram pane cascade chain.
     */
    private String diagramPaneTable() {
        return table("diagram_pane")
                .primaryKeyColumn("diagramType", ColumnType.textType)
                .toSql();
    }
    /**
     * Model types excluded as the target of a connection rule, keyed by rule id and type; the
     * cascade removes them together with their rule.
     */
    private String relationshipConnectionRuleExceptToTable() {
        return table("relationship_connection_rule_except_to_model_type")
                .primaryKeyColumn("relationshipConnectionRuleId", ColumnType.integerType)
                .primaryKeyColumn("modelType", ColumnType.textType)
                .foreignKey("fk_relationship_connection_rule_except_to_model_type_relationship_connection_rule_id",
                        new String[] { "relationshipConnectionRuleId" },
                        schema, "relationship_connection_rule", new String[] { "id" }, FkAction.Cascade)
                .toSql();
    }
    /**
     * Model types excluded as the source of a connection rule; this mirrors the except-to table
     * and cascades from the rule in the same way.
     */
    private String relationshipConnectionRuleExceptFromTable() {
        return table("relationship_connection_rule_except_from_model_type")
                .primaryKeyColumn("relationshipConnectionRuleId", ColumnType.integerType)
                .primaryKeyColumn("modelType", ColumnType.textType)
                .foreignKey("fk_relationship_connection_rule_except_from_model_type_relationship_connection_rule_id",
                        new String[] { "relationshipConnectionRuleId" },
                        schema, "relationship_connection_rule", new String[] { "id" }, FkAction.Cascade)
                .toSql();
    }
    /**
     * The id column has the serial type, so the database numbers the rules, and the except tables
     * refer to that number. Each rule names a relationship type that must exist in
     * relationship_model_type. Deleting that type cascades to its rules and from them to their
     * except rows.
     */
    private String relationshipConnectionRuleTable() {
        return table("relationship_connection_rule")
                .primaryKeyColumn("id", ColumnType.serialType)
                .column("relationshipModelType", ColumnType.textType)
                .column("fromModelType", ColumnType.textType)
                .column("toModelType", ColumnType.textType)
                .foreignKey("fk_relationship_connection_rule_relationship_model_type_relationship_model_type_model_type",
                        new String[] { "relationshipModelType" },
                        schema, "relationship_model_type", new String[] { "modelType" }, FkAction.Cascade)
                .toSql();
    }
    /**
     * One row per model type; the three list settings use the text array type, and the remaining
     * settings are stored as text.
     */
    private String metaModelElementSchemaTable() {
        return table("meta_model_element_schema")
                .primaryKeyColumn("modelType", ColumnType.textType)
                .column("allowContainModelTypes", ColumnType.textArrayType)
                .column("defaultStereotype", ColumnType.textType)
                .column("allowSubDiagramTypes", ColumnType.textArrayType)
                .column("preferredSubDiagramTypes", ColumnType.textArrayType)
                .column("defaultName", ColumnType.textType)
                .column("addToRepository", ColumnType.textType)
                .column("allowDuplicateName", ColumnType.textType)
                .toSql();
    }
    /**
     * Relationship types keyed by modelType, each with a kind; connection rules reference this
     * key.
     */
    private String relationshipModelTypeTable() {
        return table("relationship_model_type")
                .primaryKeyColumn("modelType", ColumnType.textType)
                .column("kind", ColumnType.textType)
                .toSql();
    }
    /**
     * propertyName_lower is computed by the database as LOWER of propertyName; for example,
     * "DisplayName" yields "displayname". It cannot drift from the source column, and writes
     * supply only propertyName.
     */
    private String searchablePropertyNameTable() {
        return table("searchable_property_name")
                .primaryKeyColumn("propertyName", ColumnType.textType)
                .column("collection", ColumnType.booleanType)
                .column("relationships", ColumnType.booleanType)
                .column("propertyName_lower", ColumnType.generatedAs("(LOWER(\"propertyName\"))"))
                .toSql();
    }
    /**
     * Pairs of diagram type and model type; the composite key allows many model types per diagram
     * type and rejects a repeated pair.
     */
    private String diagramTypeModelTypeTable() {
        return table("diagram_type_model_type")
                .primaryKeyColumn("diagramType", ColumnType.textType)
                .primaryKeyColumn("modelType", ColumnType.textType)
                .toSql();
    }
    /**
     * Same tab-and-property chain as the diagram pane tables, keyed by modelType, with an added
     * collection flag per property.
     */
    private String modelPaneTabPropertyTable() {
        return table("model_pane_tab_property")
                .primaryKeyColumn("modelType", ColumnType.textType)
                .primaryKeyColumn("tabCaption", ColumnType.textType)
                .primaryKeyColumn("propertyName", ColumnType.textType)
                .column("caption", ColumnType.textType)
                .column("collection", ColumnType.booleanType)
                .foreignKey("fk_model_pane_property_model_type_caption", 
                    new String[] { "modelType", "tabCaption" },
                    schema, "model_pane_tab", new String[] { "modelType", "caption" }, FkAction.Cascade)
                .toSql();
    }
    /**
     * Tab captions per model type; the foreign key requires a model_pane row and cascades from it.
     */
    private String modelPaneTabTable() {
        return table("model_pane_tab")
                .primaryKeyColumn("modelType", ColumnType.textType)
                .primaryKeyColumn("caption", ColumnType.textType)
                .foreignKey("fk_model_pane_tab_model_type", 
                    new String[] { "modelType" },
                    schema, "model_pane", new String[] { "modelType" }, FkAction.Cascade)
                .toSql();
    }
    /**
     * Field order within a mapping tab. The foreign key on (modelType, tabCaption) ties each field
     * to a model_pane_mapping_tab row and drops the field along with that tab.
     */
    private String modelPaneMappingTabFieldTable() {
        return table("model_pane_mapping_tab_field")
                .primaryKeyColumn("modelType", ColumnType.textType)
                .primaryKeyColumn("tabCaption", ColumnType.textType)
                .primaryKeyColumn("fieldName", ColumnType.textType)
                .column("fieldOrder", ColumnType.integerType)
                .foreignKey("fk_model_pane_mapping_tab_model_type_tab_caption", 
                    new String[] { "modelType", "tabCaption" },
                    schema, "model_pane_mapping_tab", new String[] { "modelType", "tabCaption" }, FkAction.Cascade)
                .toSql();
    }
    /**
     * Mapping tabs carry no foreign key to model_pane, so a mapping can exist for a model type
     * that has no pane row.
     */
    private String modelPaneMappingTabTable() {
        return table("model_pane_mapping_tab")
                .primaryKeyColumn("modelType", ColumnType.textType)
                .primaryKeyColumn("tabCaption", ColumnType.textType)
                .column("tabOrder", ColumnType.integerType)
                .toSql();
    }
    /**
     * Root table for model pane tabs, one row per model type.
     */
    private String modelPaneTable() {
        return table("model_pane")
                .primaryKeyColumn("modelType", ColumnType.textType)
                .toSql();
    }
    /**
     * One row per element of a collection-valued property, with elements told apart by itemIndex.
     * value is JSONB, and id and name are declared through ColumnType.jsonTextOf on its id and
     * name keys. The foreign key repeats property_value's full six-column key, so an item needs
     * its parent property row and is removed with it.
     */
    private String propertyValueCollectionItemTable() {
        return table("property_value_collection_item")
                .primaryKeyColumn("orgId", ColumnType.integerType)
                .primaryKeyColumn("projectId", ColumnType.textType)
                .primaryKeyColumn("branchId", ColumnType.textType)

                .primaryKeyColumn("ownerId", ColumnType.textType)
                .primaryKeyColumn("propertyName", ColumnType.textType)
                .primaryKeyColumn("itemIndex", ColumnType.integerType)
                .primaryKeyColumn("diagramId", ColumnType.textType)

                .column("value", ColumnType.jsonbType)
                .column("id", ColumnType.jsonTextOf("value", "id"))
                .column("name", ColumnType.jsonTextOf("value", "name"))

                .foreignKey("fk_property_value_collection_item_property_value",
                        new String[] { "orgId", "projectId", "branchId", "ownerId",
                                "propertyName", "diagramId" },
                        schema, "property_value",
                        new String[] { "orgId", "projectId", "branchId", "ownerId",
                                "propertyName", "diagramId" },
                        FkAction.Cascade)

                .toSql();
    }
    /**
     * Adds valueToApply, which is valueForSearch when that is not NULL and value otherwise. For
     * example, valueForSearch NULL with value "abc" gives "abc", while valueForSearch "x" gives
     * "x". SELECT * keeps every property_value column alongside it.
     */
    private String propertyValueSearchView() {
        return constraint("property_value_with_value_for_search_view",
                "SELECT *, COALESCE(\"valueForSearch\", \"value\") AS \"valueToApply\" FROM "
                        + schema + ".property_value")
                .toSql();
    }
    /**
     * Distinct owner and display-name pairs per org, branch and project; an owner with the same
     * display name on several diagrams appears once.
     */
    private String propertyValueOwnerView() {
        return constraint("property_value_owner_id_property_display_name_view",
                "SELECT DISTINCT \"ownerId\", \"propertyDisplayName\", \"orgId\", \"branchId\", \"projectId\" FROM "
                        + schema + ".property_value")
                .toSql();
    }
    /**
     * Distinct display names per org, owner kind and owner element type. The condition drops the
     * literal 'Display Name'. Under SQL comparison, a NULL display name also fails <>, so those
     * rows are dropped as well.
     */
    private String propertyValueDisplayNameView() {
        return constraint("property_value_property_display_name_view",
                "SELECT DISTINCT \"propertyDisplayName\", \"orgId\", \"ownerKind\", \"ownerElementType\" FROM "
                        + schema + ".property_value")
                .where("\"propertyDisplayName\" <> 'Display Name'")
                .toSql();
    }
    /**
     * diagramId is part of the key, so one owner's property can hold a separate value per diagram.
     * As a primary key column, diagramId cannot be NULL. Views and the collection item table all
     * read from or reference this table.
     */
    private String propertyValueTable() {
        return table("property_value")
                .primaryKeyColumn("orgId", ColumnType.integerType)
                .primaryKeyColumn("projectId", ColumnType.textType)
                .primaryKeyColumn("branchId", ColumnType.textType)

                .primaryKeyColumn("ownerId", ColumnType.textType)
                .primaryKeyColumn("propertyName", ColumnType.textType)
                .primaryKeyColumn("diagramId", ColumnType.textType)

                .column("ownerKind", ColumnType.textType)
                .column("ownerElementType", ColumnType.textType)
                .column("nonCompositeOwnerId", ColumnType.textType)

                .column("propertyDisplayName", ColumnType.textType)
                .column("path", ColumnType.textType)
                .column("category", ColumnType.textType)
                .column("value", ColumnType.textType)
                .column("valueForSearch", ColumnType.textType)

                .column("collectionItemCount", ColumnType.integerType)
                .column("collectionItemSearchableFields", ColumnType.textArrayType)
                .toSql();
    }
    /**
     * id, shapeType and name are declared through ColumnType.jsonTextOf on keys of the data
     * column, and id is part of the primary key, so a shape's identity follows its JSON. The
     * foreign key ties diagramId to a diagram in the same org, project and branch and cascades, so
     * deleting a diagram removes its shapes.
     */
    private String shapeTable() {
        return table("shape")
                .primaryKeyColumn("orgId", ColumnType.integerType)
                .primaryKeyColumn("projectId", ColumnType.textType)
                .primaryKeyColumn("branchId", ColumnType.textType)

                .column("parentId", ColumnType.textType)
                .primaryKeyColumn("id", ColumnType.jsonTextOf("data", "id"))

                .column("shapeType", ColumnType.jsonTextOf("data", "shapeType"))
                .column("name", ColumnType.jsonTextOf("data", "name"))
                .column("data", ColumnType.jsonbType)

                .column("diagramId", ColumnType.textType)
                .column("modelId", ColumnType.textType)

                .foreignKey("fk_shape_diagramId",
                        new String[] { "diagramId", "orgId", "projectId", "branchId" },
                        schema, "diagram", new String[] { "id", "orgId", "projectId", "branchId" }, FkAction.Cascade)
                .toSql();
    }

    /**
     * Same layout as model: the key is org, project and branch plus the id taken from data.
     * diagramType and name also come from data, and parentId is a plain column outside the key.
     */
    private String diagramTable() {
        return table("diagram")
                .primaryKeyColumn("orgId", ColumnType.integerType)
                .primaryKeyColumn("projectId", ColumnType.textType)
                .primaryKeyColumn("branchId", ColumnType.textType)

                .column("parentId", ColumnType.textType)
                .primaryKeyColumn("id", ColumnType.jsonTextOf("data", "id"))

                .column("diagramType", ColumnType.jsonTextOf("data", "diagramType"))
                .column("name", ColumnType.jsonTextOf("data", "name"))
                .column("data", ColumnType.jsonbType)
                .toSql();
    }
    /**
     * The key is orgId, projectId, branchId and the id declared from data, so the same id may
     * recur in other branches or projects. Other tables reference these four columns together.
     */
    private String modelTable() {
        return table("model")
                .primaryKeyColumn("orgId", ColumnType.integerType)
                .primaryKeyColumn("projectId", ColumnType.textType)
                .primaryKeyColumn("branchId", ColumnType.textType)

                .column("parentId", ColumnType.textType)
                .primaryKeyColumn("id", ColumnType.jsonTextOf("data", "id"))

                .column("modelType", ColumnType.jsonTextOf("data", "modelType"))
                .column("name", ColumnType.jsonTextOf("data", "name"))
                .column("data", ColumnType.jsonbType)
                .toSql();
    }

    /**
     * One row per org, project and branch; lastOptimizedTime is stored as a timestamp with time
     * zone.
     */
    private String projectTable() {
        return table("project")
                .primaryKeyColumn("orgId", ColumnType.integerType)
                .primaryKeyColumn("projectId", ColumnType.textType)
                .primaryKeyColumn("branchId", ColumnType.textType)
                .column("lastOptimizedTime", ColumnType.timestampTzType)
                .toSql();
    }

    /**
     * Holds a version value in a single text column and declares no key.
     */
    private String systemTable() {
        return table("system")
                .column("version", ColumnType.textType)
                .toSql();
    }

    /**
     * Returns a ModelPaneMappingWriter bound to the connection and this schema; createSchema calls
     * write on it fourth among the writers.
     */
    private ModelPaneMappingWriter createTriggers(Connection connection) {
        return new ModelPaneMappingWriter(connection, schema);
    }
    /**
     * Returns a ModelPaneWriter bound to the connection and this schema; its write is the first
     * writer step after the grants.
     */
    private ModelPaneWriter createFunctions(Connection connection) {
        return new ModelPaneWriter(connection, schema);
    }
    /**
     * Returns a DiagramPaneWriter bound to the connection and this schema; createSchema calls
     * write on it second.
     */
    private DiagramPaneWriter createProcedures(Connection connection) {
        return new DiagramPaneWriter(connection, schema);
    }
    /**
     * Entry point reached through SchemaTask; it returns migrate's result, which is always null.
     */
    @Override
    public Object execute(Connection connection) throws Exception {
        return migrate(connection);
    }
}
