/*
 * Exports every Session row as its own "Session" child element. Each element holds the numeric ID,
 * the session id, the user id, the user type and the last-access time, and SessionImporter reads
 * back the same element names.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.Session;
import com.vp.vpserver.server.model.SessionCriteria;
import java.util.List;
import org.orm.PersistentException;
import util.xml.XmlElement;

public class SessionExporter extends XmlModelWriter {
    
    @Override
    protected void writeModel(XmlElement xmlElement) throws PersistentException {
        // No restrictions are added before list(), so every stored session is written; an empty
        // table adds no children.
        SessionCriteria criteria = new SessionCriteria();
        List<Session> list = criteria.list();
        for (Session data : list) {
            writeSession(xmlElement.addChild("Session"), data);
        }
    }

    protected void writeSession(XmlElement eachXmlElement, Session data) {
        // Written under "ID" in capitals, the name SessionImporter reads; other exporter pairs use
        // "Id" or "id", so names cannot be copied between them.
        int id = data.getID();
        super.writeInt(eachXmlElement, "ID", id);

        super.writeString(eachXmlElement, "SessionId", data.getSessionId());
        super.writeInt(eachXmlElement, "UserId", data.getUserId());
        super.writeInt(eachXmlElement, "UserType", data.getUserType());
        super.writeLong(eachXmlElement, "lastAccessAt", data.getLastAccessAt());
    }
}
