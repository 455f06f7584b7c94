/*
 * Maps request type codes to handler classes and acts as the dispatch servlet over that table.
 * getHandler, which overrides a method of AbstractDispatchServlet, takes a type string, looks up
 * the class in a static table filled once at class load, and creates a new handler for each call.
 * The static init method turns a Properties object into an argument list and passes it to
 * ServerLauncher.main to start the server, with a workspace folder under the given WEB-INF path.
 * doGet and doPost both answer with a compacting message instead of dispatching whenever the
 * worker-ready and server-running flags are both true.
 */
package app.org;

import app.servercomm.ServerCommFacade;
import app.dispatch.AbstractDispatchServlet;
import app.dispatch.RequestHandler;
import app.handler2.*;
import app.scrum.ProjectSprintsHandler;
import app.scrum.UserStoryHandler;
import app.checkin.ServerLauncher;

import v.AppLog.ErrorLogger;
import core.io.FileManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HandlerDispatchServlet extends AbstractDispatchServlet {

    public static final String WORKSPACE_PROPERTIES_FILE = "WEB-INF/VPTeamwork.properties";

    /**
     * Keys are request type strings and values are handler classes; this Hashtable is private and
     * is written only in the static block. Each class must implement RequestHandler and have an
     * accessible no-arg constructor, or getHandler returns null for its code.
     */
    private static Hashtable<String, Class<?>> HANDLER_CLASSES = new Hashtable<String, Class<?>>(128);

    static {
            // Codes are matched as exact strings, so "10" and "010" are different keys. A second
            // put for a code would replace the earlier class, and the order of the puts does not
            // affect lookup.
            HANDLER_CLASSES.put("10", LoginHandler.class);

            HANDLER_CLASSES.put("12", GetProjectForSessionHandler.class);
            HANDLER_CLASSES.put("13", GetProjectFromStreamHandler.class);
            HANDLER_CLASSES.put("36", GetProjectByVersionHandler.class);
            HANDLER_CLASSES.put("14", LogoutHandler.class);
            HANDLER_CLASSES.put("39", CheckInProjectHandler.class);
            // Classes named as servlets sit in the same table and are cast to RequestHandler like
            // the rest; a failed cast is caught, logged and yields null.
            HANDLER_CLASSES.put("37", PingServlet.class);
            HANDLER_CLASSES.put("16", CheckForUpdateHandler.class);
            HANDLER_CLASSES.put("17", SetProjectUserLatestCheckoutVersionHandler.class);
            HANDLER_CLASSES.put("18", GetProjectHashHandler.class);
            HANDLER_CLASSES.put("20", UserListHandler.class);
            HANDLER_CLASSES.put("25", SaveModelHandler.class);
            HANDLER_CLASSES.put("21", CreateNewProjectHandler.class);
            HANDLER_CLASSES.put("22", CreateProjectByImportHandler.class);
            HANDLER_CLASSES.put("23", CreateProjectByImportWithFilesHandler.class);
            HANDLER_CLASSES.put("34", ProjectSyncServlet.class);
            HANDLER_CLASSES.put("35", ProjectXmlExportHandler.class);
            HANDLER_CLASSES.put("89", GetProjectUserPermissionHandler.class);
            HANDLER_CLASSES.put("97", UserAndGroupListHandler.class);
            HANDLER_CLASSES.put("29", ResetPasswordHandler.class);
            HANDLER_CLASSES.put("40", UpdateProjectHandler.class);
            HANDLER_CLASSES.put("41", ConfirmUpdateProjectHandler.class);
            HANDLER_CLASSES.put("42", CommitProjectAfterUpdateProjectHandler.class);
            HANDLER_CLASSES.put("43", CancelUpdateProjectHandler.class);
            HANDLER_CLASSES.put("44", SendCommitAliveMessageHandler.class);
            HANDLER_CLASSES.put("46", GetProjectLockedInfoHandler.class);
            HANDLER_CLASSES.put("47", CreateBranchHandler.class);
            HANDLER_CLASSES.put("48", DeleteBranchHandler.class);
            HANDLER_CLASSES.put("49", MergeProjectHandler.class);
            HANDLER_CLASSES.put("50", ExportRevisionsHandler.class);
            HANDLER_CLASSES.put("51", GetFileHandler.class);
            HANDLER_CLASSES.put("20080229", CommitProjectWithoutVppHandler.class);
            HANDLER_CLASSES.put("53", SyncPatternHandler.class);
            HANDLER_CLASSES.put("54", ConfirmSyncPatternHandler.class);
            HANDLER_CLASSES.put("55", CancelSyncPatternHandler.class);
            HANDLER_CLASSES.put("56", SendSyncPatternAliveHandler.class);
            HANDLER_CLASSES.put("57", CheckTWFileConflictHandler.class);
            HANDLER_CLASSES.put("58", GetTwFileContentHandler.class);
            HANDLER_CLASSES.put("59", TWFileValuesHandler.class);
            HANDLER_CLASSES.put("60", ListTWFileValuesHandler.class);
            HANDLER_CLASSES.put("61", MergeTwFileHandler.class);
            HANDLER_CLASSES.put("62", RevertRevisionTWFileHandler.class);
            HANDLER_CLASSES.put("64", GetTagInfoHandler.class);
            HANDLER_CLASSES.put("93", GetBranchInfoHandler.class);
            HANDLER_CLASSES.put("94", GetPaletteTooltipHandler.class);

            HANDLER_CLASSES.put("66", ServerInfoHandler.class);
            HANDLER_CLASSES.put("67", NotificationsHandler.class);
            HANDLER_CLASSES.put("68", ProjectBranchPageHandler.class);
            HANDLER_CLASSES.put("69", DiagramTopicContentHandler.class);
            HANDLER_CLASSES.put("70", MarkNotificationsReadHandler.class);
            HANDLER_CLASSES.put("71", DiagramTopicsHandler.class);
            HANDLER_CLASSES.put("72", CreateSelriTiaTopicHandler.class);
            HANDLER_CLASSES.put("73", ReplyTopicHandler.class);
            HANDLER_CLASSES.put("74", ReplyUserHandler.class);
            HANDLER_CLASSES.put("75", WatchDiagramHandler.class);
            HANDLER_CLASSES.put("76", PermissionHandler.class);
            HANDLER_CLASSES.put("77", ProjectUsersHandler.class);
            HANDLER_CLASSES.put("78", ProjectPageHandler.class);
            HANDLER_CLASSES.put("100", GetProjectRevisionsHandler.class);
            HANDLER_CLASSES.put("99", VPDiagramShapeHandler.class);
            HANDLER_CLASSES.put("90", GetProjectDiskUsageHandler.class);
            HANDLER_CLASSES.put("91", GetSubscriptionUrlHandler.class);
            HANDLER_CLASSES.put("92", LatestBuildHandler.class);
            HANDLER_CLASSES.put("95", GenerateWebLoginTokenHandler.class);

            HANDLER_CLASSES.put("8", ProjectDownloadHandler.class);
            HANDLER_CLASSES.put("9", GetDocTemplateFileHandler.class);
            HANDLER_CLASSES.put("96", TaskManagerHandler.class);
            // Codes 96 and 1001 both create TaskManagerHandler, so either type reaches the same
            // handler.
            HANDLER_CLASSES.put("1001", TaskManagerHandler.class);
            HANDLER_CLASSES.put("1002", SelriTiaServlet.class);
            HANDLER_CLASSES.put("98", SsoHandler.class);
            HANDLER_CLASSES.put("7", ResolveProjectTwIdHandler.class);

            HANDLER_CLASSES.put("101", DiagramItemByKeyLoader.class);
            HANDLER_CLASSES.put("102", DiagramItemLoader.class);
            HANDLER_CLASSES.put("103", GetTwFileContentByPathHandler.class);
            HANDLER_CLASSES.put("104", DiagramItemListLoader.class);
            HANDLER_CLASSES.put("105", UserStoryHandler.class);
            HANDLER_CLASSES.put("106", ProjectSprintsHandler.class);
            HANDLER_CLASSES.put("107", CreateStoryMapHandler.class);

            HANDLER_CLASSES.put("110", SprintSyncHandler.class);
            HANDLER_CLASSES.put("111", UexcelerUsageHandler.class);
            HANDLER_CLASSES.put("112", MarkUexcelerUsedHandler.class);
            HANDLER_CLASSES.put("113", AssignMembersToProjectHandler.class);
            HANDLER_CLASSES.put("114", UexcelerStoryMapVpIdResolver.class);
            HANDLER_CLASSES.put("115", ProjectUserListLoader.class);
            HANDLER_CLASSES.put("116", SearchModelHandler.class);
            HANDLER_CLASSES.put("117", ProjectTreeLoader.class);
            HANDLER_CLASSES.put("118", UploadWorkItemsHandler.class);

            HANDLER_CLASSES.put("119", ExportActivitiesHandler.class);
            HANDLER_CLASSES.put("120", DeleteActivitiesHandler.class);
            HANDLER_CLASSES.put("121", ActivityListLoader.class);
            HANDLER_CLASSES.put("122", CalculateSprintEffortHandler.class);
            HANDLER_CLASSES.put("123", TopicListLoader.class);

            HANDLER_CLASSES.put("130", UploadRevisionHandler.class);
            HANDLER_CLASSES.put("131", ConsistencySyncServlet.class);

            HANDLER_CLASSES.put("132", SetSessionDataHandler.class);
            HANDLER_CLASSES.put("133", UploadChangesHandler.class);
            HANDLER_CLASSES.put("134", GenerateAutoLoginUrlHandler.class);
            HANDLER_CLASSES.put("135", GenerateSessionTokenHandler.class);
            HANDLER_CLASSES.put("136", GetAiFunctionUrlsHandler.class);
    }

    /**
     * A null type, an unknown code, a failed construction and a failed cast all give null. Only
     * the last two are logged, with the exception text appended to this class name.
     */
    @Override
    protected RequestHandler getHandler(String type) {
        if (type != null) {
            Class<?> c = HANDLER_CLASSES.get(type);
            if (c != null) {
                try {
                    return (RequestHandler)c.newInstance();
                }
                catch (Exception e) {
                    ErrorLogger.logError(this.getClass().getName() + " getHandler :" + e);
                }
            }
        }
        return null;
    }

    /**
     * Returns false when the repository property is missing or blank, or when anything during
     * startup throws; otherwise returns true once ServerLauncher.main returns. A null Properties
     * object makes the repository lookup throw, and init then returns false.
     */
    public static boolean init(Properties properties, String webInfPath) {
        try {
            Properties prop = properties;
            boolean printStatus = getBooleanProperty(prop, "printstatus");
            boolean debug = getBooleanProperty(prop, "debug");
            String repository = prop.getProperty("repository");
            String characterEncoding = prop.getProperty("characterEncoding");

            if (repository == null || repository.trim().equals("")) {
                System.out.println("Init Teamworkserver fail, wrong repository path : " + repository);
                ErrorLogger.logError("Init Teamworkserver fail, wrong repository path : " + repository);
                return false;
            }
            List<String> list = new ArrayList<String>();
            list.add("webapp");
            // webinfpath and its value are added as a pair, and only for a non-empty path.
            if (webInfPath != null && !webInfPath.equals("")) {
                list.add("webinfpath");
                list.add(webInfPath);
            }

            list.add("r");
            list.add(repository);
            list.add("characterEncoding");
            // characterEncoding is always added; when the property is absent, a null element
            // follows the key.
            list.add(characterEncoding);
            if (printStatus)
                list.add("printstatus");
            // Example: repository=/data, webInfPath=/w and debug=true give webapp, webinfpath, /w,
            // r, /data, characterEncoding, the encoding, debug. printstatus and debug are bare
            // flags without a value.
            if (debug)
                list.add("debug");

            // With a null webInfPath, new File(null, name) resolves ".twworkspace" against the
            // working directory.
            File workspaceMetaDataFile = new File(webInfPath, ".twworkspace");
            FileManager.setWorkspaceFolder(workspaceMetaDataFile);

            String[] arg = list.toArray(new String[list.size()]);
            ServerLauncher.main(arg);
        }
        catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
            return false;
        }

        return true;
    }

    /**
     * Boolean.valueOf returns true only for "true" in any letter case; a missing key or any other
     * text gives false. A null Properties object throws, and the catch also turns that into false.
     */
    private static boolean getBooleanProperty(Properties prop, String key) {
        try {
            return Boolean.valueOf(prop.getProperty(key)).booleanValue();
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * When the worker is ready and the server is running, the request is not passed on: the body
     * is the compacting message and the debug log records the refusal. Otherwise
     * AbstractDispatchServlet handles it.
     */
    @Override
    public void doGet(HttpServletRequest req, HttpServletResponse resp) throws java.io.IOException, javax.servlet.ServletException {
        if (ServerCommFacade.getInstance().isWorkerReady() && ServerCommFacade.getInstance().isServerRunning()) {
            writeCompactingMessage(resp);
            ErrorLogger.debug("doGet fail , purging repository.");
        }
        else {
            super.doGet(req, resp);
        }
    }

    /**
     * Applies the same gate as doGet to POST requests.
     */
    @Override
    public void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        if (ServerCommFacade.getInstance().isWorkerReady() && ServerCommFacade.getInstance().isServerRunning()) {
            writeCompactingMessage(resp);
            ErrorLogger.debug("doPost fail , purging repository.");
        }
        else {
            super.doPost(req, resp);
        }
    }

    /**
     * Writes the text in the platform default charset without setting a status or content type. An
     * IOException during the write is logged, not rethrown.
     */
    private void writeCompactingMessage(HttpServletResponse resp) {
        try {
            resp.getOutputStream().write("Compacting repository, operation is not allowed.".getBytes());
        } catch (IOException e) {
            ErrorLogger.logException(e);
        }
    }
}
