/*
 * Exports each project watcher row to XML with the ids of the user group, user and project it
 * links to, and its interest value. writeModel lists the whole watcher table, and writeWatcher
 * fills one element per row.
 */
package app.transfer;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectWatcher;
import com.vp.vpserver.server.model.TWProjectWatcherCriteria;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserGroup;

import java.util.Iterator;
import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class WatcherExport extends XmlModelWriter {
	@Override
	protected void writeModel(XmlElement doc) throws PersistentException {
		List ls = new TWProjectWatcherCriteria().list();
		for (Iterator it=ls.iterator(); it.hasNext(); ) {
			TWProjectWatcher obj = (TWProjectWatcher) it.next();
			writeWatcher(doc.addChild("TWProjectWatcher"),obj);
		}
	}
	protected void writeWatcher(XmlElement tw,TWProjectWatcher data) {
		writeIntegerOrNull(tw, "Id",data.getId());
		
		// Each of the three links is written only when set, so an element omits whichever of user
		// group, user and project is null.
		VPUserGroup refData = data.getUserGroup(); 
		if (refData != null) {
			writeIntegerOrNull(tw, "userGroup",refData.getId()); 
		}
		VPUser refData2 = data.getUser();
		if (refData2 != null) {
			writeIntegerOrNull(tw, "user",refData2.getId());
		}
		TWProject refData3 = data.getProject();
		if (refData3 != null) {
			writeIntegerOrNull(tw, "project",refData3.getId());
		}
		// interest is the only field in these exports written with writeShort.
		writeShort(tw, "interest",data.getInterest());
	}
}
