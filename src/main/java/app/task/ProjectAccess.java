/*
 * Decides which users hold which project permissions, and which projects, branches and folders a
 * user can reach, by building Hibernate criteria over the user, group, user–project, group–project
 * and folder-permission tables. Most public entries wrap the caller's identifier in a
 * PermissionCriteriaFilter and, where a project is named, resolve a ProjectRef into a
 * PermissionLogic that scopes the association queries to that project. The private builders then
 * run layered lookups: direct user links, group links, folder permission entries on the project's
 * folder and its ancestors, and the user's or group's own flags. A ProjectPermission supplies up
 * to five column names (primaryName, twName, webName, extraName, lookupName), each layer reads
 * only the column for its own table, and a null name skips that layer for that permission. Callers
 * get booleans, PermissionSets, id or user arrays, or criteria they run themselves.
 */
package app.task;

import com.vp.vpserver.server.model.TWBranchCriteria;
import com.vp.vpserver.server.model.TWBranchDetachedCriteria;
import com.vp.vpserver.server.model.TWPermissionCriteria;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TWProjectDetachedCriteria;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDetachedCriteria;
import com.vp.vpserver.server.model.VPUserGroupCriteria;
import com.vp.vpserver.server.model.VPUserGroupDetachedCriteria;
import com.vp.vpserver.server.model.VPUserGroup_TWProjectCriteria;
import com.vp.vpserver.server.model.VPUserGroup_TWProjectDetachedCriteria;
import com.vp.vpserver.server.model.VPUserInfoCriteria;
import com.vp.vpserver.server.model.VPUser_TWProjectCriteria;
import com.vp.vpserver.server.model.VPUser_TWProjectDetachedCriteria;

import app.bootstrap.TeamworkServerConfig;
import app.checkin.DirectoryLoginService;
import app.teamwork.SamlLoginHandler;
import common.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.orm.PersistentException;

/**
 * Resolves which users hold which project permissions, combining direct
 * user/group project links with folder permission entries.
 */
public class ProjectAccess {
	/**
	 * Runs the same user query that findParticipants runs, but for permission p, and replaces the
	 * projection with the joined info row's userInfoId so each match yields one integer. The alias
	 * "info" passed to buildUserQuery is what makes the property path info.userInfoId resolve.
	 */
	public static int[] findUserInfoIds(ProjectPermission p, ProjectRef ref)
			throws PersistentException {
		PermissionLogic logic = ref.resolve();
		UserQuery uqs = buildUserQuery(p, logic, "info", false);
		uqs.userCriteria.setProjection(Projections.property("info.userInfoId"));
		List<?> found = uqs.userCriteria.list();

		@SuppressWarnings("unchecked") // each element is a Number from userInfoId projection
		Collection<Integer> result = new ArrayList<Integer>();
		// Each value is read as a Number and converted with intValue(), so the loop does not
		// depend on which numeric type the driver returns for the column.
		for (Number id : (List<Number>) found)
			result.add(id.intValue());
		return CollectionUtil.toIntArray(result);
	}

	/**
	 * Lists full VPUser rows for everyone holding the participant permission in the project. The
	 * account-state filters are applied because ro is passed as false.
	 */
	public static VPUser[] findParticipants(ProjectRef ref)
			throws PersistentException {
		PermissionLogic logic = ref.resolve();
		UserQuery uqs = buildUserQuery(ProjectPermission.just_participant,
				logic, "info", false);
		return uqs.userCriteria.listVPUser();
	}

	/**
	 * Builds the participant query for the project; with {@code ro} set the
	 * account-state filters are left out.
	 */
	public static UserQuery queryParticipants(ProjectRef ref, boolean ro)
			throws PersistentException {
		// The query is returned without being run, so the caller can add further restrictions or a
		// projection before listing it.
		PermissionLogic logic = ref.resolve();
		return buildUserQuery(ProjectPermission.just_participant, logic, "info",
				ro);
	}

	/**
	 * Builds a VPUser query joined to its info row under alias, restricted to users admitted by
	 * any of the access subqueries from buildAccessCriteria. Setting ro drops the
	 * authentication-mode, system-user and TwActive filters, but the info row's active filter is
	 * applied either way.
	 */
	private static UserQuery buildUserQuery(ProjectPermission p,
			PermissionLogic logic, String alias, boolean ro)
			throws PersistentException {
		// LDAP mode holds when the module's LDAP flag is true or a directory login is configured.
		// A null flag counts as false, which is why it is tested for null before it is unboxed.
		boolean ldap = false;

		Boolean ldapFlag = TeamworkServerConfig.getModule().getLdapAuthentication();
		if (ldapFlag != null && ldapFlag)
			ldap = true;
		if (!ldap && DirectoryLoginService.isDirectoryConfigured())
			ldap = true;

		VPUserCriteria userCriteria = new VPUserCriteria();
		if (!ro) {
			if (ldap) {
				// LDAP mode: only users flagged for LDAP authentication.
				userCriteria.LdapAuthentication.eq(ldap);
			} else {
				// Non-LDAP mode: only accounts without an LDAP DN.
				userCriteria.LdapDN.isNull();
				SamlLoginHandler.restrictToIdP(userCriteria);
			}
			userCriteria.setReadOnly(true);
			// System accounts and users whose TwActive flag is false are excluded, but only on the
			// non-ro path.
			userCriteria.SystemUser.eq(false);
			userCriteria.TwActive.eq(true);
		}

		// The info join uses the caller's alias, so property paths such as alias.userInfoId work
		// on the returned query, and users without a matching active info row never match.
		VPUserInfoCriteria infoCriteria = new VPUserInfoCriteria(
				userCriteria.createCriteria("info", alias));
		infoCriteria.active.eq(true);

		// Blocks 1 and 2 of buildAccessCriteria always add a subquery, so this list has at least
		// two entries and the disjunction is always applied; a user matches when any one subquery
		// contains its Id.
		Collection<Criterion> accessCriterions = buildAccessCriteria(p, logic);
		if (accessCriterions.size() > 0) {
			Disjunction disjunction = Restrictions.disjunction();
			for (Criterion subCriteria : accessCriterions)
				disjunction.add(subCriteria);
			userCriteria.add(disjunction);
		}

		return new UserQuery(userCriteria, infoCriteria, alias);
	}

