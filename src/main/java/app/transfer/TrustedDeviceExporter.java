/*
 * Writes the TrustedDevice rows into XML. writeModel lists them with a criteria that has no
 * restrictions and adds one "TrustedDevice" child per row, in list order. writeTrustedDevice then
 * fills each child using the inherited typed writers.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.TrustedDevice;
import com.vp.vpserver.server.model.TrustedDeviceCriteria;

import java.util.List;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class TrustedDeviceExporter extends XmlModelWriter
{
    @Override
    protected void writeModel(XmlElement parent) throws PersistentException
    {
        List<TrustedDevice> devices = new TrustedDeviceCriteria().list();
        for (TrustedDevice device : devices)
        {
            XmlElement child = parent.addChild("TrustedDevice");
            writeTrustedDevice(child, device);
        }
    }

    /**
     * Eight fields are written under fixed keys: createdAt and lastLoginAt as longs, Id and
     * VPUserInfoID as plain ints, and the rest as strings. Any reader of this output must use the
     * same key spelling and types.
     */
    protected void writeTrustedDevice(XmlElement element, TrustedDevice device)
    {
        writeInt(element, "Id", device.getId());
        writeString(element, "OTP", device.getOTP());
        writeLong(element, "createdAt", device.getCreatedAt());
        writeString(element, "trustedToken", device.getTrustedToken());
        writeString(element, "IP", device.getIP());
        writeLong(element, "lastLoginAt", device.getLastLoginAt());
        writeString(element, "deviceInfo", device.getDeviceInfo());
        writeInt(element, "VPUserInfoID", device.getVPUserInfoID());
    }
}
