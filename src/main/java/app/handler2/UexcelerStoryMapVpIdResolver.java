package app.handler2;

import com.vp.vpserver.server.model.ScCardCriteria;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;

import org.hibernate.criterion.Projections;

import app.project.MergeSource;
import app.project.ProjectLookup;
import app.servercomm.UserSession;
import v.AppLog.ErrorLogger;

/**
 * Resolve the vp ID used by Uexcelar UserStory Map
 */
public class UexcelerStoryMapVpIdResolver extends JsonRequestHandler<String, String> {

	public UexcelerStoryMapVpIdResolver() {
		super(String.class);
	}
	
	/**
	 * Handles the request.
	 * 
	 * @param sessionId the user session
	 * @param projectKey the project id or project vp id
	 * @return the vp id of the story map, or null.
	 */
	@Override
	protected String handle(UserSession sessionId, String projectKey) {
		try {
			TWProject p;
			try {
				int id = Integer.parseInt(projectKey);
				TWProjectCriteria pc = new TWProjectCriteria();
				pc.Deleted.eq(false);
				pc.projectId.eq(id);
				p = pc.uniqueTWProject();
				if(p == null) {
					ErrorLogger.error("[GetUexcelerUserStoryMapVpIdHandler] Project " + projectKey + " not found");
					return null;
				}
			} catch(NumberFormatException ne) {
				MergeSource ms = ProjectLookup.findTarget(projectKey, false);
				if(ms == null) {
					ErrorLogger.error("[GetUexcelerUserStoryMapVpIdHandler] Project " + projectKey + " not found");
					return null;
				}
				p = ms.getParentProject();
			}
			
			if(p.getScrum()) {
				ScCardCriteria SCC = new ScCardCriteria();
				SCC.cardType.eq((short) 1);
				SCC.projectId.eq(p.getProjectId());
				SCC.defaultCard.eq(true);
				SCC.setProjection(Projections.rowCount());

				int storyCount = ((Number) SCC.uniqueResult()).intValue();
				if(storyCount > 0) {
					return p.getUeXcelerVpId();
				}
					
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		
		return null;
	}
}