	/**
	 * Builds the alternative user-id subqueries that grant {@code p} within the
	 * project selected by {@code logic}.
	 */
	private static Collection<Criterion> buildAccessCriteria(
			ProjectPermission p, PermissionLogic logic)
			throws PersistentException {
		// Each alternative is a Subqueries.propertyIn on the outer user's Id, so the alternatives
		// can be ORed together without adding joins to the outer query.
		Collection<Criterion> accessCriterions = new ArrayList<Criterion>();

		// 1) Direct user-project association, granted by the association flag or
		// by the user's own flag.
		{
			VPUserDetachedCriteria vpuserDetached = new VPUserDetachedCriteria();
			vpuserDetached.setProjection(Projections.id());
			VPUser_TWProjectDetachedCriteria join = new VPUser_TWProjectDetachedCriteria(
					vpuserDetached.createCriteria("ORM_vPUser_TWProject", "user_project"));
			// restrictCriteria scopes the association rows through logic, so only associations
			// with the selected project are counted.
			logic.restrictCriteria(join);
			// When both names exist, either the association's webName column or the user's own
			// primaryName column grants. When neither is set, no flag filter is added and any
			// association row with the project admits the user.
			if (p.webName != null && p.primaryName != null)
				vpuserDetached.add(Restrictions.or(
						Restrictions.eq("user_project." + p.webName, true),
						Restrictions.eq(p.primaryName, true)));
			else if (p.primaryName != null)
				vpuserDetached.add(Restrictions.eq(p.primaryName,
						true));
			else if (p.webName != null)
				vpuserDetached.add(Restrictions.eq("user_project." + p.webName,
						true));
			accessCriterions.add(Subqueries.propertyIn("Id",
					vpuserDetached.getDetachedCriteria()));
		}

		// 2) Group-project association of the user's groups, granted by the
		// association flag or by the group's own flag.
		{
			VPUserDetachedCriteria vpuserDetached = new VPUserDetachedCriteria();
			vpuserDetached.setProjection(Projections.id());
			// createGroupsCriteria joins the user to its groups, so this subquery returns the ids
			// of users who belong to at least one qualifying group.
			VPUserGroupDetachedCriteria usersCriteria2 =
					vpuserDetached.createGroupsCriteria();
			// Deleted groups are filtered out, as in hasAnyPermission.
			usersCriteria2.add(Restrictions.eq("Deleted", false));
			VPUserGroup_TWProjectDetachedCriteria join = new VPUserGroup_TWProjectDetachedCriteria(
					usersCriteria2.createCriteria("ORM_vPUserGroup_TWProject", "group_project"));
			logic.restrictCriteria(join);
			// Same pattern as block 1, with extraName read on the group–project association row
			// and twName read on the group row itself.
			if (p.extraName != null && p.twName != null)
				usersCriteria2.add(Restrictions.or(
						Restrictions.eq("group_project." + p.extraName, true),
						Restrictions.eq(p.twName, true)));
			else if (p.twName != null)
				usersCriteria2.add(Restrictions.eq(p.twName, true));
			else if (p.extraName != null)
				usersCriteria2.add(Restrictions.eq("group_project." + p.extraName,
						true));
			accessCriterions.add(Subqueries.propertyIn("Id",
					vpuserDetached.getDetachedCriteria()));
		}

		// 3) Folder permission entries on the project's folder and its ancestors,
		// for users and for groups.
		{
			// An empty folder list skips every folder-based grant for both users and groups.
			int[] folderIds = LookupHelper.collectFolderAncestorIds(logic.resolveFolderId());
			if (folderIds.length > 0) {
				/** Users **/
				{
					VPUserDetachedCriteria vpuserDetached = new VPUserDetachedCriteria();
					vpuserDetached.setProjection(Projections.id());
					// globalIds collects the user TwIds already granted; remainingIds collects
					// users whose entries did not grant, so they can be checked against their own
					// flag.
					Collection<String> globalIds = new HashSet<String>();
					Collection<String> remainingIds = new HashSet<String>();

					// Only folder-level entries that name a single user qualify: project and
					// branch TwIds null, user TwId set and group TwId null.
					TWPermissionCriteria permCriteriaUsers = new TWPermissionCriteria();
					permCriteriaUsers.folderId.in(folderIds);
					permCriteriaUsers.projectTwId.isNull();
					permCriteriaUsers.branchTwId.isNull();
					permCriteriaUsers.userTwId.isNotNull();
					permCriteriaUsers.groupTwId.isNull();

					ProjectionList list = Projections.projectionList();
					list.add(Projections.property("userTwId"));
					// Row layout is [userTwId, lookup flag when lookupName is set, id]. The
					// trailing id keeps each row an Object[] even when lookupName is null, which
					// the cast in the loop relies on.
					if (p.lookupName != null)
						list.add(Projections.property(p.lookupName));
					list.add(Projections.id());
					permCriteriaUsers.setProjection(list);

					@SuppressWarnings("unchecked")
					List<Object[]> found = permCriteriaUsers.list();
					for (Object[] array : found) {
						int index = 0;
						String userTwId = (String) array[index];
						// Without a lookupName every entry grants, because found2 stays true; with
						// one, the entry's flag decides.
						boolean found2 = true;
						if (p.lookupName != null) {
							index++;
							found2 = (Boolean) array[index];
						}
						if (found2)
							globalIds.add(userTwId);
						remainingIds.add(userTwId);
					}
					// Example: rows (u1, true), (u2, false) and (u1, false) give globalIds {u1}
					// and remainingIds {u1, u2}. Removing the granted ids leaves {u2}, so only u2
					// goes on to the primaryName check.
					for (String uId : globalIds)
						remainingIds.remove(uId);

					// Users whose entries lacked the flag still qualify when their own primaryName
					// column is true. This extra query is skipped when primaryName is null or
					// nobody is left to check.
					if (remainingIds.size() > 0 && p.primaryName != null) {
						VPUserCriteria vpUserCriteria = new VPUserCriteria();
						vpUserCriteria.TwId.in(remainingIds.toArray(new String[remainingIds
								.size()]));
						vpUserCriteria.add(Restrictions.eq(p.primaryName, true));
						vpUserCriteria.setProjection(Projections.property("TwId"));

						List<String> globalIdsNew = vpUserCriteria.list();
						for (String uId : globalIdsNew)
							globalIds.add(uId);
					}

					// When no user qualifies, no criterion is added for this layer.
					if (globalIds.size() > 0) {
						vpuserDetached.TwId.in(globalIds.toArray(new String[globalIds.size()]));
						accessCriterions.add(Subqueries.propertyIn("Id",
								vpuserDetached.getDetachedCriteria()));
					}
				}

				/** Groups **/
				{
					VPUserDetachedCriteria vpuserDetached = new VPUserDetachedCriteria();
					vpuserDetached.setProjection(Projections.id());
					Collection<String> globalIds = new HashSet<String>();
					Collection<String> remainingIds = new HashSet<String>();
					// remainingIds2 holds the TwIds of users reached only through a non-granting
					// group, for a later check of each user's own primaryName flag.
					Collection<String> remainingIds2 = new HashSet<String>();

					// Same shape as the users block, but for entries that name a group and no
					// user.
					TWPermissionCriteria permCriteriaGroups = new TWPermissionCriteria();
					permCriteriaGroups.folderId.in(folderIds);
					permCriteriaGroups.projectTwId.isNull();
					permCriteriaGroups.branchTwId.isNull();
					permCriteriaGroups.groupTwId.isNotNull();
					permCriteriaGroups.userTwId.isNull();

					ProjectionList list = Projections.projectionList();
					list.add(Projections.property("groupTwId"));
					if (p.lookupName != null)
						list.add(Projections.property(p.lookupName));
					list.add(Projections.id());
					permCriteriaGroups.setProjection(list);

					@SuppressWarnings("unchecked")
					List<Object[]> found = permCriteriaGroups.list();
					for (Object[] array : found) {
						int index = 0;
						String groupTwId = (String) array[index];
						boolean found2 = true;
						if (p.lookupName != null) {
							index++;
							found2 = (Boolean) array[index];
						}
						if (found2)
							globalIds.add(groupTwId);
						remainingIds.add(groupTwId);
					}
					for (String gId : globalIds)
						remainingIds.remove(gId);

					// Groups whose entries lacked the flag are read again joined to their members;
					// each row is [group TwId, member TwId, group twName flag if set]. Deleted
					// groups are filtered out, so their members reach neither follow-up set.
					if (remainingIds.size() > 0
							&& (p.twName != null || p.primaryName != null)) {
						VPUserGroupCriteria vpUserCriteria = new VPUserGroupCriteria();
						vpUserCriteria.Deleted.eq(false);
						vpUserCriteria.TwId.in(remainingIds.toArray(new String[remainingIds
								.size()]));
						vpUserCriteria.createAlias("ORM_Users", "groupusers");

						ProjectionList list2 = Projections.projectionList();
						list2.add(Projections.property("TwId"));
						list2.add(Projections.property("groupusers.TwId"));
						if (p.twName != null)
							list2.add(Projections.property(p.twName));
						vpUserCriteria.setProjection(list2);

						List<?> globalIds2 = vpUserCriteria.list();
						for (Object object : globalIds2) {
							Object[] oArray = (Object[]) object;
							String gId = (String) oArray[0];
							// A group with its own twName flag joins globalIds, which admits all
							// of its members; otherwise the member's TwId is queued. With twName
							// null the short-circuit skips oArray[2]. Example: group g1 with
							// twName false and members u3 and u4 queues u3 and u4 for the
							// primaryName check.
							if (p.twName != null && (Boolean) oArray[2])
								globalIds.add(gId);
							else
								remainingIds2.add((String) oArray[1]);
						}
					}

					// Members of the granted groups are matched by joining the outer user to its
					// groups and filtering on the group TwId.
					if (globalIds.size() > 0) {
						VPUserGroupDetachedCriteria userDetached =
								vpuserDetached.createGroupsCriteria();
						userDetached.TwId.in(globalIds.toArray(new String[globalIds.size()]));
						accessCriterions.add(Subqueries.propertyIn("Id",
								vpuserDetached.getDetachedCriteria()));
					}

					// Queued members are admitted only when their own primaryName flag is true.
					if (remainingIds2.size() > 0 && p.primaryName != null) {
						VPUserDetachedCriteria vpUserCriteria = new VPUserDetachedCriteria();
						vpUserCriteria.setProjection(Projections.id());
						vpUserCriteria.TwId.in(remainingIds2.toArray(new String[remainingIds2
								.size()]));
						vpUserCriteria.add(Restrictions.eq(p.primaryName, true));

						accessCriterions.add(Subqueries.propertyIn("Id",
								vpUserCriteria.getDetachedCriteria()));
					}
				}
			}
		}

		return accessCriterions;
	}

