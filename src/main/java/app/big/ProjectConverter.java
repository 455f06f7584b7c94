/*
 * Converts a project's indexed models, diagrams and shapes into rows of a PostgreSQL schema,
 * writing each as a jsonb upsert and reporting a completion percentage to a cursor as it goes. run
 * drives convertAll. convertAll converts the project model, then each model, then each diagram
 * (exporting its image and reloading the project document when its cache grows large), then each
 * shape whose diagram is present. It finishes by deleting stale rows and writing metadata. The
 * static converters share one pattern: parse the stored content, export it to JSON, then upsert it
 * keyed on orgId, projectId and branchId plus id, logging rather than rethrowing statement
 * failures.
 */
package app.big;

import java.awt.Point;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.postgresql.util.PGobject;

import v.AppLog.ErrorLogger;
import v.ModelDirectory;
import core.archive.ArchiveElement;
import core.archive.DependencyIndex;
import app.model.DiagramChange;
import core.archive.DependencyIndex.DiagramTable;
import app.model.DiffPropertyEntry;
import core.resource.ResourceStore;
import core.archive.ModelDocument;
import core.archive.DependencyIndex.ElementTable;
import core.archive.DependencyIndex.PropertyTable;
import app.format.CellFormat;
import core.json.JsonException;
import core.json.JsonParser2;
import app.json.JsonObject2;
import core.json.JsonValue;
import app.link.LinkSet;
import app.link.LinkValue;
import core.importer.ImportFlags;
import core.importer.ImportOptions;
import core.cache.ModelCache;
import model.core.ModelElement;
import core.project.ProjectDocument;
import core.table.Table;
import core.table.TableColumn;
import core.table.TableRow;
import app.util.AddressUtils;
import core.diagram.DiagramElement;
import app.db.JsonUtils;
import app.db.PgJsonUtils;
import app.db.StatementBinder;
import app.diagram.json.DiagramExporter;
import app.diagram.json.DiagramNameLoader;
import app.diagram.json.ElementBuilder;
import app.diagram.json.ModelTypeLookup;
import app.diagram.json.PropertyPathUpdater;
import app.diagram.json.PropertyValueWriter;
import app.export.model.ModelSqlWriter;
import app.export.model.WriteRequestBuilder;
import db.metadata.ColumnInfoCache;
import db.metadata.ColumnInfoProvider;
import db.metadata.RecordFinder;
import db.metadata.RecordLookup;
import db.metadata.TableInfoCache;
import db.metadata.TableInfoProvider;
import app.org.PublishDiagramHelper;
import app.pelviria.PublisherHelper;

/**
 * A schema task bound to one org, project and branch. The progress cursor is opened in the
 * constructor and closed when run ends, whether conversion succeeds or throws.
 */
public class ProjectConverter extends SchemaTask {
    private final DependencyIndex source;
    /**
     * Not final because convertAll may replace it with a freshly loaded document partway through
     * the diagram phase; after that phase it is released and must not be used again.
     */
    private ProjectDocument store;
    private final String basePath;
    private final int orgId;
    private final String projectId;
    private final String branchId;
    private final ResultCursor progress;
    /**
     * Set by convertAll to the item count plus one before the first updateProgress call, so the
     * percentage division there never sees zero.
     */
    private int totalSteps = 0;
    /**
     * Holds the last value passed to updateProgress; each conversion phase starts its own counter
     * from here, so the count carries across phases.
     */
    private int completedSteps = 0;

    public ProjectConverter(String schema, DependencyIndex source, ProjectDocument store, String basePath, int orgId, String projectId, String branchId, ConnectionKey connectionKey, CursorFactory cursorFactory) {
        super(schema, connectionKey);
        this.source = source;
        this.store = store;
        this.basePath = basePath;
        this.orgId = orgId;
        this.projectId = projectId;
        this.branchId = branchId;
        // The cursor is opened here, not in run, so a converter holds it open from construction
        // until run's finally block closes it.
        this.progress = cursorFactory.open(schema, connectionKey, this.orgId, this.projectId, this.branchId);
    }

    private void updateProgress(int completed) {
        this.completedSteps = completed;
        // Float division keeps the fraction before rounding. Example: 3 of 10 steps gives 0.3 ×
        // 100 = 30; 2 of 3 gives 66.67, rounded to 67.
        int percentComplete = Math.round((float) this.completedSteps / this.totalSteps * 100F);
        // The rounded percentage is handed to the cursor through setFetchSize, the only progress
        // channel this class uses.
        this.progress.setFetchSize(percentComplete);
    }

    /**
     * The record finder gets the current store and the shared relationship collector, the same
     * collector later passed to the stale-relationship delete.
     */
    private RecordLookup createWriter(RelationshipCollector targetContext) {
        return new RecordFinder(this.source, this.store, targetContext);
    }

