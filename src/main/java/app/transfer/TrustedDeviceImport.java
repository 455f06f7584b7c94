/*
 * Recreates trusted device records from TrustedDevice elements, caching each under its exported id
 * and copying its token, OTP, IP, timestamps and device text. The owning user is stored as a plain
 * id field rather than a link, so that id is remapped by hand.
 */
package app.transfer;

import com.vp.vpserver.server.model.TrustedDevice;
import com.vp.vpserver.server.model.TrustedDeviceDAO;
import com.vp.vpserver.server.model.VPUserInfo;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class TrustedDeviceImport extends XmlModelReader {

	@Override
	protected void parse(XmlElement root) throws PersistentException {
		Iterator iterator = root.getChildren("TrustedDevice");
		while (iterator.hasNext()) {
			XmlElement element = (XmlElement) iterator.next();
			TrustedDevice trustedDevice = TrustedDeviceDAO.createTrustedDevice();
			int oid = super.readInt("Id", element);
			cache.putObject("TrustedDevice",trustedDevice, oid);
			trustedDevice.setOTP(super.readString("OTP", element));
			trustedDevice.setCreatedAt(super.readLong("createdAt", element));
			trustedDevice.setTrustedToken(super.readString("trustedToken", element));
			trustedDevice.setIP(super.readString("IP", element));
			trustedDevice.setLastLoginAt(super.readLong("lastLoginAt", element));
			trustedDevice.setDeviceInfo(super.readString("deviceInfo", element));
			// If a user is cached under the old id, that user's current id replaces it. For
			// example, old id 7 becomes the cached user's id, while an id with no cached user is
			// saved unchanged.
			int oldVPUserInfoId = super.readInt("VPUserInfoID", element);
			VPUserInfo userInfo = (VPUserInfo) cache.getObject("VPUserInfo",oldVPUserInfoId);
			if (userInfo != null){
				oldVPUserInfoId = userInfo.getId();
			}
			trustedDevice.setVPUserInfoID(oldVPUserInfoId);
			TrustedDeviceDAO.save(trustedDevice);
		}
	}
}