	/**
	 * Checks one permission for the user given by userInfoId within the referenced project;
	 * hasAnyPermission returns as soon as one layer grants.
	 */
	public static boolean isAllowedForProjectId(ProjectPermission p,
			int userInfoId, ProjectRef ref) throws PersistentException {
		PermissionLogic logic = ref.resolve();
		return hasAnyPermission(p, new UserInfoIdPermission(userInfoId), logic);
	}

	/**
	 * Resolves several permissions in one pass with the staged lookup in resolveAccess, scoped to
	 * the referenced project.
	 */
	public static PermissionSet getAccessForProjectId(ProjectPermission[] p,
			int userInfoId, ProjectRef project) throws PersistentException {
		PermissionLogic logic = project.resolve();
		return resolveAccess(p, new UserInfoIdPermission(userInfoId), logic, true);
	}

	/**
	 * Maps each project the user can reach to its resolved permissions, as done in
	 * resolveAccessPerProject.
	 */
	public static Map<Integer, PermissionSet> getAccessByProjectId(
			ProjectPermission[] p, int userId) throws PersistentException {
		UserInfoIdPermission uic = new UserInfoIdPermission(userId);
		return resolveAccessPerProject(p, uic);
	}

	/**
	 * Same single-permission check as isAllowedForProjectId, with the user identified by TwId.
	 */
	public static boolean isAllowedForTwId(ProjectPermission p, String twId,
			ProjectRef ref) throws PersistentException {
		PermissionLogic logic = ref.resolve();
		return hasAnyPermission(p, new UserTwIdPermission(twId), logic);
	}

	public static PermissionSet getAccessForTwId(ProjectPermission[] p,
			String twId, ProjectRef project) throws PersistentException {
		PermissionLogic logic = project.resolve();
		return resolveAccess(p, new UserTwIdPermission(twId), logic, true);
	}

	public static boolean isAllowedForFolderId(ProjectPermission p, int folderId,
			ProjectRef ref) throws PersistentException {
		PermissionLogic logic = ref.resolve();
		return hasAnyPermission(p, new UserIdPermission(folderId), logic);
	}

	/**
	 * Unlike getAccessForProjectId, this goes through resolveAccessFor, which reads the user's and
	 * groups' own flags before any project-scoped stage, and whose folder stage reads only entries
	 * naming the user.
	 */
	public static PermissionSet getAccessForFolderIdIn(ProjectPermission[] p,
			int folderId, ProjectRef ref) throws PersistentException {
		PermissionLogic logic = ref.resolve();
		return resolveAccessFor(p, new UserInfoIdPermission(folderId), logic);
	}

	/**
	 * Single-permission check within a project; returns true as soon as one of
	 * the layers (users, groups, folder permissions, user/group flags) grants
	 * {@code p}.
	 */
	private static boolean hasAnyPermission(
			ProjectPermission p,
			PermissionCriteriaFilter caller,
			PermissionLogic logic) throws PersistentException {
		// groupSignal records that an association or folder entry matched without its flag, which
		// allows the final own-flag checks to run. groupUserIds collects group TwIds from folder
		// entries, so the group-flag check runs only when such an entry was found.
		boolean groupSignal = false;
		Collection<String> groupUserIds = new ArrayList<String>();

		// Users layer: vPUser_TWProject ⇒ VPUser, scoped through the PermissionLogic.
		if (p == ProjectPermission.just_participant
				|| p.webName != null || p.primaryName != null) {
			VPUser_TWProjectCriteria userProjectCriteria = new VPUser_TWProjectCriteria();
			VPUserCriteria vpuserCriteria =
					new VPUserCriteria(userProjectCriteria.createCriteria("vPUser", "vpuser"));
			caller.restrictUserAlias(userProjectCriteria, vpuserCriteria, "vpuser");
			logic.restrictCriteria(userProjectCriteria);

			if (p.webName != null && p.primaryName != null)
				userProjectCriteria.add(Restrictions.or(
						Restrictions.eq(p.webName, true),
						Restrictions.eq("vpuser." + p.primaryName, true)));
			else if (p.primaryName != null)
				userProjectCriteria.add(Restrictions.eq("vpuser." + p.primaryName, true));
			else if (p.webName != null)
				userProjectCriteria.add(Restrictions.eq(p.webName, true));

			// Only existence matters, so the id is projected and at most one row is fetched; a
			// non-null result grants.
			userProjectCriteria.setProjection(Projections.id());
			userProjectCriteria.setMaxResults(1);
			if (userProjectCriteria.uniqueResult() != null)
				return true;
		}

		// Group layer: vPUserGroup_TWProject ⇒ VPUserGroup, deleted groups excluded.
		// A hit without the flag still sets groupSignal for the user-flag check below.
		if (p == ProjectPermission.just_participant || p.extraName != null
				|| p.twName != null) {
			VPUserGroup_TWProjectCriteria usersGroupCriteria =
					new VPUserGroup_TWProjectCriteria();
			VPUserGroupCriteria vpUserGroupCriteria =
					new VPUserGroupCriteria(usersGroupCriteria.createCriteria("vPUserGroup", "vpusergroup"));
			usersGroupCriteria.add(Restrictions.eq("vpusergroup.Deleted", false));
			caller.restrictUserAlias(usersGroupCriteria, vpUserGroupCriteria, "vpusergroup");
			logic.restrictCriteria(usersGroupCriteria);

			ProjectionList list = Projections.projectionList();
			// The projection is [id, id] for just_participant, otherwise [twName flag if set,
			// extraName flag if set, id]. values[0] is therefore the first flag column, which is
			// the group's twName when one is set, and the trailing id keeps the result an
			// Object[].
			if (p == ProjectPermission.just_participant)
				list.add(Projections.id());
			else {
				if (p.twName != null)
					list.add(Projections.property("vpusergroup." + p.twName));
				if (p.extraName != null)
					list.add(Projections.property(p.extraName));
			}
			list.add(Projections.id());
			usersGroupCriteria.setProjection(list);
			usersGroupCriteria.setMaxResults(1);

			Object found = usersGroupCriteria.uniqueResult();
			if (found != null) {
				Object[] values = (Object[]) found;
				// A group link without the flag does not grant, but it sets groupSignal so the
				// user's primaryName flag can still grant below.
				if (p == ProjectPermission.just_participant || (Boolean) values[0])
					return true;
				groupSignal = true;
			}
		}

		// Folder permission entries on the project's folder and its ancestors.
		if (p == ProjectPermission.just_participant
				|| p.lookupName != null) {
			int[] folderIds = LookupHelper.collectFolderAncestorIds(logic.resolveFolderId());
			if (folderIds.length > 0) {
				// UserId (0) then GroupId (1). A hit without the flag sets groupSignal;
				// group hits also record the group id.
				for (int side = 0; side < 2; side++) {
					TWPermissionCriteria permissionCriteriaFolder = new TWPermissionCriteria();
					if (side == 0)
						caller.restrictUserIdEq(permissionCriteriaFolder.userTwId);
					else
						caller.restrictUserIdIn(permissionCriteriaFolder.groupTwId);
					permissionCriteriaFolder.folderId.in(folderIds);
					permissionCriteriaFolder.projectTwId.isNull();
					permissionCriteriaFolder.branchTwId.isNull();

					ProjectionList list = Projections.projectionList();
					// The columns are [id or lookupName flag, userTwId or groupTwId], so values[1]
					// is the group TwId on side 1.
					if (p == ProjectPermission.just_participant)
						list.add(Projections.id());
					else
						list.add(Projections.property(p.lookupName));
					if (side == 0)
						list.add(Projections.property("userTwId"));
					else
						list.add(Projections.property("groupTwId"));
					permissionCriteriaFolder.setProjection(list);
					// Every matching entry on the side is examined, so any entry with the flag
					// grants.
					for (Object found : permissionCriteriaFolder.list()) {
						Object[] values = (Object[]) found;
						if (p == ProjectPermission.just_participant || (Boolean) values[0])
							return true;
						groupSignal = true;
						if (side == 1)
							groupUserIds.add((String) values[1]);
					}
				}
			}
		}

		// An entry found without the flag may still be granted by the user's or
		// the group's own flag.
		if (groupSignal && p.primaryName != null) {
			// Reached only when some entry matched without its flag. The user then qualifies
			// through their own primaryName flag alone, with no project scoping.
			VPUserCriteria vpUserCriteria = new VPUserCriteria();
			caller.restrictUser(vpUserCriteria);
			vpUserCriteria.add(Restrictions.eq(p.primaryName, true));
			vpUserCriteria.setProjection(Projections.id());
			vpUserCriteria.setMaxResults(1);
			if (vpUserCriteria.uniqueResult() != null)
				return true;
		}
		// Group flags are checked only when a folder entry named a group. The groups are selected
		// through caller.restrictUserGroup rather than by the collected ids, and any non-deleted
		// one with twName true grants.
		if (groupUserIds.size() > 0 && p.twName != null) {
			VPUserGroupCriteria vpUserGroupCriteria = new VPUserGroupCriteria();
			vpUserGroupCriteria.Deleted.eq(false);
			caller.restrictUserGroup(vpUserGroupCriteria);
			vpUserGroupCriteria.add(Restrictions.eq(p.twName, true));
			vpUserGroupCriteria.setProjection(Projections.id());
			vpUserGroupCriteria.setMaxResults(1);
			if (vpUserGroupCriteria.uniqueResult() != null)
				return true;
		}

		return false;
	}

