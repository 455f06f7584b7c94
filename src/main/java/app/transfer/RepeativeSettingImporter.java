/*
 * Recreates repeat settings from TmRepeativeSetting XML elements. Each one gets a new object from
 * TmRepeativeSettingDAO and is cached under its exported id. It takes weekday, day and month as
 * shorts and its task from the shared cache, and is then saved.
 */
package app.transfer;

import app.migration2.XmlModelReader;

import com.vp.vpserver.server.model.TmRepeativeSetting;
import com.vp.vpserver.server.model.TmRepeativeSettingDAO;
import com.vp.vpserver.server.model.TmTask;

import java.util.Iterator;

import org.orm.PersistentException;

import util.xml.XmlElement;

public class RepeativeSettingImporter extends XmlModelReader {

	public RepeativeSettingImporter() {

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void parse(XmlElement xml) throws PersistentException {
		Iterator<XmlElement> models = xml.elementIterator("TmRepeativeSetting");
		while (models.hasNext()) {
			XmlElement xe = models.next();

			TmRepeativeSetting model = TmRepeativeSettingDAO.createTmRepeativeSetting();
			// Restore Id
			int originKeyId =  super.readInt("Id", xe);
			cache.putObject("TmRepeativeSetting", model, originKeyId);

			model.setWeekday(super.readShort("weekday", xe)); 
			model.setDay(super.readShort("day", xe)); 
			model.setMonth(super.readShort("month", xe)); 
		    // The task is found by its exported id in the cache under TmTask, so tasks must be
		    // imported before this runs for the link to be set.
		    Integer taskKey = super.readInt("task", xe);
		    if (taskKey != null) {
		     	TmTask ref = (TmTask) cache.getObject("TmTask", taskKey);
		     	model.setTask(ref);
		    }
			TmRepeativeSettingDAO.save(model);
		}
	}
}
