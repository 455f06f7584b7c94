/*
 * Writes each TWCheckoutLog row as a "TWCheckoutLog" element with its ID, version, name and date.
 * The date goes through writeTimestamp, and TWCheckoutLogImporter reads that element back as a
 * long.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.TWCheckoutLog;
import com.vp.vpserver.server.model.TWCheckoutLogCriteria;
import java.util.List;
import org.orm.PersistentException;
import util.xml.XmlElement;

public class TWCheckoutLogExporter extends XmlModelWriter {
    
    @Override
    protected void writeModel(XmlElement xmlElement) throws PersistentException {
        TWCheckoutLogCriteria criteria = new TWCheckoutLogCriteria();
        List<TWCheckoutLog> list = criteria.list();
        for (TWCheckoutLog data : list) {
            writeTWCheckoutLog(xmlElement.addChild("TWCheckoutLog"), data);
        }
    }

    protected void writeTWCheckoutLog(XmlElement eachXmlElement, TWCheckoutLog data) {
        int id = data.getID();
        super.writeInt(eachXmlElement, "ID", id);

        super.writeInt(eachXmlElement, "Version", data.getVersion());
        super.writeString(eachXmlElement, "Name", data.getName());
        // Paired with readLong and new Timestamp(long) in the importer, so the written form must
        // parse as a millisecond count.
        super.writeTimestamp(eachXmlElement, "Date", data.getDate());
    }
}
