/*
 * Rebuilds VPUserGroup rows from the "VPUserGroup" elements written by UserGroupExporter, reading
 * each property back under the same element name and saving one new group per element. Each group
 * is registered in the shared cache under its exported Id, so later importers such as
 * UserGroupProjectImporter can resolve references to it. Member users are linked by looking their
 * exported ids up in the same cache, so the VPUser import must run first for memberships to be
 * kept.
 */
package app.transfer;

import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserGroupDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

/**
 * VPUserGroup Importer.
 */
public class UserGroupImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement xRoot) throws PersistentException {
        Iterator xItr = xRoot.getChildren("VPUserGroup");
        while (xItr.hasNext()) {
            XmlElement xNodeModel = (XmlElement) xItr.next();
            // A fresh object is created for every element and this method never looks for an
            // existing group, so importing the same data twice yields duplicate groups.
            VPUserGroup model = VPUserGroupDAO.createVPUserGroup();

            // The exported Id serves only as the cache key; it is never set on the new object
            // here.
            int id = super.readInt("Id", xNodeModel);
            cache.putObject("VPUserGroup", model, id);
            model.setTwId(super.readString("TwId", xNodeModel));
            model.setName(super.readString("Name", xNodeModel));
            model.setDescription(super.readString("Description", xNodeModel));
            model.setActive(super.readBoolean("Active", xNodeModel));
            model.setDeleted(super.readBoolean("Deleted", xNodeModel));
            // readBooleanOrNull pairs with the exporter's writeBooleanOrNull for ldap, and the two
            // must stay paired for the value to round-trip.
            model.setLdap(super.readBooleanOrNull("ldap", xNodeModel));
            model.setCreateTWProject(super.readBoolean("createTWProject", xNodeModel));
            model.setUpdateTWProject(super.readBoolean("updateTWProject", xNodeModel));
            model.setDeleteTWProject(super.readBoolean("deleteTWProject", xNodeModel));
            model.setCreateUser(super.readBoolean("createUser", xNodeModel));
            model.setUpdateUser(super.readBoolean("updateUser", xNodeModel));
            model.setManageGroup(super.readBoolean("manageGroup", xNodeModel));
            model.setAllowAccessLockedContent(super.readBoolean("AllowAccessLockedContent", xNodeModel));
            model.setManageRefProject(super.readBoolean("ManageRefProject", xNodeModel));
            model.setChangeProjectOptions(super.readBoolean("ChangeProjectOptions", xNodeModel));
            model.setConfigProjectStereotype(super.readBoolean("ConfigProjectStereotype", xNodeModel));
            model.setConfigDefaultTaggedValues(super.readBoolean("ConfigDefaultTaggedValues", xNodeModel));
            model.setConfigRequirements(super.readBoolean("ConfigRequirements", xNodeModel));
            model.setProjectManagementLookups(super.readBoolean("ProjectManagementLookups", xNodeModel));
            model.setBusinessRuleKeywords(super.readBoolean("BusinessRuleKeywords", xNodeModel));
            model.setConfigViewpoints(super.readBoolean("ConfigViewpoints", xNodeModel));
            model.setTwCreateTag(super.readBoolean("TwCreateTag", xNodeModel));
            model.setTwCreateBranch(super.readBoolean("TwCreateBranch", xNodeModel));
            model.setTwMergeBranch(super.readBoolean("TwMergeBranch", xNodeModel));
            model.setTwDeleteBranch(super.readBoolean("TwDeleteBranch", xNodeModel));
            model.setConfigDesignPattern(super.readBoolean("ConfigDesignPattern", xNodeModel));
            model.setChangeDocTemplate(super.readBoolean("ChangeDocTemplate", xNodeModel));
            model.setConfigUxStatus(super.readBoolean("configUxStatus", xNodeModel));
            model.setManageTaskPoolStatus(super.readBoolean("manageTaskPoolStatus", xNodeModel));
            model.setManageJITWorkItems(super.readBoolean("manageJITWorkItems", xNodeModel));
            model.setAutoMirrorModel(super.readBoolean("autoMirrorModel", xNodeModel));
            model.setCustomProcessCanvas(super.readBoolean("customProcessCanvas", xNodeModel));
            model.setManageTaskTag(super.readBoolean("manageTaskTag", xNodeModel));
            model.setUserGroupId(super.readIntegerOrNull("userGroupId", xNodeModel));
            model.setManageProcessBlueprint(super.readBoolean("ManageProcessBlueprint", xNodeModel));
            model.setManagePlugins(super.readBoolean("managePlugins", xNodeModel));
            model.setManageTemplateProjects(super.readBoolean("manageTemplateProjects", xNodeModel));
            model.setDefaultForNewUser(super.readBoolean("defaultForNewUser", xNodeModel));
            model.setDefaultNewProjectPermission(super.readShort("defaultNewProjectPermission", xNodeModel));
            model.setManageProjectPublish(super.readBoolean("manageProjectPublish", xNodeModel));
            model.setCreateGroup(super.readBoolean("createGroup", xNodeModel));
            model.setUpdateGroup(super.readBoolean("updateGroup", xNodeModel));
            model.setManageFolder(super.readBoolean("manageFolder", xNodeModel));

            String[] values;

            // users
            values = super.readEntryValues(xNodeModel, "VPUser");
            if (values != null) {
                for (String id_ : values) {
                    VPUser model_ = (VPUser) cache.getObject("VPUser", id_);
                    // A null from the cache means that user id was not imported, or not yet, and
                    // it is skipped silently instead of failing the whole import.
                    if (model_ != null) {
                        // Both sides of the association are filled, so the cached user object also
                        // lists this group for any later step that reads it.
                        model.users.add(model_);
                        model_.groups.add(model);
                    }
                }
            }

            // The save comes after the member loop, so the group is handed to the DAO with its
            // user links already attached.
            VPUserGroupDAO.save(model);
        }
    }

}
