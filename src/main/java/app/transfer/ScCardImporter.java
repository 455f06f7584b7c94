/*
 * Recreates ScCard rows in two passes over the same ScCard elements. parse creates, fills, saves
 * and caches every card under its exported Id, resolving sendFrom and release through cached
 * ScModelElement and ScRelease entries, so those types must be imported first. postParse then
 * looks each card up again by Id and sets its parent. This is deferred because a parent card may
 * appear later in the document than its child and would not yet be cached during the first pass.
 */
package app.transfer;

import com.vp.vpserver.server.model.ScCard;
import com.vp.vpserver.server.model.ScCardDAO;
import com.vp.vpserver.server.model.ScModelElement;
import com.vp.vpserver.server.model.ScRelease;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class ScCardImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement root) throws PersistentException {

        Iterator iter = root.getChildren("ScCard");

        while(iter.hasNext()) {
            XmlElement el = (XmlElement)iter.next();

            // Create the object
            ScCard entity = ScCardDAO.createScCard();

            int importedId = super.readInt("Id", el);
            // The card is cached here so that postParse, and any card naming it as parent, can
            // find it by this Id.
            cache.putObject("ScCard", entity, importedId);

            // sendFrom and release are set only when the record has the attribute; a record
            // without it leaves the link unset.
            Integer relatedSendFrom = super.readInt("sendFrom", el);
            if (relatedSendFrom != null)
                entity.setSendFrom((ScModelElement) cache.getObject("ScModelElement", relatedSendFrom));
            Integer relatedRelease = super.readInt("release", el);
            if (relatedRelease != null)
                entity.setRelease((ScRelease) cache.getObject("ScRelease", relatedRelease));
            entity.setCardId(super.readInt("cardId", el));
            entity.setName(super.readString("name", el));
            entity.setCardType(super.readShort("cardType", el));
            entity.setProjectId(super.readInt("projectId", el));
            entity.setListIndex(super.readInt("listIndex", el));
            entity.setDefaultCard(super.readBoolean("defaultCard", el));
            entity.setDescription(super.readString("description", el));
            entity.setStatus(super.readInt("status", el));
            entity.setModifiedAt(super.readLong("modifiedAt", el));
            entity.setVpId(super.readString("vpId", el));
            entity.setBaggageId(super.readString("baggageId", el));

            // Persist the object
            ScCardDAO.save(entity);
        }
    }

    @Override
    protected void postParse(XmlElement root) throws PersistentException {

        // This is a second walk over the same elements, in the same order, now that every card
        // exists in the cache.
        Iterator iter = root.getChildren("ScCard");

        while(iter.hasNext()) {
            XmlElement el = (XmlElement)iter.next();

            int importedId = super.readInt("Id", el);

            // This lookup relies on parse having cached every card of this document under the same
            // Id.
            ScCard entity = (ScCard) cache.getObject("ScCard", importedId);

            Integer relatedParent = super.readInt("parent", el);
            // With no parent attribute the card keeps no parent, but it is still saved again
            // below.
            if (relatedParent != null)
                entity.setParent((ScCard) cache.getObject("ScCard", relatedParent));

            // Persist the object
            ScCardDAO.save(entity);
        }
    }

}
