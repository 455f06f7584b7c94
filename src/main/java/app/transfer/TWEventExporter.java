/*
 * Writes every TWEvent as a "TWEvent" element holding its id plus event type, time, target id,
 * user id and remarks, all as plain values with no object references to resolve.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.TWEvent;
import com.vp.vpserver.server.model.TWEventCriteria;
import java.util.List;
import org.orm.PersistentException;
import util.xml.XmlElement;

public class TWEventExporter extends XmlModelWriter {
    
    @Override
    protected void writeModel(XmlElement xmlElement) throws PersistentException {
        TWEventCriteria criteria = new TWEventCriteria();
        List<TWEvent> list = criteria.list();
        for (TWEvent data : list) {
            writeTWEvent(xmlElement.addChild("TWEvent"), data);
        }
    }

    protected void writeTWEvent(XmlElement eachXmlElement, TWEvent data) {
        int id = data.getId();
        // Lower-case "id" here, unlike the "Id" or "ID" of other exporters; TWEventImporter reads
        // exactly this name.
        super.writeInt(eachXmlElement, "id", id);

        // eventType is a short and eventTime a long, matched on import by readShort and readLong.
        super.writeShort(eachXmlElement, "eventType", data.getEventType());
        super.writeLong(eachXmlElement, "eventTime", data.getEventTime());
        super.writeInt(eachXmlElement, "targetId", data.getTargetId());
        super.writeInt(eachXmlElement, "userInfoId", data.getUserInfoId());
        super.writeString(eachXmlElement, "remarks", data.getRemarks());
    }
}
