/*
 * Writes one save of changed model elements into a database schema, scoped to a single org,
 * project and branch. The name arrays are filled through the chained setters, and execute then
 * runs save. save first finds models outside the change set that reference the changed models or
 * diagrams, and appends them to the updated-model list. It then deletes the old reference rows for
 * the changed models, converts added and updated elements, and deletes rows for removed ones.
 * Finally it writes diagram images, inserts the references gathered during conversion and touches
 * the project. The arrays are mutable shared state, so the setters must be called before save.
 */
package app.big;

import java.sql.Array;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

import db.metadata.ColumnInfoCache;
import db.metadata.ColumnInfoProvider;
import db.metadata.RecordFinder;
import db.metadata.RecordLookup;
import db.metadata.TableInfoCache;
import db.metadata.TableInfoProvider;

import app.db.StatementBinder;

import app.diagram.json.PropertyValueMigrator;
import app.diagram.json.PropertyValueWriter;

import db.storage.StorageObjectDeleter;

import core.archive.ArchiveElement;
import core.archive.DependencyIndex.ElementTable;
import core.archive.DependencyIndex;
import app.model.DiagramChange;
import core.archive.DependencyIndex.DiagramTable;
import app.model.DiffPropertyEntry;
import core.resource.ResourceStore;
import core.archive.DependencyIndex.PropertyTable;
import core.project.ProjectDocument;
import core.json.JsonObject;
import core.json.JsonValue;
import app.json.JsonObject2;
import v.AppLog;
import core.io.DiskUsageCounter;

public class ModelSaveTask extends SchemaTask {

    /**
     * Source of the archives, diagrams, shapes, model elements and model document read during
     * save.
     */
    private final DependencyIndex modelStore;
    /**
     * Target of every Database.writeElement call; its latest revision is read once in the
     * constructor.
     */
    private final ProjectDocument dataStore;
    /**
     * Prefix for per-element image and storage paths, joined to an id with "/"; for example
     * "/data" and "d1" give "/data/d1".
     */
    private final String basePath;
    private final DiskUsageCounter options;

    private final int orgId;
    private final String projectId;
    private final String branchId;

    /**
     * Read once at construction and passed to every ContextBuilder through withPageSize, so all
     * models in one save share the same value.
     */
    private final Integer latestRevision;

    /**
     * Each array is null until its setter runs, and save skips any category that is null.
     * modelNames, diagramNames and shapeNames are inserted; viewModelNames, diagramRefNames and
     * shapeRefNames are re-converted; modelRefNames, diagramRefNamesExtra and shapeRefNamesExtra
     * are deleted.
     */
    private String[] modelNames;
    private String[] diagramNames;
    private String[] shapeNames;
    /**
     * Grows during save, because addOwnerModelId appends the ids of referencing owner models to
     * it.
     */
    private String[] viewModelNames;
    private String[] diagramRefNames;
    private String[] shapeRefNames;
    private String[] modelRefNames;
    private String[] diagramRefNamesExtra;
    private String[] shapeRefNamesExtra;

    public ModelSaveTask(
        String schema,
        DependencyIndex modelStore,
        ProjectDocument dataStore,
        String basePath,
        DiskUsageCounter options,
        int orgId,
        String projectId,
        String branchId,
        ConnectionKey connectionKey
    ) {
        super(schema, connectionKey);
        this.modelStore = modelStore;
        this.dataStore = dataStore;
        this.basePath = basePath;
        this.options = options;

        this.orgId = orgId;
        this.projectId = projectId;
        this.branchId = branchId;

        this.latestRevision = dataStore.revisions(true).latest();
    }

    /**
     * The array is stored as given, not copied, and the method returns this so the setters can be
     * chained.
     */
    public ModelSaveTask setModelNames(String[] modelNames) {
        this.modelNames = modelNames;
        return this;
    }

    public ModelSaveTask setDiagramNames(String[] diagramNames) {
        this.diagramNames = diagramNames;
        return this;
    }

