/*
 * Recreates TWEvent rows from "TWEvent" elements. Each gets a fresh DAO object, is cached under
 * "TWEvent" and its exported id, has its five fields copied and is saved.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.TWEvent;
import com.vp.vpserver.server.model.TWEventDAO;
import java.util.Iterator;
import org.orm.PersistentException;
import util.xml.XmlElement;

public class TWEventImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement xmlElement) throws PersistentException {
        Iterator iter = xmlElement.getChildren("TWEvent");
        while (iter.hasNext()) {
            XmlElement eachXmlElement = (XmlElement) iter.next();
            TWEvent data = TWEventDAO.createTWEvent();

            // Must use the same lower-case "id" the exporter writes; the value keys the cache and
            // is not set on the event itself.
            int id = super.readInt("id", eachXmlElement);
            cache.putObject("TWEvent", data, id);

            // targetId and userInfoId are stored as plain ints, so no cache lookup links them to
            // other imported rows.
            data.setEventType(super.readShort("eventType", eachXmlElement));
            data.setEventTime(super.readLong("eventTime", eachXmlElement));
            data.setTargetId(super.readInt("targetId", eachXmlElement));
            data.setUserInfoId(super.readInt("userInfoId", eachXmlElement));
            data.setRemarks(super.readString("remarks", eachXmlElement));

            TWEventDAO.save(data);
        }
    }
}
