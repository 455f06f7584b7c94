package app.pelviria;

import java.io.File;
import java.util.concurrent.ScheduledFuture;

import org.json.JSONArray;
import org.json.JSONObject;

import app.org.InstanceConfig;
import app.org.PublishDiagramHelper;

import app.big.ConnectionKey;
import app.big.Database;
import app.big.JsonMessageHandler;
import app.big.ModelSaveTask;
import app.big.ProjectConverter;
import app.big.ProjectExistsQuery;
import app.big.SchemaVersionQuery;
import core.context.ContextHolder;
import core.context.RepositoryThreadContext;
import core.archive.DependencyIndex;
import core.io.DiskUsageCounter;
import core.importer.ImportFlags;
import core.importer.ImportOptions;
import v.AppLog.ErrorLogger;
import core.project.ImportTask;
import core.project.ProjectDocument;
import util.size.SizeFormatter;

public class UpdateToPostgreSQLHandler {

	public static final String UPDATE_TO_POSTGRESQL = "updateToPostgreSQL";
	private final File projectFile;
	private final StringCollections changes;
	private final int orgId;
	private final String projectTwId;
	private final String branchTwId;

	/**
	 * Throws on a non-string element, as JSONArray.getString does.
	 */
	private static String[] getArray(JSONArray jsonArray) {
		final int len = jsonArray.length();
		final String[] result = new String[len];
		for (int i = 0; i < len; i++) {
			result[i] = jsonArray.getString(i);
		}
		return result;
	}

	/**
	 * A missing key throws from getJSONArray, so every id list must be present, even if empty.
	 */
	private static String[] getArray(JSONObject jo, String arrayKey) {
		final JSONArray jArr = jo.getJSONArray(arrayKey);
		return getArray(jArr);
	}

	static void processUpdate(JSONObject jo) throws Exception {

		final String domain = jo.getString("domain");
		// The timestamp arrives as a string, not a JSON number.
		final long modificationTime = Long.parseLong(jo.getString("dateTime"));
		final String projectDirectory = jo.getString("projectDirectory");
		final String projectName = jo.getString("projectName");
		final int projectVppRevision = jo.getInt("projectVppRevision");

		File projectFile = null;
		// The download error is logged here and rethrown, so the message handling fails.
		try {
			final VppFileDownloader vppFileDownloader = new VppFileDownloader(domain, projectDirectory, projectName, projectVppRevision, modificationTime);
			projectFile = vppFileDownloader.downloadVppFile();
		} catch (Exception e) {
			ErrorLogger.error(e);
			throw e;
		}

		final String[] inserted_models = getArray(jo, "insertedModelIds");
		final String[] updated_models = getArray(jo, "updatedModelIds");
		final String[] deleted_models = getArray(jo, "deletedModelIds");

		final String[] inserted_diagrams = getArray(jo, "insertedDiagramIds");
		final String[] updated_diagrams = getArray(jo, "updatedDiagramIds");
		final String[] deleted_diagrams = getArray(jo, "deletedDiagramIds");

		final String[] inserted_shapes = getArray(jo, "insertedShapeIds");
		final String[] updated_shapes = getArray(jo, "updatedShapeIds");
		final String[] deleted_shapes = getArray(jo, "deletedShapeIds");



		final StringCollections strCol = new StringCollections(
				inserted_models, updated_models, deleted_models,
				inserted_diagrams, updated_diagrams, deleted_diagrams,
				inserted_shapes, updated_shapes, deleted_shapes);
		final int orgId = jo.getInt("projectOrgId");
		final String projectTwId = jo.getString("projectTwId");
		// Branch id is optional; null means the project itself rather than a branch.
		final String branchTwId = jo.optString("branchTwId", null); // Absent mean null
		ErrorLogger.info("UpdateToPostgreSQLHandler...");

		final UpdateToPostgreSQLHandler handler = new UpdateToPostgreSQLHandler(projectFile, strCol, orgId, projectTwId, branchTwId);
		ErrorLogger.info("UpdateToPostgreSQLHandler2...");

		handler.handle();
		ErrorLogger.info("UpdateToPostgreSQLHandler3...");

	}

	public static JsonMessageHandler createMessageHandler() {
		return new UpdateMessageHandler();
	}

	private UpdateToPostgreSQLHandler(File projectFile, StringCollections strCol, int orgId, String projectTwId, String branchTwId) {
		this.projectFile = projectFile;
		this.changes = strCol;
		this.orgId = orgId;
		this.projectTwId = projectTwId;
		this.branchTwId = branchTwId;
	}

