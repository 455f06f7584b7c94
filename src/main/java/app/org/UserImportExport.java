/*
 * Converts users between database records and User elements. writeUser stores each field as an
 * attribute and each group or project membership as a child keyed by twId. The private importUsers
 * walks the User elements and either updates or creates an account for each, depending on the
 * conflict mode. It then applies the attributes that are present through readUser, saves the user,
 * and adds memberships through readProjects. It returns imported, updated and ignored counts,
 * which the two public overloads add onto their result objects. Groups and projects are only found
 * by twId, so any that do not exist yet are skipped.
 */
package app.org;

import com.vp.vpserver.client.model.teamworkserver.TSImportUserResult;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.VPRole;
import com.vp.vpserver.server.model.VPRoleCriteria;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserGroupDAO;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectDAO;
import com.vp.vpserver.shared.admin.AdImportUserResult;

import java.util.Iterator;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import app.checkin.UserManager;
import app.diskusage.OrganizationIdSequencer;
import v.AppLog.IdGenerator;
import common.xml.XmlDocument;
import util.xml.XmlElement;

/**
 * The users of a users XML document ("Users", beside the user groups of {@link UserGroupImporter}):
 * each user with its account, rights, role, groups and projects. Users are matched by e-mail; a
 * user that is there already is updated (conflict mode 0), stops the import (2) or is skipped
 * (any other mode).
 */
public class UserImportExport {

	/**
	 * writeUser and readUser share these names, so renaming one stops files written under the old
	 * name from being read back.
	 */
	public static final String USER_ELEMENT = "User";
	public static final String GROUP_ELEMENT = "Group";
	public static final String PROJECT_ELEMENT = "Project";
	public static final String TW_ID_ATTR = "twId";
	public static final String EMAIL_ATTR = "email";
	public static final String NAME_ATTR = "name";
	public static final String PASSWORD_ATTR = "password";
	public static final String ACTIVE_ATTR = "active";
	public static final String TW_ACTIVE_ATTR = "twActive";
	public static final String LDAP_DN_ATTR = "ldapDN";
	public static final String ROLE_ATTR = "role";
	public static final String UPDATE_PROJECT_ATTR = "updateProject";
	public static final String ADMIN_ROLE_ATTR = "adminRole";
	public static final String MANAGER_ROLE_ATTR = "managerRole";
	public static final String CREATE_USER_ATTR = "createUser";
	public static final String UPDATE_USER_ATTR = "updateUser";
	public static final String DELETE_USER_ATTR = "deleteUser";
	public static final String CREATE_GROUP_ATTR = "createGroup";
	public static final String UPDATE_GROUP_ATTR = "updateGroup";
	public static final String CREATE_PROJECT_ATTR = "createTWProject";
	public static final String UPDATE_TW_PROJECT_ATTR = "updateTWProject";
	public static final String DELETE_PROJECT_ATTR = "deleteTWProject";

	/** Writes the user, with its groups and projects, under the document's root element. */
	public static void writeUser(VPUser user, XmlElement rootElement) throws PersistentException {
		XmlElement node = rootElement.addChild(USER_ELEMENT);
		node.setAttribute(TW_ID_ATTR, user.getTwId());
		node.setAttribute(EMAIL_ATTR, user.getInfo().getEmail());
		node.setAttribute(NAME_ATTR, user.getInfo().getName());
		// The password is written as getPassword returns it, and readUser sets that same value
		// back unchanged.
		node.setAttribute(PASSWORD_ATTR, user.getPassword());
		node.setAttribute(ACTIVE_ATTR, user.getInfo().getActive());
		node.setAttribute(TW_ACTIVE_ATTR, user.getTwActive());
		// The LDAP DN and the role are written only when set. On import a missing attribute leaves
		// the user's current value in place.
		if (user.getLdapDN() != null) {
			node.setAttribute(LDAP_DN_ATTR, user.getLdapDN());
		}
		if (user.getvPRole() != null) {
			node.setAttribute(ROLE_ATTR, user.getvPRole().getName());
		}
		node.setAttribute(ADMIN_ROLE_ATTR, user.getAdminRole());
		node.setAttribute(MANAGER_ROLE_ATTR, user.getManagerRole());
		node.setAttribute(CREATE_USER_ATTR, user.getCreateUser());
		node.setAttribute(UPDATE_USER_ATTR, user.getUpdateUser());
		node.setAttribute(DELETE_USER_ATTR, user.getDeleteUser());
		node.setAttribute(CREATE_GROUP_ATTR, user.getCreateGroup());
		node.setAttribute(UPDATE_GROUP_ATTR, user.getUpdateGroup());
		node.setAttribute(CREATE_PROJECT_ATTR, user.getCreateTWProject());
		node.setAttribute(UPDATE_TW_PROJECT_ATTR, user.getUpdateTWProject());
		node.setAttribute(DELETE_PROJECT_ATTR, user.getDeleteTWProject());
		for (VPUserGroup group : user.groups.toArray()) {
			node.addChild(GROUP_ELEMENT).setAttribute(TW_ID_ATTR, group.getTwId());
		}
		for (VPUser_TWProject member : user.vPUser_TWProject.toArray()) {
			// Memberships without a project write nothing.
			if (member.gettWProject() != null) {
				node.addChild(PROJECT_ELEMENT).setAttribute(TW_ID_ATTR, member.gettWProject().getTwId())
						.setAttribute(UPDATE_PROJECT_ATTR, member.getUpdateProject());
			}
		}
	}

