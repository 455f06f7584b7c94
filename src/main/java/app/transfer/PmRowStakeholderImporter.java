/*
 * Recreates PmRowStakeholder rows from XML and caches each new entity under its exported id, so
 * that PmRowImporter can later attach it to rows by that id. The stakeholder link is resolved
 * through the cache, so PmStakeholder records must already be imported when this runs.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmRowStakeholder;
import com.vp.vpserver.server.model.PmRowStakeholderDAO;
import com.vp.vpserver.server.model.PmStakeholder;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class PmRowStakeholderImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement root) throws PersistentException {

        Iterator iter = root.getChildren("PmRowStakeholder");

        while (iter.hasNext()) {
            XmlElement el = (XmlElement) iter.next();

            // Create the object
            PmRowStakeholder entity = PmRowStakeholderDAO.createPmRowStakeholder();

            int importedId = super.readInt("id", el);
            // The cache key "PmRowStakeholder" is the type name PmRowImporter passes to getObject.
            cache.putObject("PmRowStakeholder", entity, importedId);

            Integer relatedStakeholder = super.readInt("stakeholder", el);
            // The link is set only when the record names a stakeholder; otherwise the entity is
            // saved without one.
            if (relatedStakeholder != null)
                entity.setStakeholder((PmStakeholder) cache.getObject("PmStakeholder", relatedStakeholder));

            // Persist the object
            PmRowStakeholderDAO.save(entity);
        }
    }

}
