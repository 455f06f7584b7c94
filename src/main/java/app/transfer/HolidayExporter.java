/*
 * Serialises holiday records into TmHoliday XML elements for HolidayImporter. writeModel queries
 * them with an empty TmHolidayCriteria and hands each one, with a fresh child element, to
 * writeHoliday, which writes the id, the date and the description.
 */
package app.transfer;

import app.migration2.XmlModelWriter;

import com.vp.vpserver.server.model.TmHoliday;
import com.vp.vpserver.server.model.TmHolidayCriteria;

import java.util.List;

import org.orm.PersistentException;

import util.xml.XmlElement;

public class HolidayExporter extends XmlModelWriter {

	public HolidayExporter() {

	}

	@Override
	protected void writeModel(XmlElement xml) throws PersistentException {
		TmHolidayCriteria mc = new TmHolidayCriteria();
		List<TmHoliday> ModelList = mc.list();
		for (TmHoliday model : ModelList) {
			writeHoliday(xml.addElement("TmHoliday"), model);
		}
	}

	protected void writeHoliday(XmlElement xml, TmHoliday model) {
		// Id is the source key that HolidayImporter uses to register the recreated holiday in its
		// cache.
		super.writeInt(xml, "Id", model.getId());

		// date is written as a long and read back by HolidayImporter with readLong.
		super.writeLong(xml, "date", model.getDate());
		super.writeString(xml, "description", model.getDescription());
	}
}