    public ModelSaveTask setShapeNames(String[] shapeNames) {
        this.shapeNames = shapeNames;
        return this;
    }

    /**
     * Any array set here is extended in place by the owner models that save discovers.
     */
    public ModelSaveTask setViewModelNames(String[] viewModelNames) {
        this.viewModelNames = viewModelNames;
        return this;
    }

    public ModelSaveTask setDiagramRefNames(String[] diagramRefNames) {
        this.diagramRefNames = diagramRefNames;
        return this;
    }

    public ModelSaveTask setShapeRefNames(String[] shapeRefNames) {
        this.shapeRefNames = shapeRefNames;
        return this;
    }

    public ModelSaveTask setModelRefNames(String[] modelRefNames) {
        this.modelRefNames = modelRefNames;
        return this;
    }

    public ModelSaveTask setDiagramRefNamesExtra(String[] diagramRefNamesExtra) {
        this.diagramRefNamesExtra = diagramRefNamesExtra;
        return this;
    }

    public ModelSaveTask setShapeRefNamesExtra(String[] shapeRefNamesExtra) {
        this.shapeRefNamesExtra = shapeRefNamesExtra;
        return this;
    }

    /**
     * Ignores the connection; the RecordFinder shares relCtx with the caller, and save later
     * passes that same relCtx to Database.insertModelReferences.
     */
    private RecordLookup newModelWriter(Connection connection, RelationshipCollector relCtx) {
        return new RecordFinder(modelStore, dataStore, relCtx);
    }

    /**
     * Each save gets fresh metadata caches built over modelStore; the connection argument is not
     * used.
     */
    private TableInfoProvider newBatchWriter(Connection connection) {
        return new TableInfoCache(modelStore);
    }

    private ColumnInfoProvider newDeleter(Connection connection) {
        return new ColumnInfoCache(modelStore);
    }

    /**
     * A new collector per save, so references gathered in one run never leak into another.
     */
    private RelationshipCollector newDataContext() {
        return new RelationshipIndex();
    }

    private ModelCollector newHandler() {
        return new ValueMap();
    }

    // Appends the id to the models that get updated.
    private void addOwnerModelId(String ownerModelId) {
        // A null array is treated as empty, and a copy one element longer replaces the field on
        // each call, so ["a"] plus "b" becomes ["a","b"]. Duplicates are not filtered out, and n
        // calls cost quadratic copying.
        final String[] current = this.viewModelNames != null ? this.viewModelNames : new String[0];
        final String[] extended = Arrays.copyOf(current, current.length + 1);
        extended[current.length] = ownerModelId;
        this.viewModelNames = extended;
    }

    private String getBranchName() {
        // The same resolution is applied to branchId wherever a branch parameter is bound below,
        // so queries and deletes see the same branch value.
        return Database.branchOrDefault(branchId);
    }

    private String buildSelectModelSql(Connection connection) {
        // The result is passed through as sqlPath to every converter call in save.
        return Database.queryWorkspaceId(connection, schema, orgId, getBranchName());
    }

    private String buildSelectDiagramSql(Connection connection) {
        // The result is passed through as sqlName to every converter call in save.
        final String projectId = this.projectId;
        return Database.queryProjectName(connection, schema, orgId, getBranchName(), projectId);
    }

