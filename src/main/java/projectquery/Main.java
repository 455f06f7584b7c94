/*
 * Command-line entry point that turns a command name and a JSON argument into one database task
 * and runs it. main checks that there are two arguments, maps the first to a JobType and parses
 * the second as a JSONObject. A switch then reads the fields each job needs and builds a
 * ModelSaveTask, ProjectConverter, SchemaCreator or ProjectExistsQuery. The project-based jobs
 * call both loadProjectFile and createProjectRepository on the same "project" path. The built task
 * and one shared ConnectionKey end up in Database.transact.
 */
package projectquery;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

import app.big.ConnectionKey;
import app.big.Database;
import app.big.JobType;
import app.big.ModelSaveTask;
import app.big.ProjectConverter;
import app.big.ProjectExistsQuery;
import app.big.SchemaCreator;
import app.big.SchemaTask;
import app.big.SchemaVersionQuery;
import app.org.PublishDiagramHelper;
import app.pelviria.PublisherHelper;
import v.AppLog.ErrorLogger;
import core.project.ProjectDocument;
import core.archive.DependencyIndex;
import core.importer.ImportFlags;
import core.importer.ImportOptions;
import core.io.DiskUsageCounter;

public class Main {
	public static final String TRUNK_BRANCH = "trunk";
	private static final String DEFAULT_SCHEMA = "vpp";

	/**
	 * Arguments must be {command} {json}, and anything after the second argument is ignored. A
	 * missing argument, an unknown command and malformed JSON all end in IllegalArgumentException,
	 * and the JSON case keeps the parse error as its cause.
	 */
	public static void main(String[] args) throws IOException, ParseException, ClassNotFoundException, SQLException {
		ErrorLogger.setConsoleOutput(true);

		if (args.length == 0) {
			throw new IllegalArgumentException("Missing command: {command} {json}");
		}
		if (args.length == 1) {
			throw new IllegalArgumentException("Missing Stringified JSON arg: {command} {json}");
		}

		JobType jobType = JobType.fromCommand(args[0]);
		if (jobType == null) {
			throw new IllegalArgumentException("Unknown command: " + args[0]);
		}

		String jsonArg = args[1];
		JSONObject jsonobj = null;
		try {
			jsonobj = new JSONObject(jsonArg);
		} catch (org.json.JSONException ex) {
			throw new IllegalArgumentException("Unknown Stringified JSON arg: " + args[1], ex);
		}

		SchemaTask command = null;
		// Created once and handed to whichever task is built, and also to the schema-version
		// lookup in PrepareSchema.
		ConnectionKey key = ConnectionKey.defaultKey();

		switch (jobType) {
		case ProjectCommitted:

			int orgId = jsonobj.getInt("orgId");
			String projectId = jsonobj.getString("projectId");
			// branchId is optional and falls back to trunk. orgId, projectId and project are
			// required, because getInt and getString throw when the key is missing.
			String branchId = jsonobj.optString("branchId", TRUNK_BRANCH);

			String xdPath = PublisherHelper.buildProjectPath(orgId, projectId, branchId);

			// Each optional id list becomes a String array, or null when its key is absent; an
			// empty JSON array gives a zero-length array instead.
			command = new ModelSaveTask(
				jsonobj.optString("schema", DEFAULT_SCHEMA),
				loadProjectFile(jsonobj.getString("project")),
				createProjectRepository(jsonobj.getString("project")),
				xdPath,
				new DiskUsageCounter(),
				orgId,
				projectId,
				branchId,
				key
			)
					.setModelNames(toStringArray(jsonobj.optJSONArray("insertedModelIds")))
					.setDiagramNames(toStringArray(jsonobj.optJSONArray("insertedDiagramIds")))
					.setShapeNames(toStringArray(jsonobj.optJSONArray("insertedShapeIds")))
					.setViewModelNames(toStringArray(jsonobj.optJSONArray("updatedModelIds")))
					.setDiagramRefNames(toStringArray(jsonobj.optJSONArray("updatedDiagramIds")))
					.setShapeRefNames(toStringArray(jsonobj.optJSONArray("updatedShapeIds")))
					.setModelRefNames(toStringArray(jsonobj.optJSONArray("deletedModelIds")))
					.setDiagramRefNamesExtra(toStringArray(jsonobj.optJSONArray("deletedDiagramIds")))
					.setShapeRefNamesExtra(toStringArray(jsonobj.optJSONArray("deletedShapeIds")));
			break;
		case ConvertProject:
			xdPath = PublisherHelper.buildProjectPath(
				jsonobj.getInt("orgId"),
				jsonobj.getString("projectId"),
				jsonobj.optString("branchId", TRUNK_BRANCH)
			);
			// Takes the same inputs as ProjectCommitted without the id lists, with the project
			// path built the same way, plus a fresh context from Database.createContext.
			command = new ProjectConverter(jsonobj.optString("schema", DEFAULT_SCHEMA),
				loadProjectFile(jsonobj.getString("project")), createProjectRepository(jsonobj.getString("project")),
				xdPath,
				jsonobj.getInt("orgId"), jsonobj.getString("projectId"), jsonobj.optString("branchId", TRUNK_BRANCH),
				key, Database.createContext());
			break;
		case PrepareSchema:
			// PrepareSchema ignores any schema field in the JSON and always uses the default. The
			// current version is queried first, so that SchemaCreator receives it.
			String schema = DEFAULT_SCHEMA;
			String schemaVersion = Database.queryValue(new SchemaVersionQuery(schema, key));
			command = new SchemaCreator(schema, schemaVersion, key);
			break;
		case IsProjectExists:
			command = new ProjectExistsQuery(jsonobj.optString("schema", DEFAULT_SCHEMA),
				jsonobj.getInt("orgId"), jsonobj.getString("projectId"), jsonobj.optString("branchId", TRUNK_BRANCH),
						key);
			break;
		default:
			break;
		}

		ErrorLogger.notice("Execute Command: " + jobType);
		Database.transact(command);
	}

	private static DependencyIndex loadProjectFile(String filePath) {
		return DependencyIndex.load(new File(filePath), true, false, null, false);
	}

	/**
	 * Opens the project file read-only, with locking, auto-save, progress display and warnings all
	 * turned off. It blocks on waitForCompletion, so the returned document is fully loaded before
	 * any task uses it.
	 */
	private static ProjectDocument createProjectRepository(String filePath)
	{
		File projectFile = new File(filePath);
		ProjectDocument projectRepository = PublishDiagramHelper.createListener();
		ImportOptions importOptions = new ImportOptions(projectRepository, null);
		importOptions.setShowProgress(false, false);
		importOptions.setShowWarnings(false);
		ImportFlags importFlags = new ImportFlags();
		importFlags.setReadOnly(true);
		importFlags.setLockEnabled(false);
		importFlags.setAutoSave(false);
		importOptions.setImportFlags(importFlags);
		// open the project file and wait until loading has finished
		projectRepository.open(projectFile, importOptions, false, null).waitForCompletion();
		return projectRepository;
	}

	/**
	 * Copies a JSONArray element by element into a String array. Null input yields null, and an
	 * empty array yields a zero-length array.
	 */
	private static String[] toStringArray(JSONArray jsonArray) {
		if (jsonArray == null) {
			return null;
		}
		Collection<String> col = new ArrayList<>();
		int len = jsonArray.length();
		for (int i = 0; i < len; i++) {
			col.add(jsonArray.getString(i));
		}
		String[] ret = col.toArray(new String[col.size()]);
		return ret;
	}

}
