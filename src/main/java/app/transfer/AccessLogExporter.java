/*
 * Exports every access-log row to XML. writeModel loads all rows through an unfiltered
 * FLAccessLogCriteria query and adds one FLAccessLog child per row under the given root.
 * writeAccessLog then writes that row's ID, timestamp, access type, IP, serial number and product
 * name as named values through the inherited writer helpers.
 */
package app.transfer;

import com.vp.vpserver.server.model.FLAccessLog;
import com.vp.vpserver.server.model.FLAccessLogCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class AccessLogExporter extends XmlModelWriter {

	/**
	 * @see app.migration2.XmlModelWriter#writeModel(util.xml.XmlElement)
	 */
	@Override
	protected void writeModel(XmlElement root) throws PersistentException {
		List<FLAccessLog> list = new FLAccessLogCriteria().list();
		for (FLAccessLog obj : list) {
			writeAccessLog(root.addChild("FLAccessLog"), obj);
		}
	}
	
	protected void writeAccessLog(XmlElement xel, FLAccessLog entity) 
	{
		super.writeInt(xel, "ID", entity.getID());
		super.writeTimestamp(xel, "Time", entity.getTime());
		super.writeInt(xel, "AccessType", entity.getAccessType());
		super.writeString(xel, "Ip", entity.getIp());
		super.writeString(xel, "SerialNo", entity.getSerialNo());
		super.writeString(xel, "ProductName", entity.getProductName());
	}

}
