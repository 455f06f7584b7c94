/*
 * Exports each TWStakeholder record as a TWStakeholder child of the root and reduces the
 * stakeholder to its own id plus the ids of its project user and its stakeholder group. writeModel
 * lists all records through an unrestricted criteria and passes each new element to
 * writeStakeholder.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.TWStakeholder;
import com.vp.vpserver.server.model.TWStakeholderCriteria;
import com.vp.vpserver.server.model.TWStakeholderGroup;
import com.vp.vpserver.server.model.VPUser_TWProject;

import java.util.List;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class StakeholderExporter extends XmlModelWriter {
    @Override
    protected void writeModel(XmlElement root) throws PersistentException {
        TWStakeholderCriteria c = new TWStakeholderCriteria();
        for (TWStakeholder stakeholder : (List<TWStakeholder>) c.list()) {
            writeStakeholder(root.addChild("TWStakeholder"), stakeholder);
        }
    }

    protected void writeStakeholder(XmlElement e, TWStakeholder stakeholder) {
        super.writeInt(e, "Id", stakeholder.getId());
        // Each relation is written only when present; a null relation leaves its element out, so
        // getId is never called on null.
        VPUser_TWProject projectUser = stakeholder.getProjectUser();
        if (projectUser != null) {
            super.writeInt(e, "projectUser", projectUser.getId());
        }
        TWStakeholderGroup stakeholderGroup = stakeholder.getStakeholderGroup();
        if (stakeholderGroup != null) {
            super.writeInt(e, "stakeholderGroup", stakeholderGroup.getId());
        }
    }
}