	/** projectCount[0] receives the number of project memberships made. */
	public static void importUsers(XmlDocument document, short conflictResolutionMode, TSImportUserResult result, int[] projectCount)
			throws PersistentException {
		int[] counts = importUsers(document, conflictResolutionMode, projectCount);
		// The counts are added to what the result already holds, so importing several documents
		// into one result adds up.
		result.setImportedUserCount(result.getImportedUserCount() + counts[0]);
		result.setUpdatedUserCount(result.getUpdatedUserCount() + counts[1]);
		result.setIgnoredUserCount(result.getIgnoredUserCount() + counts[2]);
	}

	public static void importUsers(XmlDocument document, short conflictResolutionMode, AdImportUserResult result, int[] projectCount)
			throws PersistentException {
		// Only the imported count is reported here; the updated and ignored counts are dropped.
		int[] counts = importUsers(document, conflictResolutionMode, projectCount);
		result.setImportedUserCount(result.getImportedUserCount() + counts[0]);
	}

	/** The imported, updated and ignored user counts. */
	private static int[] importUsers(XmlDocument document, short conflictResolutionMode, int[] projectCount) throws PersistentException {
		// Index 0 counts imported users, 1 updated users and 2 ignored users.
		int[] counts = new int[3];
		// A null iterator means the root has no User elements, and the import does nothing.
		for (Iterator<XmlElement> iter = document.getRootElement().childrenIterator(USER_ELEMENT); iter != null && iter.hasNext();) {
			XmlElement node = iter.next();
			String email = node.getAttribute(EMAIL_ATTR);
			// A blank e-mail stops the whole import at this element, because nothing can be
			// matched without it.
			if (email == null || email.trim().length() == 0) {
				throw new PersistentException("No email attribute");
			}
			VPUser user = UserManager.getUserByEmail(email);
			if (user != null) {
				// For example, mode 1 on an existing e-mail counts the user as ignored and leaves
				// it untouched.
				if (conflictResolutionMode == 2) {
					throw new PersistentException("Duplicate user \"" + email + "\".");
				} else if (conflictResolutionMode != 0) {
					counts[2]++;
					continue;
				}
				// In update mode a twId that differs from the stored one stops the import. A
				// missing twId is accepted.
				if (node.hasAttribute(TW_ID_ATTR) && !node.getAttribute(TW_ID_ATTR).equals(user.getTwId())) {
					throw new PersistentException("Unmatch teamwork id for user: " + email);
				}
				counts[1]++;
			} else {
				user = UserManager.createUserByEmail(email);
				if (user == null) {
					// the e-mail is outside the organization's allowed domains
					counts[2]++;
					continue;
				}
				// A new user takes the next userInfoId of the current organization and starts
				// active, with default authentication. readUser runs later, so the file's active
				// and twActive values override these defaults.
				user.getInfo().setUserInfoId(OrganizationIdSequencer.getCurrent().nextUserInfoId());
				user.getInfo().setActive(true);
				user.setTwActive(true);
				user.setAccessTeamwork(true);
				user.setDefaultAuthentication(true);
				user.setLdapAuthentication(false);
				// A twId taken from the file must not belong to any user already. For example, one
				// row counted for "abc" throws, and with no twId a new one is generated.
				if (node.hasAttribute(TW_ID_ATTR)) {
					String twId = node.getAttribute(TW_ID_ATTR);
					VPUserCriteria criteria = new VPUserCriteria();
					criteria.TwId.eq(twId);
					criteria.setProjection(Projections.rowCount());
					if (((Number) criteria.uniqueResult()).intValue() > 0) {
						throw new PersistentException("Duplicate teamwork id \"" + twId + "\" for user: " + email);
					}
					user.setTwId(twId);
				} else {
					user.setTwId(IdGenerator.nextId());
				}
				counts[0]++;
			}
			// readUser runs before the save and readProjects after it, so the memberships refer to
			// the stored user.
			readUser(node, user);
			user.getInfo().setModifiedAt(System.currentTimeMillis());
			VPUserDAO.save(user);
			// The count is added to projectCount[0], so the caller sets the starting value and
			// totals build up over several calls.
			projectCount[0] += readProjects(node, user);
		}
		return counts;
	}