	/**
	 * Resolves every permission in p for one caller in one project through five stages; each later
	 * stage runs only while allowedPermissions does not yet cover all of p. Stages 2 and 3 also
	 * queue permissions whose user-level (waitingAdmins) or group-level (waitingGroupAdmins) flag
	 * may still grant, and stages 4 and 5 read those flags.
	 */
	private static PermissionSet resolveAccess(
			ProjectPermission[] p,
			PermissionCriteriaFilter caller,
			PermissionLogic logic,
			boolean doLookupHelper) throws PersistentException {
		boolean groupSignal = false;
		Collection<String> groupUserIds = new ArrayList<String>();
		Collection<ProjectPermission> waitingAdmins = new HashSet<ProjectPermission>();
		Collection<ProjectPermission> waitingGroupAdmins = new HashSet<ProjectPermission>();

		HashSet<ProjectPermission> allowedPermissions = new HashSet<ProjectPermission>();

		// Stage 1: Users layer via VPUser_TWProject.
		{
			VPUser_TWProjectCriteria userProjectCriteria = new VPUser_TWProjectCriteria();
			VPUserCriteria vpuserCriteria =
					new VPUserCriteria(userProjectCriteria.createCriteria("vPUser", "vpuser"));
			caller.restrictUserAlias(userProjectCriteria, vpuserCriteria, "vpuser");
			logic.restrictCriteria(userProjectCriteria);

			// Columns follow p in order: id for just_participant, otherwise webName and
			// vpuser.primaryName when set, then a trailing id. The read loop below must walk p in
			// the same order and skip the same nulls, or the indexes shift.
			ProjectionList list = Projections.projectionList();
			for (ProjectPermission perm : p) {
				if (perm == ProjectPermission.just_participant)
					list.add(Projections.id());
				else {
					if (perm.webName != null)
						list.add(Projections.property(perm.webName));
					if (perm.primaryName != null)
						list.add(Projections.property("vpuser." + perm.primaryName));
				}
			}
			list.add(Projections.id());
			userProjectCriteria.setProjection(list);

			// At most one association row is read. With an empty p only the trailing id is
			// projected, the result is not an Object[], and this stage grants nothing; a null
			// result is handled the same way.
			userProjectCriteria.setMaxResults(1);
			List<?> founds = null;
			Object array = userProjectCriteria.uniqueResult();
			// Arrays.asList on a value typed Object gives a one-element list that holds the row
			// array, so the loop below runs once.
			if (array instanceof Object[])
				founds = Arrays.asList(array);
			else
				founds = new ArrayList<Object>();

			for (Object object : founds) {
				Object[] iArray = (Object[]) object;
				// found starts at -1 and is advanced before each read. Example: p =
				// {just_participant, X}, with X having webName and primaryName, projects [id,
				// webName, primaryName, id]; just_participant takes index 0 without reading it,
				// and X reads indexes 1 and 2.
				int found = -1;
				for (ProjectPermission perm : p) {
					if (perm == ProjectPermission.just_participant) {
						found++;
						allowedPermissions.add(perm);
					} else {
						if (perm.webName != null) {
							found++;
							Boolean foundPerm = (Boolean) iArray[found];
							if (foundPerm != null && foundPerm)
								allowedPermissions.add(perm);
						}
						if (perm.primaryName != null) {
							found++;
							Boolean foundPerm = (Boolean) iArray[found];
							if (foundPerm != null && foundPerm)
								allowedPermissions.add(perm);
						}
					}
				}
			}
		}

		// Stage 2: Groups layer via VPUserGroup_TWProject.
		if (allowedPermissions.size() != p.length) {
			VPUserGroup_TWProjectCriteria usersGroupCriteria =
					new VPUserGroup_TWProjectCriteria();
			VPUserGroupCriteria vpUserGroupCriteria =
					new VPUserGroupCriteria(usersGroupCriteria.createCriteria("vPUserGroup", "vpusergroup"));
			usersGroupCriteria.add(Restrictions.eq("vpusergroup.Deleted", false));
			caller.restrictUserAlias(usersGroupCriteria, vpUserGroupCriteria, "vpusergroup");
			logic.restrictCriteria(usersGroupCriteria);

			ProjectionList list = Projections.projectionList();
			for (ProjectPermission perm : p) {
				if (perm == ProjectPermission.just_participant)
					list.add(Projections.id());
				else {
					if (perm.twName != null)
						list.add(Projections.property("vpusergroup." + perm.twName));
					if (perm.extraName != null)
						list.add(Projections.property(perm.extraName));
					// Permissions that have a user-level flag are queued for stage 4 while the
					// projection is built, whatever the group rows later hold.
					if (perm.primaryName != null)
						waitingAdmins.add(perm);
				}
			}
			list.add(Projections.id());
			usersGroupCriteria.setProjection(list);

			// Unlike stage 1, every group row is read, so a flag on any linked group grants. Any
			// row at all sets groupSignal.
			List<?> found = usersGroupCriteria.list();
			if (found.size() > 0) {
				groupSignal = true;
				for (Object object : found) {
					Object[] iArray = (Object[]) object;
					int index = -1;
					for (ProjectPermission perm : p) {
						if (perm == ProjectPermission.just_participant) {
							index++;
							allowedPermissions.add(perm);
						} else {
							if (perm.twName != null) {
								index++;
								Boolean foundPerm = (Boolean) iArray[index];
								if (foundPerm != null && foundPerm)
									allowedPermissions.add(perm);
							}
							if (perm.extraName != null) {
								index++;
								Boolean foundPerm = (Boolean) iArray[index];
								if (foundPerm != null && foundPerm)
									allowedPermissions.add(perm);
							}
						}
					}
				}
			}
		}

		// Stage 3: LookupHelper folder-ancestor traversal for Users + Groups layers.
		if (allowedPermissions.size() != p.length) {
			int[] folderIds = LookupHelper.collectFolderAncestorIds(logic.resolveFolderId());
			if (folderIds.length > 0) {
				// Side 0 reads entries naming the user and side 1 entries naming one of the
				// caller's groups through restrictUserIdIn.
				for (int side = 0; side < 2; side++) {
					TWPermissionCriteria permissionCriteriaFolder = new TWPermissionCriteria();
					if (side == 0)
						caller.restrictUserIdEq(permissionCriteriaFolder.userTwId);
					else
						caller.restrictUserIdIn(permissionCriteriaFolder.groupTwId);
					permissionCriteriaFolder.folderId.in(folderIds);
					permissionCriteriaFolder.projectTwId.isNull();
					permissionCriteriaFolder.branchTwId.isNull();

					// Layout is [user or group TwId, then one column per participant or
					// lookupName, then an id that keeps rows as Object[]]. Stage-4 and stage-5
					// queues are filled here, before rows are read.
					ProjectionList list = Projections.projectionList();
					if (side == 0)
						list.add(Projections.property("userTwId"));
					else
						list.add(Projections.property("groupTwId"));
					for (ProjectPermission perm : p) {
						if (perm == ProjectPermission.just_participant)
							list.add(Projections.id());
						else {
							if (perm.lookupName != null)
								list.add(Projections.property(perm.lookupName));
							if (perm.primaryName != null)
								waitingAdmins.add(perm);
							if (perm.twName != null)
								waitingGroupAdmins.add(perm);
						}
					}
					list.add(Projections.id());
					permissionCriteriaFolder.setProjection(list);

					List<?> founds = permissionCriteriaFolder.list();
					if (founds.size() > 0)
						groupSignal = true;

					for (Object object : founds) {
						Object[] iArray = (Object[]) object;
						// Index 0 holds the TwId. Each permission that added a column then advances one.
						int index = 0;
						String groupTwId = (String) iArray[index];
						// Only side 1 records the TwId, so stage 5 runs only when a group-level
						// folder entry was found.
						if (side != 0)
							groupUserIds.add(groupTwId);
						for (ProjectPermission perm : p) {
							if (perm == ProjectPermission.just_participant) {
								index++;
								allowedPermissions.add(perm);
							} else {
								if (perm.lookupName != null) {
									index++;
									Boolean foundPerm = (Boolean) iArray[index];
									if (foundPerm != null && foundPerm)
										allowedPermissions.add(perm);
								}
							}
						}
					}
				}
			}
		}

		// Stage 4: user-level flags, only reached if an earlier stage found an entry
		// and some permissions are still missing.
		if (allowedPermissions.size() != p.length
				&& groupSignal
				&& waitingAdmins.size() > 0) {
			// waitingAdmins is a HashSet that is not changed between building the projection and
			// reading the row, so both loops see the same order and index i matches the i-th
			// queued permission. This read has no project scope.
			VPUserCriteria vpUserCriteria = new VPUserCriteria();
			caller.restrictUser(vpUserCriteria);
			ProjectionList list = Projections.projectionList();
			for (ProjectPermission perm : waitingAdmins)
				list.add(Projections.property(perm.primaryName));
			list.add(Projections.id());
			vpUserCriteria.setProjection(list);
			vpUserCriteria.setMaxResults(1);

			Object found = vpUserCriteria.uniqueResult();
			if (found != null) {
				Object[] iArray = (Object[]) found;
				int index = -1;
				for (ProjectPermission perm : waitingAdmins) {
					index++;
					Boolean foundPerm = (Boolean) iArray[index];
					if (foundPerm != null && foundPerm)
						allowedPermissions.add(perm);
				}
			}
		}

		// Stage 5: group-level flags, only reached if a folder entry was found for a group.
		if (allowedPermissions.size() != p.length
				&& groupUserIds.size() > 0
				&& waitingGroupAdmins.size() > 0) {
			// Every row from the groups selected by caller.restrictUserGroup is read, so any
			// non-deleted group holding a queued twName flag grants that permission. Like stage 4,
			// this read has no project scope.
			VPUserGroupCriteria vpUserCriteria = new VPUserGroupCriteria();
			vpUserCriteria.Deleted.eq(false);
			caller.restrictUserGroup(vpUserCriteria);
			ProjectionList list = Projections.projectionList();
			for (ProjectPermission perm : waitingGroupAdmins) {
				list.add(Projections.property(perm.twName));
			}
			list.add(Projections.id());
			vpUserCriteria.setProjection(list);

			List<?> found2 = vpUserCriteria.list();
			for (Object object : found2) {
				Object[] iArray = (Object[]) object;
				int index = -1;
				for (ProjectPermission perm : waitingGroupAdmins) {
					index++;
					Boolean foundPerm = (Boolean) iArray[index];
					if (foundPerm != null && foundPerm)
						allowedPermissions.add(perm);
				}
			}
		}

		// Only granted permissions are set on the result; the rest keep the PermissionSet default.
		PermissionSet permissionSet = new PermissionSet();
		for (ProjectPermission perm : allowedPermissions)
			permissionSet.setPermission(perm, true);

		return permissionSet;
	}

