/*
 * Serialises VPUser_TWProject records into XML, one VPUser_TWProject child element per record
 * returned by an unfiltered criteria query. writeModel runs the query and hands each new element
 * to writeProject. writeProject records the ids of the linked branch, user and project, followed
 * by a set of per-record permission flags.
 */
package app.transfer;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class VPUserTWProjectExporter extends XmlModelWriter {

	/**
	 * Loads every VPUser_TWProject row through a criteria with no restrictions; the cast on list()
	 * is unchecked.
	 */
	@Override
	protected void writeModel(XmlElement parent) throws PersistentException {
		VPUser_TWProjectCriteria basecriteria = new VPUser_TWProjectCriteria();
		for (VPUser_TWProject object : (List<VPUser_TWProject>) basecriteria.list()) {
			writeProject(parent.addChild("VPUser_TWProject"), object);
		}
	}

	/**
	 * Each linked object is written only by its id and only when present. For example, a record
	 * whose tWBranch is null still gets vPUser and tWProject keys but no tWBranch key.
	 */
	protected void writeProject(XmlElement parent, VPUser_TWProject object) {
		super.writeIntegerOrNull(parent, "Id", object.getId());

		TWBranch relObj;
		relObj = object.gettWBranch();
		if (relObj != null) {
			super.writeIntegerOrNull(parent, "tWBranch", relObj.getId());
		}

		VPUser relObj1;
		relObj1 = object.getvPUser();
		if (relObj1 != null) {
			super.writeIntegerOrNull(parent, "vPUser", relObj1.getId());
		}

		TWProject relObj2;
		relObj2 = object.gettWProject();
		if (relObj2 != null) {
			super.writeIntegerOrNull(parent, "tWProject", relObj2.getId());
		}

		// UpdateProject and the five flags from autoMirrorModel onward use writeBoolean, while the
		// flags between them use writeBooleanOrNull; changing a helper changes how that field is
		// written.
		super.writeBoolean(parent, "UpdateProject", object.getUpdateProject());
		super.writeIntegerOrNull(parent, "LatestCheckoutVersion", object.getLatestCheckoutVersion());
		super.writeBooleanOrNull(parent, "AllowAccessLockedContent", object.getAllowAccessLockedContent());
		// The key here is "changeProjectOptions", whereas the user exporter writes
		// "ChangeProjectOptions"; the two casings are separate names in the output and must stay
		// as they are.
		super.writeBooleanOrNull(parent, "changeProjectOptions", object.getChangeProjectOptions());
		super.writeBooleanOrNull(parent, "ManageReferenceProject", object.getManageReferenceProject());
		super.writeBooleanOrNull(parent, "ConfigProjectStereotype", object.getConfigProjectStereotype());
		super.writeBooleanOrNull(parent, "ConfigDefaultTaggedValues", object.getConfigDefaultTaggedValues());
		super.writeBooleanOrNull(parent, "ConfigRequirements", object.getConfigRequirements());
		super.writeBooleanOrNull(parent, "ConfigViewpoints", object.getConfigViewpoints());
		super.writeBooleanOrNull(parent, "ProjectManagementLookups", object.getProjectManagementLookups());
		super.writeBooleanOrNull(parent, "BusinessRuleKeywords", object.getBusinessRuleKeywords());
		super.writeBooleanOrNull(parent, "ConfigDesignPattern", object.getConfigDesignPattern());
		super.writeBooleanOrNull(parent, "ChangeDocTemplate", object.getChangeDocTemplate());
		super.writeBooleanOrNull(parent, "configUxStatus", object.getConfigUxStatus());
		super.writeBooleanOrNull(parent, "manageTaskPoolStatus", object.getManageTaskPoolStatus());
		super.writeBooleanOrNull(parent, "twCreateTag", object.getTwCreateTag());
		super.writeBooleanOrNull(parent, "twCreateBranch", object.getTwCreateBranch());
		super.writeBooleanOrNull(parent, "twMergeBranch", object.getTwMergeBranch());
		super.writeBooleanOrNull(parent, "twDeleteBranch", object.getTwDeleteBranch());
		super.writeBooleanOrNull(parent, "manageMember", object.getManageMember());
		super.writeBoolean(parent, "autoMirrorModel", object.getAutoMirrorModel());
		super.writeBoolean(parent, "customProcessCanvas", object.getCustomProcessCanvas());
		super.writeBoolean(parent, "AllowPostTaskComment", object.getAllowPostTaskComment());
		super.writeBoolean(parent, "manageProjectPublish", object.getManageProjectPublish());
		super.writeBoolean(parent, "isReviewer", object.getIsReviewer());
	}

}
