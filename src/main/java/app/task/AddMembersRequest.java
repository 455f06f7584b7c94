/*
 * Adds people to a project by email. Entries that match existing user accounts whose PmViewer flag
 * is false are added to the project directly, all in one transaction. Every email left over is
 * sent an invitation. call() runs addMembers, which returns null when it finishes.
 */
package app.task;

import com.vp.vpserver.client.model.task.MemberLookupDTO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.ProjectProvisioner;

class AddMembersRequest implements RemoteCall {
	final List members;
	final int projectId;
	final HttpServletRequest request;
	final TaskManagerRpcServlet owner;

	AddMembersRequest(TaskManagerRpcServlet owner1, List plainMembers,
			int projectId2, HttpServletRequest request1) {
		owner = owner1;
		members = plainMembers;
		projectId = projectId2;
		request = request1;
	}

	public Void addMembers() throws Throwable {
		// Keyed by email so that matched users can be struck off below. If two entries share an
		// email, the later one replaces the earlier in the map, but both emails stay in the query
		// array.
		Map<String, MemberLookupDTO> memberIndex = new HashMap<String, MemberLookupDTO>();

		String[] emails = new String[members.size()];
		for (int i = 0; i < emails.length; i++){
			// Each element of members must be a MemberLookupDTO, or the cast throws.
			emails[i] = ((MemberLookupDTO) members.get(i)).getEmail();
			memberIndex.put(((MemberLookupDTO)members.get(i)).getEmail(), (MemberLookupDTO) members.get(i));
		}

		VPUserCriteria cri = new VPUserCriteria();
		// A viewer account whose email is listed is not returned by this query, so that email
		// stays in the index and is invited rather than added.
		cri.createInfoCriteria().email.in(emails);
		cri.PmViewer.eq(false);
		VPUser[] usersAdded = cri.listVPUser();
		if (usersAdded.length > 0) {
			PersistentTransaction trans = null;
			try {
				trans = VPServerDesignPersistentManager.instance()
						.getSession().beginTransaction();
				for (VPUser u : usersAdded) {
					memberIndex.remove(u.getInfo().getEmail());
					ProjectProvisioner.addUserToProject(u, projectId);
				}
				trans.commit();
			} catch (PersistentException e) {
				if (trans != null)
					trans.rollback();
				throw e;
			}
		}

		if (!memberIndex.isEmpty()) {
			Collection<MemberLookupDTO> toInvite = memberIndex.values();
			ProjectProvisioner.inviteUsers(toInvite.toArray(new MemberLookupDTO[toInvite.size()]),
					request, projectId);
		}
		return null;
	}

	@Override
	public Object call() throws Throwable {
		return addMembers();
	}
}
