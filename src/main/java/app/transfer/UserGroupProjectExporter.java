/*
 * Exports every VPUserGroup_TWProject link record to XML, adding one VPUserGroup_TWProject element
 * per record under the root. Each element holds the record's Id, the ids of its linked branch,
 * user group and project when present, and two boolean flags.
 */
package app.transfer;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserGroup_TWProject;
import com.vp.vpserver.server.model.VPUserGroup_TWProjectCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

/**
 * Exporter.
 */
public class UserGroupProjectExporter extends XmlModelWriter {

    @Override
    protected void writeModel(XmlElement xRoot) throws PersistentException {
        // No restrictions are added, so every link record is listed, and an empty result writes no
        // children.
        VPUserGroup_TWProjectCriteria c = new VPUserGroup_TWProjectCriteria();
        List<VPUserGroup_TWProject> lstModel = (List<VPUserGroup_TWProject>) c.list();
        for (VPUserGroup_TWProject model : lstModel) {
            XmlElement xNodeModel = xRoot.addChild("VPUserGroup_TWProject");
            exportProject(xNodeModel, model);
        }
    }

    protected void exportProject(XmlElement xNodeModel, VPUserGroup_TWProject model) {
        super.writeInt(xNodeModel, "Id", model.getId());

        // Each reference is written as the referenced entity's Id and is skipped when null, so an
        // element may lack tWBranch, vPUserGroup or tWProject. For example, a link with no branch
        // yields only Id, vPUserGroup, tWProject, UpdateProject and isReviewer.
        TWBranch tWBranch = model.gettWBranch();
        if (tWBranch != null) {
            super.writeInt(xNodeModel, "tWBranch", tWBranch.getId());
        }
        VPUserGroup vPUserGroup = model.getvPUserGroup();
        if (vPUserGroup != null) {
            super.writeInt(xNodeModel, "vPUserGroup", vPUserGroup.getId());
        }
        TWProject tWProject = model.gettWProject();
        if (tWProject != null) {
            super.writeInt(xNodeModel, "tWProject", tWProject.getId());
        }

        // Both flags are always written, after whichever references were present.
        super.writeBoolean(xNodeModel, "UpdateProject", model.getUpdateProject());
        super.writeBoolean(xNodeModel, "isReviewer", model.getIsReviewer());
    }

}