	/**
	 * Only attributes that are present change the user. Absent ones keep the existing value for
	 * updated users and the defaults for new ones.
	 */
	private static void readUser(XmlElement node, VPUser user) throws PersistentException {
		if (node.hasAttribute(NAME_ATTR)) {
			user.getInfo().setName(node.getAttribute(NAME_ATTR));
		}
		if (node.hasAttribute(PASSWORD_ATTR)) {
			user.setPassword(node.getAttribute(PASSWORD_ATTR));
		}
		if (node.hasAttribute(ACTIVE_ATTR)) {
			user.getInfo().setActive(node.getBoolean(ACTIVE_ATTR));
		}
		if (node.hasAttribute(TW_ACTIVE_ATTR)) {
			user.setTwActive(node.getBoolean(TW_ACTIVE_ATTR));
		}
		if (node.hasAttribute(LDAP_DN_ATTR)) {
			user.setLdapDN(node.getAttribute(LDAP_DN_ATTR));
		}
		if (node.hasAttribute(ROLE_ATTR)) {
			VPRoleCriteria criteria = new VPRoleCriteria();
			criteria.Name.eq(node.getAttribute(ROLE_ATTR));
			// A role name that matches no role leaves the user's role as it was.
			VPRole role = criteria.uniqueVPRole();
			if (role != null) {
				user.setvPRole(role);
			}
		}
		if (node.hasAttribute(ADMIN_ROLE_ATTR)) {
			user.setAdminRole(node.getBoolean(ADMIN_ROLE_ATTR));
		}
		if (node.hasAttribute(MANAGER_ROLE_ATTR)) {
			user.setManagerRole(node.getBoolean(MANAGER_ROLE_ATTR));
		}
		if (node.hasAttribute(CREATE_USER_ATTR)) {
			user.setCreateUser(node.getBoolean(CREATE_USER_ATTR));
		}
		if (node.hasAttribute(UPDATE_USER_ATTR)) {
			user.setUpdateUser(node.getBoolean(UPDATE_USER_ATTR));
		}
		if (node.hasAttribute(DELETE_USER_ATTR)) {
			user.setDeleteUser(node.getBoolean(DELETE_USER_ATTR));
		}
		if (node.hasAttribute(CREATE_GROUP_ATTR)) {
			user.setCreateGroup(node.getBoolean(CREATE_GROUP_ATTR));
		}
		if (node.hasAttribute(UPDATE_GROUP_ATTR)) {
			user.setUpdateGroup(node.getBoolean(UPDATE_GROUP_ATTR));
		}
		if (node.hasAttribute(CREATE_PROJECT_ATTR)) {
			user.setCreateTWProject(node.getBoolean(CREATE_PROJECT_ATTR));
		}
		if (node.hasAttribute(UPDATE_TW_PROJECT_ATTR)) {
			user.setUpdateTWProject(node.getBoolean(UPDATE_TW_PROJECT_ATTR));
		}
		if (node.hasAttribute(DELETE_PROJECT_ATTR)) {
			user.setDeleteTWProject(node.getBoolean(DELETE_PROJECT_ATTR));
		}
		// Groups are matched by twId. An unknown group, or one the user already belongs to, is
		// skipped, so repeated Group elements add nothing.
		for (Iterator<XmlElement> it = node.childrenIterator(GROUP_ELEMENT); it != null && it.hasNext();) {
			VPUserGroup group = VPUserGroupDAO.loadByTwId(it.next().getAttribute(TW_ID_ATTR));
			if (group != null && !user.groups.contains(group)) {
				user.groups.add(group);
			}
		}
	}

	/** Makes the user a member of the listed projects it is not in yet; the number made. */
	private static int readProjects(XmlElement node, VPUser user) throws PersistentException {
		int made = 0;
		for (Iterator<XmlElement> it = node.childrenIterator(PROJECT_ELEMENT); it != null && it.hasNext();) {
			XmlElement projectNode = it.next();
			TWProject project = TWProjectDAO.loadByTwId(projectNode.getAttribute(TW_ID_ATTR));
			// A project that is unknown, or that the user already belongs to, is skipped, so an
			// existing membership keeps its update right.
			if (project == null || isMember(user, project)) {
				continue;
			}
			VPUser_TWProject member = VPUser_TWProjectDAO.createVPUser_TWProject();
			member.settWProject(project);
			member.setvPUser(user);
			// A Project element without updateProject gives a read-only membership.
			member.setUpdateProject(projectNode.getBoolean(UPDATE_PROJECT_ATTR, false));
			VPUser_TWProjectDAO.save(member);
			made++;
		}
		return made;
	}

	private static boolean isMember(VPUser user, TWProject project) {
		for (VPUser_TWProject member : user.vPUser_TWProject.toArray()) {
			// Memberships are compared by the project's ORM id, and entries without a project
			// never match.
			if (member.gettWProject() != null && member.gettWProject().getId() == project.getId()) {
				return true;
			}
		}
		return false;
	}
}
