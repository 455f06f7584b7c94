/*
 * Exports the UPModule rows as "UPModule" child elements. writeModel walks the unrestricted
 * criteria list, and writeUPModule writes each module's settings with a writer chosen per field
 * type: plain boolean, nullable Boolean, nullable Integer, string or timestamp. UPModuleImporter
 * reads the same keys back with matching readers.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.UPModule;
import com.vp.vpserver.server.model.UPModuleCriteria;

import java.util.List;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class UPModuleExporter extends XmlModelWriter
{
    @Override
    protected void writeModel(XmlElement parent) throws PersistentException
    {
        List<UPModule> modules = new UPModuleCriteria().list();
        for (UPModule module : modules)
        {
            XmlElement child = parent.addChild("UPModule");
            writeUPModule(child, module);
        }
    }

    protected void writeUPModule(XmlElement element, UPModule module)
    {
        writeInt(element, "Id", module.getId());
        // Configured and AccessInternet use the plain boolean writer. The other flags go through
        // writeBooleanOrNull, and the importer pairs each with the matching reader.
        writeBoolean(element, "Configured", module.getConfigured());
        writeBooleanOrNull(element, "Enabled", module.getEnabled());
        writeString(element, "Version", module.getVersion());
        writeString(element, "Patch", module.getPatch());
        writeBooleanOrNull(element, "Debug", module.getDebug());
        writeBooleanOrNull(element, "Vpsuite", module.getVpsuite());
        writeBooleanOrNull(element, "Bpva", module.getBpva());
        writeBooleanOrNull(element, "Update", module.getUpdate());
        // The four per-platform installer values and Recurrence are nullable Integers written with
        // writeIntegerOrNull.
        writeIntegerOrNull(element, "InstallerWindows", module.getInstallerWindows());
        writeIntegerOrNull(element, "InstallerLinux", module.getInstallerLinux());
        writeIntegerOrNull(element, "InstallerMac", module.getInstallerMac());
        writeIntegerOrNull(element, "InstallerUnix", module.getInstallerUnix());
        writeBooleanOrNull(element, "Downloading", module.getDownloading());
        // Startdate goes out through writeTimestamp, and the importer reads this key back as a
        // nullable long.
        writeTimestamp(element, "Startdate", module.getStartdate());
        writeIntegerOrNull(element, "Recurrence", module.getRecurrence());
        writeString(element, "UpdateSiteId", module.getUpdateSiteId());
        writeString(element, "UpdateSiteName", module.getUpdateSiteName());
        writeString(element, "UpdateSiteUrl", module.getUpdateSiteUrl());
        // Key case is not uniform: updateSiteUrlBpva, updateSiteUrlVpuml and updateSiteUrlAg start
        // lower-case, unlike UpdateSiteUrl. The importer uses the same spelling, so both sides
        // must change together.
        writeString(element, "updateSiteUrlBpva", module.getUpdateSiteUrlBpva());
        writeBoolean(element, "AccessInternet", module.getAccessInternet());
        writeString(element, "updateSiteUrlVpuml", module.getUpdateSiteUrlVpuml());
        writeString(element, "updateSiteUrlAg", module.getUpdateSiteUrlAg());
        writeBooleanOrNull(element, "Vpuml", module.getVpuml());
        writeBooleanOrNull(element, "Ag", module.getAg());
    }
}
