/*
 * Recreates VPUserInfo rows from the "VPUserInfo" elements, reading every field under the name
 * UserInfoExporter wrote and saving each record as soon as its element is read. The exported Id is
 * only used to register the new object in the shared cache and is not copied onto it.
 */
package app.transfer;

import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

/**
 * VPUserInfo Importer.
 */
public class UserInfoImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement xRoot) throws PersistentException {
        Iterator xItr = xRoot.getChildren("VPUserInfo");
        while (xItr.hasNext()) {
            XmlElement xNodeModel = (XmlElement) xItr.next();
            // One new object is created per element with no lookup of an existing record, so
            // re-running the import on the same data adds duplicates.
            VPUserInfo model = VPUserInfoDAO.createVPUserInfo();

            int id = super.readInt("Id", xNodeModel);
            cache.putObject("VPUserInfo", model, id);
            model.setName(super.readString("name", xNodeModel));
            model.setEmail(super.readString("email", xNodeModel));
            model.setActive(super.readBoolean("active", xNodeModel));
            model.setModifiedAt(super.readLong("modifiedAt", xNodeModel));
            model.setProfilePictureFilePath(super.readString("profilePictureFilePath", xNodeModel));
            model.setUserInfoId(super.readInt("userInfoId", xNodeModel));
            model.setForgotPwdCode(super.readString("forgotPwdCode", xNodeModel));
            // forgotPwdAt is read with the OrNull variant to match how it was written, while the
            // other long, modifiedAt, uses plain readLong.
            model.setForgotPwdAt(super.readLongOrNull("forgotPwdAt", xNodeModel));
            model.setForgotPwdRemoteHost(super.readString("forgotPwdRemoteHost", xNodeModel));
            model.setGoogleId(super.readString("googleId", xNodeModel));
            model.setVpId(super.readString("vpId", xNodeModel));
            model.setBaggageId(super.readString("baggageId", xNodeModel));

            VPUserInfoDAO.save(model);
        }
    }

}