	/**
	 * Resolves the permissions for every project the caller can see, keyed by
	 * project id in query order.
	 */
	private static Map<Integer, PermissionSet> resolveAccessPerProject(
			ProjectPermission[] p,
			PermissionCriteriaFilter caller) throws PersistentException {
		// Project ids are fetched first through the same access criteria that projectCriteriaFor
		// builds. Each project is then resolved by its own resolveAccess run with a fresh
		// PermissionLogic, so the number of queries grows with the number of visible projects.
		Collection<Integer> projectIds = new ArrayList<Integer>();
		TWProjectCriteria projectCriteria = projectCriteriaFor(caller);
		projectCriteria.setProjection(Projections.property("projectId"));
		for (Number foundId : (List<Number>) projectCriteria.list())
			projectIds.add(foundId.intValue());

		// LinkedHashMap keeps the query's order of project ids.
		Map<Integer, PermissionSet> accessByProject = new LinkedHashMap<Integer, PermissionSet>();
		for (Integer projectId : projectIds) {
			int id = projectId;
			PermissionSet permissionSet = resolveAccess(p, caller, ProjectRef.forProjectId(id).resolve(), false);
			accessByProject.put(id, permissionSet);
		}
		return accessByProject;
	}

	public static TWProjectCriteria projectCriteriaById(int userTwId)
			throws PersistentException {
		return projectCriteriaFor(new UserIdPermission(userTwId));
	}

	public static TWProjectCriteria projectCriteriaByProjectId(int userInfoId)
			throws PersistentException {
		return projectCriteriaFor(new UserInfoIdPermission(userInfoId));
	}

	public static TWProjectCriteria projectCriteriaByTwId(String filterTwId)
			throws PersistentException {
		return projectCriteriaFor(new UserTwIdPermission(filterTwId));
	}

	private static TWProjectCriteria projectCriteriaFor(PermissionCriteriaFilter caller)
			throws PersistentException {
		return buildProjectCriteria(caller, false);
	}

	/**
	 * The true passed here becomes reviewerPermsOnly, so only folder permission entries count and
	 * no isReviewer filter is applied.
	 */
	public static TWProjectCriteria reviewerProjectCriteria(int userId)
			throws PersistentException {
		return buildProjectCriteria(new UserIdPermission(userId), true);
	}

	public static TWProjectCriteria reviewerProjectCriteriaByProjectId(
			int userInfoId) throws PersistentException {
		return buildProjectCriteria(new UserInfoIdPermission(userInfoId), true);
	}

	public static TWProjectCriteria reviewerProjectCriteriaByTwId(
			String userTwId) throws PersistentException {
		return buildProjectCriteria(new UserTwIdPermission(userTwId), true);
	}

	private static TWProjectCriteria buildProjectCriteria(
			PermissionCriteriaFilter caller,
			boolean reviewOnly) throws PersistentException {
		// The reviewOnly parameter is passed on as reviewerPermsOnly, and the isReviewer filter
		// flag is always false on this path.
		Collection<Criterion> accessCriterions = buildProjectAccessCriterions(caller, reviewOnly, false);
		TWProjectCriteria projectCriteria = new TWProjectCriteria();
		// On the non-reviewer path the users and groups subqueries are always added, so the
		// TwId-null fallback is reached only when reviewerPermsOnly is set and no folder entry was
		// found.
		if (accessCriterions.size() > 0) {
			Disjunction disjunction = Restrictions.disjunction();
			for (Criterion subCriteria : accessCriterions)
				disjunction.add(subCriteria);
			projectCriteria.add(disjunction);
		} else {
			// No grant found: restrict to projects without a TwId.
			projectCriteria.TwId.isNull();
		}
		return projectCriteria;
	}

