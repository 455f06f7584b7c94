package app.upgrade;

import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;

import org.orm.PersistentException;
import org.orm.PersistentSession;

/*
 * Enables E-V e-mail notification for active project owners and reviewers
 * ver. 20111102
 */
public class EvNotifyFlagsMigration extends DbPatch {

	@Override
	public String getVersion() {
		return "20111102";
	}

	@Override
	protected PatchStatement[] getScripts() {
		return null;
	}

	@Override
	protected String[] getDataScripts() {
		return null;
	}

	/**
	 * Only users who are active, have EV active and have Elaborview access are touched. Flags are
	 * only turned on, never off, so running the patch again changes nothing.
	 */
	@Override
	protected boolean apply(PersistentSession session) throws PersistentException {
		VPUserCriteria criteria = new VPUserCriteria();
		criteria.createInfoCriteria().active.eq(true);
		criteria.EvActive.eq(true);
		criteria.AccessElaborview.eq(true);
		for (VPUser user : criteria.listVPUser()) {
			boolean changed = false;
			// notify about projects where user is owner
			if (user.getEvProjectOwner() && !user.getEvProjectOwnerEmailNotify()) {
				user.setEvProjectOwnerEmailNotify(true);
				changed = true;
			}
			// notify about reviews where user is reviewer
			if (user.getEvReviewer() && !user.getEvReviewerEmailNotify()) {
				user.setEvReviewerEmailNotify(true);
				changed = true;
			}
			// Only users whose flags actually changed are saved, which avoids writing rows that
			// are already correct.
			if (changed) {
				VPUserDAO.save(user);
			}
		}
		return true;
	}

}
