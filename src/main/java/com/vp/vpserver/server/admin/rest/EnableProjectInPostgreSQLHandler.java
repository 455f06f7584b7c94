/*
 * Handles the enableProjectQuery JSON message by downloading a project's VPP file, opening it
 * headless and converting it into the given PostgreSQL schema through ProjectConverter. It then
 * does the same for each branch listed in the message. createMessageHandler wraps execute for the
 * message dispatcher, and execute parses the message and downloads the trunk file. The private
 * constructor captures the nested project object, schema and file, and handle does the work.
 * handle first reads the Data Studio connection settings into a field that every converter run
 * then uses.
 */
package com.vp.vpserver.server.admin.rest;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

import app.org.InstanceConfig;
import app.org.PublishDiagramHelper;
import app.pelviria.PublisherHelper;
import app.pelviria.VppFileDownloader;
import app.servercomm.ServerCommFacade;
import app.pelviria.ProjectFileResolver;

import app.big.JsonMessageHandler;
import app.big.Database;
import app.big.ProjectConverter;
import app.big.ConnectionKey;
import v.AppLog.ErrorLogger;
import core.project.ImportTask;
import core.project.ProjectDocument;
import core.archive.DependencyIndex;
import core.context.RepositoryThreadContext;
import core.context.ContextHolder;
import core.importer.ImportOptions;
import core.importer.ImportFlags;

public class EnableProjectInPostgreSQLHandler {
	/**
	 * Type name of the message this handler processes.
	 */
	public static final String MESSAGE_TYPE = "enableProjectQuery";
	/**
	 * Holds the nested project object, not the whole message; handle reads orgId, twId and
	 * branches from it.
	 */
	private final JSONObject message; 
	private final String schemaName;
	/**
	 * Assigned in handle, so it stays null until handle runs.
	 */
	private ConnectionKey connectionSetting;
	private final File projectFile;

	public static JsonMessageHandler createMessageHandler() {
		return new JsonMessageHandler() {
			@Override
			public void handleMessage(JSONObject json) throws Exception {
				EnableProjectInPostgreSQLHandler.execute(json);
			}
		};
	}
	
	private EnableProjectInPostgreSQLHandler(JSONObject message, String schemaName, File projectFile) {
		this.schemaName = schemaName;
		this.message = message;
		this.projectFile = projectFile;
	}
	
	/**
	 * Every key is required: a missing one makes org.json throw JSONException, and dateTime
	 * arrives as a string parsed to long, so a non-numeric value throws NumberFormatException
	 * before any download. Download failures are logged here and rethrown.
	 */
	static void execute(JSONObject messageObject) throws Exception {
		String schemaName = messageObject.getString("schemaName");
		JSONObject project = messageObject.getJSONObject("project");
		String domain = messageObject.getString("domain");
		long dateTime = Long.parseLong(messageObject.getString("dateTime"));
		String projectDirectory = messageObject.getString("projectDirectory");
		String projectName = messageObject.getString("projectName");
		int projectVppRevision = messageObject.getInt("projectVppRevision");
		
		File projectFile;
		try {
			projectFile = new VppFileDownloader(domain, projectDirectory, projectName, projectVppRevision, dateTime).downloadVppFile();
		} catch (Exception e) {
			ErrorLogger.error(e);
			throw e;
		}
		EnableProjectInPostgreSQLHandler handler = new EnableProjectInPostgreSQLHandler(project, schemaName, projectFile);
		handler.handle();
	}
	