	public static TWProjectDetachedCriteria projectDetachedCriteria(int userInfoId)
			throws PersistentException {
		return buildProjectDetachedCriteria(new UserInfoIdPermission(userInfoId), false, false);
	}

	/**
	 * Always limited to folder permission entries; reviewOnly additionally requires isReviewer on
	 * those entries.
	 */
	public static TWProjectDetachedCriteria reviewerProjectDetachedCriteria(int userInfoId, boolean reviewOnly)
			throws PersistentException {
		return buildProjectDetachedCriteria(new UserInfoIdPermission(userInfoId), true, reviewOnly);
	}

	private static TWProjectDetachedCriteria buildProjectDetachedCriteria(
			PermissionCriteriaFilter caller,
			boolean reviewerPermsOnly,
			boolean reviewOnly) throws PersistentException {
		Collection<Criterion> accessCriterions = buildProjectAccessCriterions(caller, reviewerPermsOnly, reviewOnly);
		TWProjectDetachedCriteria projectDetached = new TWProjectDetachedCriteria();
		if (accessCriterions.size() > 0) {
			Disjunction disjunction = Restrictions.disjunction();
			for (Criterion subCriteria : accessCriterions)
				disjunction.add(subCriteria);
			projectDetached.add(disjunction);
		} else {
			projectDetached.TwId.isNull();
		}
		return projectDetached;
	}

	private static Collection<Criterion> buildProjectAccessCriterions(
			PermissionCriteriaFilter caller,
			boolean reviewerPermsOnly,
			boolean reviewOnly) throws PersistentException {
		// Example: reviewerPermsOnly gives 4, so only the permissions block runs; otherwise the
		// value is 7 and all three blocks run.
		int queryBits;
		// 1 = users, 2 = groups, 4 = permissions
		if (reviewerPermsOnly)
			queryBits = 0 | 0 | 4;
		else
			queryBits = 1 | 2 | 4;

		Collection<Criterion> accessCriterions = new ArrayList<Criterion>();

		/** Users **/
		if ((queryBits & 1) != 0) {
			TWProjectDetachedCriteria projectDetached = new TWProjectDetachedCriteria();
			projectDetached.setProjection(Projections.id());
			// Users block: projects that have an association row for the caller, optionally only
			// reviewer associations. The association is joined to its VPUser under the alias
			// vpuser so that the caller's restriction can apply.
			VPUser_TWProjectDetachedCriteria userProjectDetached = projectDetached.createVPUser_TWProjectCriteria();
			if (reviewOnly)
				userProjectDetached.isReviewer.eq(true);
			caller.restrictUserAlias(userProjectDetached,
					new VPUserDetachedCriteria(userProjectDetached.createCriteria("vPUser", "vpuser")),
					"vpuser");
			accessCriterions.add(Subqueries.propertyIn("Id", projectDetached.getDetachedCriteria()));
		}

		/** Groups **/
		if ((queryBits & 2) != 0) {
			TWProjectDetachedCriteria projectDetached = new TWProjectDetachedCriteria();
			projectDetached.setProjection(Projections.id());
			VPUserGroup_TWProjectDetachedCriteria userProjectDetached = projectDetached.createVPUserGroup_TWProjectCriteria();
			if (reviewOnly)
				userProjectDetached.isReviewer.eq(true);
			caller.restrictUserAlias(userProjectDetached,
					new VPUserGroupDetachedCriteria(userProjectDetached.createCriteria("vPUserGroup", "vpusergroup")),
					"vpusergroup");
			accessCriterions.add(Subqueries.propertyIn("Id", projectDetached.getDetachedCriteria()));
		}

		/** Permissions **/
		if ((queryBits & 4) != 0) {
			TWProjectDetachedCriteria projectDetached = new TWProjectDetachedCriteria();
			projectDetached.setProjection(Projections.id());
			// Each folder named by a matching entry contributes the ids returned by
			// collectFolderDescendantIds, and projects whose folder is among them match. The
			// HashSet drops repeats across both sides.
			Collection<Integer> folderIds = new HashSet<Integer>();
			for (int side = 0; side < 2; side++) {
				TWPermissionCriteria permissionCriteria = new TWPermissionCriteria();
				// Side 0 takes entries naming the user alone and side 1 entries naming one of the
				// caller's groups; the other id column must be null, so rows naming both are
				// excluded.
				if (side == 0) {
					caller.restrictUserIdEq(permissionCriteria.userTwId);
					permissionCriteria.groupTwId.isNull();
				} else {
					caller.restrictUserIdIn(permissionCriteria.groupTwId);
					permissionCriteria.userTwId.isNull();
				}
				permissionCriteria.folderId.isNotNull();
				permissionCriteria.projectTwId.isNull();
				permissionCriteria.branchTwId.isNull();
				if (reviewOnly)
					permissionCriteria.isReviewer.eq(true);

				permissionCriteria.setProjection(Projections.property("folderId"));
				for (Number aNumber : (List<Number>) permissionCriteria.list()) {
					int[] subFolderIds = LookupHelper.collectFolderDescendantIds(aNumber.intValue());
					for (int folderId : subFolderIds)
						folderIds.add(folderId);
				}
			}
			// When no folder entry matched, the permissions block adds no criterion.
			if (folderIds.size() > 0) {
				projectDetached.projectFolderId.in(CollectionUtil.toIntArray(folderIds));
				accessCriterions.add(Subqueries.propertyIn("Id", projectDetached.getDetachedCriteria()));
			}
		}

		return accessCriterions;
	}

	/**
	 * Uses all three layers, each limited to reviewer associations or reviewer entries.
	 */
	public static TWBranchCriteria branchCriteriaById(int userId)
			throws PersistentException {
		return buildBranchCriteria(new UserInfoIdPermission(userId), false, true);
	}

	private static TWBranchCriteria buildBranchCriteria(
			PermissionCriteriaFilter caller,
			boolean reviewerPermsOnly,
			boolean reviewOnly) throws PersistentException {
		Collection<Criterion> accessCriterions = buildBranchAccessCriterions(caller, reviewerPermsOnly, reviewOnly);
		TWBranchCriteria branchCriteria = new TWBranchCriteria();
		if (accessCriterions.size() > 0) {
			Disjunction disjunction = Restrictions.disjunction();
			for (Criterion subCriteria : accessCriterions)
				disjunction.add(subCriteria);
			branchCriteria.add(disjunction);
		} else {
			branchCriteria.TwId.isNull();
		}
		return branchCriteria;
	}

