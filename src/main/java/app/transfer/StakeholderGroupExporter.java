/*
 * Exports each TWStakeholderGroup record as a TWStakeholderGroup child of the root.
 * writeStakeholderGroup writes the group's id, the id of its owning project, its name and its
 * group id.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWStakeholderGroup;
import com.vp.vpserver.server.model.TWStakeholderGroupCriteria;

import java.util.List;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class StakeholderGroupExporter extends XmlModelWriter {
    @Override
    protected void writeModel(XmlElement root) throws PersistentException {
        TWStakeholderGroupCriteria c = new TWStakeholderGroupCriteria();
        for (TWStakeholderGroup stakeholderGroup : (List<TWStakeholderGroup>) c.list()) {
            writeStakeholderGroup(root.addChild("TWStakeholderGroup"), stakeholderGroup);
        }
    }

    protected void writeStakeholderGroup(XmlElement e, TWStakeholderGroup stakeholderGroup) {
        super.writeInt(e, "Id", stakeholderGroup.getId());
        // The project is written as its id only, and it is skipped entirely when the group has no
        // project, so getId is never called on null.
        TWProject project = stakeholderGroup.getProject();
        if (project != null) {
            super.writeInt(e, "project", project.getId());
        }
        super.writeString(e, "name", stakeholderGroup.getName());
        super.writeInt(e, "groupId", stakeholderGroup.getGroupId());
    }
}