    public Void save(Connection connection) throws Exception {
        final String projectId = this.projectId;
        final String branchId = this.branchId;
        // This snapshot is taken before the two collect calls grow viewModelNames, so the owner
        // ids they append are not part of ownerModels.
        final Array ownerModels = connection.createArrayOf("VARCHAR", getOwnerModelIds());
        collectReferencingModels(connection, projectId, branchId, ownerModels);
        // The referenced ids are every added, updated and deleted diagram name, and they decide
        // which owner models count as affected through diagram references.
        collectReferencingDiagrams(connection, projectId, branchId, ownerModels, connection.createArrayOf("VARCHAR", getReferencedIds()));
        // Old reference rows for the snapshot owners are deleted here, before conversion, so the
        // rows inserted near the end replace them.
        insertModelReferences(connection, projectId, branchId, ownerModels);
        insertDiagramReferences(connection, projectId, branchId, ownerModels);

        // The counters only feed the closing log line and have no effect on what is written.
        int addCount = 0, updateCount = 0, delCount = 0;
        final ElementTable archives = modelStore.archives();
        final DiagramTable diagrams = modelStore.diagrams();
        final PropertyTable shapes = modelStore.shapes();
        final ResourceStore modelElements = modelStore.modelElements();
        // updatedModels gathers container ids from model views. updatedDiagrams records ids whose
        // image was already written or whose storage object was deleted, so the final loop does
        // not write them again.
        final Collection<String> updatedModels = new HashSet<>();
        final Collection<String> updatedDiagrams = new HashSet<>();
        final RelationshipCollector relCtx = newDataContext();
        final ModelCollector handler = newHandler();
        final RecordLookup lookup = newModelWriter(connection, relCtx);
        final TableInfoProvider tableInfoRepo = newBatchWriter(connection);
        final ColumnInfoProvider columnInfoRepo = newDeleter(connection);

        final String sqlPath = buildSelectModelSql(connection);
        final String sqlName = buildSelectDiagramSql(connection);

        // The whole model document is converted first, before any per-element conversion.
        ProjectConverter.convertModels(schema, orgId, projectId, branchId, modelStore.modelDocument(), connection, sqlPath, sqlName);
        if (modelNames != null) {
            for (String modelName : modelNames) {
                final ArchiveElement mapped = archives.findArchive(modelName);
                if (mapped != null) {
                    addCount++;
                    // A new builder is created per model, but lookup, the caches, relCtx and
                    // handler are shared across all models in the save.
                    final ContextBuilder builder = new ContextBuilder(schema, orgId, projectId, branchId, mapped, connection, lookup, tableInfoRepo, columnInfoRepo, relCtx, handler, sqlPath, sqlName);
                    ProjectConverter.convertModel(builder.withPageSize(latestRevision).build());
                } else {
                    AppLog.warn("New Model Not Found: " + modelName);
                }
            }
        }
        if (diagramNames != null) {
            for (String name : diagramNames) {
                final DiagramChange diagram = diagrams.find(name);
                if (diagram != null) {
                    addCount++;
                    ProjectConverter.convertDiagram(schema, orgId, projectId, branchId, diagram, modelElements, connection, sqlPath, sqlName, lookup, tableInfoRepo );
                    // An image is written only when the added diagram was found, and only then is
                    // it marked in updatedDiagrams.
                    Database.writeElement(dataStore, name, new ImageExporter(basePath + "/" + name));
                    updatedDiagrams.add(name);
                } else {
                    AppLog.warn("New Diagram Not Found: " + name);
                }
            }
        }
        if (shapeNames != null) {
            for (String name : shapeNames) {
                final DiffPropertyEntry shapePath = shapes.find(name);
                if (shapePath != null) {
                    addCount++;
                    ProjectConverter.convertShape(schema, orgId, projectId, branchId, shapePath, shapes, modelElements, connection);
                } else {
                    AppLog.warn("New Shape Not Found: " + name);
                }
            }
        }
        if (viewModelNames != null) {
            updateCount += viewModelNames.length;
            for (String modelName : viewModelNames) {
                final ArchiveElement mapped = archives.findArchive(modelName);
                if (mapped != null) {
                    updateCount++;
                    final ContextBuilder builder = new ContextBuilder(schema, orgId, projectId, branchId, mapped, connection, lookup, tableInfoRepo, columnInfoRepo, relCtx, handler, sqlPath, sqlName);
                    final JsonObject2 modelValue = ProjectConverter.convertModel(builder.withPageSize(latestRevision).build());

                    // Only a _modelViews value that reports isObject is read; its entries are
                    // taken through asArray.
                    final JsonValue modelViewsValue = modelValue.child("_modelViews");
                    if (modelViewsValue != null && modelViewsValue.isObject()) {
                        final JsonObject[] modelViews = modelViewsValue.asArray();
                        for (JsonObject modelView : modelViews) {
                            final JsonValue container = modelView.child("container");
                            if (container != null && container.isObject()) {
                                // Each view whose container is object-typed adds the container's
                                // value as a string, so the final loop can write an image for it
                                // later.
                                updatedModels.add(container.value().asString());
                            }
                        }
                    }
                } else {
                    AppLog.warn("Model Not Found: " + modelName);
                }
            }
            // Runs once after the loop, using the extended viewModelNames (including owners found
            // by the reference queries) together with the deleted diagram ids.
            final PropertyValueMigrator migrator = new PropertyValueMigrator(connection, schema, orgId, projectId, branchId, viewModelNames, viewModelNames, diagramRefNamesExtra);
            migrator.migrate();
        }
        if (diagramRefNames != null) {
            updateCount += diagramRefNames.length;
            for (String name : diagramRefNames) {
                final DiagramChange diagram = diagrams.find(name);
                if (diagram != null) {
                    updateCount++;
                    ProjectConverter.convertDiagram(schema, orgId, projectId, branchId, diagram, modelElements, connection, sqlPath, sqlName, lookup, tableInfoRepo );
                } else {
                    AppLog.warn("Diagram Not Found: " + name);
                }
                // Unlike the added-diagram loop, the image is written and the id is marked even
                // when the diagram is not found.
                Database.writeElement(dataStore, name, new ImageExporter(basePath + "/" + name));
                updatedDiagrams.add(name);
            }
        }
        if (shapeRefNames != null) {
            for (String name : shapeRefNames) {
                final DiffPropertyEntry shapePath = shapes.find(name);
                if (shapePath != null) {
                    updateCount++;
                    ProjectConverter.convertShape(schema, orgId, projectId, branchId, shapePath, shapes, modelElements, connection);
                } else {
                    AppLog.warn("Shape Not Found: " + name);
                }
            }
        }
        // A single filter scopes all three delete calls to this org, project and branch.
        final BranchIdFilter branchFilter = new BranchIdFilter(orgId, projectId, branchId);
        if (modelRefNames != null && modelRefNames.length > 0) {
            delCount += modelRefNames.length;
            // All removed models are deleted in one call, and then a PropertyValueWriter runs
            // updateAll for each removed id.
            ProjectConverter.deleteRows(qualify(ElementKind.model), branchFilter, modelRefNames, connection);
            for (String modelName : modelRefNames) {
                final PropertyValueWriter writer = newReferenceRemover(connection, projectId, branchId, modelName);
                writer.updateAll();
            }
        }
        if (diagramRefNamesExtra != null && diagramRefNamesExtra.length > 0) {
            delCount += diagramRefNamesExtra.length;
            ProjectConverter.deleteRows(qualify(ElementKind.diagram), branchFilter, diagramRefNamesExtra, connection);

            for (String diagramId : diagramRefNamesExtra) {
                // The stored object under basePath/diagramId is removed, and the id is marked so
                // the final loop will not write a new image for it.
                final StorageObjectDeleter deleter = new StorageObjectDeleter(basePath + "/" + diagramId);
                deleter.deleteObject();
                updatedDiagrams.add(diagramId);

                final PropertyValueWriter writer = newReferenceRemover(connection, projectId, branchId, diagramId);
                writer.updateAll();
            }
        }
        if (shapeRefNamesExtra != null && shapeRefNamesExtra.length > 0) {
            delCount += shapeRefNamesExtra.length;
            // Removed shapes only lose their rows, with no storage deletion or reference update.
            ProjectConverter.deleteRows(qualify(ElementKind.shape), branchFilter, shapeRefNamesExtra, connection);
        }

        // Containers of updated model views that were not written yet.
        for (String modelId : updatedModels) {
            if (!updatedDiagrams.contains(modelId)) {
                Database.writeElement(dataStore, modelId, new ImageExporter(basePath + "/" + modelId));
                updatedDiagrams.add(modelId);
            }
        }

        // Inserts the references collected in relCtx and handler during conversion, after the old
        // rows for the snapshot owners were deleted at the start.
        Database.insertModelReferences(schema, orgId, relCtx, connection, projectId, branchId);
        Database.insertDiagramReferences(schema, orgId, handler, connection, projectId, branchId);

        // The project is touched last, after all inserts, updates and deletes have run on this
        // connection.
        Database.touchProject(schema, orgId, projectId, branchId, connection);

        AppLog.warn("Number of INSERT: " + addCount + ", UPDATE: " + updateCount + ", DELETE:" + delCount);
        // The method is typed Void, so null is the only value it can return.
        return null;
    }

