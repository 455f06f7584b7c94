/*
 * Recreates ScRelease rows from ScRelease elements, creating, filling and saving one entity per
 * element, and caches each under its exported Id. ScCardImporter resolves a card's release link
 * through that cache entry, so releases must be imported before cards.
 */
package app.transfer;

import com.vp.vpserver.server.model.ScRelease;
import com.vp.vpserver.server.model.ScReleaseDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class ScReleaseImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement root) throws PersistentException {

        Iterator iter = root.getChildren("ScRelease");

        while(iter.hasNext()) {
            XmlElement el = (XmlElement)iter.next();

            // Create the object
            ScRelease entity = ScReleaseDAO.createScRelease();

            int importedId = super.readInt("Id", el);
            // The key "ScRelease" is the type name ScCardImporter uses to look releases up.
            cache.putObject("ScRelease", entity, importedId);

            entity.setProjectId(super.readInt("projectId", el));
            entity.setName(super.readString("name", el));
            entity.setReleaseId(super.readInt("releaseId", el));
            entity.setListIndex(super.readInt("listIndex", el));
            // This is read with readLongOrNull to pair with writeLongOrNull on export, unlike
            // modifiedAt, which uses plain readLong.
            entity.setReleaseDate(super.readLongOrNull("releaseDate", el));
            entity.setModifiedAt(super.readLong("modifiedAt", el));
            entity.setVpId(super.readString("vpId", el));
            entity.setBaggageId(super.readString("baggageId", el));

            // Persist the object
            ScReleaseDAO.save(entity);
        }
    }

}
