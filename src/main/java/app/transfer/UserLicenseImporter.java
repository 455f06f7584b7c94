/*
 * Recreates VPUserLicense rows from the "VPUserLicense" elements, reading each field under the
 * name UserLicenseExporter wrote and saving one new license per element. Unlike
 * UserGroupProjectImporter, it resolves nothing through the cache and only registers each license
 * there under its exported Id.
 */
package app.transfer;

import com.vp.vpserver.server.model.VPUserLicense;
import com.vp.vpserver.server.model.VPUserLicenseDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

/**
 * VPUserLicense Importer.
 */
public class UserLicenseImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement xRoot) throws PersistentException {
        Iterator xItr = xRoot.getChildren("VPUserLicense");
        while (xItr.hasNext()) {
            XmlElement xNodeModel = (XmlElement) xItr.next();
            VPUserLicense model = VPUserLicenseDAO.createVPUserLicense();

            int id = super.readInt("Id", xNodeModel);
            cache.putObject("VPUserLicense", model, id);
            // userInfoId is copied verbatim from the file, so it is not remapped to any VPUserInfo
            // object created by UserInfoImporter in the same run.
            model.setUserInfoId(super.readInt("userInfoId", xNodeModel));
            model.setAeEdition(super.readInt("aeEdition", xNodeModel));
            model.setAeEmail(super.readString("aeEmail", xNodeModel));
            model.setAeExpiryDate(super.readLong("aeExpiryDate", xNodeModel));
            model.setAeEvaluation(super.readBoolean("aeEvaluation", xNodeModel));
            model.setAeEvaluationEndDate(super.readLong("aeEvaluationEndDate", xNodeModel));
            model.setAeEvaluationEdition(super.readInt("aeEvaluationEdition", xNodeModel));
            model.setAeSignature(super.readString("aeSignature", xNodeModel));

            VPUserLicenseDAO.save(model);
        }
    }

}