    /**
     * The connection argument is not used; the cache is built from the source index alone.
     */
    private TableInfoProvider createReferenceResolver(Connection connection) {
        return new TableInfoCache(this.source);
    }
    private ColumnInfoProvider createEntityLookup(Connection connection) {
        return new ColumnInfoCache(this.source);
    }

    private RelationshipCollector createTargetContext() {
        return new RelationshipIndex();
    }

    private ModelCollector createRowContext() {
        return new ValueMap();
    }

    /**
     * A null or absent branch id is mapped by Database.branchOrDefault, so every lookup and insert
     * uses the same branch value.
     */
    private String resolveBranch() {
        return Database.branchOrDefault(this.branchId);
    }

    /**
     * The result is what convertAll calls where and threads through every conversion call.
     */
    private String lookupName(Connection connection) {
        return Database.lookupProjectName(connection, schema, orgId, resolveBranch());
    }

    /**
     * The result is what convertAll calls orderBy; the project id joins the key here, unlike
     * lookupName.
     */
    private String lookupNamespace(Connection connection) {
        return Database.lookupNamespace(connection, schema, orgId, resolveBranch(), this.projectId);
    }

    /**
     * The finally block closes the progress cursor even when conversion throws, so a failed run
     * still releases it.
     */
    public Void run(Connection connection) throws Exception {
        try {
            return this.convertAll(connection);
        } finally {
            this.progress.close();
        }
    }

