/*
 * Serialises VPUser records into XML, one VPUser child element per record returned by an
 * unfiltered VPUserCriteria query. writeModel runs the query and creates each child element, then
 * hands it to writeUser to fill. writeUser writes scalar columns as keyed values, single related
 * objects (info, ldapSetting, vPRole) as their ids, and the groups and watchedDiagram collections
 * as relationship elements listing member ids. Every write goes through helpers inherited from
 * XmlModelWriter.
 */
package app.transfer;

import com.vp.vpserver.server.model.TWLDAPSetting;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.VPRole;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserInfo;

import java.util.Iterator;
import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class VPUserExporter extends XmlModelWriter {

	/**
	 * Entry point called through the XmlModelWriter contract; parent is the container that
	 * receives one child element per user.
	 */
	@Override
	protected void writeModel(XmlElement parent) throws PersistentException {
		// No restrictions are added to the criteria, so list() loads every VPUser row into memory
		// at once.
		VPUserCriteria basecriteria = new VPUserCriteria();
		// The cast is unchecked because the ORM list() result is untyped; a row of another type
		// would fail here with ClassCastException.
		for (VPUser object : (List<VPUser>) basecriteria.list()) {
			// addChild runs before writeUser, so writeUser always writes into that user's own
			// fresh element, never into the shared container.
			writeUser(parent.addChild("VPUser"), object);
		}
	}

	/**
	 * The object must be non-null, since getId is called on it at once; parent is the per-user
	 * element, not the root.
	 */
	protected void writeUser(XmlElement parent, VPUser object) {
		super.writeIntegerOrNull(parent, "Id", object.getId());

		VPUserInfo relObj;
		relObj = object.getInfo();
		// Without this check getId would throw on a user with no info; an absent relation writes
		// no "info" key at all rather than an empty one.
		if (relObj != null) {
			super.writeIntegerOrNull(parent, "info", relObj.getId());
		}

		TWLDAPSetting relObj1;
		relObj1 = object.getLdapSetting();
		if (relObj1 != null) {
			super.writeIntegerOrNull(parent, "ldapSetting", relObj1.getId());
		}

		// Each key string, including its mixed casing, becomes a name in the output, so renaming
		// any key changes the exported format for whatever reads it.
		super.writeString(parent, "Password", object.getPassword());
		super.writeBoolean(parent, "SystemUser", object.getSystemUser());

		VPRole relObj2;
		relObj2 = object.getvPRole();
		if (relObj2 != null) {
			super.writeIntegerOrNull(parent, "vPRole", relObj2.getId());
		}

		super.writeBoolean(parent, "AdminSystem", object.getAdminSystem());
		super.writeBoolean(parent, "AdminRole", object.getAdminRole());
		super.writeBoolean(parent, "CreateUser", object.getCreateUser());
		super.writeBoolean(parent, "UpdateUser", object.getUpdateUser());
		super.writeBoolean(parent, "DeleteUser", object.getDeleteUser());
		super.writeBoolean(parent, "AccessTeamwork", object.getAccessTeamwork());
		super.writeBoolean(parent, "TwActive", object.getTwActive());
		super.writeString(parent, "TwId", object.getTwId());
		// These two authentication flags go through writeBooleanOrNull, unlike the plain
		// writeBoolean calls around them, so they follow the same path as the nullable id fields.
		super.writeBooleanOrNull(parent, "DefaultAuthentication", object.getDefaultAuthentication());
		super.writeBooleanOrNull(parent, "LdapAuthentication", object.getLdapAuthentication());
		super.writeBoolean(parent, "CreateTWProject", object.getCreateTWProject());
		super.writeBoolean(parent, "UpdateTWProject", object.getUpdateTWProject());
		super.writeBoolean(parent, "DeleteTWProject", object.getDeleteTWProject());
		super.writeBoolean(parent, "AccessElaborview", object.getAccessElaborview());
		super.writeBoolean(parent, "EvActive", object.getEvActive());
		super.writeBoolean(parent, "EvProjectOwner", object.getEvProjectOwner());
		super.writeBoolean(parent, "EvReviewer", object.getEvReviewer());
		super.writeBoolean(parent, "EvProjectOwnerEmailNotify", object.getEvProjectOwnerEmailNotify());
		super.writeBoolean(parent, "EvReviewerEmailNotify", object.getEvReviewerEmailNotify());
		super.writeBoolean(parent, "isVPTSPassword", object.getIsVPTSPassword());
		super.writeString(parent, "LdapDN", object.getLdapDN());
		super.writeBoolean(parent, "AllowAccessLockedContent", object.getAllowAccessLockedContent());
		super.writeBoolean(parent, "ManageRefProject", object.getManageRefProject());
		super.writeBoolean(parent, "ChangeProjectOptions", object.getChangeProjectOptions());
		super.writeBoolean(parent, "ConfigProjectStereotype", object.getConfigProjectStereotype());
		super.writeBoolean(parent, "ConfigDefaultTaggedValues", object.getConfigDefaultTaggedValues());
		super.writeBoolean(parent, "ConfigRequirements", object.getConfigRequirements());
		super.writeBoolean(parent, "ProjectManagementLookups", object.getProjectManagementLookups());
		super.writeBoolean(parent, "BusinessRuleKeywords", object.getBusinessRuleKeywords());
		super.writeBoolean(parent, "twCreateTag", object.getTwCreateTag());
		super.writeBoolean(parent, "twCreateBranch", object.getTwCreateBranch());
		super.writeBoolean(parent, "twMergeBranch", object.getTwMergeBranch());
		super.writeBoolean(parent, "twDeleteBranch", object.getTwDeleteBranch());
		super.writeBoolean(parent, "PmViewer", object.getPmViewer());
		super.writeString(parent, "inviteCode", object.getInviteCode());
		// AcceptInviteAt is the only field written with writeTimestamp; the other date-like values
		// below (lastLoginAt, licenseExpiryDate and others) use writeLongOrNull or writeString.
		super.writeTimestamp(parent, "AcceptInviteAt", object.getAcceptInviteAt());
		super.writeIntegerOrNull(parent, "InvitedByVPUserId", object.getInvitedByVPUserId());

		super.writeBoolean(parent, "managerRole", object.getManagerRole());
		super.writeBoolean(parent, "ConfigViewpoints", object.getConfigViewpoints());
		super.writeBoolean(parent, "ConfigDesignPattern", object.getConfigDesignPattern());
		super.writeBoolean(parent, "ChangeDocTemplate", object.getChangeDocTemplate());
		super.writeLongOrNull(parent, "ldapPasswordTimeout", object.getLdapPasswordTimeout());
		super.writeIntegerOrNull(parent, "ldapServerId", object.getLdapServerId());
		super.writeString(parent, "androidDeviceToken", object.getAndroidDeviceToken());
		super.writeBoolean(parent, "configUxStatus", object.getConfigUxStatus());
		super.writeString(parent, "clientEvalExpiryDate", object.getClientEvalExpiryDate());
		super.writeBoolean(parent, "manageTaskPoolStatus", object.getManageTaskPoolStatus());
		super.writeBoolean(parent, "enableTaskNotify", object.getEnableTaskNotify());
		super.writeLongOrNull(parent, "lastLoginAt", object.getLastLoginAt());
		super.writeIntegerOrNull(parent, "saml2IdPId", object.getSaml2IdPId());
		super.writeBoolean(parent, "myTaskShowRole", object.getMyTaskShowRole());
		super.writeString(parent, "license", object.getLicense());
		super.writeBoolean(parent, "manageJITWorkItems", object.getManageJITWorkItems());
		super.writeString(parent, "onlineLicense", object.getOnlineLicense());
		super.writeBoolean(parent, "autoMirrorModel", object.getAutoMirrorModel());
		super.writeBoolean(parent, "customProcessCanvas", object.getCustomProcessCanvas());
		super.writeBoolean(parent, "manageTaskTag", object.getManageTaskTag());
		super.writeString(parent, "formsLicense", object.getFormsLicense());
		super.writeString(parent, "tabularLicense", object.getTabularLicense());
		super.writeBoolean(parent, "ManageProcessBlueprint", object.getManageProcessBlueprint());
		super.writeString(parent, "infoartLicense", object.getInfoartLicense());
		super.writeString(parent, "matrixPassword", object.getMatrixPassword());
		super.writeString(parent, "matrixUserId", object.getMatrixUserId());
		super.writeBoolean(parent, "managePlugins", object.getManagePlugins());
		super.writeBoolean(parent, "manageTemplateProjects", object.getManageTemplateProjects());
		super.writeBoolean(parent, "manageProjectPublish", object.getManageProjectPublish());
		super.writeBoolean(parent, "createGroup", object.getCreateGroup());
		super.writeBoolean(parent, "updateGroup", object.getUpdateGroup());
		super.writeBoolean(parent, "manageFolder", object.getManageFolder());
		super.writeBoolean(parent, "enableOTP", object.getEnableOTP());
		super.writeLongOrNull(parent, "licenseExpiryDate", object.getLicenseExpiryDate());
		super.writeLongOrNull(parent, "onlineLicenseExpiryDate", object.getOnlineLicenseExpiryDate());
		super.writeString(parent, "queryBaseLicense", object.getQueryBaseLicense());

		// The raw Iterator is shared by both collection loops and reassigned before each one.
		Iterator rel;
		// A user with no groups gets no VPUserGroup element at all; a user in groups 3 and 7 gets
		// one VPUserGroup element holding two entries, 3 and 7.
		if (!object.groups.isEmpty()) {
			XmlElement e = super.addRelationship(parent, "VPUserGroup");
			rel = object.groups.getIterator();
			while (rel.hasNext()) {
				// The cast is needed because getIterator yields a raw Iterator.
				VPUserGroup relObjRel = (VPUserGroup) rel.next();
				super.writeEntry(e, relObjRel.getId());
			}
		}

		// The watched diagrams follow the same rule as the groups and are written after them, so
		// when both exist the VPUserGroup element comes first.
		if (!object.watchedDiagram.isEmpty()) {
			XmlElement e = super.addRelationship(parent, "TWPublishDiagram");
			rel = object.watchedDiagram.getIterator();
			while (rel.hasNext()) {
				TWPublishDiagram relObjRel = (TWPublishDiagram) rel.next();
				super.writeEntry(e, relObjRel.getId());
			}
		}
	}

}
