/*
 * Answers a request for the total disk usage of a project or branch with one number printed as
 * text. It queries only when the worker is ready, the session is found and active, and the
 * instance is cloud or embedded. Otherwise, or on any exception, it prints -1. Branch types 0 and
 * 1 look up the tw id among branches, and any other value looks it up among projects.
 */
package app.handler2;

import com.vp.vpserver.server.model.TWBranchCriteria;
import com.vp.vpserver.server.model.TWProjectCriteria;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.criterion.Projections;

import app.org.InstanceConfig;
import app.web.RequestContext;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import v.AppLog;

public class GetProjectDiskUsageHandler extends StreamResponseHandler {
	@Override
	public void handle(RequestContext context, HttpServletRequest req, HttpServletResponse response) {
	    response.setContentType("text/html");
	    PrintWriter out = null;
	    // -1 is the reply whenever no usage could be computed.
	    long result = -1;
	    try {
	    	out = response.getWriter();
	    	
	    	ServerCommFacade s = ServerCommFacade.getInstance();
            String sessionId = s.resolveSessionKey(req, "sessionId");
            
            if (ServerCommFacade.getInstance().isWorkerReady()) {
	            UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);
	            if (session != null && ServerCommFacade.getInstance().isSessionActive(session) && InstanceConfig.isCloudOrEmbedded()) {
	                String twId = s.resolveSessionKey(req, "projectId");
	                // Stays -1 when branchType is missing or not a number, and that value sends
	                // the lookup to the project table.
	                int branchType= -1;
	                try {
	                     branchType = Integer.parseInt(s.resolveSessionKey(req, "branchType"));
	                } catch (Throwable t) {
	                    AppLog.info(t);
	                }
	                
	                Object[] r = null;
	                
	                // branch types 0 and 1 are looked up among the branches
	                if (branchType != 1 && branchType != 0) {
	                    TWProjectCriteria c = new TWProjectCriteria();
	                    c.TwId.eq(twId);
		                // Projects only the three usage columns; uniqueResult returns them in this
		                // order as an Object array, or null when no row has the tw id.
		                c.setProjection(Projections.projectionList()
		                        .add(Projections.property("projectDiskUsage"))
		                        .add(Projections.property("fileDiskUsage"))
		                        .add(Projections.property("selritiaDiskUsage"))
		                );
		                r = (Object[]) c.uniqueResult();
	                } else {
	                	TWBranchCriteria c = new TWBranchCriteria();
	                	c.TwId.eq(twId);
	                	c.setProjection(Projections.projectionList()
		            			.add(Projections.property("projectDiskUsage"))
		            			.add(Projections.property("fileDiskUsage"))
		            			.add(Projections.property("selritiaDiskUsage"))
		                );
		                r = (Object[]) c.uniqueResult();
	                }
	                
	                if (r != null) {
	                    // Cast through Number so any numeric column type works; a null column
	                    // throws here before result is set, so -1 is printed.
	                    long size1 = ((Number) r[0]).longValue();
	                    long size2 = ((Number) r[1]).longValue();
	                    long size3 = ((Number) r[2]).longValue();
	                    // Example: 100, 20 and 5 give 125.
	                    result = size1 + size2 + size3;
	                }
	            }
            }
        } catch (Exception ex) {
            AppLog.debug(ex);         
        }    
	    
	    // Printed outside the try so that failures after getWriter still answer with -1.
	    out.println(result);
	    out.flush();
	}
}