    /**
     * The order of phases matters. The project model comes first, then models, then diagrams while
     * the project document is loaded, then shapes after it is released, and last the stale-row
     * deletes, which rely on the collectors having seen every converted item.
     */
    private Void convertAll(Connection conn) throws NoSuchElementException, JsonException, SQLException {
        String projectId = this.projectId;
        String branchId = this.branchId;
        long startedAtMs = System.currentTimeMillis();

        // All four views come from the same dependency index, so names and entries looked up later
        // stay consistent within one run.
        ElementTable modelIndex = source.modelEntries();
        DiagramTable diagramIndex = source.diagramEntries();
        PropertyTable shapeIndex = source.shapeEntries();
        ResourceStore exportOptions = source.exportOptions();

        // Report progress every 10 seconds.
        long progressIntervalMs = 1000L * 10L;
        // The deadline is shared by all three loops, so the ten-second cadence continues across
        // phase boundaries instead of restarting.
        long nextProgressAtMs = System.currentTimeMillis() + progressIntervalMs;

        String[] modelNames = modelIndex.names();
        DiagramChange[] diagrams = diagramIndex.changes();
        String[] shapeNames = shapeIndex.names();

        // By default, process all shapes.
        {
            // Filter out shapes whose diagram does not exist.
            Set<String> diagramNames = new HashSet<>();
            // Only diagram ids matter here; they form the set used to keep shapes whose diagram is
            // part of this conversion.
            for (DiagramChange change : diagrams) {
                diagramNames.add(change.id());
            }

            // Order of the original names is preserved, so shapes are later converted in index
            // order minus the dropped ones.
            List<String> filteredShapeNames = new ArrayList<>();
            for (String shapeName : shapeNames) {
                DiffPropertyEntry diffEntry = shapeIndex.entry(shapeName);
                if (diagramNames.contains(diffEntry.diagramId())) {
                    filteredShapeNames.add(shapeName);
                }
            }

            // The array is replaced only when something was dropped; otherwise the original array
            // is kept.
            if (filteredShapeNames.size() < shapeNames.length) {
                shapeNames = filteredShapeNames.toArray(new String[0]);
            }
        }

        // Used only for the debug line below; the +1 counts the project model converted before the
        // loops.
        long rowCount = 1 + modelNames.length + diagrams.length + shapeNames.length;
        ErrorLogger.debug("... convert ... " + rowCount + " (" + modelNames.length + ", " + diagrams.length + ", " + shapeNames.length + ")");

        // These two collectors are shared by every model conversion and then passed to the
        // stale-row deletes, so one instance per run must be kept.
        RelationshipCollector targetContext = this.createTargetContext();
        ModelCollector rowContext = this.createRowContext();
        // Built after the target context because the record finder captures it; queryOptions,
        // rowFilter and orderSpec are names for the writer, table-info and column-info helpers.
        RecordLookup queryOptions = this.createWriter(targetContext);
        TableInfoProvider rowFilter = this.createReferenceResolver(conn);
        ColumnInfoProvider orderSpec = this.createEntityLookup(conn);

        // Fetched once and reused for every model and diagram; both lookups run before any row is
        // written.
        String where = this.lookupName(conn);
        String orderBy = this.lookupNamespace(conn);

        // Example: 3 models, 2 diagrams and 4 kept shapes give 10 steps. The project model's step
        // is only counted when the final update sets progress to 100%.
        this.totalSteps = modelNames.length + diagrams.length + shapeNames.length + 1; // +1 for the project model
        // Starts the bar at 0% and resets completedSteps, which the model loop reads as its
        // starting count.
        this.updateProgress(0);

        // Process model.
        convertModels(schema, orgId, projectId, branchId, source.modelDocument(), conn, where, orderBy);

        // Process models.
        int count = 0;
        int max = modelNames.length;

        long startedAtMs2 = System.currentTimeMillis();
        int completed = this.completedSteps;
        // Inside the loop, progress reports the items finished before the current one, so the bar
        // lags by at most one item.
        for (String modelName : modelNames) {
            count += 1;

            long nowMs = System.currentTimeMillis();
            // The deadline advances by one interval rather than resetting to now. After a step
            // that overran it by 35 seconds, the next three items each trigger a report until it
            // catches up.
            if (nowMs >= nextProgressAtMs) {
                ErrorLogger.debug("... progress (models) ... " + count + " of " + max);
                this.updateProgress(completed);

                nextProgressAtMs += progressIntervalMs;
            }

            // The element's content and parent id feed convertModel through the query context
            // built below.
            ArchiveElement element = modelIndex.element(modelName);
            // Every model shares the same connection, helpers and collectors; only the element
            // differs between iterations.
            QueryContext context = new ContextBuilder(
                            schema,
                            orgId,
                            projectId,
                            branchId,
                            element,
                            conn,
                            queryOptions,
                            rowFilter,
                            orderSpec,
                            targetContext,
                            rowContext,
                            where,
                            orderBy
                    )
                    .withPageSize(this.store.exportSettings(true).maxDepth())
                    .build();
            // Failures while writing rows are logged inside saveModel. Parse or lookup errors from
            // the element content still propagate and end the run.
            convertModel(context);
            completed += 1;
        }
        // Flushes the model count so the diagram phase starts from it.
        this.updateProgress(completed);
        long elapsedMs = System.currentTimeMillis() - startedAtMs2;
        ErrorLogger.debug("Process models time: " + elapsedMs);

        // Process diagrams.
        count = 0;
        max = diagrams.length;

        // Picks up where the model phase left off. Example: with 3 models, the first diagram is
        // reported from 3.
        completed = this.completedSteps;
        startedAtMs2 = System.currentTimeMillis();
        for (DiagramChange change : diagrams) {
            count += 1;

            long nowMs = System.currentTimeMillis();
            if (nowMs >= nextProgressAtMs) {
                ErrorLogger.debug("... progress (diagrams) ... " + count + " of " + max);
                this.updateProgress(completed);

                nextProgressAtMs += progressIntervalMs;
            }

            // The diagram row and its derived rows are written before the image is exported, both
            // using the current store.
            convertDiagram(schema, orgId, projectId, branchId, change, exportOptions, conn, where, orderBy, queryOptions, rowFilter);
            // The image goes to a path made of basePath and the diagram id.
            Database.exportDiagramImage(this.store, change.id(), new ImageExporter(basePath + "/" + change.id()));

            // Once the loaded document holds more than 20000 elements, it is released and reloaded
            // from its file between diagrams.
            if (this.store.modelCache().elementCount() > 20000) {
                // Release the project.
                File file = this.store.file();
                // The listener is removed before release; the file is read first because it is
                // needed for the reload.
                PublishDiagramHelper.unregisterListener(this.store);
                ProjectDocument.release(this.store);

                // Load the project again from its file.
                ProjectDocument newStore = PublishDiagramHelper.createListener();
                // The reload takes models only, without history or images, and without
                // notification, which is enough for the remaining diagram images.
                ImportOptions importOptions = new ImportOptions(newStore, null);
                importOptions.setLoadFlags(false, false);
                importOptions.setNotify(false);
                ImportFlags importFlags = new ImportFlags();
                importFlags.setLoadModels(true);
                importFlags.setLoadHistory(false);
                importFlags.setLoadImages(false);
                importOptions.setImportFlags(importFlags);

                // waitFor blocks until loading completes, so the next diagram's image export sees
                // a fully loaded document.
                newStore.load(file, importOptions, false, null).waitFor();
                PublisherHelper.readyProjectForRender(newStore);

                // Later diagrams and the final release use the new document.
                this.store = newStore;
            }

            completed += 1;
        }
        this.updateProgress(completed);
        elapsedMs = System.currentTimeMillis() - startedAtMs2;
        ErrorLogger.debug("Process diagrams time: " + elapsedMs);

        // The document is released here because shape conversion needs only the shape index and
        // export options, not the loaded project.
        PublishDiagramHelper.unregisterListener(this.store);
        ProjectDocument.release(this.store);

        // Process shape objects.
        count = 0;
        max = shapeNames.length;

        // Continues the cumulative count from the diagram phase.
        completed = this.completedSteps;
        startedAtMs2 = System.currentTimeMillis();
        for (String shapeName : shapeNames) {
            count += 1;

            long nowMs = System.currentTimeMillis();
            if (nowMs >= nextProgressAtMs) {
                ErrorLogger.debug("... progress (shapes) ... " + count + " of " + max);
                this.updateProgress(completed);

                nextProgressAtMs += progressIntervalMs;
            }

            // Each shape receives the whole shape index so convertShape can walk ancestor shapes
            // that may appear anywhere in it.
            DiffPropertyEntry diffEntry = shapeIndex.entry(shapeName);
            convertShape(schema, orgId, projectId, branchId, diffEntry, shapeIndex, exportOptions, conn);

            completed += 1;
        }
        this.updateProgress(completed);
        elapsedMs = System.currentTimeMillis() - startedAtMs2;
        ErrorLogger.debug("Process shapes time: " + elapsedMs);

        // Delete stale table rows, if any.
        Database.deleteStaleRelationships(schema, orgId, targetContext, conn, projectId, branchId);
        // Runs only after all conversions, so the collectors reflect every model written in this
        // run.
        Database.deleteStaleModels(schema, orgId, rowContext, conn, projectId, branchId);

        // Update progress-bar to 100%.
        this.updateProgress(this.totalSteps);

        // Add metadata.
        Database.writeMetadata(schema, orgId, projectId, branchId, conn);

        // The total time spans from before the filtering step to after the metadata write.
        long endedAtMs = System.currentTimeMillis();
        ErrorLogger.debug("Number of Rows: " + modelNames.length + ", " + diagrams.length + ", " + shapeNames.length + " | time-used (millisec): " + (endedAtMs - startedAtMs));

        return null;
    }