	private static Collection<Criterion> buildBranchAccessCriterions(
			PermissionCriteriaFilter caller,
			boolean reviewerPermsOnly,
			boolean reviewOnly) throws PersistentException {
		int queryBits;
		if (reviewerPermsOnly)
			queryBits = 0 | 0 | 4;
		else
			queryBits = 1 | 2 | 4;

		Collection<Criterion> accessCriterions = new ArrayList<Criterion>();

		/** Users **/
		if ((queryBits & 1) != 0) {
			TWBranchDetachedCriteria branchDetached = new TWBranchDetachedCriteria();
			branchDetached.setProjection(Projections.id());
			// Branches are matched through their own user–project association rows, while the
			// folder block joins each branch to its project and matches the project's folder.
			VPUser_TWProjectDetachedCriteria userProjectDetached = branchDetached.createVPUser_TWProjectsCriteria();
			if (reviewOnly)
				userProjectDetached.isReviewer.eq(true);
			caller.restrictUserAlias(userProjectDetached,
					new VPUserDetachedCriteria(userProjectDetached.createCriteria("vPUser", "vpuser")),
					"vpuser");
			accessCriterions.add(Subqueries.propertyIn("Id", branchDetached.getDetachedCriteria()));
		}

		/** Groups **/
		if ((queryBits & 2) != 0) {
			TWBranchDetachedCriteria branchDetached = new TWBranchDetachedCriteria();
			branchDetached.setProjection(Projections.id());
			VPUserGroup_TWProjectDetachedCriteria userProjectDetached = branchDetached.createVPUserGroup_TWProjectsCriteria();
			if (reviewOnly)
				userProjectDetached.isReviewer.eq(true);
			caller.restrictUserAlias(userProjectDetached,
					new VPUserGroupDetachedCriteria(userProjectDetached.createCriteria("vPUserGroup", "vpusergroup")),
					"vpusergroup");
			accessCriterions.add(Subqueries.propertyIn("Id", branchDetached.getDetachedCriteria()));
		}

		/** Permissions **/
		if ((queryBits & 4) != 0) {
			TWBranchDetachedCriteria branchDetached = new TWBranchDetachedCriteria();
			branchDetached.setProjection(Projections.id());
			Collection<Integer> folderIds = new HashSet<Integer>();
			for (int side = 0; side < 2; side++) {
				TWPermissionCriteria permissionCriteria = new TWPermissionCriteria();
				if (side == 0) {
					caller.restrictUserIdEq(permissionCriteria.userTwId);
					permissionCriteria.groupTwId.isNull();
				} else {
					caller.restrictUserIdIn(permissionCriteria.groupTwId);
					permissionCriteria.userTwId.isNull();
				}
				permissionCriteria.folderId.isNotNull();
				permissionCriteria.projectTwId.isNull();
				permissionCriteria.branchTwId.isNull();
				if (reviewOnly)
					permissionCriteria.isReviewer.eq(true);

				permissionCriteria.setProjection(Projections.property("folderId"));
				for (Number aNumber : (List<Number>) permissionCriteria.list()) {
					int[] subFolderIds = LookupHelper.collectFolderDescendantIds(aNumber.intValue());
					for (int folderId : subFolderIds)
						folderIds.add(folderId);
				}
			}
			if (folderIds.size() > 0) {
				// The folder filter sits on the joined project, so a branch qualifies when its
				// project lies in one of the collected folders.
				branchDetached.createTWProjectCriteria().projectFolderId.in(CollectionUtil.toIntArray(folderIds));
				accessCriterions.add(Subqueries.propertyIn("Id", branchDetached.getDetachedCriteria()));
			}
		}

		return accessCriterions;
	}

	public static boolean isAllowedForProject(ProjectPermission p, int userInfoId)
			throws PersistentException {
		return isAllowed(p, new UserInfoIdPermission(userInfoId));
	}

	public static boolean isAllowedForTwProject(ProjectPermission p, String twId)
			throws PersistentException {
		return isAllowed(p, new UserTwIdPermission(twId));
	}

	/**
	 * Checks only the caller's own flags, with no project scope: first the user's primaryName,
	 * then the twName of any non-deleted group containing the user.
	 */
	private static boolean isAllowed(
			ProjectPermission p,
			PermissionCriteriaFilter caller) throws PersistentException {
		VPUserCriteria vpUserCriteria = new VPUserCriteria();
		caller.restrictUser(vpUserCriteria);
		// For just_participant no flag filter is added, so any user row matching the caller
		// grants.
		if (p != ProjectPermission.just_participant)
			vpUserCriteria.add(Restrictions.eq(p.primaryName, true));
		vpUserCriteria.setMaxResults(1);
		vpUserCriteria.setProjection(Projections.id());
		Object found = vpUserCriteria.uniqueResult();
		if (found != null)
			return true;

		if (p.twName != null) {
			VPUserGroupCriteria vpUserGroupCriteria = new VPUserGroupCriteria();
			vpUserGroupCriteria.Deleted.eq(false);
			// createUsersCriteria joins each group to its members, which lets restrictUser select
			// the groups that contain the caller.
			caller.restrictUser(vpUserGroupCriteria.createUsersCriteria());
			vpUserGroupCriteria.add(Restrictions.eq(p.twName, true));
			vpUserGroupCriteria.setMaxResults(1);
			vpUserGroupCriteria.setProjection(Projections.id());
			Object groupFound = vpUserGroupCriteria.uniqueResult();
			if (groupFound != null)
				return true;
		}

		return false;
	}

	/**
	 * Resolves the given permissions for a user by UserInfoId without a
	 * project scope.
	 */
	public static PermissionSet getAccessForFolderId(ProjectPermission[] p,
			int folderId)
					throws PersistentException {
		return resolveAccessFor(p, new UserInfoIdPermission(folderId), null);
	}

	/** Resolves the given permissions for a user by user id without a project scope. */
	public static PermissionSet getAccessForProjectIdAll(ProjectPermission[] p,
			int projectId) throws PersistentException {
		return resolveAccessFor(p, new UserIdPermission(projectId), null);
	}

	/** Resolves the given permissions for a user by TwId without a project scope. */
	public static PermissionSet getAccessForTwIdOnly(ProjectPermission[] p, String twId)
			throws PersistentException {
		return resolveAccessFor(p, new UserTwIdPermission(twId), null);
	}

	/**
	 * Resolves the given permissions from the user's and groups' own flags and,
	 * when {@code logic} is given, from the project associations and the
	 * user's folder permission entries.
	 */
	private static PermissionSet resolveAccessFor(
			ProjectPermission[] p,
			PermissionCriteriaFilter caller,
			PermissionLogic logic) throws PersistentException {
		// Each list pairs a permission with the column it is read from in one table. A permission
		// with no column for a table is absent from that table's list, so it can only be granted
		// by another stage.
		Collection<PermissionEntry> userDbPerms = new ArrayList<PermissionEntry>();
		Collection<PermissionEntry> groupDbPerms = new ArrayList<PermissionEntry>();
		Collection<PermissionEntry> projectAssocPerms = new ArrayList<PermissionEntry>();
		Collection<PermissionEntry> groupAssocPerms = new ArrayList<PermissionEntry>();
		Collection<PermissionEntry> folderLookupPerms = new ArrayList<PermissionEntry>();
		for (ProjectPermission perm : p) {
			if (perm == ProjectPermission.just_participant) {
				// One shared entry is used for the project-scoped stages only, since any user or
				// group row would grant it in the first two. Its label is null because
				// collectPermissions projects the id for the participant permission and never
				// reads the label.
				PermissionEntry entry = new PermissionEntry(perm, null);
				projectAssocPerms.add(entry);
				groupAssocPerms.add(entry);
				folderLookupPerms.add(entry);
			} else {
				if (perm.primaryName != null)
					userDbPerms.add(new PermissionEntry(perm, perm.primaryName));
				if (perm.twName != null)
					groupDbPerms.add(new PermissionEntry(perm, perm.twName));
				if (perm.webName != null)
					projectAssocPerms.add(new PermissionEntry(perm, perm.webName));
				if (perm.extraName != null)
					groupAssocPerms.add(new PermissionEntry(perm, perm.extraName));
				if (perm.lookupName != null)
					folderLookupPerms.add(new PermissionEntry(perm, perm.lookupName));
			}
		}

		HashSet<ProjectPermission> allowed = new HashSet<ProjectPermission>();

		// Stage 1: flags on the VPUser row.
		VPUserCriteria vpuserCriteria = new VPUserCriteria();
		caller.restrictUser(vpuserCriteria);
		// just_participant has no entry in userDbPerms or groupDbPerms, so stages 1 and 2 can
		// never grant it.
		collectPermissions(vpuserCriteria, userDbPerms, allowed);

		// Stage 2: flags on the user's non-deleted groups.
		if (allowed.size() != p.length) {
			VPUserGroupCriteria groupCriteria = new VPUserGroupCriteria();
			groupCriteria.Deleted.eq(false);
			caller.restrictUser(groupCriteria.createUsersCriteria());
			collectPermissions(groupCriteria, groupDbPerms, allowed);
		}

		// With a null logic, as passed by getAccessForFolderId, getAccessForProjectIdAll and
		// getAccessForTwIdOnly, only the two flag stages run, and just_participant is never
		// granted there.
		if (allowed.size() != p.length && logic != null) {
			// Stage 3: association-row reads via the *_TWProject junctions, scoped
			// to the project.
			if (projectAssocPerms.size() > 0 || groupAssocPerms.size() > 0) {
				// The user and group association reads run independently, and each reads every
				// returned row through collectPermissions.
				if (projectAssocPerms.size() > 0) {
					VPUser_TWProjectCriteria userProjectCriteria = new VPUser_TWProjectCriteria();
					VPUserCriteria vpuserCrit =
							new VPUserCriteria(userProjectCriteria.createCriteria("vPUser", "vpuser"));
					caller.restrictUserAlias(userProjectCriteria, vpuserCrit, "vpuser");
					logic.restrictCriteria(userProjectCriteria);
					collectPermissions(userProjectCriteria, projectAssocPerms, allowed);
				}
				if (groupAssocPerms.size() > 0) {
					VPUserGroup_TWProjectCriteria usersGroupCriteria = new VPUserGroup_TWProjectCriteria();
					VPUserGroupCriteria vpUserGroupCriteria =
							new VPUserGroupCriteria(usersGroupCriteria.createCriteria("vPUserGroup", "vpusergroup"));
					usersGroupCriteria.add(Restrictions.eq("vpusergroup.Deleted", false));
					caller.restrictUserAlias(usersGroupCriteria, vpUserGroupCriteria, "vpusergroup");
					logic.restrictCriteria(usersGroupCriteria);
					collectPermissions(usersGroupCriteria, groupAssocPerms, allowed);
				}
			}

			// Stage 4: the user's own folder permission entries on the project's
			// folder and its ancestors.
			if (folderLookupPerms.size() > 0) {
				// Only entries naming the user are read here; this method does not consult group
				// folder entries.
				int[] folderIds = LookupHelper.collectFolderAncestorIds(logic.resolveFolderId());
				if (folderIds.length > 0) {
					TWPermissionCriteria permissionCriteria = new TWPermissionCriteria();
					caller.restrictUserIdEq(permissionCriteria.userTwId);
					permissionCriteria.folderId.in(folderIds);
					permissionCriteria.projectTwId.isNull();
					permissionCriteria.branchTwId.isNull();
					collectPermissions(permissionCriteria, folderLookupPerms, allowed);
				}
			}
		}

		PermissionSet permissionSet = new PermissionSet();
		for (ProjectPermission perm : allowed)
			permissionSet.setPermission(perm, true);

		return permissionSet;
	}

