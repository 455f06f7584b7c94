package app.handler2;

import com.vp.vpserver.server.model.ScCardCriteria;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;

import org.hibernate.criterion.Projections;

import app.servercomm.UserSession;
import v.AppLog.ErrorLogger;

/**
 * Checks whether the Uexcelar UserStory Map is used by a project.
 */
public class UexcelerUsageHandler extends JsonRequestHandler<String, Boolean> {

	public UexcelerUsageHandler() {
		super(String.class);
	}
	
	/**
	 * Handles the request.
	 * 
	 * @param sessionId the user session
	 * @param projectKey the project vp id or project Id
	 * @return true if uExcelar is used.
	 */
	@Override
	protected Boolean handle(UserSession sessionId, String projectKey) {
		try {
			TWProject p;
			try {
				p = TWProjectDAO.loadByProjectId(Integer.parseInt(projectKey));
			} catch(NumberFormatException ne) {
				p = TWProjectDAO.loadByTwId(projectKey);
			}
			if(p == null) {
				ErrorLogger.error("[IsUexcelerUsedHandler] Project " + projectKey + " not found");
				return null;
			}
			if(p.getScrum()) {
				ScCardCriteria SCC = new ScCardCriteria();
				SCC.cardType.eq((short) 1);
				SCC.projectId.eq(p.getProjectId());
				SCC.defaultCard.eq(true);
				SCC.setProjection(Projections.rowCount());
				
				int storyCount = ((Number) SCC.uniqueResult()).intValue();
				if(storyCount > 0) {
					return true;
				}
			} else {
				return true;
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
			return true;
		}
		return false;
	}
}