    /**
     * Upserts one element row from the JSON in args. For model kinds it also writes property
     * values and builds element rows, then hands the JSON to ModelSqlWriter. Statement failures
     * are logged and swallowed, so callers continue with the next item.
     */
    public static void saveModel(
            ConvertArgs args) throws NoSuchElementException, SQLException {

        JSONObject json = args.json;
        ElementKind kind = args.kind;
        String schema = args.schemaName;
        Connection conn = args.connection;
        int orgId = args.orgId;
        String projectId = args.projectId;
        String branchId = args.branchId;
        String fun = args.namespace;
        String mt = args.modelType;
        String st = args.stereotype;
        RecordLookup queryOptions = args.recordLookup;
        TableInfoProvider rowFilter = args.tableInfo;
        Integer depth = args.depth;
        RelationshipCollector targetContext = args.relationshipCollector;
        ModelCollector rowContext = args.modelCollector;
        ColumnInfoProvider orderSpec = args.columnInfo;

        // Converted once up front; the same jsonb value is bound as the data column.
        PGobject jsonb = PgJsonUtils.toJsonb(json);

        // A JSON null or missing parentId becomes a Java null, bound as SQL NULL.
        String parentId = json.optString("parentId", null);

        boolean isModel = kind == ElementKind.model;

        // The bind calls below must follow this column order exactly: org, project, branch,
        // parent, data, namespace.
        List<String> columns = new ArrayList<>(Arrays.asList("orgId", "projectId", "branchId", "parentId", "data", "namespace"));

        // On a key clash only data is overwritten from the excluded row; parentId and namespace
        // keep their stored values.
        UpsertAssignment[] updates = new UpsertAssignment[]{
                UpsertAssignment.excluded("data")
        };
        ConflictClause conflictClause = new ConflictClause(
                new String[]{"orgId", "projectId", "branchId", "id"},
                new DoUpdateAction(updates)
        );

        // The table comes from the element kind, so the same statement shape serves every kind.
        String sql = new InsertStatement(
                schema,
                kind.tableName,
                columns.toArray(new String[0])
        ).onConflict(conflictClause).toSql();
        // The try-with-resources closes the statement even when a helper or the execute call
        // throws.
        try (StatementBinder stmt = new StatementBinder(conn.prepareStatement(sql))) {

            // Null project and branch ids are normalised the same way as in every other insert
            // here, so conflicts match across kinds.
            stmt.setInt(orgId);
            stmt.setString(Database.orEmpty(projectId));
            stmt.setString(Database.branchOrDefault(branchId));
            stmt.setString(parentId);
            stmt.setObject(jsonb);
            stmt.setString(fun);

            // These two helpers run before the row's own insert; each has its own catch so a
            // failure in one still lets the other and the insert run.
            if (isModel) {
                try {
                    String id = json.getString("id");
                    // getString throws when the JSON has no id, which lands in this catch and
                    // skips the property write only.
                    new PropertyValueWriter(conn, schema, orgId, projectId, branchId, id).updateAll();
                } catch (Exception ex) {
                    ErrorLogger.error(ex);
                }

                try {
                    ElementBuilder elementBuilder = new ElementBuilder(conn, schema, orgId, projectId, branchId, json, orderSpec, mt, st, depth, queryOptions, rowFilter, targetContext, rowContext);
                    elementBuilder.build().build();
                } catch (Exception ex) {
                    ErrorLogger.error(ex);
                }
            }

            // Executes the insert prepared above; any failure falls to the outer catch and is only
            // logged.
            stmt.execute();
        } catch (Exception ex) {
            ErrorLogger.error(ex);
        }

        // This write sits outside the try, so exceptions from it reach the caller.
        if (isModel) {
            List<String> jsonPath = new ArrayList<>();
            String where            = "$";
            // An empty path list and the root path "$" make the writer start at the top of the
            // element's JSON.
            ModelSqlWriter.write(new WriteRequestBuilder(json, json, conn, schema, orgId, projectId, branchId,
                    jsonPath, where, queryOptions, orderSpec, rowFilter, targetContext, rowContext, mt, st,
                    depth).build());
        }
    }

