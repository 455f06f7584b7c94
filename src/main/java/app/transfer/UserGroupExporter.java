/*
 * Exports every VPUserGroup to XML, with one VPUserGroup element per group. exportGroup first
 * writes the group's scalar columns, which are mostly permission flags. It then writes a VPUser
 * relationship element listing the ids of the group's users. Membership is carried by user Id
 * only, so the file holds no user records and only references to them.
 */
package app.transfer;

import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserGroupCriteria;

import java.util.Iterator;
import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

/**
 * Exporter.
 */
public class UserGroupExporter extends XmlModelWriter {

    @Override
    protected void writeModel(XmlElement xRoot) throws PersistentException {
        // No restrictions are added, so groups flagged Deleted or inactive are exported as well.
        // Those flags are written as values rather than used as filters.
        VPUserGroupCriteria c = new VPUserGroupCriteria();
        List<VPUserGroup> lstModel = (List<VPUserGroup>) c.list();
        for (VPUserGroup model : lstModel) {
            XmlElement xNodeModel = xRoot.addChild("VPUserGroup");
            exportGroup(xNodeModel, model);
        }
    }

    /**
     * The string passed to each writer becomes the stored key, with its mixed casing kept as it
     * stands. Changing the case of any name, such as ldap or TwId, changes the output format.
     */
    protected void exportGroup(XmlElement xNodeModel, VPUserGroup model) {
        super.writeInt(xNodeModel, "Id", model.getId());
        super.writeString(xNodeModel, "TwId", model.getTwId());
        super.writeString(xNodeModel, "Name", model.getName());
        super.writeString(xNodeModel, "Description", model.getDescription());
        super.writeBoolean(xNodeModel, "Active", model.getActive());
        super.writeBoolean(xNodeModel, "Deleted", model.getDeleted());
        // Only ldap, userGroupId and defaultNewProjectPermission use OrNull writers. Every other
        // scalar in this method uses a plain writer.
        super.writeBooleanOrNull(xNodeModel, "ldap", model.getLdap());
        super.writeBoolean(xNodeModel, "createTWProject", model.getCreateTWProject());
        super.writeBoolean(xNodeModel, "updateTWProject", model.getUpdateTWProject());
        super.writeBoolean(xNodeModel, "deleteTWProject", model.getDeleteTWProject());
        super.writeBoolean(xNodeModel, "createUser", model.getCreateUser());
        super.writeBoolean(xNodeModel, "updateUser", model.getUpdateUser());
        super.writeBoolean(xNodeModel, "manageGroup", model.getManageGroup());
        super.writeBoolean(xNodeModel, "AllowAccessLockedContent", model.getAllowAccessLockedContent());
        super.writeBoolean(xNodeModel, "ManageRefProject", model.getManageRefProject());
        super.writeBoolean(xNodeModel, "ChangeProjectOptions", model.getChangeProjectOptions());
        super.writeBoolean(xNodeModel, "ConfigProjectStereotype", model.getConfigProjectStereotype());
        super.writeBoolean(xNodeModel, "ConfigDefaultTaggedValues", model.getConfigDefaultTaggedValues());
        super.writeBoolean(xNodeModel, "ConfigRequirements", model.getConfigRequirements());
        super.writeBoolean(xNodeModel, "ProjectManagementLookups", model.getProjectManagementLookups());
        super.writeBoolean(xNodeModel, "BusinessRuleKeywords", model.getBusinessRuleKeywords());
        super.writeBoolean(xNodeModel, "ConfigViewpoints", model.getConfigViewpoints());
        super.writeBoolean(xNodeModel, "TwCreateTag", model.getTwCreateTag());
        super.writeBoolean(xNodeModel, "TwCreateBranch", model.getTwCreateBranch());
        super.writeBoolean(xNodeModel, "TwMergeBranch", model.getTwMergeBranch());
        super.writeBoolean(xNodeModel, "TwDeleteBranch", model.getTwDeleteBranch());
        super.writeBoolean(xNodeModel, "ConfigDesignPattern", model.getConfigDesignPattern());
        super.writeBoolean(xNodeModel, "ChangeDocTemplate", model.getChangeDocTemplate());
        super.writeBoolean(xNodeModel, "configUxStatus", model.getConfigUxStatus());
        super.writeBoolean(xNodeModel, "manageTaskPoolStatus", model.getManageTaskPoolStatus());
        super.writeBoolean(xNodeModel, "manageJITWorkItems", model.getManageJITWorkItems());
        super.writeBoolean(xNodeModel, "autoMirrorModel", model.getAutoMirrorModel());
        super.writeBoolean(xNodeModel, "customProcessCanvas", model.getCustomProcessCanvas());
        super.writeBoolean(xNodeModel, "manageTaskTag", model.getManageTaskTag());
        // userGroupId is written as a plain integer value. It is not resolved to another
        // VPUserGroup element.
        super.writeIntegerOrNull(xNodeModel, "userGroupId", model.getUserGroupId());
        super.writeBoolean(xNodeModel, "ManageProcessBlueprint", model.getManageProcessBlueprint());
        super.writeBoolean(xNodeModel, "managePlugins", model.getManagePlugins());
        super.writeBoolean(xNodeModel, "manageTemplateProjects", model.getManageTemplateProjects());
        super.writeBoolean(xNodeModel, "defaultForNewUser", model.getDefaultForNewUser());
        super.writeShortOrNull(xNodeModel, "defaultNewProjectPermission", model.getDefaultNewProjectPermission());
        super.writeBoolean(xNodeModel, "manageProjectPublish", model.getManageProjectPublish());
        super.writeBoolean(xNodeModel, "createGroup", model.getCreateGroup());
        super.writeBoolean(xNodeModel, "updateGroup", model.getUpdateGroup());
        super.writeBoolean(xNodeModel, "manageFolder", model.getManageFolder());

        // This is assigned only when the group has users. A group without users gets no VPUser
        // relationship element at all, rather than an empty one.
        XmlElement xRelationship;

        // users
        if (!model.users.isEmpty()) {
            xRelationship = super.addRelationship(xNodeModel, "VPUser");
            // The raw Iterator returns Object, so each element is cast to VPUser. One entry is
            // written per member, holding only its Id, in iterator order. For example, a group
            // with users 3 and 7 gets two entries, 3 then 7.
            for (Iterator iterator = model.users.getIterator(); iterator.hasNext();) {
                VPUser model_ = (VPUser) iterator.next();
                super.writeEntry(xRelationship, model_.getId());
            }
        }
	}

}
