/*
 * Recreates PmStakeholder rows from XML, saving one entity per PmStakeholder element. Each entity
 * is cached under its exported id before its fields are set. PmRowStakeholderImporter looks
 * stakeholders up by that id, so this import must run before it.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmStakeholder;
import com.vp.vpserver.server.model.PmStakeholderDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class PmStakeholderImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement root) throws PersistentException {

        Iterator iter = root.getChildren("PmStakeholder");

        while(iter.hasNext()) {
            XmlElement el = (XmlElement)iter.next();

            // Create the object
            PmStakeholder entity = PmStakeholderDAO.createPmStakeholder();

            int importedId = super.readInt("id", el);
            // The key "PmStakeholder" must match the type name that PmRowStakeholderImporter
            // passes to getObject.
            cache.putObject("PmStakeholder", entity, importedId);

            entity.setName(super.readString("name", el));
            entity.setType(super.readShort("type", el));
            entity.setProfilePictureFilePath(super.readString("profilePictureFilePath", el));
            entity.setProjectId(super.readInt("projectId", el));
            entity.setStakeholderId(super.readInt("stakeholderId", el));

            // Persist the object
            PmStakeholderDAO.save(entity);
        }
    }

}