    private PropertyValueWriter newReferenceRemover(Connection connection, String projectId, String branchId, String diagramRef) {
        // A fresh writer is built for each removed model or diagram id, scoped to this save's org,
        // project and branch.
        return new PropertyValueWriter(connection, schema, orgId, projectId, branchId, diagramRef);
    }

    private void insertModelReferences(Connection connection, String projectId, String branchId, Array models) throws SQLException {
        // The statement built here is a DELETE on the model-to-model reference table. The binds
        // must follow the column order given: owner org, project and branch, then referenced org,
        // project and branch, then the array matched against ownerModelId.
        final String deleteSql = new DeleteStatement(schema, TableNames.modelModelReferenceTable,
            new String[] {"ownerModelOrgId", "ownerModelProjectId", "ownerModelBranchId",
            "referencedModelOrgId", "referencedModelProjectId", "referencedModelBranchId"})
            .anyOf("ownerModelId")
            .toSql();
        try (final StatementBinder builder = new StatementBinder(connection.prepareStatement(deleteSql))) {
            builder.setInt(orgId);
            builder.setString(projectId);
            builder.setString(Database.branchOrDefault(branchId));
            // The referenced side is bound with the same org, project and branch as the owner, so
            // only references inside this project and branch are removed.
            builder.setInt(orgId);
            builder.setString(projectId);
            builder.setString(Database.branchOrDefault(branchId));
            builder.setArray(models);
            builder.execute();
        }
    }

