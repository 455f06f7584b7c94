/*
 * Rebuilds Session rows from "Session" child elements. Each element gets a fresh Session from
 * SessionDAO, is registered in the cache under key "Session" and its exported ID, has its four
 * fields filled and is saved.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.Session;
import com.vp.vpserver.server.model.SessionDAO;
import java.util.Iterator;
import org.orm.PersistentException;
import util.xml.XmlElement;

public class SessionImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement xmlElement) throws PersistentException {
        Iterator iter = xmlElement.getChildren("Session");
        while (iter.hasNext()) {
            XmlElement eachXmlElement = (XmlElement) iter.next();
            Session data = SessionDAO.createSession();

            // The exported ID serves only as the cache key; it is never set on the new Session,
            // unlike the field values copied below.
            int id = super.readInt("ID", eachXmlElement);
            cache.putObject("Session", data, id);

            data.setSessionId(super.readString("SessionId", eachXmlElement));
            data.setUserId(super.readInt("UserId", eachXmlElement));
            data.setUserType(super.readInt("UserType", eachXmlElement));
            data.setLastAccessAt(super.readLong("lastAccessAt", eachXmlElement));

            // Each session is saved as soon as it is filled, before the next element is read.
            SessionDAO.save(data);
        }
    }
}
