/*
 * Recreates UPVersion objects from "UPVersion" elements. Each new object is registered in the
 * cache under its exported Id, given the product flags as nullable Booleans, the Version and Build
 * strings and the LastUpdate date, and then saved.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.UPVersion;
import com.vp.vpserver.server.model.UPVersionDAO;

import java.util.Date;
import java.util.Iterator;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class UPVersionImporter extends XmlModelReader
{
    @Override
    protected void parse(XmlElement root) throws PersistentException
    {
        for (Iterator<XmlElement> iterator = root.getChildren("UPVersion"); iterator.hasNext();)
        {
            XmlElement element = iterator.next();
            UPVersion version = UPVersionDAO.createUPVersion();
            int id = readInt("Id", element);
            cache.putObject("UPVersion", version, id);
            version.setVpsuite(readBooleanOrNull("Vpsuite", element));
            version.setBpva(readBooleanOrNull("Bpva", element));
            version.setVersion(readString("Version", element));
            version.setBuild(readString("Build", element));
            // A missing LastUpdate leaves the setter uncalled. A present value is taken as
            // milliseconds for java.util.Date, so 86400000 becomes one day after the epoch.
            Long lastUpdate = readLongOrNull("LastUpdate", element);
            if (lastUpdate != null) version.setLastUpdate(new Date(lastUpdate.longValue()));
            version.setVpuml(readBooleanOrNull("Vpuml", element));
            version.setAg(readBooleanOrNull("Ag", element));
            UPVersionDAO.save(version);
        }
    }
}
