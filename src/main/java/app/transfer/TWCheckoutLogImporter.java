/*
 * Rebuilds TWCheckoutLog rows from "TWCheckoutLog" elements. Each one is cached under its exported
 * ID, gets its version and name, has its long date turned back into a Timestamp and is saved.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.TWCheckoutLog;
import com.vp.vpserver.server.model.TWCheckoutLogDAO;
import java.sql.Timestamp;
import java.util.Iterator;
import org.orm.PersistentException;
import util.xml.XmlElement;

public class TWCheckoutLogImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement xmlElement) throws PersistentException {
        Iterator iter = xmlElement.getChildren("TWCheckoutLog");
        while (iter.hasNext()) {
            XmlElement eachXmlElement = (XmlElement) iter.next();
            TWCheckoutLog data = TWCheckoutLogDAO.createTWCheckoutLog();

            // The ID is only a cache key; it is not set on the new log row.
            int id = super.readInt("ID", eachXmlElement);
            cache.putObject("TWCheckoutLog", data, id);

            data.setVersion(super.readInt("Version", eachXmlElement));
            data.setName(super.readString("Name", eachXmlElement));
            // new Timestamp(long) takes milliseconds since the epoch, so for example 1000 yields a
            // Timestamp one second after it.
            long date = super.readLong("Date", eachXmlElement);
            data.setDate(new Timestamp(date));

            TWCheckoutLogDAO.save(data);
        }
    }
}
