/*
 * Holds one user row as public final fields, built either from a JDBC query over VPUser with
 * VPUserInfo joined in, or from a VPUser model object. loadByOrgId selects every user of one
 * organization and feeds the 76 columns, in select-list order, into the constructor; fromUser
 * feeds the model's getters in the same order, and fromUsers maps an array. The constructor is the
 * shared point: it derives the reference from twId and routes five boxed numeric fields through
 * ModelJsonSerializer helpers, so both sources are treated the same way for those fields.
 */
package app.big;

import com.vp.vpserver.server.model.VPUser;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;

public class UserRecord
{
	/**
	 * Returns every user whose OrgId equals orgId, or a zero-length array when none do. The
	 * statement and result set close on return or when an SQLException is thrown, and the
	 * exception reaches the caller; the connection is left open for the caller to manage.
	 */
	public static UserRecord[] loadByOrgId(int orgId, Connection connection, int nonce) throws SQLException
	{
		// The LEFT JOIN keeps users that have no matching VPUserInfo row, and for them column 2,
		// i.UserInfoId, is NULL. All other columns come from VPUser, and the select list must
		// match the constructor's parameter order column for column, from m.id at 1 to
		// m.ManageFolder at 76.
		try (PreparedStatement statement = connection.prepareStatement("SELECT m.id, i.UserInfoId, m.TWLDAPSettingId, m.password, m.systemUser, m.VPRoleid, m.adminSystem, m.adminRole, m.createUser, m.updateUser, m.deleteUser, m.accessTeamwork, m.twActive, m.twId, m.defaultAuthentication, m.ldapAuthentication, m.createTWProject, m.updateTWProject, m.deleteTWProject, m.accessElaborview, m.evActive, m.evProjectOwner, m.evReviewer, m.evProjectOwnerEmailNotify, m.evReviewerEmailNotify, m.IsVPTSPassword, m.ldapDN, m.AllowAccessLockedContent, m.ManageRefProject, m.ChangeProjectOptions, m.ConfigProjectStereotype, m.ConfigDefaultTaggedValues, m.ConfigRequirements, m.ProjectManagementLookups, m.BusinessRuleKeywords, m.TwCreateTag, m.TwCreateBranch, m.TwMergeBranch, m.TwDeleteBranch, m.PmViewer, m.OrgId, m.InviteCode, m.AcceptInviteAt, m.InvitedByVPUserId, m.ManagerRole, m.ConfigViewpoints, m.ConfigDesignPattern, m.ChangeDocTemplate, m.LdapPasswordTimeout, m.LdapServerId, m.AndroidDeviceToken, m.ConfigUxStatus, m.ClientEvalExpiryDate, m.ManageTaskPoolStatus, m.EnableTaskNotify, m.LastLoginAt, m.Saml2IdPId, m.MyTaskShowRole, m.License, m.ManageJITWorkItems, m.OnlineLicense, m.AutoMirrorModel, m.CustomProcessCanvas, m.ManageTaskTag, m.FormsLicense, m.TabularLicense, m.ManageProcessBlueprint, m.InfoartLicense, m.matrixPassword, m.matrixUserId, m.ManagePlugins, m.ManageTemplateProjects, m.ManageProjectPublish, m.CreateGroup, m.UpdateGroup, m.ManageFolder FROM VPUser AS m LEFT JOIN VPUserInfo AS i ON m.VPUserInfoId=i.id WHERE m.OrgId=?"))
		{
			// orgId binds to the single placeholder instead of being written into the SQL text.
			statement.setInt(1, orgId);
			statement.execute();
			Collection<UserRecord> results = new ArrayList<UserRecord>();
			// execute() followed by getResultSet() returns the one result of the SELECT; it closes
			// before the statement does.
			try (ResultSet implicitResultSet = statement.getResultSet())
			{
				while (implicitResultSet.next())
				{
					// Restarted at 1 for each row because JDBC columns are 1-based; without it the
					// second row would start reading at column 77, past the end of the select
					// list.
					int resultSetNonce = 1;
					// Arguments are evaluated left to right, so each resultSetNonce++ reads the
					// current column and then advances: column 2 goes through UserInfoRef.fromId,
					// column 14 is twId, and column 44, InvitedByVPUserId, is read with getInt.
					// getInt, getLong and getBoolean return primitives, so SQL NULL arrives as 0
					// or false; a user with no joined info row therefore reaches fromId with 0,
					// and the boxed Boolean fields are never null on this path.
					UserRecord value = new UserRecord(implicitResultSet.getInt(resultSetNonce++), UserInfoRef.fromId(implicitResultSet.getInt(resultSetNonce++)), implicitResultSet.getInt(resultSetNonce++), implicitResultSet.getString(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getInt(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getString(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getString(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getInt(resultSetNonce++), implicitResultSet.getString(resultSetNonce++), implicitResultSet.getTimestamp(resultSetNonce++), implicitResultSet.getInt(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getLong(resultSetNonce++), implicitResultSet.getInt(resultSetNonce++), implicitResultSet.getString(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getString(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getLong(resultSetNonce++), implicitResultSet.getInt(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getString(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getString(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getString(resultSetNonce++), implicitResultSet.getString(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getString(resultSetNonce++), implicitResultSet.getString(resultSetNonce++), implicitResultSet.getString(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++), implicitResultSet.getBoolean(resultSetNonce++));
					results.add(value);
				}
			}
			// Array order is the database's row order, since the query sets no ORDER BY.
			return results.toArray(new UserRecord[results.size()]);
		}
	}
	
	public final String tableName = "VPServer_VPUser";
	/**
	 * Keyed by twId, not by the numeric id, so its value follows the string column, and a null
	 * twId is handed to UserRef as it is.
	 */
	public final UserRef reference;
	public final int id;
	/**
	 * Comes from the joined VPUserInfo column on the query path and from user.getInfo() on the
	 * model path, through two different UserInfoRef factories.
	 */
	public final UserInfoRef info;
	/**
	 * Zero stands for no LDAP setting on both paths: a NULL column reads as 0, and fromUser
	 * substitutes 0 when getLdapSetting() is null.
	 */
	public final int ldapSettingId;
	public final String password;
	public final boolean systemUser;
	/**
	 * Like ldapSettingId, holds 0 when the role is missing on either path.
	 */
	public final int vpRoleId;
	public final boolean adminSystem;
	public final boolean adminRole;
	public final boolean createUser;
	public final boolean updateUser;
	public final boolean deleteUser;
	public final boolean accessTeamwork;
	public final boolean twActive;
	public final String twId;
	/**
	 * Boxed, though loadByOrgId fills it from getBoolean and so never leaves it null.
	 */
	public final Boolean defaultAuthentication;
	public final Boolean ldapAuthentication;
	public final boolean createTWProject;
	public final boolean updateTWProject;
	public final boolean deleteTWProject;
	public final boolean accessElaborview;
	public final boolean evActive;
	public final boolean evProjectOwner;
	public final boolean evReviewer;
	public final boolean evProjectOwnerEmailNotify;
	public final boolean evReviewerEmailNotify;
	public final boolean isVPTSPassword;
	public final String ldapDN;
	public final boolean allowAccessLockedContent;
	public final boolean manageRefProject;
	public final boolean changeProjectOptions;
	public final boolean configProjectStereotype;
	public final boolean configDefaultTaggedValues;
	public final boolean configRequirements;
	public final boolean projectManagementLookups;
	public final boolean businessRuleKeywords;
	public final boolean twCreateTag;
	public final boolean twCreateBranch;
	public final boolean twMergeBranch;
	public final boolean twDeleteBranch;
	public final boolean pmViewer;
	/**
	 * For records from loadByOrgId, always equals the orgId argument, since the same column is
	 * both filtered on and selected.
	 */
	public final int orgId;
	public final String inviteCode;
	public final Timestamp acceptInviteAt;
	/**
	 * One of five boxed numeric fields whose value passes through a ModelJsonSerializer nullIfZero
	 * helper in the constructor instead of being stored as given.
	 */
	public final Integer invitedByVPUserId;
	public final boolean managerRole;
	public final boolean configViewpoints;
	public final boolean configDesignPattern;
	public final boolean changeDocTemplate;
	public final Long ldapPasswordTimeout;
	public final Integer ldapServerId;
	public final String androidDeviceToken;
	public final boolean configUxStatus;
	public final String clientEvalExpiryDate;
	public final boolean manageTaskPoolStatus;
	public final boolean enableTaskNotify;
	/**
	 * Read with getLong from column 56, so a SQL NULL reaches the constructor as 0 before
	 * nullIfZeroLong sees it.
	 */
	public final Long lastLoginAt;
	public final Integer saml2IdPId;
	public final boolean myTaskShowRole;
	public final String license;
	public final boolean manageJITWorkItems;
	public final String onlineLicense;
	public final boolean autoMirrorModel;
	public final boolean customProcessCanvas;
	public final boolean manageTaskTag;
	public final String formsLicense;
	public final String tabularLicense;
	public final boolean manageProcessBlueprint;
	public final String infoartLicense;
	public final String matrixPassword;
	public final String matrixUserId;
	public final boolean managePlugins;
	public final boolean manageTemplateProjects;
	public final boolean manageProjectPublish;
	public final boolean createGroup;
	public final boolean updateGroup;
	public final boolean manageFolder;
	
	public UserRecord(int id, UserInfoRef info, int ldapSettingId, String password, boolean systemUser, int vpRoleId, boolean adminSystem, boolean adminRole, boolean createUser, boolean updateUser, boolean deleteUser, boolean accessTeamwork, boolean twActive, String twId, Boolean defaultAuthentication, Boolean ldapAuthentication, boolean createTWProject, boolean updateTWProject, boolean deleteTWProject, boolean accessElaborview, boolean evActive, boolean evProjectOwner, boolean evReviewer, boolean evProjectOwnerEmailNotify, boolean evReviewerEmailNotify, boolean isVPTSPassword, String ldapDN, boolean allowAccessLockedContent, boolean manageRefProject, boolean changeProjectOptions, boolean configProjectStereotype, boolean configDefaultTaggedValues, boolean configRequirements, boolean projectManagementLookups, boolean businessRuleKeywords, boolean twCreateTag, boolean twCreateBranch, boolean twMergeBranch, boolean twDeleteBranch, boolean pmViewer, int orgId, String inviteCode, Timestamp acceptInviteAt, Integer invitedByVPUserId, boolean managerRole, boolean configViewpoints, boolean configDesignPattern, boolean changeDocTemplate, Long ldapPasswordTimeout, Integer ldapServerId, String androidDeviceToken, boolean configUxStatus, String clientEvalExpiryDate, boolean manageTaskPoolStatus, boolean enableTaskNotify, Long lastLoginAt, Integer saml2IdPId, boolean myTaskShowRole, String license, boolean manageJITWorkItems, String onlineLicense, boolean autoMirrorModel, boolean customProcessCanvas, boolean manageTaskTag, String formsLicense, String tabularLicense, boolean manageProcessBlueprint, String infoartLicense, String matrixPassword, String matrixUserId, boolean managePlugins, boolean manageTemplateProjects, boolean manageProjectPublish, boolean createGroup, boolean updateGroup, boolean manageFolder)
	{
		// The reference is the one field derived rather than copied, and it comes from twId, so
		// two records sharing a twId get references built from the same string even when their ids
		// differ.
		this.reference = new UserRef(twId);
		this.id = id;
		this.info = info;
		this.ldapSettingId = ldapSettingId;
		this.password = password;
		this.systemUser = systemUser;
		this.vpRoleId = vpRoleId;
		this.adminSystem = adminSystem;
		this.adminRole = adminRole;
		this.createUser = createUser;
		this.updateUser = updateUser;
		this.deleteUser = deleteUser;
		this.accessTeamwork = accessTeamwork;
		this.twActive = twActive;
		this.twId = twId;
		this.defaultAuthentication = defaultAuthentication;
		this.ldapAuthentication = ldapAuthentication;
		this.createTWProject = createTWProject;
		this.updateTWProject = updateTWProject;
		this.deleteTWProject = deleteTWProject;
		this.accessElaborview = accessElaborview;
		this.evActive = evActive;
		this.evProjectOwner = evProjectOwner;
		this.evReviewer = evReviewer;
		this.evProjectOwnerEmailNotify = evProjectOwnerEmailNotify;
		this.evReviewerEmailNotify = evReviewerEmailNotify;
		this.isVPTSPassword = isVPTSPassword;
		this.ldapDN = ldapDN;
		this.allowAccessLockedContent = allowAccessLockedContent;
		this.manageRefProject = manageRefProject;
		this.changeProjectOptions = changeProjectOptions;
		this.configProjectStereotype = configProjectStereotype;
		this.configDefaultTaggedValues = configDefaultTaggedValues;
		this.configRequirements = configRequirements;
		this.projectManagementLookups = projectManagementLookups;
		this.businessRuleKeywords = businessRuleKeywords;
		this.twCreateTag = twCreateTag;
		this.twCreateBranch = twCreateBranch;
		this.twMergeBranch = twMergeBranch;
		this.twDeleteBranch = twDeleteBranch;
		this.pmViewer = pmViewer;
		this.orgId = orgId;
		this.inviteCode = inviteCode;
		this.acceptInviteAt = acceptInviteAt;
		// getInt gives 0 for a NULL InvitedByVPUserId, and this call is where that value is
		// handled before it is stored. The same holds for ldapPasswordTimeout, ldapServerId,
		// lastLoginAt and saml2IdPId below, so changing one of these fields' types means changing
		// the matching helper call too.
		this.invitedByVPUserId = ModelJsonSerializer.nullIfZeroInteger(invitedByVPUserId);
		this.managerRole = managerRole;
		this.configViewpoints = configViewpoints;
		this.configDesignPattern = configDesignPattern;
		this.changeDocTemplate = changeDocTemplate;
		// The Long version of the same handling, fed from column 49 on the query path.
		this.ldapPasswordTimeout = ModelJsonSerializer.nullIfZeroLong(ldapPasswordTimeout);
		this.ldapServerId = ModelJsonSerializer.nullIfZeroInteger(ldapServerId);
		this.androidDeviceToken = androidDeviceToken;
		this.configUxStatus = configUxStatus;
		this.clientEvalExpiryDate = clientEvalExpiryDate;
		this.manageTaskPoolStatus = manageTaskPoolStatus;
		this.enableTaskNotify = enableTaskNotify;
		this.lastLoginAt = ModelJsonSerializer.nullIfZeroLong(lastLoginAt);
		this.saml2IdPId = ModelJsonSerializer.nullIfZeroInteger(saml2IdPId);
		this.myTaskShowRole = myTaskShowRole;
		this.license = license;
		this.manageJITWorkItems = manageJITWorkItems;
		this.onlineLicense = onlineLicense;
		this.autoMirrorModel = autoMirrorModel;
		this.customProcessCanvas = customProcessCanvas;
		this.manageTaskTag = manageTaskTag;
		this.formsLicense = formsLicense;
		this.tabularLicense = tabularLicense;
		this.manageProcessBlueprint = manageProcessBlueprint;
		this.infoartLicense = infoartLicense;
		this.matrixPassword = matrixPassword;
		this.matrixUserId = matrixUserId;
		this.managePlugins = managePlugins;
		this.manageTemplateProjects = manageTemplateProjects;
		this.manageProjectPublish = manageProjectPublish;
		this.createGroup = createGroup;
		this.updateGroup = updateGroup;
		this.manageFolder = manageFolder;
	}
	
	public static UserRecord fromUser(VPUser user)
	{
		// Follows the query's column order through getters. Where the row holds a foreign key the
		// model holds an object, so ldapSetting and vPRole are reduced to their ids, using 0 when
		// the object is null; that matches the 0 getInt yields for a NULL key on the query path. A
		// null user throws NullPointerException at the first getter.
		return new UserRecord(user.getId(), UserInfoRef.fromUserInfo(user.getInfo()), user.getLdapSetting() == null ? 0 : user.getLdapSetting().getId(), user.getPassword(), user.getSystemUser(), user.getvPRole() == null ? 0 : user.getvPRole().getId(), user.getAdminSystem(), user.getAdminRole(), user.getCreateUser(), user.getUpdateUser(), user.getDeleteUser(), user.getAccessTeamwork(), user.getTwActive(), user.getTwId(), user.getDefaultAuthentication(), user.getLdapAuthentication(), user.getCreateTWProject(), user.getUpdateTWProject(), user.getDeleteTWProject(), user.getAccessElaborview(), user.getEvActive(), user.getEvProjectOwner(), user.getEvReviewer(), user.getEvProjectOwnerEmailNotify(), user.getEvReviewerEmailNotify(), user.getIsVPTSPassword(), user.getLdapDN(), user.getAllowAccessLockedContent(), user.getManageRefProject(), user.getChangeProjectOptions(), user.getConfigProjectStereotype(), user.getConfigDefaultTaggedValues(), user.getConfigRequirements(), user.getProjectManagementLookups(), user.getBusinessRuleKeywords(), user.getTwCreateTag(), user.getTwCreateBranch(), user.getTwMergeBranch(), user.getTwDeleteBranch(), user.getPmViewer(), user.getOrgId(), user.getInviteCode(), user.getAcceptInviteAt(), user.getInvitedByVPUserId(), user.getManagerRole(), user.getConfigViewpoints(), user.getConfigDesignPattern(), user.getChangeDocTemplate(), user.getLdapPasswordTimeout(), user.getLdapServerId(), user.getAndroidDeviceToken(), user.getConfigUxStatus(), user.getClientEvalExpiryDate(), user.getManageTaskPoolStatus(), user.getEnableTaskNotify(), user.getLastLoginAt(), user.getSaml2IdPId(), user.getMyTaskShowRole(), user.getLicense(), user.getManageJITWorkItems(), user.getOnlineLicense(), user.getAutoMirrorModel(), user.getCustomProcessCanvas(), user.getManageTaskTag(), user.getFormsLicense(), user.getTabularLicense(), user.getManageProcessBlueprint(), user.getInfoartLicense(), user.getMatrixPassword(), user.getMatrixUserId(), user.getManagePlugins(), user.getManageTemplateProjects(), user.getManageProjectPublish(), user.getCreateGroup(), user.getUpdateGroup(), user.getManageFolder());
	}
	
	/**
	 * Converts element by element into an array of equal length and order; an empty input gives an
	 * empty output, and a null array or null element throws NullPointerException.
	 */
	public static UserRecord[] fromUsers(VPUser[] users)
	{
		UserRecord[] result = new UserRecord[users.length];
		// Begins at -1 because the increment precedes the store, so the first user lands at index
		// 0.
		int index = -1;
		for (VPUser each : users)
		{
			++index;
			result[index] = UserRecord.fromUser(each);
		}
		return result;
	}
}
