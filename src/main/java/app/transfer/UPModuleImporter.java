/*
 * Rebuilds UPModule objects from "UPModule" elements, mirroring UPModuleExporter. Each element
 * yields a new module that is registered in the cache under its exported Id, filled field by field
 * with the reader matching the exporter's writer, and saved through UPModuleDAO.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.UPModule;
import com.vp.vpserver.server.model.UPModuleDAO;

import java.sql.Timestamp;
import java.util.Iterator;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class UPModuleImporter extends XmlModelReader
{
    @Override
    protected void parse(XmlElement root) throws PersistentException
    {
        for (Iterator<XmlElement> iterator = root.getChildren("UPModule"); iterator.hasNext();)
        {
            XmlElement element = iterator.next();
            UPModule module = UPModuleDAO.createUPModule();
            int id = readInt("Id", element);
            cache.putObject("UPModule", module, id);
            // Configured and AccessInternet are read with readBoolean. Every other flag uses
            // readBooleanOrNull, matching writeBooleanOrNull on export.
            module.setConfigured(readBoolean("Configured", element));
            module.setEnabled(readBooleanOrNull("Enabled", element));
            module.setVersion(readString("Version", element));
            module.setPatch(readString("Patch", element));
            module.setDebug(readBooleanOrNull("Debug", element));
            module.setVpsuite(readBooleanOrNull("Vpsuite", element));
            module.setBpva(readBooleanOrNull("Bpva", element));
            module.setUpdate(readBooleanOrNull("Update", element));
            // The four installer values and Recurrence are nullable Integers, read with
            // readIntegerOrNull.
            module.setInstallerWindows(readIntegerOrNull("InstallerWindows", element));
            module.setInstallerLinux(readIntegerOrNull("InstallerLinux", element));
            module.setInstallerMac(readIntegerOrNull("InstallerMac", element));
            module.setInstallerUnix(readIntegerOrNull("InstallerUnix", element));
            module.setDownloading(readBooleanOrNull("Downloading", element));
            // Startdate is read as a nullable long, and only a present value is wrapped in a
            // Timestamp; for example, 60000 gives one minute after the epoch. When it is absent
            // the setter is not called, so the module keeps what createUPModule gave it.
            Long startdate = readLongOrNull("Startdate", element);
            if (startdate != null) module.setStartdate(new Timestamp(startdate.longValue()));
            module.setRecurrence(readIntegerOrNull("Recurrence", element));
            module.setUpdateSiteId(readString("UpdateSiteId", element));
            module.setUpdateSiteName(readString("UpdateSiteName", element));
            module.setUpdateSiteUrl(readString("UpdateSiteUrl", element));
            // The three lower-case updateSiteUrl keys must match the exporter's spelling exactly,
            // or the values are read from the wrong key.
            module.setUpdateSiteUrlBpva(readString("updateSiteUrlBpva", element));
            module.setAccessInternet(readBoolean("AccessInternet", element));
            module.setUpdateSiteUrlVpuml(readString("updateSiteUrlVpuml", element));
            module.setUpdateSiteUrlAg(readString("updateSiteUrlAg", element));
            module.setVpuml(readBooleanOrNull("Vpuml", element));
            module.setAg(readBooleanOrNull("Ag", element));
            UPModuleDAO.save(module);
        }
    }
}
