/*
 * Rebuilds FLAccessLog records from the "FLAccessLog" children of an XML root. Each element
 * becomes a new object that is registered in the inherited cache under its "ID" value, filled from
 * the element's fields and saved through FLAccessLogDAO.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.FLAccessLog;
import com.vp.vpserver.server.model.FLAccessLogDAO;

import java.sql.Timestamp;
import java.util.Iterator;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class FLAccessLogImporter extends XmlModelReader
{
    @Override
    protected void parse(XmlElement root) throws PersistentException
    {
        for (Iterator<XmlElement> iterator = root.getChildren("FLAccessLog"); iterator.hasNext();)
        {
            XmlElement element = iterator.next();
            FLAccessLog log = FLAccessLogDAO.createFLAccessLog();
            int id = readInt("ID", element);
            cache.putObject("FLAccessLog", log, id);
            // Time is optional. When the element has no value the setter is skipped; otherwise the
            // long is wrapped as a Timestamp in milliseconds, so 1000 becomes one second after the
            // epoch.
            Long time = readLongOrNull("Time", element);
            if (time != null) log.setTime(new Timestamp(time.longValue()));
            log.setAccessType(readInt("AccessType", element));
            log.setIp(readString("Ip", element));
            log.setSerialNo(readString("SerialNo", element));
            log.setProductName(readString("ProductName", element));
            FLAccessLogDAO.save(log);
        }
    }
}
