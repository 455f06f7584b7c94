/*
 * Exports the UPVersion rows as "UPVersion" children. For each one, writeUPVersion writes the id,
 * four nullable product flags, the Version and Build strings, and the LastUpdate date.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.UPVersion;
import com.vp.vpserver.server.model.UPVersionCriteria;

import java.util.List;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class UPVersionExporter extends XmlModelWriter
{
    @Override
    protected void writeModel(XmlElement parent) throws PersistentException
    {
        List<UPVersion> versions = new UPVersionCriteria().list();
        for (UPVersion version : versions)
        {
            XmlElement child = parent.addChild("UPVersion");
            writeUPVersion(child, version);
        }
    }

    protected void writeUPVersion(XmlElement element, UPVersion version)
    {
        writeInt(element, "Id", version.getId());
        writeBooleanOrNull(element, "Vpsuite", version.getVpsuite());
        writeBooleanOrNull(element, "Bpva", version.getBpva());
        writeString(element, "Version", version.getVersion());
        writeString(element, "Build", version.getBuild());
        // LastUpdate goes through writeDate. UPVersionImporter reads this key back as a nullable
        // long and builds a java.util.Date from it.
        writeDate(element, "LastUpdate", version.getLastUpdate());
        writeBooleanOrNull(element, "Vpuml", version.getVpuml());
        writeBooleanOrNull(element, "Ag", version.getAg());
    }
}
