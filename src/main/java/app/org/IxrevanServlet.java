/*
 * Hands the ixrevan page's results to it through the HTTP session. A create request turns the form
 * fields into a task detail. When no cell is given, it falls back to the project's default active
 * milestone. A search request keeps the raw filter text. Either result is stored in the session
 * under a fresh eight-character key, and the redirect carries that key in the URL fragment.
 * takeSessionAttribute reads such a value and removes it, so each stored key can be taken once.
 */
package app.org;

import com.vp.vpserver.client.model.task.TaskDetailDTO;
import com.vp.vpserver.server.model.TmMilestoneCriteria;

import app.task.TaskActions;
import app.task.TaskManagementService;

import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

/**
 * Servlet behind the ixrevan page: GET completes an activity, POST stores a new task or a search
 * string in the session and redirects to the page with a key after "#".
 */
public class IxrevanServlet extends HttpServlet {

    private static final String ACTION_PARAM = "action";
    private static final String NAME_PARAM = "name";
    private static final String EXTERNAL_ID_PARAM = "externalID";
    private static final String FROM_EMAIL_PARAM = "fromEmail";
    private static final String CONTENT_PARAM = "content";
    private static final String PROJECT_ID_PARAM = "projectID";
    private static final String CELL_ID_PARAM = "cellID";

    private static final String CREATE_RESOURCE_ACTION = "createResource";
    private static final String SEARCH_RESOURCE_ACTION = "searchResource";
    private static final String COMPLETE_ACTIVITY_ACTION = "completeActivity";
    private static final String IXREVAN_PAGE = "./ixrevan.jsp";

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // Only completeActivity is handled here; the name parameter carries the task id passed to
        // TaskActions.
        String action = request.getParameter(ACTION_PARAM);

