/*
 * Exports every working setting as a TmWorkingSetting element holding its id, one boolean for each
 * day of the week and the name of its predefined holiday profile.
 */
package app.transfer;

import com.vp.vpserver.server.model.TmWorkingSetting;
import com.vp.vpserver.server.model.TmWorkingSettingCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class WorkingSettingExport extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement root) throws PersistentException {
		List<TmWorkingSetting> list = new TmWorkingSettingCriteria().list();
		for (TmWorkingSetting obj : list) {
			XmlElement workingSetting = root.addChild("TmWorkingSetting");
			writeWorkingSetting(workingSetting, obj);
		}
	}

	protected void writeWorkingSetting(XmlElement node, TmWorkingSetting obj) {
		// The day flags are written under lower-case English day names, which WorkingSettingImport
		// reads back under the same keys.
		super.writeInt(node, "Id", obj.getId());
		super.writeBoolean(node, "monday", obj.getMonday());
		super.writeBoolean(node, "tuesday", obj.getTuesday());
		super.writeBoolean(node, "wednesday", obj.getWednesday());
		super.writeBoolean(node, "thursday", obj.getThursday());
		super.writeBoolean(node, "friday", obj.getFriday());
		super.writeBoolean(node, "saturday", obj.getSaturday());
		super.writeBoolean(node, "sunday", obj.getSunday());
		super.writeString(node, "predefinedHolidayProfile", obj.getPredefinedHolidayProfile());
	}
}
