/*
 * Exports each permission row as one XML element. The element holds the string ids of the user,
 * group, project and branch, the integer folder id, and one boolean element per right. writeModel
 * lists the whole permission table in one query and passes each row to writePermission.
 */
package app.transfer;

import com.vp.vpserver.server.model.TWPermission;
import com.vp.vpserver.server.model.TWPermissionCriteria;

import java.util.Iterator;
import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class PermissionExport extends XmlModelWriter {
	@Override
	protected void writeModel(XmlElement doc) throws PersistentException {
		// The criteria has no filter or limit, so the full table is in memory before any element
		// is written.
		List ls = new TWPermissionCriteria().list();
		for (Iterator it=ls.iterator(); it.hasNext(); ) {
			TWPermission obj = (TWPermission) it.next();
			writePermission(doc.addChild("TWPermission"),obj);
		}
	}
	protected void writePermission(XmlElement tw,TWPermission data) {
		// Element names keep their mixed capitalisation as written, and XML names are case
		// sensitive, so any reader must match them exactly.
		writeIntegerOrNull(tw, "Id",data.getId());
		writeString(tw, "userTwId",data.getUserTwId());
		writeString(tw, "groupTwId",data.getGroupTwId());
		writeString(tw, "projectTwId",data.getProjectTwId());
		writeString(tw, "branchTwId",data.getBranchTwId());
		writeIntegerOrNull(tw, "folderId",data.getFolderId());
		// The flags below all go through writeBoolean in one fixed sequence. A new right needs its
		// own line here, with an element name its reader expects.
		writeBoolean(tw, "managerRole",data.getManagerRole());
		writeBoolean(tw, "allowAccessLockedContent",data.getAllowAccessLockedContent());
		writeBoolean(tw, "changeProjectOptions",data.getChangeProjectOptions());
		writeBoolean(tw, "ManageReferenceProject",data.getManageReferenceProject());
		writeBoolean(tw, "ConfigProjectStereotype",data.getConfigProjectStereotype());
		writeBoolean(tw, "ConfigDefaultTaggedValues",data.getConfigDefaultTaggedValues());
		writeBoolean(tw, "ConfigRequirements",data.getConfigRequirements());
		writeBoolean(tw, "ConfigViewpoints",data.getConfigViewpoints());
		writeBoolean(tw, "ProjectManagementLookups",data.getProjectManagementLookups());
		writeBoolean(tw, "BusinessRuleKeywords",data.getBusinessRuleKeywords());
		writeBoolean(tw, "ConfigDesignPattern",data.getConfigDesignPattern());
		writeBoolean(tw, "ChangeDocTemplate",data.getChangeDocTemplate());
		writeBoolean(tw, "configUxStatus",data.getConfigUxStatus());
		writeBoolean(tw, "manageTaskPoolStatus",data.getManageTaskPoolStatus());
		writeBoolean(tw, "twCreateTag",data.getTwCreateTag());
		writeBoolean(tw, "twCreateBranch",data.getTwCreateBranch());
		writeBoolean(tw, "twMergeBranch",data.getTwMergeBranch());
		writeBoolean(tw, "twDeleteBranch",data.getTwDeleteBranch());
		writeBoolean(tw, "manageMember",data.getManageMember());
		writeBoolean(tw, "autoMirrorModel",data.getAutoMirrorModel());
		writeBoolean(tw, "customProcessCanvas",data.getCustomProcessCanvas());
		writeBoolean(tw, "allowPostTaskComment",data.getAllowPostTaskComment());
		writeBoolean(tw, "manageProjectPublish",data.getManageProjectPublish());
		writeBoolean(tw, "updateProject",data.getUpdateProject());
		writeBoolean(tw, "isReviewer",data.getIsReviewer());
	}
}