	public void handle() {
		ErrorLogger.info("EnableProjectInPostgreSQLHandler.handle... ");
		this.connectionSetting = InstanceConfig.getDataStudioSettings();
		ErrorLogger.info("loadProjectQueryPsqlConnectionSetting " + connectionSetting.host);
		
		int orgId = message.getInt("orgId");
		String twId = message.getString("twId");
				try {
					File f = projectFile;
					// A missing trunk file is only warned about; the branches below are still
					// processed.
					if (f == null || !f.exists()) {
						ErrorLogger.warn("Project file (trunk) not found. " + orgId + ", " + twId);
					} else {
						DependencyIndex dependencyIndex = DependencyIndex.open(f, true, false);
						ErrorLogger.info("openDBProject: " + dependencyIndex);
						ProjectDocument projectDocument = PublishDiagramHelper.createListener();
						ImportOptions projectContentFilter = new ImportOptions(projectDocument, null);
						// Trunk import uses content scope (false, true) while branches use (false,
						// false); both turn off images and validation and run headless without
						// prompts.
						projectContentFilter.setContentScope(false, true);
						projectContentFilter.setInteractive(false);
						ImportFlags importFlags = new ImportFlags();
						importFlags.setHeadless(true);
						importFlags.setLoadImages(false);
						importFlags.setValidate(false);
						projectContentFilter.setFlags(importFlags);
						ErrorLogger.info("lOpenProjectContent: " + projectContentFilter);
						ImportTask lOpenProjectTimeTakingAction = projectDocument.createOpenAction(f, projectContentFilter, false, null);
						ErrorLogger.info("lOpenProjectTimeTakingAction: " + lOpenProjectTimeTakingAction);
						

						// Run the open action with a temporary context, then restore the previous one
						RepositoryThreadContext previousContext = ContextHolder.getContext();
						try {
							ContextHolder.setContext(ProjectFileResolver.createUnbound());
							ErrorLogger.info("lOpenProjectTimeTakingAction start");
							lOpenProjectTimeTakingAction.execute();
							ErrorLogger.info("lOpenProjectTimeTakingAction started");
						} finally {
							// Runs even when execute throws, so a failed import does not leave the
							// unbound resolver on this thread.
							ContextHolder.setContext(previousContext);
						}
						
						ErrorLogger.info("readyProjectForRenderDiagram...");
						// The document is readied for rendering before conversion;
						// ProjectConverter runs inside Database.transact with a fresh context, and
						// the null branch id builds the trunk path.
						PublisherHelper.readyProjectForRender(projectDocument);
						ErrorLogger.info("ToJsonbProject.execute...");
						Database.transact(new ProjectConverter(schemaName, dependencyIndex, projectDocument, PublisherHelper.buildProjectPath(orgId, twId, null), orgId, twId, null, connectionSetting, Database.createContext()));
					}
					
					JSONArray branches = message.getJSONArray("branches");
					int length = branches.length();
					for (int i = 0; i < length; i++) {
						JSONObject b = branches.getJSONObject(i);
						String branchId = b.getString("twId");
						// Branch files are fetched uncached by branch id through ServerCommFacade
						// instead of downloaded like the trunk; the one-element String array is
						// not read afterwards.
						f = ServerCommFacade.getInstance().getFileUncached(null, branchId, null, new String[1]);
						if (f == null || !f.exists()) {
							ErrorLogger.warn("Project file (branch) not found. " + orgId + ", " + twId + ", " + branchId);
						} else {
							DependencyIndex dependencyIndex = DependencyIndex.open(f, true, false);
							ProjectDocument document = PublishDiagramHelper.createListener();
							ImportOptions projectContentFilter = new ImportOptions(document, null);
							projectContentFilter.setContentScope(false, false);
							projectContentFilter.setInteractive(false);
							ImportFlags importFlags = new ImportFlags();
							importFlags.setHeadless(true);
							importFlags.setLoadImages(false);
							importFlags.setValidate(false);
							projectContentFilter.setFlags(importFlags);
							// Unlike the trunk, the branch open action runs under the thread's
							// current context without swapping it.
							ImportTask lOpenProjectTimeTakingAction = document.createOpenAction(f, projectContentFilter, false, null);
							lOpenProjectTimeTakingAction.execute();
							PublisherHelper.readyProjectForRender(document);
							Database.transact(new ProjectConverter(schemaName, dependencyIndex, document, PublisherHelper.buildProjectPath(orgId, twId, branchId), orgId, twId, branchId, connectionSetting, Database.createContext()));
						}
					}
				} catch (Exception ex) {
					// Any failure, trunk or branch, stops the remaining branches and is rethrown
					// unchecked after logging, so handle declares no checked exceptions.
					ErrorLogger.error(ex);
					throw new RuntimeException(ex);
				}
	}
}
