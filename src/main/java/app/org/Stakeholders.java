package app.org;

import org.orm.PersistentException;

import com.vp.vpserver.server.model.TWStakeholder;
import com.vp.vpserver.server.model.TWStakeholderCriteria;
import com.vp.vpserver.server.model.TWStakeholderDAO;
import com.vp.vpserver.server.model.VPUser_TWProject;

/** The stakeholder entries of project members. */
public class Stakeholders {

	/** Deletes the stakeholder entries of a project member, before the membership itself goes. */
	public static void deleteStakeholders(VPUser_TWProject projectUser) throws PersistentException {
		TWStakeholderCriteria criteria = new TWStakeholderCriteria();
		criteria.projectUserId.eq(projectUser.getId());
		for (TWStakeholder stakeholder : criteria.listTWStakeholder()) {
			TWStakeholderDAO.deleteAndDissociate(stakeholder);
		}
	}
}
