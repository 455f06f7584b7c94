/*
 * Reads each "TwProjectAccess" element under root into a new TwProjectAccess. The object is
 * registered in the cache under its exported Id, given its path, projectTwId and lastAccess, and
 * saved.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.TwProjectAccess;
import com.vp.vpserver.server.model.TwProjectAccessDAO;

import java.util.Iterator;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class TwProjectAccessImporter extends XmlModelReader
{
    @Override
    protected void parse(XmlElement root) throws PersistentException
    {
        for (Iterator<XmlElement> iterator = root.getChildren("TwProjectAccess"); iterator.hasNext();)
        {
            XmlElement element = iterator.next();
            TwProjectAccess access = TwProjectAccessDAO.createTwProjectAccess();
            // The exported Id serves only as the cache key; the new object takes no id from the
            // XML.
            int id = readInt("Id", element);
            cache.putObject("TwProjectAccess", access, id);
            access.setPath(readString("path", element));
            access.setProjectTwId(readString("projectTwId", element));
            access.setLastAccess(readLong("lastAccess", element));
            TwProjectAccessDAO.save(access);
        }
    }
}