    /**
     * Converts the whole project model document into one model row. Unlike per-element conversion,
     * only where and orderBy are set on the arguments.
     */
    static void convertModels(
            String schemaName,
            int orgId,
            String projectId,
            String branchId,
            ModelDocument doc,
            Connection connection,
            String where,
            String orderBy) throws JsonException, NoSuchElementException, SQLException {

        ElementKind kind = ElementKind.model;
        String modelType = "VPModel";

        // JsonParser2.parse throws JsonException on malformed content, which propagates to
        // convertAll.
        JsonObject2 root = JsonParser2.parse(doc.content());
        JSONObject json = ModelJsonExporter.exportSpecToJson(new ExportSpecBuilder(root).build());

        // Model type "VPModel" and kind model are fixed for the project document as for
        // per-element models.
        ConvertArgs args = new ConvertArgsBuilder(schemaName, kind, orgId, projectId, branchId, modelType, json, connection)
                .withWhere(where)
                .withOrderBy(orderBy)
                .build();
        saveModel(args);
    }

    /**
     * Converts one archive element into a model row and returns its parsed content.
     */
    static JsonObject2 convertModel(
            QueryContext args) throws JsonException, NoSuchElementException, SQLException {

        String schemaName = args.name;
        ArchiveElement element = args.branch;
        Integer pageSize = args.pageSize;
        int orgId = args.orgId;
        // Values are taken from the context fields as named here; the fields are read in this
        // mapping, not by matching names.
        String projectId = args.schemaName;
        String branchId = args.projectId;
        Connection connection = args.connection;
        RecordLookup queryOptions = args.queryOptions;
        TableInfoProvider rowFilter = args.rowFilter;
        ColumnInfoProvider orderSpec = args.orderSpec;
        RelationshipCollector targetContext = args.tableFilter;
        ModelCollector rowContext = args.sortSpec;
        String where = args.where;
        String orderBy = args.orderBy;

        ElementKind kind = ElementKind.model;
        String modelType = "VPModel";

        // The parent id comes from the archive element, not from the parsed content.
        JsonObject2 root = JsonParser2.parse(element.content());
        String parentId = element.parentId();

        // The record finder and the relationship collector are passed into export so references
        // found in the JSON can be resolved and collected.
        JSONObject json = ModelJsonExporter.exportSpecToJson(new ExportSpecBuilder(root)
                .setParentId(parentId)
                .setContext(queryOptions)
                .setScope(targetContext)
                .build());

        // Every helper and collector from the context is forwarded, so saveModel can run its
        // model-specific writers with them.
        ConvertArgs args2 = new ConvertArgsBuilder(schemaName, kind, orgId, projectId, branchId, modelType, json, connection)
                .withWhere(where)
                .withOrderBy(orderBy)
                .withQueryOptions(queryOptions)
                .withRowFilter(rowFilter)
                .withOrderSpec(orderSpec)
                .withTableFilter(targetContext)
                .withSortSpec(rowContext)
                .withPageSize(pageSize)
                .build();
        saveModel(args2);

        // Returns the parsed content, not the exported JSON.
        return root;
    }

