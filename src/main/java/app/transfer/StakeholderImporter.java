/*
 * Rebuilds TWStakeholder objects from TWStakeholder children of an XML element. Each exported link
 * id is turned back into an object through the shared cache: the project user from
 * "VPUser_TWProject" entries, and the group from "TWStakeholderGroup" entries, which
 * StakeholderGroupImporter registers. Each stakeholder is then saved.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.TWStakeholder;
import com.vp.vpserver.server.model.TWStakeholderDAO;
import com.vp.vpserver.server.model.TWStakeholderGroup;
import com.vp.vpserver.server.model.VPUser_TWProject;

import java.util.Iterator;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class StakeholderImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement element) throws PersistentException {
        Iterator it = element.iterate("TWStakeholder");
        while (it.hasNext()) {
            XmlElement e = (XmlElement)it.next();
            TWStakeholder stakeholder = TWStakeholderDAO.createTWStakeholder();
            int twId = super.readInt("Id", e);
            cache.putObject("TWStakeholder", stakeholder, twId);

            // The project user is linked only when readInt yields a non-null id. It resolves
            // whatever object is cached under ("VPUser_TWProject", id).
            Integer projectUserId = super.readInt("projectUser", e);
            if (projectUserId != null) {
                stakeholder.setProjectUser((VPUser_TWProject)cache.getObject("VPUser_TWProject", projectUserId));
            }

            // The group key "TWStakeholderGroup" is the one StakeholderGroupImporter puts into the
            // cache, paired with the group's exported Id.
            Integer stakeholderGroupId = super.readInt("stakeholderGroup", e);
            if (stakeholderGroupId != null) {
                stakeholder.setStakeholderGroup((TWStakeholderGroup)cache.getObject("TWStakeholderGroup", stakeholderGroupId));
            }

            TWStakeholderDAO.save(stakeholder);
        }
    }
}
