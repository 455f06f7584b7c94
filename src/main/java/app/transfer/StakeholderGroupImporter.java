/*
 * Recreates TWStakeholderGroup objects from TWStakeholderGroup children of an XML element. Each
 * group is cached under its exported Id, linked back to its TWProject through the shared cache,
 * given its name and groupId, and saved.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWStakeholderGroup;
import com.vp.vpserver.server.model.TWStakeholderGroupDAO;

import java.util.Iterator;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class StakeholderGroupImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement element) throws PersistentException {
        Iterator it = element.iterate("TWStakeholderGroup");
        while (it.hasNext()) {
            XmlElement e = (XmlElement)it.next();
            TWStakeholderGroup stakeholderGroup = TWStakeholderGroupDAO.createTWStakeholderGroup();
            int twId = super.readInt("Id", e);
            // Cached under "TWStakeholderGroup", the key StakeholderImporter uses when it resolves
            // a stakeholder's group.
            cache.putObject("TWStakeholderGroup", stakeholderGroup, twId);

            // The project is resolved only when readInt yields a non-null id. The lookup uses the
            // pair ("TWProject", id), which must match how TWProject objects were registered.
            Integer projectId = super.readInt("project", e);
            if (projectId != null) {
                stakeholderGroup.setProject((TWProject)cache.getObject("TWProject", projectId));
            }

            stakeholderGroup.setName(super.readString("name", e));
            // Copied as a number with no cache lookup.
            stakeholderGroup.setGroupId(super.readInt("groupId", e));

            TWStakeholderGroupDAO.save(stakeholderGroup);
        }
    }
}