    /**
     * Upserts one diagram row. For diagram types that have known model types, or for
     * TextualAnalysis, it also updates renamed property paths, writes property values and exports
     * rows derived from the diagram.
     */
    static void convertDiagram(
            String schema,
            int orgId,
            String projectId,
            String branchId,
            DiagramChange change,
            ResourceStore options,
            Connection connection,
            String where,
            String orderBy,
            RecordLookup queryOptions,
            TableInfoProvider rowFilter) throws JsonException, NoSuchElementException, SQLException {

        JsonObject2 root = JsonParser2.parse(change.content());
        // The change's parent id and the export options shape the JSON, including the parentId
        // read back below.
        JSONObject json = ModelJsonExporter.exportModelJson(root, change.parentId(), options);

        PGobject jsonb = new PGobject();
        jsonb.setType("jsonb");
        // Sanitised serialisation feeds the jsonb value instead of a plain toString.
        jsonb.setValue(JsonUtils.toSanitizedString(json));

        String parentId = json.optString("parentId", null);

        // Load the stored diagram name before it is overwritten.
        String srcName = json.getString("id");
        // Must run before the upsert below, since the upsert replaces the stored data this name is
        // read from.
        String dstName = new DiagramNameLoader(connection, schema, orgId, projectId, branchId, srcName).loadName();

        // Insert diagram.
        {
            // Failures in this block are logged only, so the follow-on steps still run even if the
            // diagram row was not written.
            String sql = buildDiagramInsertSql(schema);

            try (StatementBinder stmt = new StatementBinder(connection.prepareStatement(sql))) {
                stmt.setInt(orgId);
                stmt.setString(Database.orEmpty(projectId));
                stmt.setString(Database.branchOrDefault(branchId));
                stmt.setString(parentId);
                stmt.setObject(jsonb);
                stmt.execute();
            } catch (Exception ex) {
                ErrorLogger.error(ex);
            }
        }

        // getString throws when diagramType is absent, ending this diagram's conversion with an
        // exception.
        if (shouldConvertDiagram(json, connection, schema)) {

            // Update stored property paths when the diagram was renamed.
            if (dstName != null) {
                // The path update runs only when a stored name was found and it differs from the
                // new name.
                String name = json.getString("name");
                String type = json.getString("diagramType");

                if (name.equals(dstName) == false)
                    new PropertyPathUpdater(connection, schema, orgId, branchId, projectId, where, orderBy, type, dstName, name).update();
            }

            String id = json.getString("id");

            // Property values are written after the diagram row so they follow the upserted data.
            new PropertyValueWriter(connection, schema, orgId, projectId, branchId, id).updateAll();

            // Export rows from the diagram.
            new DiagramExporter(orgId, projectId, branchId, connection, schema, json, queryOptions, where, orderBy, rowFilter).export();
        }
    }

    /**
     * TextualAnalysis always qualifies; any other type qualifies only when the model-type query
     * returns at least one entry.
     */
    private static boolean shouldConvertDiagram(JSONObject json, Connection connection, String schema) {
        String type = json.getString("diagramType");

        if ("TextualAnalysis".equals(type))
            return true;

        ModelTypeLookup helper = ModelTypeLookup.INSTANCE;
        return !helper.queryModelTypes(connection, schema, type).isEmpty();
    }

    /**
     * Same upsert rule as saveModel, for the diagram table with five columns and no namespace.
     */
    private static String buildDiagramInsertSql(String schema) {
        UpsertAssignment[] updates = new UpsertAssignment[]{
                UpsertAssignment.excluded("data")
        };
        ConflictClause conflictClause = new ConflictClause(
                new String[]{"orgId", "projectId", "branchId", "id"},
                new DoUpdateAction(updates)
        );

        // The bind order in convertDiagram matches these five columns.
        return new InsertStatement(
                schema,
                "diagram",
                new String[]{"orgId", "projectId", "branchId", "parentId", "data"}
        ).onConflict(conflictClause).toSql();
    }

