/*
 * Exports the TwProjectAccess rows as "TwProjectAccess" child elements, one per row, leaving the
 * field writing to writeTwProjectAccess.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.TwProjectAccess;
import com.vp.vpserver.server.model.TwProjectAccessCriteria;

import java.util.List;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class TwProjectAccessExporter extends XmlModelWriter
{
    @Override
    protected void writeModel(XmlElement parent) throws PersistentException
    {
        List<TwProjectAccess> accesses = new TwProjectAccessCriteria().list();
        for (TwProjectAccess access : accesses)
        {
            XmlElement child = parent.addChild("TwProjectAccess");
            writeTwProjectAccess(child, access);
        }
    }

    /**
     * path and projectTwId are written as strings and lastAccess as a long. The key spelling here,
     * including the lower-case first letters, is exactly what TwProjectAccessImporter looks up.
     */
    protected void writeTwProjectAccess(XmlElement element, TwProjectAccess access)
    {
        writeInt(element, "Id", access.getId());
        writeString(element, "path", access.getPath());
        writeString(element, "projectTwId", access.getProjectTwId());
        writeLong(element, "lastAccess", access.getLastAccess());
    }
}
