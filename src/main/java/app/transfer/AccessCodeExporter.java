/*
 * Exports the access-code records returned by an empty FLAccessCodeCriteria query. writeModel adds
 * one FLAccessCode child element per record, and writeAccessCode fills it with the record's id,
 * access code and serial number as plain values.
 */
package app.transfer;

import app.migration2.XmlModelWriter;

import com.vp.vpserver.server.model.FLAccessCode;
import com.vp.vpserver.server.model.FLAccessCodeCriteria;

import java.util.List;

import org.orm.PersistentException;

import util.xml.XmlElement;

public class AccessCodeExporter extends XmlModelWriter {

	public AccessCodeExporter() {

	}

	@Override
	protected void writeModel(XmlElement xml) throws PersistentException {
		FLAccessCodeCriteria mc = new FLAccessCodeCriteria();
		List<FLAccessCode> ModelList = mc.list();
		for (FLAccessCode model : ModelList) {
			writeAccessCode(xml.addElement("FLAccessCode"), model);
		}
	}

	protected void writeAccessCode(XmlElement xml, FLAccessCode model) {
		super.writeInt(xml, "Id", model.getId());

		super.writeString(xml, "AccessCode", model.getAccessCode());
		super.writeString(xml, "SerialNo", model.getSerialNo());
	}
}
