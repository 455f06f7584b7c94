/*
 * Streams a stored PNG tile of a published diagram to a caller identified by the TWSessionId
 * header. doGet authenticates the session and splits the request path into an optional revision,
 * an optional organization id, a diagram reference and a tile file name. It then loads the
 * matching published diagram record and checks the user's access against its branch or project.
 * Next it resolves the requested or latest stored revision and picks the tile directory for that
 * diagram and revision. The file is copied to the response only when isInsideDir confirms that it
 * lies under that directory; authorization and persistence failures are only logged.
 */
package app.pelviria;

import com.vp.vpserver.client.rpc.AuthorizationException;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishDiagramCriteria;
import com.vp.vpserver.server.model.TWPublishDiagramDAO;
import com.vp.vpserver.server.model.VPUserDAO;

import core.io.FileCopier;
import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.orm.PersistentException;

import app.org.AccessChecker;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;

import v.AppLog.ErrorLogger;

/**
 * Serves diagram tile PNGs under /selritia/tiles/ to logged-in users who have access to the
 * diagram.
 */
public class DiagramTileServlet extends HttpServlet
{
    /**
     * Requests outside the tiles prefix, or with too few path segments, or with no matching record
     * or revision, or with a missing tile directory, all fall through and send no body; nothing
     * here sets an error status.
     */
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException 
    {
        try
        {
            // A missing header and an id with no live session both raise AuthorizationException,
            // which the outer catch only logs.
            String sessionId = req.getHeader("TWSessionId");
            UserSession session = null;
            if (sessionId != null)
                session = ServerCommFacade.getInstance().findSessionById(sessionId);
            if (session == null)
                throw new AuthorizationException("Not logged in");
            
            String origUri = req.getRequestURI();
            String orgId = null;
            String tiles = "/selritia/tiles/";
            if (origUri.startsWith(tiles))
            {
                // Example: /selritia/tiles/old/12/org7/45/a.png splits into [old, 12, org7, 45,
                // a.png], giving revision 12, organization org7, diagram 45 and tile a.png; with
                // only four segments the organization is omitted.
                String[] uri = origUri.substring(tiles.length()).split("/");
                
                int i = 0;
                String diagram;
                String path;
                boolean hasrev = false;
                int rev = -1;
                
                if (uri.length >= 4 && uri[0].equals("old"))
                {
                    hasrev = true;
                    i = 1;
                    rev = Integer.parseInt(uri[i++]);
                    if (uri.length >= 5)
                        orgId = uri[i++];
                    diagram = uri[i++];
                    path = uri[i++];
                }
                else
                {
                    // Without the old prefix, three or more segments are read as organization,
                    // diagram and tile, and exactly two as diagram and tile; for example 45/a.png
                    // gives diagram 45 and tile a.png. Any extra segments are ignored.
                    if (uri.length < 2)
                        return;
                    if (uri.length >= 3)
                        orgId = uri[i++];
                    diagram = uri[i++];
                    path = uri[i++];
                }
                
                try
                {
                    TWPublishDiagramCriteria criteria = new TWPublishDiagramCriteria();
                    
                    int diagramId = -1;
                    
                    try
                    {
                        // A reference that is not a number, or that parses to zero or less, is
                        // matched against the vpId column instead of the numeric diagram id.
                        diagramId = Integer.parseInt(diagram);
                    }
                    catch (Exception e) { }
                    
                    if (diagramId > 0)
                        criteria.diagramId.eq(diagramId);
                    else
                        criteria.vpId.eq(diagram);
                    
                    if (orgId != null)
                    {
                        // Left outer joins keep diagrams whose project or branch is null, so the
                        // organization id can match either side of the or.
                        criteria.createAlias("project", "p", JoinType.LEFT_OUTER_JOIN);
                        criteria.createAlias("branch", "b", JoinType.LEFT_OUTER_JOIN);
                        
                        criteria.add(Restrictions.or(
                                Restrictions.eq("p.TwId", orgId),
                                Restrictions.eq("b.TwId", orgId)));
                    }
                    
                    TWPublishDiagram pd = TWPublishDiagramDAO.loadTWPublishDiagramByCriteria(criteria);
                    if (pd != null)
                    {
                        TWProject project = pd.getProject();
                        TWBranch branch = pd.getBranch();
                    
                        // The user record is looked up with the value from session.getRole() as
                        // its TwId. Its id is checked against the branch TwId when the diagram
                        // belongs to a branch, and against the project TwId otherwise.
                        int userId = VPUserDAO.loadByTwId(session.getRole()).getId();
                        
                        AccessChecker.checkAccess(userId, branch != null ? branch.getTwId() : project.getTwId(),
                                pd.getId());
                        
                        
                        // When hasrev is set, the requested revision number is looked up;
                        // otherwise the latest stored revision is used. A result of -1 means none
                        // was found, and nothing is sent.
                        int revision = -1;
                        if (hasrev)
                        {
                            revision = branch != null ? 
                                    PublisherHelper.findBranchVppRevision(branch, rev):
                                    PublisherHelper.findProjectVppRevision(project, rev);
                        }
                        else
                            revision = branch != null ? 
                                    PublisherHelper.getLatestBranchVppRevision(branch):
                                    PublisherHelper.getLatestProjectVppRevision(project);
                            
                        if (revision != -1)
                        {
                            File projectTileDir;
                            
                            if (hasrev)
                            {                            
                                // Tiles for an old revision come from their own directory, which
                                // is scheduled for expiry on every such request. Tiles for the
                                // latest revision come from the current tiles directory, with no
                                // expiry.
                                projectTileDir = DiagramCache.getOldTilesDir(
                                        branch != null ? branch.getProjectDir() : project.getProjectDir(), 
                                        pd, revision);
                                TimedFileCache.scheduleExpiry(projectTileDir);
                            }
                            else
                                projectTileDir = DiagramCache.getTilesDir(
                                        branch != null ? branch.getProjectDir() : project.getProjectDir(), 
                                        pd);
                            
                            File tileFile = new File(projectTileDir, path);
                            
                            // The tile name is joined as given, so only a file whose canonical
                            // path lies under the tile directory is sent; a segment such as ..
                            // that resolves above it sends nothing.
                            if (projectTileDir.exists() && isInsideDir(projectTileDir, tileFile))
                            {
                                resp.setContentType("image/png");
                                
                                ServletOutputStream outStream = resp.getOutputStream();
                                
                                FileCopier.copy(tileFile, outStream);
                                
                                outStream.close();
                            }
                        }
                                
                    }                    
                }
                catch (PersistentException e)
                {
                    ErrorLogger.logException(e);
                }
            }
        }
        catch (AuthorizationException e)
        {
            // AuthorizationException .. we are not authorized ..
            
            ErrorLogger.logException(e);
        }
    }
    
    /**
     * Canonical paths resolve . and .. segments and symbolic links before the comparison. The
     * trailing separator stops a sibling with the same prefix from passing: with base /t/12/, the
     * file /t/123/a.png fails while /t/12/a.png passes.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException
    {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator))
            base += File.separator;
        return file.getCanonicalPath().startsWith(base);
    }
}
