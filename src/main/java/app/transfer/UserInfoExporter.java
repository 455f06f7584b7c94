/*
 * Exports every VPUserInfo record to XML, with one VPUserInfo element per record under the root.
 * exportUserInfo writes the record's identity, contact, timestamp, password-reset and external id
 * columns in a fixed order through the inherited typed writers.
 */
package app.transfer;

import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

/**
 * VPUserInfo Exporter.
 */
public class UserInfoExporter extends XmlModelWriter {

    @Override
    protected void writeModel(XmlElement xRoot) throws PersistentException {
        // No restrictions are added, so inactive users are exported too, since active is written
        // as a value and not used as a filter.
        VPUserInfoCriteria c = new VPUserInfoCriteria();
        List<VPUserInfo> lstModel = (List<VPUserInfo>) c.list();
        for (VPUserInfo model : lstModel) {
            XmlElement xNodeModel = xRoot.addChild("VPUserInfo");
            exportUserInfo(xNodeModel, model);
        }
    }

    protected void exportUserInfo(XmlElement xNodeModel, VPUserInfo model) {
        super.writeInt(xNodeModel, "Id", model.getId());
        super.writeString(xNodeModel, "name", model.getName());
        super.writeString(xNodeModel, "email", model.getEmail());
        super.writeBoolean(xNodeModel, "active", model.getActive());
        // modifiedAt is written as a long through the plain writer. forgotPwdAt, the only
        // nullable-style field here, goes through writeLongOrNull.
        super.writeLong(xNodeModel, "modifiedAt", model.getModifiedAt());
        super.writeString(xNodeModel, "profilePictureFilePath", model.getProfilePictureFilePath());
        // userInfoId is written as its own int value, separate from the record's Id.
        super.writeInt(xNodeModel, "userInfoId", model.getUserInfoId());
        super.writeString(xNodeModel, "forgotPwdCode", model.getForgotPwdCode());
        super.writeLongOrNull(xNodeModel, "forgotPwdAt", model.getForgotPwdAt());
        super.writeString(xNodeModel, "forgotPwdRemoteHost", model.getForgotPwdRemoteHost());
        super.writeString(xNodeModel, "googleId", model.getGoogleId());
        super.writeString(xNodeModel, "vpId", model.getVpId());
        super.writeString(xNodeModel, "baggageId", model.getBaggageId());
    }

}
