/*
 * Writes PmRow rows out as XML, one PmRow child element for each row an unfiltered criteria query
 * returns. The scalar columns are written first, followed by the ids of the row's linked
 * PmRowStakeholder objects. Only the ids of the links are written here, and PmRowImporter rebuilds
 * the links by matching those ids against stakeholders it already has in its cache.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmRow;
import com.vp.vpserver.server.model.PmRowCriteria;
import com.vp.vpserver.server.model.PmRowStakeholder;

import java.util.Iterator;
import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class PmRowExporter extends XmlModelWriter {

    @Override
    protected void writeModel(XmlElement root) throws PersistentException {
        PmRowCriteria criteria = new PmRowCriteria();
        List<PmRow> list = criteria.list();

        for (PmRow entity : list) {
            XmlElement el = root.addChild("PmRow");
            toRecord(el, entity);
        }
    }

    protected void toRecord(XmlElement el, PmRow entity) {
        super.writeInt(el, "id", entity.getId());
        super.writeString(el, "name", entity.getName());
        super.writeShort(el, "type", entity.getType());
        super.writeString(el, "customStyle", entity.getCustomStyle());
        super.writeString(el, "data", entity.getData());
        super.writeBoolean(el, "visible", entity.getVisible());
        super.writeString(el, "chartConfiguration", entity.getChartConfiguration());
        super.writeString(el, "bgUri", entity.getBgUri());

        // The relationship element is added only when there is at least one stakeholder. A row
        // with no stakeholders therefore carries no PmRowStakeholder element at all, and the
        // importer reads that back as null.
        if (!entity.rowStakeholders.isEmpty()){
            XmlElement relEl = super.addRelationship(el, "PmRowStakeholder");

            // Each entry holds just the stakeholder's id, not the stakeholder's fields.
            Iterator iter = entity.rowStakeholders.getIterator();
            while(iter.hasNext())
                super.writeEntry(relEl, ((PmRowStakeholder) iter.next()).getId());
        }
    }

}