    private void insertDiagramReferences(Connection connection, String projectId, String branchId, Array models) throws SQLException {
        // Same DELETE pattern as the model reference table, but on the model-to-diagram table,
        // keyed by the same owner model array.
        final String deleteSql = new DeleteStatement(schema, TableNames.modelDiagramReferenceTable,
            new String[] {"ownerModelOrgId", "ownerModelProjectId", "ownerModelBranchId",
            "referencedDiagramOrgId", "referencedDiagramProjectId", "referencedDiagramBranchId"})
            .anyOf("ownerModelId")
            .toSql();
        try (final StatementBinder builder = new StatementBinder(connection.prepareStatement(deleteSql))) {
            builder.setInt(orgId);
            builder.setString(projectId);
            builder.setString(Database.branchOrDefault(branchId));
            builder.setInt(orgId);
            builder.setString(projectId);
            builder.setString(Database.branchOrDefault(branchId));
            builder.setArray(models);
            builder.execute();
        }
    }

    private void collectReferencingModels(Connection connection, String projectId, String branchId, Array models) {
        // Selects owners whose referencedModelId is in the array and whose ownerModelId is not.
        // For example, with models [A,B], a row where C references A yields C, while a row where B
        // references A is excluded because B is already in the set.
        final String sql = new SelectQuery(schema, TableNames.modelModelReferenceTable, new String[] {"ownerModelId"},
            new String[] {"ownerModelOrgId", "ownerModelProjectId", "ownerModelBranchId",
            "referencedModelOrgId", "referencedModelProjectId", "referencedModelBranchId"})
            .whereEqualsAny("referencedModelId")
            .whereNotEqualsAll("ownerModelId")
            .toSql();
        try (final StatementBinder builder = new StatementBinder(connection.prepareStatement(sql))) {
            builder.setInt(orgId);
            builder.setString(projectId);
            builder.setString(Database.branchOrDefault(branchId));
            builder.setInt(orgId);
            builder.setString(projectId);
            builder.setString(Database.branchOrDefault(branchId));
            // The same array is bound twice, once for the referenced-id match and once for the
            // owner exclusion.
            builder.setArray(models);
            builder.setArray(models);
            builder.execute();
            try (final ResultSet resultSet = builder.getResultSet()) {
                while(resultSet.next()) {
                    final String ownerModelId = resultSet.getString("ownerModelId");
                    addOwnerModelId(ownerModelId);
                }
            }
        } catch (SQLException e) {
            AppLog.error(e);
        }
    }

