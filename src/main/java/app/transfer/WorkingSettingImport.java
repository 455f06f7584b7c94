/*
 * Recreates working settings from TmWorkingSetting elements. Each new object is registered in the
 * shared cache under its exported id, given the seven day flags and the holiday profile name, and
 * then saved.
 */
package app.transfer;

import com.vp.vpserver.server.model.TmWorkingSetting;
import com.vp.vpserver.server.model.TmWorkingSettingDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class WorkingSettingImport extends XmlModelReader {

	@Override
	protected void parse(XmlElement root) throws PersistentException {
		Iterator iterator = root.getChildren("TmWorkingSetting");
		while (iterator.hasNext()) {
			XmlElement element = (XmlElement) iterator.next();
			TmWorkingSetting workingSetting = TmWorkingSettingDAO.createTmWorkingSetting();
			int oid = super.readInt("Id", element);
			// Other imports would use this cache entry to link to the setting by its old id. The
			// exported id itself is never set on the new object.
			cache.putObject("TmWorkingSetting",workingSetting, oid);
			workingSetting.setMonday(super.readBoolean("monday", element));
			workingSetting.setTuesday(super.readBoolean("tuesday", element));
			workingSetting.setWednesday(super.readBoolean("wednesday", element));
			workingSetting.setThursday(super.readBoolean("thursday", element));
			workingSetting.setFriday(super.readBoolean("friday", element));
			workingSetting.setSaturday(super.readBoolean("saturday", element));
			workingSetting.setSunday(super.readBoolean("sunday", element));
			workingSetting.setPredefinedHolidayProfile(super.readString("predefinedHolidayProfile", element));
			TmWorkingSettingDAO.save(workingSetting);
		}
	}
}
