/*
 * Rebuilds PmRow rows from the PmRow elements written by PmRowExporter, creating one new entity
 * per element and saving it once its fields and links are set. Each entity is first registered in
 * the shared cache under its exported id. Stakeholder links are rebuilt by looking up the listed
 * ids in that same cache, so PmRowStakeholder records must be imported before this runs.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmRow;
import com.vp.vpserver.server.model.PmRowDAO;
import com.vp.vpserver.server.model.PmRowStakeholder;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class PmRowImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement root) throws PersistentException {

        Iterator iter = root.getChildren("PmRow");

        while(iter.hasNext()) {
            XmlElement el = (XmlElement)iter.next();

            // Create the object
            PmRow entity = PmRowDAO.createPmRow();

            int importedId = super.readInt("id", el);
            // The entity is cached before its fields are filled in, keyed by the id found in the
            // file.
            cache.putObject("PmRow", entity, importedId);

            entity.setName(super.readString("name", el));
            entity.setType(super.readShort("type", el));
            entity.setCustomStyle(super.readString("customStyle", el));
            entity.setData(super.readString("data", el));
            entity.setVisible(super.readBoolean("visible", el));
            entity.setChartConfiguration(super.readString("chartConfiguration", el));
            entity.setBgUri(super.readString("bgUri", el));
            String[] relatedValues = super.readEntryValues(el, "PmRowStakeholder");
            // A null array means the element had no PmRowStakeholder relationship, which is what
            // the exporter writes for a row without stakeholders.
            if (relatedValues != null) {
                for(String key : relatedValues) {
                    PmRowStakeholder relatedPmRowStakeholder = (PmRowStakeholder) cache.getObject("PmRowStakeholder", key);
                    // Ids missing from the cache are skipped, so a stakeholder that was not
                    // imported earlier is left off the row without any error.
                    if (relatedPmRowStakeholder != null)
                        entity.rowStakeholders.add(relatedPmRowStakeholder);
                }
            }

            // Persist the object
            PmRowDAO.save(entity);
        }
    }

}