    private void collectReferencingDiagrams(Connection connection, String projectId, String branchId, Array models, Array diagrams) {
        // Works like collectReferencingModels, but on the diagram reference table. Owners
        // referencing any diagram in the set are appended, unless they are already in the owner
        // snapshot.
        final String sql = new SelectQuery(schema, TableNames.modelDiagramReferenceTable, new String[] {"ownerModelId"},
            new String[] {"ownerModelOrgId", "ownerModelProjectId", "ownerModelBranchId",
            "referencedDiagramOrgId", "referencedDiagramProjectId", "referencedDiagramBranchId"})
            .whereEqualsAny("referencedDiagramId")
            .whereNotEqualsAll("ownerModelId")
            .toSql();
        try (final StatementBinder builder = new StatementBinder(connection.prepareStatement(sql))) {
            builder.setInt(orgId);
            builder.setString(projectId);
            builder.setString(Database.branchOrDefault(branchId));
            builder.setInt(orgId);
            builder.setString(projectId);
            builder.setString(Database.branchOrDefault(branchId));
            // The diagram array fills the referencedDiagramId match and the model array fills the
            // owner exclusion; swapping them would change which rows qualify.
            builder.setArray(diagrams);
            builder.setArray(models);
            builder.execute();
            try (final ResultSet resultSet = builder.getResultSet()) {
                while(resultSet.next()) {
                    addOwnerModelId(resultSet.getString("ownerModelId"));
                }
            }
        } catch (SQLException e) {
            AppLog.error(e);
        }
    }

    private String[] getOwnerModelIds() {
        // Concatenates added, updated and deleted model names in that order, keeping duplicates.
        // When every array is null the result is empty, which becomes an empty SQL array that
        // matches no rows.
        Collection<String> models = new ArrayList<>();
        if (modelNames!= null) {
            models.addAll(Arrays.asList(modelNames));
        }
        if (viewModelNames != null) {
            models.addAll(Arrays.asList(viewModelNames));
        }
        if (modelRefNames != null) {
            models.addAll(Arrays.asList(modelRefNames));
        }
        return models.toArray(new String[0]);
    }

    private String[] getReferencedIds() {
        // Gathers added, updated and deleted diagram names in that order, with null arrays
        // contributing nothing.
        Collection<String> models = new ArrayList<>();
        if (diagramNames!= null) {
            models.addAll(Arrays.asList(diagramNames));
        }
        if (diagramRefNames != null) {
            models.addAll(Arrays.asList(diagramRefNames));
        }
        if (diagramRefNamesExtra != null) {
            models.addAll(Arrays.asList(diagramRefNamesExtra));
        }
        return models.toArray(new String[0]);
    }

    @Override
    public Object execute(Connection connection) throws Exception {
        return save(connection);
    }
}
