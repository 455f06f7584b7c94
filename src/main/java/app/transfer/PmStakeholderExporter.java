/*
 * Writes PmStakeholder rows out as PmStakeholder elements, one for each row an unfiltered criteria
 * query returns. Each element holds the row's name, type, picture path, project id and
 * stakeholderId. The id written here is the value PmRowStakeholder records use as their
 * stakeholder reference.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmStakeholder;
import com.vp.vpserver.server.model.PmStakeholderCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class PmStakeholderExporter extends XmlModelWriter {

    @Override
    protected void writeModel(XmlElement root) throws PersistentException {
        PmStakeholderCriteria criteria = new PmStakeholderCriteria();
        List<PmStakeholder> list = criteria.list();

        for (PmStakeholder entity : list) {
            XmlElement el = root.addChild("PmStakeholder");
            toRecord(el, entity);
        }
    }

    protected void toRecord(XmlElement el, PmStakeholder entity) {
        super.writeInt(el, "id", entity.getId());
        super.writeString(el, "name", entity.getName());
        super.writeShort(el, "type", entity.getType());
        super.writeString(el, "profilePictureFilePath", entity.getProfilePictureFilePath());
        super.writeInt(el, "projectId", entity.getProjectId());
        // stakeholderId is a plain column value, separate from the id written above.
        super.writeInt(el, "stakeholderId", entity.getStakeholderId());
    }

}