	public static boolean isAllowedForProjectByTwId(String userTwId, int projectId)
			throws PersistentException {
		return hasUpdatePermission(new UserTwIdPermission(userTwId), projectId);
	}

	public static boolean hasPermissionForTwId(int userId, int folderId)
			throws PersistentException {
		return hasUpdatePermission(new UserIdPermission(userId), folderId);
	}

	public static boolean hasPermissionForProjectId(int userInfoId, int folderId)
			throws PersistentException {
		return hasUpdatePermission(new UserInfoIdPermission(userInfoId), folderId);
	}

	public static boolean hasProjectPermissionTw(String userTwId)
			throws PersistentException {
		return hasUpdatePermission(new UserTwIdPermission(userTwId), null);
	}

	public static boolean hasProjectPermissionForProject(int userId)
			throws PersistentException {
		return hasUpdatePermission(new UserIdPermission(userId), null);
	}

	public static boolean hasProjectPermissionForFolder(int userInfoId)
			throws PersistentException {
		return hasUpdatePermission(new UserInfoIdPermission(userInfoId), null);
	}

	/**
	 * Looks for any folder-level entry with updateProject set for the user (side 0) or for one of
	 * the caller's groups (side 1). One fetched Id is enough, and the group side is queried only
	 * when the user side finds none.
	 */
	private static boolean hasUpdatePermission(
			PermissionCriteriaFilter caller,
			Integer folderConstraint) throws PersistentException {
		// Users (0) then Groups (1). folderConstraint null ⇒ any folder grants
		// update; non-null ⇒ only that specific folder.
		for (int side = 0; side < 2; side++) {
			TWPermissionCriteria permissionCriteria = new TWPermissionCriteria();
			permissionCriteria.updateProject.eq(true);
			if (side == 0) {
				caller.restrictUserIdEq(permissionCriteria.userTwId);
				permissionCriteria.groupTwId.isNull();
			} else {
				caller.restrictUserIdIn(permissionCriteria.groupTwId);
				permissionCriteria.userTwId.isNull();
			}
			if (folderConstraint == null)
				permissionCriteria.folderId.isNotNull();
			else
				permissionCriteria.folderId.eq(folderConstraint);
			permissionCriteria.projectTwId.isNull();
			permissionCriteria.branchTwId.isNull();

			permissionCriteria.setProjection(Projections.property("Id"));
			permissionCriteria.setMaxResults(1);

			Object found = permissionCriteria.uniqueResult();
			if (found != null)
				return true;
		}

		return false;
	}

	public static int[] getFolderIdsForTwId(String userTwId) throws PersistentException {
		return collectFolderIds(new UserTwIdPermission(userTwId));
	}

	/**
	 * Collect every folder granting update permission to the caller in
	 * {@code TW_Project_Permissions}, plus each folder's descendants via
	 * {@link LookupHelper#collectFolderDescendantIds}.
	 */
	private static int[] collectFolderIds(PermissionCriteriaFilter caller) throws PersistentException {
		// ids is a list kept free of repeats by contains checks, so its order follows first
		// discovery, with user-side folders before group-side ones.
		Collection<Integer> ids = new ArrayList<Integer>();

		// Users (0) then Groups (1).
		for (int side = 0; side < 2; side++) {
			TWPermissionCriteria permissionCriteria = new TWPermissionCriteria();
			permissionCriteria.updateProject.eq(true);
			if (side == 0) {
				caller.restrictUserIdEq(permissionCriteria.userTwId);
				permissionCriteria.groupTwId.isNull();
			} else {
				caller.restrictUserIdIn(permissionCriteria.groupTwId);
				permissionCriteria.userTwId.isNull();
			}
			permissionCriteria.folderId.isNotNull();
			permissionCriteria.projectTwId.isNull();
			permissionCriteria.branchTwId.isNull();

			permissionCriteria.setProjection(Projections.property("folderId"));

			for (Number foundId : (List<Number>) permissionCriteria.list()) {
				int id = foundId.intValue();
				// A folder that is already collected is skipped without its own descendant lookup.
				if (ids.contains(id))
					continue;
				for (int descendant : LookupHelper.collectFolderDescendantIds(id)) {
					if (!ids.contains(descendant))
						ids.add(descendant);
				}
			}
		}

		return CollectionUtil.toIntArray(ids);
	}

	/**
	 * Returns the varargs array itself, so callers can write scopesOf(a, b) instead of building a
	 * ProjectPermission array.
	 */
	public static ProjectPermission[] scopesOf(ProjectPermission... permissions) {
		return permissions;
	}

	/**
	 * Runs query with one column per entry plus a trailing id, and ORs the flags of every returned
	 * row into allowed. An empty entries list returns at once and leaves the query unrun;
	 * otherwise there are at least two columns, so each row is an Object[].
	 */
	private static void collectPermissions(
			Criteria query,
			Collection<PermissionEntry> entries,
			HashSet<ProjectPermission> allowed) {
		if (entries.isEmpty())
			return;
		ProjectionList list = Projections.projectionList();
		for (PermissionEntry entry : entries) {
			if (entry.permission == ProjectPermission.just_participant)
				list.add(Projections.id());
			else
				list.add(Projections.property(entry.label));
		}
		list.add(Projections.id());
		query.setProjection(list);

		@SuppressWarnings("unchecked")
		List<Object[]> rows = (List<Object[]>) query.list();
		for (Object[] iArray : rows) {
			// Example: entries [A read via webName, just_participant] project [webName, id, id]. A
			// row (false, 7, 7) grants just_participant but not A, and a second row (true, 8, 8)
			// then adds A.
			int index = -1;
			for (PermissionEntry entry : entries) {
				index++;
				if (entry.permission == ProjectPermission.just_participant) {
					allowed.add(entry.permission);
					continue;
				}
				// A null flag counts as not granted.
				Boolean foundPerm = (Boolean) iArray[index];
				if (foundPerm != null && foundPerm)
					allowed.add(entry.permission);
			}
		}
	}
}
