/*
 * Writes PmRowStakeholder rows out as PmRowStakeholder elements, one for each row an unfiltered
 * criteria query returns. Each element holds the row's own id and the id of its linked
 * PmStakeholder.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmRowStakeholder;
import com.vp.vpserver.server.model.PmRowStakeholderCriteria;
import com.vp.vpserver.server.model.PmStakeholder;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class PmRowStakeholderExporter extends XmlModelWriter {

    @Override
    protected void writeModel(XmlElement root) throws PersistentException {
        PmRowStakeholderCriteria criteria = new PmRowStakeholderCriteria();
        List<PmRowStakeholder> list = criteria.list();

        for (PmRowStakeholder entity : list) {
            XmlElement el = root.addChild("PmRowStakeholder");
            toRecord(el, entity);
        }
    }

    protected void toRecord(XmlElement el, PmRowStakeholder entity) {
        super.writeInt(el, "id", entity.getId());

        PmStakeholder relatedStakeholder = entity.getStakeholder();
        // When there is no linked stakeholder, the stakeholder attribute is left out entirely, and
        // the importer reads that as having no link.
        if (relatedStakeholder != null)
            super.writeInt(el, "stakeholder", relatedStakeholder.getId());
    }

}
