/*
 * Serves a user's profile picture as a PNG. A request is authorized in one of two ways: an
 * `X-VP-Session-Id` header naming an active session, or `AccessChecker`. Path segments give the
 * user info id and the square thumbnail size. The user's name and picture path come from a single
 * projected query. If a readable picture file exists it is streamed as a thumbnail; otherwise an
 * avatar is drawn from the name and sent instead.
 */
package app.task;

import com.vp.vpserver.client.rpc.AuthorizationException;
import com.vp.vpserver.server.model.VPUserInfoCriteria;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.criterion.Projections;

import app.org.AccessChecker;
import app.org.AvatarGenerator;
import app.org.ImageThumbnailer;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import v.AppLog.ErrorLogger;

/**
 * 
 * Retrieve Profile picture according to URI : /{prefix}/{userInfoId}/{thumbnail size}[/{file name}]
 * A generated avatar is sent when no readable picture file exists.
 *
 */
public class ProfilePictureServlet extends HttpServlet
{
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		// The header check comes first; when it fails or is absent, `AccessChecker` decides, and
		// an `AuthorizationException` ends the request with 401 before any lookup is done.
		String sessionId = request.getHeader("X-VP-Session-Id");
		boolean authorized = false;
		if (sessionId != null)
		{
			UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);
			if (session != null && ServerCommFacade.getInstance().isSessionActive(session))
			{
				authorized = true;
			}
		}
		if (!authorized)
		{
			try
			{
				AccessChecker.checkAccess(request, false);
			}
			catch (AuthorizationException e)
			{
				response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
				return;
			}
		}

		try
		{
			// The leading slash is dropped before splitting, so "/pic/42/64/me.png" becomes
			// ["pic","42","64","me.png"]: segment 1 is the user info id, segment 2 the size, and
			// the optional segment 3 the download file name.
			String[] uri = request.getRequestURI().substring(1).split("/");
			if (uri.length < 3)
			{
				ErrorLogger.logError("Invalid request uri: " + request.getRequestURI());
				response.sendError(HttpServletResponse.SC_BAD_REQUEST);
				return;
			}

			int userInfoId = Integer.parseInt(uri[1]);
			int thumbnailSize = Integer.parseInt(uri[2]);
			File file = null;

			VPUserInfoCriteria criteria = new VPUserInfoCriteria();
			criteria.userInfoId.eq(userInfoId);
			criteria.setProjection(Projections.projectionList().add(Projections.property("name")).add(Projections.property("profilePictureFilePath")));
			// The projection yields one `Object[]` whose slots follow the order the properties
			// were added: name first, then picture path.
			Object[] obj = (Object[]) criteria.uniqueResult();
			String name = (String) obj[0];
			String profilePictureFilePath = (String) obj[1];
			if (profilePictureFilePath != null)
			{
				file = TaskService.getAttachmentFile(profilePictureFilePath);
			}

			// A stored path that resolves to no file, or to an unreadable one, falls back to the
			// generated avatar rather than failing.
			if (file == null || !file.canRead())
			{
				// Without a fourth path segment the user's name becomes the download file name;
				// both branches declare "image/png".
				AttachmentServlet.setDownloadHeaders(null, request, response, true, uri.length > 3 ? uri[3] : name, "image/png");
				// The avatar is square at the requested size and uses the first character of the
				// name. The last argument is the name's hash modulo 1000, so the same name always
				// produces the same argument.
				BufferedImage image = AvatarGenerator.generate(thumbnailSize, thumbnailSize, name.substring(0, 1), name.hashCode() % 1000);
				ServletOutputStream output = response.getOutputStream();
				ImageIO.write(image, "png", output);
				output.close();
			}
			else
			{
				AttachmentServlet.setDownloadHeaders(null, request, response, true, uri.length > 3 ? uri[3] : name, "image/png");
				ServletOutputStream output = response.getOutputStream();
				ImageThumbnailer.writeThumbnail(file, output, thumbnailSize, thumbnailSize);
				output.close();
			}
		}
		catch (Throwable t)
		{
			ErrorLogger.logException(t);
			// Once output has been streamed the status can no longer change, so `sendError` is
			// only attempted on an uncommitted response. A non-numeric id or size raises
			// `NumberFormatException` and maps to 400; everything else maps to 500.
			if (!response.isCommitted())
			{
				response.sendError(t instanceof NumberFormatException ? HttpServletResponse.SC_BAD_REQUEST : HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}

	}
}
