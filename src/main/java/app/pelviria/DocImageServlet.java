/*
 * Serves files from a published diagram's current cache folder for URIs of the form
 * /publish/docimg/<diagramId>/<relative path>. After an access check, the diagram id is loaded to
 * find its branch, or else its project. That project directory is resolved against the
 * organisation's repository folder, and the relative path is opened under cache/current and
 * streamed unchanged. Requests outside the prefix, without a second slash, or for a missing
 * diagram or file end with no body, and unsafe relative paths get 403.
 */
package app.pelviria;

import com.vp.vpserver.client.rpc.AuthorizationException;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishDiagramDAO;

import core.io.FileCopier;
import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.orm.PersistentException;

import app.org.InstanceConfig;

import v.AppLog.ErrorLogger;

public class DocImageServlet extends HttpServlet {
	
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
		try
		{
			app.org.AccessChecker.checkAccess(request, false);
			
			String path = request.getRequestURI();
			
			if (!path.startsWith("/publish/docimg/"))
				return;
			
			path = path.substring("/publish/docimg/".length());
			
			int p = path.indexOf('/');
			if (p < 0)
				return;
			String diagId = path.substring(0, p);
			// Drops the id and its slash; e.g. '12/tiles/3.png' gives diagId '12' and path
			// 'tiles/3.png'.
			path = path.substring(diagId.length() + 1);
			
			// The check runs before any file is built from the client-supplied path.
			if (app.org.FileUtils2.isUnsafePath(path))
			{
				response.sendError(HttpServletResponse.SC_FORBIDDEN);
				return;
			}
			
			try
			{
				TWPublishDiagram diag = TWPublishDiagramDAO.loadTWPublishDiagramByORMID(Integer.parseInt(diagId));
				if (diag != null)
				{
					TWProject prj = diag.getProject();
					TWBranch branch = diag.getBranch();
					
					int docRev = (branch != null ? PublisherHelper
							.getLatestBranchVppRevision(branch) : PublisherHelper.getLatestProjectVppRevision(prj));
					
					// A branch's project directory takes precedence over the project's when the
					// diagram belongs to a branch.
					File docFile = new File(new File(core.paths.ProjectPaths.resolvePath(branch != null ? branch.getProjectDir() : prj.getProjectDir(), InstanceConfig.getOrganization().getRepositoryFolder(), false), "cache"), "current");
					
					File f = new File(docFile, path);
					
					if (f.exists())
					{
						ServletOutputStream out = response.getOutputStream();
						FileCopier.copy(f, out);
						out.close();
					}
				}
			}
			catch (PersistentException e)
			{
				// Database failures here, and authorization failures below, are only logged,
				// leaving an empty response with the default status.
				ErrorLogger.logThrowable(e);
			}
		}
		catch (AuthorizationException e)
		{
			ErrorLogger.logThrowable(e);
		}
	}
}
