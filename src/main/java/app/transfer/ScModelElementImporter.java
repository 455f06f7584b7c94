/*
 * Recreates ScModelElement rows from XML, saving one entity per element and caching each under its
 * exported Id. ScCardImporter looks these entries up by that Id to set a card's sendFrom link, so
 * this import must run before ScCardImporter.
 */
package app.transfer;

import com.vp.vpserver.server.model.ScModelElement;
import com.vp.vpserver.server.model.ScModelElementDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class ScModelElementImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement root) throws PersistentException {

        Iterator iter = root.getChildren("ScModelElement");

        while(iter.hasNext()) {
            XmlElement el = (XmlElement)iter.next();

            // Create the object
            ScModelElement entity = ScModelElementDAO.createScModelElement();

            int importedId = super.readInt("Id", el);
            // The cache key "ScModelElement" is the one ScCardImporter passes to getObject.
            cache.putObject("ScModelElement", entity, importedId);

            entity.setVpId(super.readString("vpId", el));
            entity.setName(super.readString("name", el));
            entity.setModelType(super.readString("modelType", el));
            entity.setVppRevision(super.readInt("vppRevision", el));

            // Persist the object
            ScModelElementDAO.save(entity);
        }
    }

}
