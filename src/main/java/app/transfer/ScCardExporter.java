/*
 * Writes ScCard rows out as ScCard elements, one for each row an unfiltered criteria query
 * returns. Each element gets the card's own Id, then the ids of its linked ScModelElement
 * (sendFrom), ScRelease and parent ScCard, then its scalar columns. Links are written as ids only,
 * and each is left out when it is null. The parent link points at another card in the same export,
 * which is why the importer resolves it in a separate pass.
 */
package app.transfer;

import com.vp.vpserver.server.model.ScCard;
import com.vp.vpserver.server.model.ScCardCriteria;
import com.vp.vpserver.server.model.ScModelElement;
import com.vp.vpserver.server.model.ScRelease;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class ScCardExporter extends XmlModelWriter {

    @Override
    protected void writeModel(XmlElement root) throws PersistentException {
        ScCardCriteria criteria = new ScCardCriteria();
        List<ScCard> list = criteria.list();

        for (ScCard entity : list) {
            XmlElement el = root.addChild("ScCard");
            toRecord(el, entity);
        }
    }

    protected void toRecord(XmlElement el, ScCard entity) {
        super.writeInt(el, "Id", entity.getId());

        ScModelElement relatedSendFrom = entity.getSendFrom();
        // Each link attribute is written only for a non-null reference, so its absence in the XML
        // means no link.
        if (relatedSendFrom != null)
            super.writeInt(el, "sendFrom", relatedSendFrom.getId());

        ScRelease relatedRelease = entity.getRelease();
        if (relatedRelease != null)
            super.writeInt(el, "release", relatedRelease.getId());

        ScCard relatedParent = entity.getParent();
        if (relatedParent != null)
            super.writeInt(el, "parent", relatedParent.getId());

        // cardId is a plain column and is not the "Id" that parent references in other cards point
        // to.
        super.writeInt(el, "cardId", entity.getCardId());
        super.writeString(el, "name", entity.getName());
        super.writeShort(el, "cardType", entity.getCardType());
        super.writeInt(el, "projectId", entity.getProjectId());
        super.writeInt(el, "listIndex", entity.getListIndex());
        super.writeBoolean(el, "defaultCard", entity.getDefaultCard());
        super.writeString(el, "description", entity.getDescription());
        super.writeInt(el, "status", entity.getStatus());
        super.writeLong(el, "modifiedAt", entity.getModifiedAt());
        super.writeString(el, "vpId", entity.getVpId());
        super.writeString(el, "baggageId", entity.getBaggageId());
    }

}
