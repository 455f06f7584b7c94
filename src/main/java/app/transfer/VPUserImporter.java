/*
 * Rebuilds VPUser entities from the XML that VPUserExporter writes. parse walks each VPUser child,
 * creates a fresh user through the DAO and registers it in the shared cache under its exported Id.
 * It then copies every scalar field back and resolves each reference by looking its exported id up
 * in that cache. Because links resolve by cache lookup, the VPUserInfo, TWLDAPSetting, VPRole,
 * Saml2IdP, VPUserGroup and TWPublishDiagram records must already have been cached by earlier
 * imports for those links to be set. Each user is saved before the next child is read.
 */
package app.transfer;

import com.vp.vpserver.server.model.Saml2IdP;
import com.vp.vpserver.server.model.TWLDAPSetting;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.VPRole;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserInfo;

import java.sql.Timestamp;
import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class VPUserImporter extends XmlModelReader {

	@Override
	protected void parse(XmlElement parent) throws PersistentException {
		// Children are handled one at a time in document order, and each ends with its own save.
		Iterator iterator = parent.getChildren("VPUser");
		while (iterator.hasNext()) {
			XmlElement entry = (XmlElement) iterator.next();
			VPUser object = VPUserDAO.createVPUser();
			
			// objId is the id from the export, not a new database id; the cache maps it to this
			// new object so that later records, such as VPUser_TWProject rows, can find the user.
			int objId = super.readInt("Id", entry);
			// The user is registered before its fields are read, so an InvitedByVPUserId that
			// points back at this same user resolves to this object.
			cache.putObject("VPUser", object, objId);

			// When no id is read, the info link is not set, and the field keeps whatever
			// createVPUser gave it.
			Integer relObjId = super.readInt("info", entry);
			if (relObjId != null) {
				// The cast assumes that the object cached under this type name and id is a
				// VPUserInfo.
				object.setInfo((VPUserInfo) cache.getObject("VPUserInfo", relObjId));
			}

			relObjId = super.readInt("ldapSetting", entry);
			if (relObjId != null) {
				object.setLdapSetting((TWLDAPSetting) cache.getObject("TWLDAPSetting", relObjId));
			}

			object.setPassword(super.readString("Password", entry));
			object.setSystemUser(super.readBoolean("SystemUser", entry));
			relObjId = super.readInt("vPRole", entry);
			if (relObjId != null) {
				object.setvPRole((VPRole) cache.getObject("VPRole", relObjId));
			}

			object.setAdminSystem(super.readBoolean("AdminSystem", entry));
			object.setAdminRole(super.readBoolean("AdminRole", entry));
			object.setCreateUser(super.readBoolean("CreateUser", entry));
			object.setUpdateUser(super.readBoolean("UpdateUser", entry));
			object.setDeleteUser(super.readBoolean("DeleteUser", entry));
			object.setAccessTeamwork(super.readBoolean("AccessTeamwork", entry));
			object.setTwActive(super.readBoolean("TwActive", entry));
			object.setTwId(super.readString("TwId", entry));
			object.setDefaultAuthentication(super.readBooleanOrNull("DefaultAuthentication", entry));
			object.setLdapAuthentication(super.readBooleanOrNull("LdapAuthentication", entry));
			object.setCreateTWProject(super.readBoolean("CreateTWProject", entry));
			object.setUpdateTWProject(super.readBoolean("UpdateTWProject", entry));
			object.setDeleteTWProject(super.readBoolean("DeleteTWProject", entry));
			object.setAccessElaborview(super.readBoolean("AccessElaborview", entry));
			object.setEvActive(super.readBoolean("EvActive", entry));
			object.setEvProjectOwner(super.readBoolean("EvProjectOwner", entry));
			object.setEvReviewer(super.readBoolean("EvReviewer", entry));
			object.setEvProjectOwnerEmailNotify(super.readBoolean("EvProjectOwnerEmailNotify", entry));
			object.setEvReviewerEmailNotify(super.readBoolean("EvReviewerEmailNotify", entry));
			object.setIsVPTSPassword(super.readBoolean("isVPTSPassword", entry));
			object.setLdapDN(super.readString("LdapDN", entry));
			object.setAllowAccessLockedContent(super.readBoolean("AllowAccessLockedContent", entry));
			object.setManageRefProject(super.readBoolean("ManageRefProject", entry));
			object.setChangeProjectOptions(super.readBoolean("ChangeProjectOptions", entry));
			object.setConfigProjectStereotype(super.readBoolean("ConfigProjectStereotype", entry));
			object.setConfigDefaultTaggedValues(super.readBoolean("ConfigDefaultTaggedValues", entry));
			object.setConfigRequirements(super.readBoolean("ConfigRequirements", entry));
			object.setProjectManagementLookups(super.readBoolean("ProjectManagementLookups", entry));
			object.setBusinessRuleKeywords(super.readBoolean("BusinessRuleKeywords", entry));
			object.setTwCreateTag(super.readBoolean("twCreateTag", entry));
			object.setTwCreateBranch(super.readBoolean("twCreateBranch", entry));
			object.setTwMergeBranch(super.readBoolean("twMergeBranch", entry));
			object.setTwDeleteBranch(super.readBoolean("twDeleteBranch", entry));
			object.setPmViewer(super.readBoolean("PmViewer", entry));
			object.setInviteCode(super.readString("inviteCode", entry));

			// The timestamp comes back as epoch milliseconds; when the value is absent,
			// AcceptInviteAt is left as created rather than set explicitly.
			Long acceptInviteAt = super.readLongOrNull("AcceptInviteAt", entry);
			if (acceptInviteAt != null) {
				object.setAcceptInviteAt(new java.sql.Timestamp(acceptInviteAt.longValue()));
			}

			// map the exported id to the id of the imported user, if one was registered
			Integer relObjId2 = super.readIntegerOrNull("InvitedByVPUserId", entry);
			// For example, an exported value of 7 with a user cached under 7 becomes that user's
			// getId(). If nothing is cached under 7, the raw 7 is stored unchanged.
			VPUser relObj2 = relObjId2 != null ? (VPUser) cache.getObject("VPUser", relObjId2) : null;
			if (relObj2 != null) {
				relObjId2 = relObj2.getId();
			}
			object.setInvitedByVPUserId(relObjId2);

			object.setManagerRole(super.readBoolean("managerRole", entry));
			object.setConfigViewpoints(super.readBoolean("ConfigViewpoints", entry));
			object.setConfigDesignPattern(super.readBoolean("ConfigDesignPattern", entry));
			object.setChangeDocTemplate(super.readBoolean("ChangeDocTemplate", entry));
			object.setLdapPasswordTimeout(super.readLongOrNull("ldapPasswordTimeout", entry));
			object.setLdapServerId(super.readIntegerOrNull("ldapServerId", entry));
			object.setAndroidDeviceToken(super.readString("androidDeviceToken", entry));
			object.setConfigUxStatus(super.readBoolean("configUxStatus", entry));
			object.setClientEvalExpiryDate(super.readString("clientEvalExpiryDate", entry));
			object.setManageTaskPoolStatus(super.readBoolean("manageTaskPoolStatus", entry));
			object.setEnableTaskNotify(super.readBoolean("enableTaskNotify", entry));
			object.setLastLoginAt(super.readLongOrNull("lastLoginAt", entry));

			// Saml2IdP is also kept as an id column, so the same mapping applies: the id of the
			// cached provider if one is found, otherwise the id as read.
			Integer relObjId1 = super.readIntegerOrNull("saml2IdPId", entry);
			Saml2IdP relObj1 = relObjId1 != null ? (Saml2IdP) cache.getObject("Saml2IdP", relObjId1) : null;
			if (relObj1 != null) {
				relObjId1 = relObj1.getId();
			}
			object.setSaml2IdPId(relObjId1);

			object.setMyTaskShowRole(super.readBoolean("myTaskShowRole", entry));
			object.setLicense(super.readString("license", entry));
			object.setManageJITWorkItems(super.readBoolean("manageJITWorkItems", entry));
			object.setOnlineLicense(super.readString("onlineLicense", entry));
			object.setAutoMirrorModel(super.readBoolean("autoMirrorModel", entry));
			object.setCustomProcessCanvas(super.readBoolean("customProcessCanvas", entry));
			object.setManageTaskTag(super.readBoolean("manageTaskTag", entry));
			object.setFormsLicense(super.readString("formsLicense", entry));
			object.setTabularLicense(super.readString("tabularLicense", entry));
			object.setManageProcessBlueprint(super.readBoolean("ManageProcessBlueprint", entry));
			object.setInfoartLicense(super.readString("infoartLicense", entry));
			object.setMatrixPassword(super.readString("matrixPassword", entry));
			object.setMatrixUserId(super.readString("matrixUserId", entry));
			object.setManagePlugins(super.readBoolean("managePlugins", entry));
			object.setManageTemplateProjects(super.readBoolean("manageTemplateProjects", entry));
			object.setManageProjectPublish(super.readBoolean("manageProjectPublish", entry));
			object.setCreateGroup(super.readBoolean("createGroup", entry));
			object.setUpdateGroup(super.readBoolean("updateGroup", entry));
			object.setManageFolder(super.readBoolean("manageFolder", entry));
			object.setEnableOTP(super.readBoolean("enableOTP", entry));
			object.setLicenseExpiryDate(super.readLongOrNull("licenseExpiryDate", entry));
			object.setOnlineLicenseExpiryDate(super.readLongOrNull("onlineLicenseExpiryDate", entry));
			object.setQueryBaseLicense(super.readString("queryBaseLicense", entry));
			// The group ids come back as strings, or as null when the user had no VPUserGroup
			// element, which happens because the exporter omits empty collections.
			String[] relIds = super.readEntryValues(entry, "VPUserGroup");
			if (relIds != null) {
				for (String id : relIds) {
					// This lookup uses the String id directly, without parsing it to an integer
					// first.
					VPUserGroup objRel = (VPUserGroup) cache.getObject("VPUserGroup", id);
					// An id with no cached group is dropped without notice, so a group that was
					// not imported first loses this membership.
					if (objRel != null) {
						// Both sides of the many-to-many relation are updated, so the group's
						// users and the user's groups agree before the save.
						object.groups.add(objRel);
						objRel.users.add(object);
					}
				}
			}

			// relIds is reused for the watched diagrams, which follow the same two-sided linking
			// and skip ids that are not cached.
			relIds = super.readEntryValues(entry, "TWPublishDiagram");
			if (relIds != null) {
				for (String id : relIds) {
					TWPublishDiagram objRel = (TWPublishDiagram) cache.getObject("TWPublishDiagram", id);
					if (objRel != null) {
						object.watchedDiagram.add(objRel);
						objRel.watchedBy.add(object);
					}
				}
			}

			// The user is saved once per child, after every field and link has been set.
			VPUserDAO.save(object);
		}
	}

}
