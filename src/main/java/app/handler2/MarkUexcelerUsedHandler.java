/*
 * Marks a project as using a story-map feature. It resolves the requested project, creates a story
 * map when the project has no cards of type 1, then calls exposeUserStories with the requested
 * status. It returns true on success and false when the project is not found or any step throws.
 */
package app.handler2;

import com.vp.vpserver.server.model.ScCardCriteria;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.scrum.rest.ScProjectResource;
import com.vp.vpserver.server.scrum.rest.ScStoryMapResource;

import org.hibernate.criterion.Projections;
import org.orm.PersistentTransaction;

import app.project.MergeSource;
import app.project.ProjectLookup;
import app.servercomm.UserSession;
import common.scrum.MarkUexcelerRequest;
import v.AppLog;

public class MarkUexcelerUsedHandler extends JsonRequestHandler<MarkUexcelerRequest, Boolean> {
	public MarkUexcelerUsedHandler() {
		super(MarkUexcelerRequest.class);
	}

	@Override
	protected Boolean handle(UserSession session, MarkUexcelerRequest data) {
	    try {
	    	TWProject model = null;

	    	// the project is given either by its numeric id or by a key to be looked up
	    	try {
	    		// A numeric string is matched against non-deleted projects by projectId. Any other
	    		// string throws NumberFormatException and falls through to the key lookup below.
	    		int pid = Integer.parseInt(data.getProject());
	    		
	        	TWProjectCriteria c = new TWProjectCriteria();
		  	    c.Deleted.eq(false);
		  	    c.projectId.eq(pid);
		  	    
		  	    model = c.uniqueTWProject();
		  	    
		  	    if(model == null) {
		  	    	AppLog.warn("[MarkUexcelerUsedHandler] Project " + data.getProject() + " not found");
					return false;
		  	    }
	    	}
	    	catch(NumberFormatException ex) {
		  	    MergeSource p = ProjectLookup.findTarget(data.getProject(), false);
				
				if(p == null) {
					AppLog.warn("[MarkUexcelerUsedHandler] Project " + data.getProject() + " not found");
					return false;
				}
				
				// A key lookup yields a MergeSource, and its parent project is the one used from
				// here on.
				model = p.getParentProject();
	    	}
		  	
			ScCardCriteria c = new ScCardCriteria();
			c.cardType.eq((short)1);
			c.projectId.eq(model.getProjectId());
			
			c.setProjection(Projections.rowCount());
			// The count only decides whether to initialise: 0 cards of type 1 triggers
			// initStoryMapImpl, while 3 skips it.
			int count = ((Number)c.uniqueResult()).intValue();
			
			if(count == 0) {
				// Initialisation runs in its own transaction. A failure rolls back and rethrows,
				// so exposeUserStories is skipped and the handler returns false.
				PersistentTransaction tx = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
				try {
					ScStoryMapResource.initStoryMapImpl(model.getProjectId());
					tx.commit();
				}
				catch(Exception e) {
					tx.rollback();
					throw e;
				}
			}
			
			ScProjectResource m = new ScProjectResource();
			m.exposeUserStories(model.getProjectId(), data.getStatus());

			return true;
		}
		catch(Exception ex) {
			AppLog.error(ex);
			return false;
		}
	}
}
