/*
 * Keeps a role's stored member set in step with the member list sent from the user manager, as the
 * SyncCallback that saveRole passes to CollectionSync.syncCollections. The untyped callback
 * methods cast their arguments and hand off to the typed ones. Matching compares ids, and adding
 * loads the user by id and joins it to the role. Adding and updating also copy the role's
 * permission flags onto the user.
 */
package app.usermanager;

import com.vp.vpserver.client.model.usermanager.UMRole;
import com.vp.vpserver.client.model.usermanager.UMRoleUser;
import com.vp.vpserver.server.model.VPRole;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserDAO;

import org.orm.PersistentException;

import app.org.SyncCallback;

class RoleUserSync implements SyncCallback {

	/**
	 * The persistent role whose member set is edited, and the client-side role whose flags are
	 * copied onto users.
	 */
	final VPRole vpRole;
	final UMRole umRole;
	final UserManagerServiceImpl controller;
	
	RoleUserSync(UserManagerServiceImpl controller, VPRole vpRole, UMRole umRole) {
		this.controller = controller;
		this.vpRole = vpRole;
		this.umRole = umRole;
	}
	
    public void removeUser(VPUser vpUser) throws PersistentException {
		// Only drops the user from the role's member set; flags copied when the user joined stay
		// on the user.
		vpRole.vPUser.remove(vpUser);
	}

	public void addUser(UMRoleUser user) throws PersistentException {
		// The user is looked up by the client-side id. The flags come from umRole, the role as
		// submitted, not from vpRole.
		VPUser vpUser = VPUserDAO.loadVPUserByORMID(user.getId());
		vpRole.vPUser.add(vpUser);
		// Copy role settings to user
		copyRoleSettings(vpUser, user);
	}

	public boolean sameUser(VPUser vpUser, UMRoleUser user) {
		return vpUser.getId() == user.getId();
	}

	public void copyRoleSettings(VPUser vpUser, UMRoleUser user) {
		// System roles leave users untouched. Teamwork flags are copied only when the role grants
		// Teamwork access, and owner and reviewer flags only when it grants ElaborView access.
		// Otherwise the user's earlier values stay.
		if (!vpRole.getSystemRole()) {
		vpUser.setAdminSystem(umRole.getAdminSystem());
		vpUser.setAdminRole(umRole.getAdminRole());
		vpUser.setAccessTeamwork(umRole.getAccessTeamwork());
		if (umRole.getAccessTeamwork()) {
			vpUser.setCreateUser(umRole.getUserCreate());
			vpUser.setUpdateUser(umRole.getUserUpdate());
			vpUser.setCreateGroup(umRole.getGroupCreate());
			vpUser.setUpdateGroup(umRole.getGroupUpdate());
			vpUser.setCreateTWProject(umRole.getProjectCreate());
			vpUser.setUpdateTWProject(umRole.getProjectUpdate());
			vpUser.setDeleteTWProject(umRole.getProjectDelete());
		}
		vpUser.setAccessElaborview(umRole.getAccessElaborView());
		if (umRole.getAccessElaborView()) {
			vpUser.setEvProjectOwner(umRole.getProjectOwner());
			vpUser.setEvProjectOwnerEmailNotify(umRole.getProjectOwner());
			vpUser.setEvReviewer(umRole.getReviewer());
			vpUser.setEvReviewerEmailNotify(umRole.getReviewer());
		}
		}
	}

	@Override
	public void update(Object vpUser, Object user) {
		copyRoleSettings((VPUser)vpUser, (UMRoleUser)user);
	}
	
	@Override
	public boolean equals(Object vpUser, Object user) {
	    return sameUser((VPUser)vpUser, (UMRoleUser)user);
	}

	@Override
	public void add(Object user) throws PersistentException {
	    addUser((UMRoleUser)user);
	}

	@Override
	public void remove(Object vpUser) throws PersistentException {
		removeUser((VPUser)vpUser);
	}

}
