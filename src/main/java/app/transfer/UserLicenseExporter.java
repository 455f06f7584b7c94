/*
 * Exports every VPUserLicense record to XML, with one VPUserLicense element per record.
 * exportLicense writes the owning userInfoId and the license edition, email, expiry, evaluation
 * and signature columns through the inherited typed writers.
 */
package app.transfer;

import com.vp.vpserver.server.model.VPUserLicense;
import com.vp.vpserver.server.model.VPUserLicenseCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

/**
 * VPUserLicense Exporter.
 */
public class UserLicenseExporter extends XmlModelWriter {

    @Override
    protected void writeModel(XmlElement xRoot) throws PersistentException {
        // No restrictions are added, so all licenses are listed, including evaluation ones.
        VPUserLicenseCriteria c = new VPUserLicenseCriteria();
        List<VPUserLicense> lstModel = (List<VPUserLicense>) c.list();
        for (VPUserLicense model : lstModel) {
            XmlElement xNodeModel = xRoot.addChild("VPUserLicense");
            exportLicense(xNodeModel, model);
        }
    }

    protected void exportLicense(XmlElement xNodeModel, VPUserLicense model) {
        super.writeInt(xNodeModel, "Id", model.getId());
        // The license refers to its user only by this number, not by an object reference, so no
        // lookup happens during export.
        super.writeInt(xNodeModel, "userInfoId", model.getUserInfoId());
        super.writeInt(xNodeModel, "aeEdition", model.getAeEdition());
        super.writeString(xNodeModel, "aeEmail", model.getAeEmail());
        // aeExpiryDate and aeEvaluationEndDate are written as long values through the plain
        // writer, not as formatted dates.
        super.writeLong(xNodeModel, "aeExpiryDate", model.getAeExpiryDate());
        super.writeBoolean(xNodeModel, "aeEvaluation", model.getAeEvaluation());
        super.writeLong(xNodeModel, "aeEvaluationEndDate", model.getAeEvaluationEndDate());
        super.writeInt(xNodeModel, "aeEvaluationEdition", model.getAeEvaluationEdition());
        super.writeString(xNodeModel, "aeSignature", model.getAeSignature());
    }

}
