/*
 * Rebuilds VPUser_TWProject records from the XML that VPUserTWProjectExporter writes. Each child
 * becomes a new entity through the DAO and is registered in the cache under its exported Id. Its
 * branch, user and project are resolved from that cache, its flags are copied, and it is saved.
 * The users, projects and branches must have been imported earlier for those links to be found.
 */
package app.transfer;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class VPUserTWProjectImporter extends XmlModelReader {

	@Override
	protected void parse(XmlElement parent) throws PersistentException {
		Iterator iterator = parent.getChildren("VPUser_TWProject");
		while (iterator.hasNext()) {
			XmlElement entry = (XmlElement) iterator.next();
			VPUser_TWProject object = VPUser_TWProjectDAO.createVPUser_TWProject();

			// objId is the exported id, and the cache maps it to this new object.
			int objId = super.readInt("Id", entry);
			cache.putObject("VPUser_TWProject", object, objId);

			// Each link is set only when an id was read, and it points to whatever object the
			// cache holds under that type name and exported id.
			Integer relObjId = super.readInt("tWBranch", entry);
			if (relObjId != null) {
				object.settWBranch((TWBranch) cache.getObject("TWBranch", relObjId));
			}

			relObjId = super.readInt("vPUser", entry);
			if (relObjId != null) {
				object.setvPUser((VPUser) cache.getObject("VPUser", relObjId));
			}

			relObjId = super.readInt("tWProject", entry);
			if (relObjId != null) {
				object.settWProject((TWProject) cache.getObject("TWProject", relObjId));
			}

			// From here on, each key and reader kind mirror the exporter exactly; the nullable
			// readers match the fields the exporter wrote with writeBooleanOrNull or
			// writeIntegerOrNull.
			object.setUpdateProject(super.readBoolean("UpdateProject", entry));
			object.setLatestCheckoutVersion(super.readIntegerOrNull("LatestCheckoutVersion", entry));
			object.setAllowAccessLockedContent(super.readBooleanOrNull("AllowAccessLockedContent", entry));
			object.setChangeProjectOptions(super.readBooleanOrNull("changeProjectOptions", entry));
			object.setManageReferenceProject(super.readBooleanOrNull("ManageReferenceProject", entry));
			object.setConfigProjectStereotype(super.readBooleanOrNull("ConfigProjectStereotype", entry));
			object.setConfigDefaultTaggedValues(super.readBooleanOrNull("ConfigDefaultTaggedValues", entry));
			object.setConfigRequirements(super.readBooleanOrNull("ConfigRequirements", entry));
			object.setConfigViewpoints(super.readBooleanOrNull("ConfigViewpoints", entry));
			object.setProjectManagementLookups(super.readBooleanOrNull("ProjectManagementLookups", entry));
			object.setBusinessRuleKeywords(super.readBooleanOrNull("BusinessRuleKeywords", entry));
			object.setConfigDesignPattern(super.readBooleanOrNull("ConfigDesignPattern", entry));
			object.setChangeDocTemplate(super.readBooleanOrNull("ChangeDocTemplate", entry));
			object.setConfigUxStatus(super.readBooleanOrNull("configUxStatus", entry));
			object.setManageTaskPoolStatus(super.readBooleanOrNull("manageTaskPoolStatus", entry));
			object.setTwCreateTag(super.readBooleanOrNull("twCreateTag", entry));
			object.setTwCreateBranch(super.readBooleanOrNull("twCreateBranch", entry));
			object.setTwMergeBranch(super.readBooleanOrNull("twMergeBranch", entry));
			object.setTwDeleteBranch(super.readBooleanOrNull("twDeleteBranch", entry));
			object.setManageMember(super.readBooleanOrNull("manageMember", entry));
			// These five flags use the non-nullable reader, matching the plain writeBoolean calls
			// in the exporter.
			object.setAutoMirrorModel(super.readBoolean("autoMirrorModel", entry));
			object.setCustomProcessCanvas(super.readBoolean("customProcessCanvas", entry));
			object.setAllowPostTaskComment(super.readBoolean("AllowPostTaskComment", entry));
			object.setManageProjectPublish(super.readBoolean("manageProjectPublish", entry));
			object.setIsReviewer(super.readBoolean("isReviewer", entry));
			// The record is saved after every field and link has been set.
			VPUser_TWProjectDAO.save(object);
		}
	}

}
