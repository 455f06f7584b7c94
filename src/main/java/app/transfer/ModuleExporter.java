/*
 * Exports every FLModule record to XML. writeModel overrides the XmlModelWriter hook: it fetches
 * all modules and adds one FLModule child under the root for each. exportModule then writes each
 * column of that module as a named value through the inherited typed writers.
 */
package app.transfer;

import com.vp.vpserver.server.model.FLModule;
import com.vp.vpserver.server.model.FLModuleCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

/**
 * FLModule Exporter.
 */
public class ModuleExporter extends XmlModelWriter {

    @Override
    protected void writeModel(XmlElement xRoot) throws PersistentException {
        // No restrictions are added to this criteria, so list() returns every stored FLModule. An
        // empty table leaves the root with no children, and a PersistentException from the query
        // propagates out of writeModel.
        FLModuleCriteria c = new FLModuleCriteria();
        List<FLModule> lstModel = (List<FLModule>) c.list();
        for (FLModule model : lstModel) {
            XmlElement xNodeModel = xRoot.addChild("FLModule");
            exportModule(xNodeModel, model);
        }
    }

    /**
     * Writes one module's fields in a fixed order into xNodeModel. The string passed to each
     * writer is the key the value is stored under, including the lower-case renewKeyInterval,
     * validPeriodValue and validPeriodUnit, so renaming one changes the exported format.
     */
    protected void exportModule(XmlElement xNodeModel, FLModule model) {
        super.writeInt(xNodeModel, "Id", model.getId());
        super.writeBoolean(xNodeModel, "Configured", model.getConfigured());
        // Enabled, Debug, MailEnabled, SupportExportKey and validPeriodValue go through the OrNull
        // writers, while Configured, renewKeyInterval and validPeriodUnit use the plain ones.
        super.writeBooleanOrNull(xNodeModel, "Enabled", model.getEnabled());
        super.writeString(xNodeModel, "Version", model.getVersion());
        // Version and Patch are written as strings and renewKeyInterval, validPeriodValue and
        // validPeriodUnit as numbers, as FLModuleImporter reads them.
        super.writeString(xNodeModel, "Patch", model.getPatch());
        super.writeBooleanOrNull(xNodeModel, "Debug", model.getDebug());
        super.writeBooleanOrNull(xNodeModel, "MailEnabled", model.getMailEnabled());
        super.writeBooleanOrNull(xNodeModel, "SupportExportKey", model.getSupportExportKey());
        super.writeInt(xNodeModel, "renewKeyInterval", model.getRenewKeyInterval());
        super.writeIntegerOrNull(xNodeModel, "validPeriodValue", model.getValidPeriodValue());
        super.writeShort(xNodeModel, "validPeriodUnit", model.getValidPeriodUnit());
        super.writeString(xNodeModel, "MailAdminEmail", model.getMailAdminEmail());
    }

}
