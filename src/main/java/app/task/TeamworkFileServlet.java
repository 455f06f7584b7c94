/*
 * Serves one stored file revision over GET for a path of the form prefix/containerId/fileId, with
 * an optional fourth segment. It checks access, resolves the branch or project, and requires a
 * logged-in session whose role takes part in it. It then looks up the file record within that
 * container. The revision is fetched through the server-communication facade with the caller's
 * session and streamed by AttachmentServlet, either inline or as an attachment. Failures the user
 * should see go to an error JSP with an errorcode attribute, while bad paths, directories and
 * database errors get plain HTTP errors.
 */
package app.task;

import com.vp.vpserver.client.model.task.Constants;
import com.vp.vpserver.client.rpc.AuthorizationException;
import com.vp.vpserver.server.jsp.VPServerJSP;
import com.vp.vpserver.server.model.TWFileInfo;
import com.vp.vpserver.server.model.TWFileInfoCriteria;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.orm.PersistentException;

import app.org.AccessChecker;
import app.project.MergeSource;
import app.project.ProjectLookup;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.teamwork.SessionUtil;
import v.AppLog;
import core.dto.FileRevisionRequest;
import core.dto.FileRevisionResult;

public class TeamworkFileServlet extends HttpServlet
{
   protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException,
         IOException
   {
      // parts[0] is never read; parts[1] holds the branch or project id, parts[2] the file id.
      String path = request.getRequestURI().substring(1); // remove leading /
      String parts[] = path.split("/");

      // Accepts exactly three or four segments, e.g. x/b1/f9 or x/b1/f9/download; anything else is
      // a 400.
      if (parts.length != 3 && parts.length != 4) {
         response.sendError(HttpServletResponse.SC_BAD_REQUEST);
         return;
      }
      String branchId = parts[1];
      String fileId = parts[2];

      // Any Referer header forces an attachment; without one, only a fourth segment equal to
      // download does. The MIME check below can also force it.
      boolean forceAttach = request.getHeader("Referer") != null ? true : (parts.length > 3 && "download".equals(parts[3]) ? true
              : false);

      try {
         AccessChecker.checkAccess(request, false);
         MergeSource twObj = ProjectLookup.findTarget(branchId, false);
         // An unknown branch or project id is treated as a bad request, not as a 404.
         if (twObj == null) {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST);
            return;
         }
         // The return value is ignored; the session lookup below decides whether the caller counts
         // as logged in.
         VPServerJSP.isLoggedIn(request, response);
         UserSession us = SessionUtil.getLoginSession(request.getSession());
         if (us == null) {
            request.setAttribute("errorcode", 401);
            request.getRequestDispatcher("/WEB-INF/teamworkfileerror.jsp").forward(request, response);
            return;
         } else if (!twObj.isParticipant(us.getRole())) {
            request.setAttribute("errorcode", 403);
            request.getRequestDispatcher("/WEB-INF/teamworkfileerror.jsp").forward(request, response);
            return;
         }
         TWFileInfoCriteria fic = new TWFileInfoCriteria();
         fic.TwId.eq(fileId);
         fic.createAlias("tWProject","p",JoinType.LEFT_OUTER_JOIN);
         fic.createAlias("tWBranch","b",JoinType.LEFT_OUTER_JOIN);
         // The file id alone is not enough: the record must belong to a project or a branch whose
         // id matches the path. Left joins let either relation be absent.
         fic.add(Restrictions.or(Restrictions.eq("p.TwId",branchId),Restrictions.eq("b.TwId",branchId)));
         TWFileInfo fi = fic.uniqueTWFileInfo();

         if (fi == null) {
            request.setAttribute("errorcode", 404);
            request.getRequestDispatcher("/WEB-INF/teamworkfileerror.jsp").forward(request, response);
            return;
         } else if (fi.getDeleted() != null && fi.getDeleted()) {
            request.setAttribute("errorcode", 410);
            request.getRequestDispatcher("/WEB-INF/teamworkfileerror.jsp").forward(request, response);
            return;
         } else if (fi.getDirectory()) {
            response.sendError(HttpServletResponse.SC_FORBIDDEN);
            return;
         }
         FileRevisionRequest frr = new FileRevisionRequest();
         // The revision is requested from the container the record points at, and a project takes
         // precedence over a branch.
         if (fi.gettWProject() != null)
            frr.setContainerId(fi.gettWProject().getTwId());
         else
            frr.setContainerId(fi.gettWBranch().getTwId());
         frr.setRevision(fi.getRevision());
         frr.setFileId(fileId);

         String sessionId = SessionUtil.getSessionId(request.getSession());
         // The HTTP session's id is used to find the matching server-side session, which then
         // performs the fetch.
         FileRevisionResult frs = ServerCommFacade.getInstance().getFileRevision(
               ServerCommFacade.getInstance().findSessionById(sessionId), frr);

         File f = null;
         String mimeType = null;
         if (frs != null && frs.isSuccess()) {
            f = frs.getFile();
            mimeType = getServletContext().getMimeType(fi.getCurrentName());
            short atype = Constants.util.toAttachmentType(mimeType);
            // Only attachment type codes 1, 3, 4, 5 and 6 may be shown inline; any other code is
            // sent as a download.
            if (!forceAttach && atype != 1
                  && atype != 5 && atype != 3
                  && atype != 4 && atype != 6)
               forceAttach = true;
         }
         // A missing result, a failed result or a null file all end on the 404 page.
         if (f != null) {
            AttachmentServlet.sendFile(f, request, response, !forceAttach, fi.getCurrentName(), mimeType);
         } else {
            request.setAttribute("errorcode", 404);
            request.getRequestDispatcher("/WEB-INF/teamworkfileerror.jsp").forward(request, response);
         }
      } catch (AuthorizationException e) {
         // An authorization failure anywhere in the try block shows the 401 page.
         request.setAttribute("errorcode", 401);
         request.getRequestDispatcher("/WEB-INF/teamworkfileerror.jsp").forward(request, response);
      } catch (PersistentException e) {
         // Persistence errors are logged and answered with a bare 500.
         AppLog.error(e);
         response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      }
   }
}
