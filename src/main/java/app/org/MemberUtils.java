/*
 * Static helpers for member data in the current persistent session: counting an ORM collection,
 * finding a user by email, boxing an int array and deleting a project profile's stakeholders.
 */
package app.org;

import com.vp.vpserver.server.model.TWStakeholder;
import com.vp.vpserver.server.model.TWStakeholderDAO;
import com.vp.vpserver.server.model.TWStakeholderGroup;
import com.vp.vpserver.server.model.TWStakeholderGroupDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUser_TWProject;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.util.ORMSet;

public class MemberUtils {
	public static int countSetMembers(ORMSet set) throws HibernateException, PersistentException {
		PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
		// A Hibernate collection filter lets the database count the set's elements, and a null
		// result is treated as 0.
		Query q = session.createFilter(set, "select count(*)");
		Number count = (Number) q.uniqueResult();
		if(count == null) {
			return 0;
		} else {
			return count.intValue();
		}
	}
	
	public static VPUser findUserByEmail(String email) throws PersistentException {
		VPUserCriteria c = new VPUserCriteria();
		// The email match ignores case and at most one row is taken, so addresses differing only
		// in case yield a single user.
		c.createInfoCriteria().add(Restrictions.eq("email", email).ignoreCase());
		c.setMaxResults(1);
		return c.uniqueVPUser();
	}
	
	public static Integer[] toIntegerArray(int[] arr) {
		int count = arr.length;
		Integer[] result = new Integer[count];
		for(int i=0; i<count; ++i) {
			result[i] = new Integer(arr[i]);
		}
		return result;
	}

	public static void deleteStakeholders(VPUser_TWProject profile) throws PersistentException {
		// Each stakeholder is dissociated and deleted. Its group is then deleted as soon as the
		// group has no stakeholders left, for example when this profile held the group's last
		// stakeholder.
		for(TWStakeholder stakeholder : profile.stakeholder.toArray()) {
			TWStakeholderGroup group = stakeholder.getStakeholderGroup();
			TWStakeholderDAO.deleteAndDissociate(stakeholder);
			if(group.stakeholders.isEmpty()) {
				TWStakeholderGroupDAO.delete(group);
			}
		}
	}

}