    /**
     * Builds a JSON table with columnHeaders and rows, where each row holds one cell per value.
     * Returns null when the table is not found.
     */
    private static JSONObject buildTableJson(ProjectDocument project, String tableName) {
        Table table = Database.findTable(project, tableName);
        if (table == null)
            return null;

        // The model cache is passed to display formatting for every referenced element.
        ModelCache tableCache = project.modelCache();

        JSONObject res = new JSONObject();

        JSONArray columns = new JSONArray();
        TableColumn[] tableColumns = table.columns();
        // Headers follow the table's column order, matching each row's cell order below.
        for (TableColumn column : tableColumns)
            columns.put(column.header());

        res.put("columnHeaders", columns);

        JSONArray rows = new JSONArray();
        res.put("rows", rows);

        // Each row array is added before it is filled; org.json stores the reference, so later
        // puts appear in the result.
        for (TableRow tableRow : table.rows()) {
            JSONArray row = new JSONArray();
            rows.put(row);

            // Starts at -1 and increments first, so the continue for null cells keeps the index
            // aligned with the formatting calls.
            int column = -1;
            for (Object cell : tableRow.values()) {
                column += 1;

                if (cell == null) {
                    // The cast selects JSONArray.put(Object), keeping a JSON null slot so the row
                    // stays aligned with the headers.
                    row.put((Object) null);
                    continue;
                }

                // Create a JSON-cell.
                CellFormat properties = tableRow.format(column);
                JSONObject jsonCell = new JSONObject();
                row.put(jsonCell);

                jsonCell.put("display", tableRow.displayText(column));

                // A single element becomes a one-entry refs array, so consumers can treat single
                // and multiple references alike.
                if (cell instanceof ModelElement) {
                    JSONArray jsonRefs = new JSONArray();
                    jsonCell.put("refs", jsonRefs);

                    ModelElement ref = (ModelElement) cell;
                    jsonRefs.put(new JSONObject()
                            .put("display", TableRow.displayOf(ref, properties, tableCache))
                            .put("id", ref.getId())
                            .put("modelType", ref.getModelType())
                    );
                } else if (cell instanceof ModelElement[]) {
                    // One ref per array entry; an empty array yields an empty refs list.
                    JSONArray jsonRefs = new JSONArray();
                    jsonCell.put("refs", jsonRefs);

                    ModelElement[] refs = (ModelElement[]) cell;
                    for (ModelElement ref : refs) {
                        jsonRefs.put(new JSONObject()
                                .put("display", TableRow.displayOf(ref, properties, tableCache))
                                .put("id", ref.getId())
                                .put("modelType", ref.getModelType())
                        );
                    }
                } else if (cell instanceof LinkValue) {
                    // Link cells with no links or no items get only display text and no refs key.
                    LinkSet links = ((LinkValue) cell).links();
                    if (links != null && links.items != null && links.items.length > 0) {
                        JSONArray jsonRefs = new JSONArray();
                        jsonCell.put("refs", jsonRefs);

                        // Every link gets a display. Only elements and diagrams add an id, with
                        // modelType or diagramType; other link kinds stay display-only.
                        for (Object linkCell : links.items) {
                            JSONObject jsonRef = new JSONObject()
                                    .put("display", TableRow.displayOf(linkCell, properties, tableCache));
                            jsonRefs.put(jsonRef);

                            if (linkCell instanceof ModelElement) {
                                ModelElement ref = (ModelElement) linkCell;
                                jsonRef
                                        .put("id", ref.getId())
                                        .put("modelType", ref.getModelType());
                            } else if (linkCell instanceof DiagramElement) {
                                DiagramElement ref = (DiagramElement) linkCell;

                                // Reference with id and diagram-type.
                                jsonRef
                                        .put("id", ref.getId())
                                        .put("diagramType", ref.diagramType());
                            }
                        }
                    }
                }
            }
        }

        // Cells of any other type carry only their display text.
        return res;
    }

