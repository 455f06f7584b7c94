package app.handler2;

import org.hibernate.criterion.Projections;
import org.orm.PersistentTransaction;

import com.vp.vpserver.server.model.ScCardCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.scrum.rest.ScStoryMapResource;

import app.project.MergeSource;
import app.project.ProjectLookup;
import app.servercomm.UserSession;
import v.AppLog;

/**
 * Creates the story map of the project whose TW id the request body holds, when it has none yet
 * (no activity card): its default activity, user task and epic (ScStoryMapResource). True when the
 * project has a story map afterwards, false when the project is not found or the map cannot be
 * made.
 */
public class CreateStoryMapHandler extends JsonRequestHandler<String, Boolean> {

	public CreateStoryMapHandler() {
		super(String.class);
	}

	@Override
	protected Boolean handle(UserSession session, String projectTwId) {
		try {
			MergeSource project = projectTwId == null ? null : ProjectLookup.findTarget(projectTwId, false);
			if (project == null) {
				AppLog.warn("[CreateStoryMapHandler] Project " + projectTwId + " not found");
				return false;
			}
			int projectId = project.getParentProject().getProjectId();
			ScCardCriteria c = new ScCardCriteria();
			c.cardType.eq((short) 1);
			c.projectId.eq(projectId);
			c.setProjection(Projections.rowCount());
			if (((Number) c.uniqueResult()).intValue() == 0) {
				PersistentTransaction tx = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
				try {
					ScStoryMapResource.initStoryMapImpl(projectId);
					tx.commit();
				} catch (Exception e) {
					tx.rollback();
					throw e;
				}
			}
			return true;
		} catch (Exception ex) {
			AppLog.error(ex);
			return false;
		}
	}
}
