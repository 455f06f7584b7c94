/*
 * Rebuilds holidays from the TmHoliday XML elements written by HolidayExporter. For each element
 * it creates a new holiday through TmHolidayDAO, records it in the shared cache under its exported
 * id, copies the date and description, and saves it.
 */
package app.transfer;

import app.migration2.XmlModelReader;

import com.vp.vpserver.server.model.TmHoliday;
import com.vp.vpserver.server.model.TmHolidayDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import util.xml.XmlElement;

public class HolidayImporter extends XmlModelReader {

	public HolidayImporter() {

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void parse(XmlElement xml) throws PersistentException {
		Iterator<XmlElement> models = xml.elementIterator("TmHoliday");
		while (models.hasNext()) {
			XmlElement xe = models.next();

			TmHoliday model = TmHolidayDAO.createTmHoliday();
			// Restore Id
			int originKeyId =  super.readInt("Id", xe);
			// The holiday is registered before it is saved, so later lookups in the cache can map
			// the old id to this object.
			cache.putObject("TmHoliday", model, originKeyId);

			model.setDate(super.readLong("date", xe)); 
			model.setDescription(super.readString("description", xe)); 
			TmHolidayDAO.save(model);
		}
	}
}