	/**
	 * Opens the downloaded project file, writes it to the database and reports disk usage; the
	 * project document is always disposed, even on failure.
	 */
	public void handle() {
		ErrorLogger.info("UpdateToPostgreSQLHandle.handle.....");
		final ProjectDocument project = PublishDiagramHelper.createListener();

		ErrorLogger.info("RenderDiagramUtil.newProject...");
		try {

			final ImportOptions importOptions = new ImportOptions(project, null);
			ErrorLogger.info("OpenProjectContent...");

			importOptions.setOpenFlags(false, true);
			importOptions.setNotifyListeners(false);

			final ImportFlags importFlags = new ImportFlags();
			importFlags.setImportArchiveModels(true);
			importFlags.setStrictMode(false);
			importFlags.setRelocateParentViews(false);
			importOptions.setImportFlags(importFlags);

			ErrorLogger.info("ready to createOpenProjectTimeTakingAction...");

			final ImportTask lOpenProjectTimeTakingAction = project.createOpenProjectTimeTakingAction(projectFile, importOptions, false, null);

			ErrorLogger.info("createOpenProjectTimeTakingAction created...");
			// The repository context is swapped only while the open task runs and restored in
			// finally, so the caller's context survives an exception.
			final RepositoryThreadContext lPreviousRPCForTransaction = ContextHolder.getContext();
			try {
				ContextHolder.setContext(RepositoryContextFactory.create());

				ErrorLogger.info("lOpenProjectTimeTakingAction start...");
				lOpenProjectTimeTakingAction.start();
			} finally {
				ContextHolder.setContext(lPreviousRPCForTransaction);
			}

			ErrorLogger.info("readyProjectForRenderDiagram...");
			PublisherHelper.readyProjectForRender(project);
			final String diagramImageFolder = PublisherHelper.buildProjectPath(orgId, projectTwId, branchTwId);
			ErrorLogger.info("lDiagramImageFolder=" + diagramImageFolder);
			final DiskUsageCounter lDiagramSizes = new DiskUsageCounter();

			ErrorLogger.info("updateToPostgreSQL...");
			// Update the project model to PostgreSQL
			syncDatabase(project.getDependencyIndex(), project, diagramImageFolder, lDiagramSizes);

			final long lDiskUsage = lDiagramSizes.getTotalSize();

			ErrorLogger.info("lDiskUsage..." + lDiskUsage);
			// Usage is reported only when images were written and the instance is cloud or
			// embedded; branch usage takes precedence when a branch id is present.
			if ((lDiskUsage != 0) && InstanceConfig.isCloudOrEmbedded()) {
				final long lChange = SizeFormatter.computeChange(lDiskUsage);

				ScheduledFuture<?> lFuture = null;

				if (branchTwId != null) {
					lFuture = InstanceConfig.getInstance().getServerContext().accumulateBranchDiskUsageByTwId(branchTwId, orgId, lChange, 'm', true);
				} else {
					lFuture = InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsage(orgId, projectTwId, lChange, 'm', true);
				}
				if (lFuture != null) {
					// If the schedule has already been executed, cancel() will
					// have no effect.
					lFuture.cancel(false);
				}
			}
		} finally {
			ProjectDocument.dispose(project);
		}

		ErrorLogger.info("UpdateToPostgreSQLHandler handled");

	}

	private void syncDatabase(DependencyIndex dependencyIndex, ProjectDocument document, String diagramImageFolder, DiskUsageCounter diagramSizes) {

		final int organizationId = orgId;
		final ConnectionKey connKey = InstanceConfig.getDataStudioSettings();
		final String targetSchema = InstanceConfig.getDatabaseSchema();

		// A null schema version ends the sync with only a warning.
		final String schemaVersion = Database.transact(new SchemaVersionQuery(targetSchema, connKey));

		if (schemaVersion == null) {
			ErrorLogger.warn("Setup of Query is not yet ready. It is an unexpected case.");
			return;
		}

		// A project not yet in the database is converted in full; otherwise only the listed
		// changes are applied.
		if (!Database.transact(new ProjectExistsQuery(targetSchema, organizationId, projectTwId, branchTwId, connKey))) {
			Database.transact(new ProjectConverter(targetSchema, dependencyIndex, document, diagramImageFolder, organizationId, projectTwId, branchTwId, connKey, Database.createContext()));
		} else {
			// StringCollections keeps the nine arrays in constructor order; these getters must map
			// back to inserted/updated/deleted models, diagrams and shapes in that order.
			final String[] inserted_models = changes.getIds();
			final String[] updated_models = changes.getNames();
			final String[] deleted_models = changes.getNotes();

			final String[] inserted_diagrams = changes.getValues();
			final String[] updated_diagrams = changes.getTags();
			final String[] deleted_diagrams = changes.getKeys();

			final String[] inserted_shapes = changes.getRefids();
			final String[] updated_shapes = changes.getLabels();
			final String[] deleted_shapes = changes.getExtras();

			// Update incremental
			final ModelSaveTask modelChangeTask = new ModelSaveTask(targetSchema, dependencyIndex, document, diagramImageFolder, diagramSizes,
					organizationId, projectTwId, branchTwId, connKey) //
							.setModelNames(inserted_models) //
							.setDiagramNames(inserted_diagrams) //
							.setShapeNames(inserted_shapes) //
							.setViewModelNames(updated_models) //
							.setDiagramRefNames(updated_diagrams) //
							.setShapeRefNames(updated_shapes) //
							.setModelRefNames(deleted_models) //
							.setDiagramRefNamesExtra(deleted_diagrams) //
							.setShapeRefNamesExtra(deleted_shapes);
		    Database.transact(modelChangeTask);
		}
	}
}