        if (COMPLETE_ACTIVITY_ACTION.equals(action)) {
            String taskId = request.getParameter(NAME_PARAM);
            response.setContentType("application/json");
            try {
                TaskActions ta = new TaskActions();
                ta.completeTask(taskId, request, getServletContext());
                // The JSON body is written only after completeTask returns; on any exception
                // nothing is written and the status is 500.
                response.getWriter().println("[{\"success\":true}]");
                response.setStatus(HttpServletResponse.SC_OK);
            }
            catch (Exception e) {
                ErrorLogger.debugException(e);
                response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        }
        else {
            response.sendRedirect(IXREVAN_PAGE); // anything else goes to the ixrevan page
        }
    }


    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        this.process(request, response);
    }


    private void process(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String action = request.getParameter(ACTION_PARAM);
        // Keeps only the last eight characters of a lower-cased new id; this key names the session
        // attribute and is the value placed in the redirect fragment.
        String guid = IdGenerator.newId().toLowerCase();
        guid = guid.substring(guid.length() - 8);
        // Stays null unless a session value is stored, in which case the redirect goes to the bare
        // page.
        StringBuffer params = null;

        if (CREATE_RESOURCE_ACTION.equals(action)) {
            String taskName = unescapeHtml(request.getParameter(NAME_PARAM));
            // Re-reads the bytes of the decoded text as UTF-8, for parameters whose UTF-8 bytes
            // were decoded as ISO-8859-1; external id and sender email are not re-decoded.
            taskName = new String(taskName.getBytes("ISO-8859-1"), "UTF-8");
            String externalId = request.getParameter(EXTERNAL_ID_PARAM);
            if (externalId != null)
                externalId = unescapeHtml(externalId);
            String fromEmail = request.getParameter(FROM_EMAIL_PARAM);
            if (fromEmail != null)
                fromEmail = unescapeHtml(fromEmail);
            String content = request.getParameter(CONTENT_PARAM);
            content = new String(content.getBytes("ISO-8859-1"), "UTF-8");

            // A missing or non-numeric project or cell id leaves its value at 0, which the checks
            // below treat as not given.
            int projectId = 0, cellId = 0;
            String projId = request.getParameter(PROJECT_ID_PARAM);
            if (projId != null) {
                try {
                    projectId = Integer.parseInt(projId);
                }
                catch (NumberFormatException e) {}
            }

            String pId = request.getParameter(CELL_ID_PARAM);
            if (pId != null) {
                try {
                    cellId = Integer.parseInt(pId);
                }
                catch (NumberFormatException e) {}
            }

            // Only when a project is given without a cell: takes the first default milestone among
            // the project's active ones, ordered by Id, and uses its id as the cell.
            if (projectId > 0 && cellId == 0) {
                try {
                    TmMilestoneCriteria milestoneCriteria = new TmMilestoneCriteria();
                    milestoneCriteria.twProjectId.eq(projectId);
                    milestoneCriteria.status.in(TaskManagementService.activeStatusCriteria());
                    milestoneCriteria.defaultMilestone.eq(true);
                    milestoneCriteria.Id.order(true);
                    milestoneCriteria.setFetchSize(1);
                    // At most one row and only the milestoneId column are fetched, so uniqueResult
                    // yields a single number or null.
                    milestoneCriteria.setMaxResults(1);
                    milestoneCriteria.setProjection(Projections.property("milestoneId"));
                    // When no milestone matches the result is null and the cell stays 0.
                    Number n = ((Number)milestoneCriteria.uniqueResult());
                    if (n != null)
                        cellId = n.intValue();
                }
                catch (PersistentException e) {
                    ErrorLogger.debugException(e);
                }
            }

            TaskDetailDTO dto = null;
            // Without a cell no task is created, dto stays null, and the request ends as a plain
            // redirect; a failure inside createTaskDetail is logged and ends the same way.
            if (cellId > 0) {
                try {
                    TaskActions ta = new TaskActions();
                    dto = ta.createTaskDetail(taskName, content, projectId, cellId, externalId, fromEmail);
                }
                catch (Throwable t ) {
                    ErrorLogger.debugException(t);
                }
            }

            if (dto != null) {
                HttpSession session = request.getSession(true);
                session.setAttribute(guid, dto);
                params = new StringBuffer();
                // For project 12, cell 3 and key a1b2c3d4 the redirect becomes
                // ./ixrevan.jsp#proj=12&pool=3&newtaskobj=a1b2c3d4.
                params.append("proj").append("=").append(projectId);
                params.append("&");
                params.append("pool").append("=").append(cellId);
                params.append("&");
                params.append("newtaskobj").append("=").append(guid);
            }

        }
        else if (SEARCH_RESOURCE_ACTION.equals(action)) {
            // Put the search string into the session
            String filter = request.getParameter(NAME_PARAM);
            HttpSession session = request.getSession(true);
            // The filter is stored as given, without the unescaping or re-decoding applied to
            // created tasks, and the fragment holds only the key, e.g. #searchobj=a1b2c3d4.
            session.setAttribute(guid, filter);
            params = new StringBuffer();
            params.append("searchobj").append("=").append(guid);
        }

        String redirectUrl = IXREVAN_PAGE;
        if (params != null) {
            // The values follow "#", so the browser keeps them and does not send them to the
            // server when it loads the page.
            redirectUrl += "#";
            redirectUrl += params.toString();
        }

        response.sendRedirect(redirectUrl);
    }

    /**
     * Replaces only these four entities; "&amp;" goes after "&quot;", so "&amp;quot;" turns into
     * "&quot;" and is not decoded twice.
     */
    private String unescapeHtml(String chunk) {
        chunk = chunk.replaceAll("&quot;", "\"");
        chunk = chunk.replaceAll("&lt;", "<");
        chunk = chunk.replaceAll("&gt;", ">");
        chunk = chunk.replaceAll("&amp;", "&");
        return chunk;
    }

    /**
     * Reads a value saved by process under the key from the redirect and removes it, so a second
     * call with the same key returns null, as does an unknown key.
     */
    public static Object takeSessionAttribute(HttpServletRequest request, String varName) {
        HttpSession session = request.getSession();
        Object retVal = (session != null) ? session.getAttribute(varName) : null;
        if (retVal != null) {
            session.removeAttribute(varName);
        }
        return retVal;
    }
}
