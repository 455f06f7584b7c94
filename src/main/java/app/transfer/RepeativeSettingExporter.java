/*
 * Exports repeat settings as TmRepeativeSetting XML elements. writeModel lists them with an empty
 * TmRepeativeSettingCriteria, and writeRepeativeSetting writes the id, the weekday, day and month
 * as shorts, and the linked task's id.
 */
package app.transfer;

import app.migration2.XmlModelWriter;

import com.vp.vpserver.server.model.TmRepeativeSetting;
import com.vp.vpserver.server.model.TmRepeativeSettingCriteria;
import com.vp.vpserver.server.model.TmTask;

import java.util.List;

import org.orm.PersistentException;

import util.xml.XmlElement;

public class RepeativeSettingExporter extends XmlModelWriter {

	public RepeativeSettingExporter() {

	}

	@Override
	protected void writeModel(XmlElement xml) throws PersistentException {
		TmRepeativeSettingCriteria mc = new TmRepeativeSettingCriteria();
		List<TmRepeativeSetting> ModelList = mc.list();
		for (TmRepeativeSetting model : ModelList) {
			writeRepeativeSetting(xml.addElement("TmRepeativeSetting"), model);
		}
	}

	protected void writeRepeativeSetting(XmlElement xml, TmRepeativeSetting model) {
		super.writeInt(xml, "Id", model.getId());

		super.writeShort(xml, "weekday", model.getWeekday());
		super.writeShort(xml, "day", model.getDay());
		super.writeShort(xml, "month", model.getMonth());

	    // The task element is left out when no task is linked; RepeativeSettingImporter resolves
	    // it through the cache under TmTask.
	    TmTask task = model.getTask();
	    if(task != null)
	    	super.writeInt(xml, "task", task.getId());
	}
}