    /**
     * Upserts one shape row with its absolute position. The shape's coordinates are found by
     * summing offsets along ancestor shapes, and for connectors the end point is found the same
     * way from the target shape.
     */
    static void convertShape(
            String schema,
            int orgId,
            String projectId,
            String branchId,
            DiffPropertyEntry diffEntry,
            PropertyTable shapeIndex,
            ResourceStore exportOptions,
            Connection conn) throws JsonException, NoSuchElementException, SQLException {

        JsonObject2 root = JsonParser2.parse(diffEntry.content());

        // Prefers the explicit model id, then one derived from the model address; with neither,
        // the row stores NULL.
        String modelId = null;
        {
            if (diffEntry.modelId() != null)
                modelId = diffEntry.modelId();
            else if (diffEntry.modelAddress() != null)
                modelId = AddressUtils.modelIdOf(diffEntry.modelAddress());
        }

        // Initialize cumulative coordinates.
        Point p1 = new Point(0, 0);
        // Stays at the origin for non-connectors, since only connectors walk a second chain.
        Point p2 = new Point(0, 0);

        // Walk P1 to its ancestor and add up all coordinates.
        String shapeId = nextShapeId(diffEntry, root, true);
        // The shape's own x and y are not added; the walk starts at its parent, or from-shape, and
        // sums ancestors. Example: parent at (10,20) whose parent is at (5,5) with no parent gives
        // (15,25).
        while (shapeId != null) {
            DiffPropertyEntry entry = shapeIndex.entry(shapeId);
            // Stops at the first id not present in the shape index, keeping the offsets summed so
            // far.
            if (entry == null)
                break;

            JsonObject2 shapeRef = JsonParser2.parse(entry.content());
            JsonValue xv = shapeRef.get("x");
            JsonValue yv = shapeRef.get("y");

            // A missing x or y adds nothing, so that axis keeps its running sum.
            if (xv != null)
                p1.x += xv.intValue();
            if (yv != null)
                p1.y += yv.intValue();

            // Ancestors are followed with the P1 rule, meaning parentId for ordinary shapes.
            shapeId = nextShapeId(entry, shapeRef, true);
        }

        // Walk P2 to its ancestor and add up all coordinates (if shape is connector).
        if (ModelDirectory.instance.isConnector(diffEntry.type())) {
            // Starts from the to-shape reference; each further step uses the P1 rule.
            shapeId = nextShapeId(diffEntry, root, false);

            while (shapeId != null) {
                DiffPropertyEntry entry = shapeIndex.entry(shapeId);
                if (entry == null)
                    break;

                JsonObject2 shapeRef = JsonParser2.parse(entry.content());
                JsonValue xv = shapeRef.get("x");
                JsonValue yv = shapeRef.get("y");

                if (xv != null)
                    p2.x += xv.intValue();
                if (yv != null)
                    p2.y += yv.intValue();

                shapeId = nextShapeId(entry, shapeRef, true);
            }
        }

        // Both summed points and the resolved model id go into the exported JSON.
        JSONObject json = ModelJsonExporter.exportShapeJson(root, diffEntry.parentId(), modelId, p1, p2, exportOptions);

        // The table name is schema-qualified and built from the shape kind.
        String tableName = PgJsonUtils.qualifiedName(schema, ElementKind.shape);

        PGobject jsonb = new PGobject();
        jsonb.setType("jsonb");
        jsonb.setValue(JsonUtils.toSanitizedString(json));

        String parentId = json.optString("parentId", null);

        // On a key clash both data and modelId are updated, unlike the model and diagram upserts,
        // which update data only.
        String sql = "INSERT INTO " + tableName
                + " (\"orgId\", \"projectId\", \"branchId\", \"parentId\", \"data\", \"diagramId\", \"modelId\") "
                + "VALUES (?, ?, ?, ?, ?, ?, ?) "
                + "ON CONFLICT (\"orgId\", \"projectId\", \"branchId\", \"id\") DO UPDATE "
                + "SET \"data\" = EXCLUDED.\"data\", \"modelId\" = EXCLUDED.\"modelId\"";

        try (
                StatementBinder stmt = new StatementBinder(conn.prepareStatement(sql))
        ) {
            stmt.setInt(orgId);
            stmt.setString(Database.orEmpty(projectId));
            stmt.setString(Database.branchOrDefault(branchId));
            // parentId is bound as an object, so a null becomes SQL NULL.
            stmt.setObject(parentId);
            stmt.setObject(jsonb);
            stmt.setString(diffEntry.diagramId());
            stmt.setString(modelId);

            // Failures are logged and swallowed, so one bad shape does not stop the phase.
            stmt.execute();
        } catch (Exception ex) {
            ErrorLogger.error(ex);
        }
    }

    /**
     * Returns the next shape to add coordinates from, or null when the chain ends.
     */
    private static String nextShapeId(
            DiffPropertyEntry diffEntry,
            JsonObject2 root,
            boolean forP1) {

        // For connectors, the end references replace the parent link.
        if (ModelDirectory.instance.isConnector(diffEntry.type())) {
            String path = forP1 ? "_fromShape" : "_toShape";
            JsonValue value = root.get(path);
            // A missing key or a value without a reference ends the walk.
            if (value == null || value.reference() == null)
                return null;

            return value.reference().getId();
        }

        // For ordinary shapes, the next shape is the parent, which may be null.
        return diffEntry.parentId();
    }

    /**
     * Deletes rows of the named table whose WHERE clause the given filter builds from the ids.
     */
    public static void deleteRows(String tableName, IdFilter filter, String[] ids, Connection conn) throws SQLException {
        // Build id-list.
        StringBuffer idList = new StringBuffer();
        for (String id : ids) {
            idList.append(", ").append("'").append(id).append("'");
        }
        idList.delete(0, ", ".length());

        // The filter fills the clause; its SQL is appended to the DELETE and its parameters are
        // bound before execution.
        WhereClause orderSpec = new WhereClause();
        filter.addFilters(ids, orderSpec);
        try (PreparedStatement statement = conn.prepareStatement("DELETE FROM " + tableName + orderSpec.toWhereSql())) {
            orderSpec.bindParameters(statement);
            statement.execute();
        }
    }

    /**
     * The task entry point delegates to run, so the progress cursor is closed on every path.
     */
    @Override
    public Object execute(Connection connection) throws Exception {
        return run(connection);
    }
}
