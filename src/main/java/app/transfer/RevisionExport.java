/*
 * Exports each project revision row to XML. Each element holds its id, the ids of its project and
 * branch when set, its revision numbers, and the check-in time, user and description. writeModel
 * reads the whole table in one list, and writeRevision fills one element per row.
 */
package app.transfer;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.TWProjectRevisionCriteria;

import java.util.Iterator;
import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class RevisionExport extends XmlModelWriter {
	@Override
	protected void writeModel(XmlElement doc) throws PersistentException {
		List ls = new TWProjectRevisionCriteria().list();
		for (Iterator it=ls.iterator(); it.hasNext(); ) {
			TWProjectRevision obj = (TWProjectRevision) it.next();
			writeRevision(doc.addChild("TWProjectRevision"),obj);
		}
	}
	protected void writeRevision(XmlElement tw,TWProjectRevision data) {
		writeIntegerOrNull(tw, "Id",data.getId());
		
		// Project and branch are independent optional links; each element is left out when its
		// reference is null, so a revision may carry one, both or neither.
		TWProject refData = data.gettWProject();
		if (refData != null) {
			writeIntegerOrNull(tw, "tWProject",refData.getId());
		}
		TWBranch refData2 = data.gettWBranch();
		if (refData2 != null) {
			writeIntegerOrNull(tw, "tWBranch",refData2.getId());
		}
		// Both revision numbers go through writeInt, unlike Id, which goes through
		// writeIntegerOrNull.
		writeInt(tw, "Revision",data.getRevision());
		writeTimestamp(tw, "CheckInTime",data.getCheckInTime());
		writeString(tw, "CheckInUserName",data.getCheckInUserName());
		writeString(tw, "CheckInDescription",data.getCheckInDescription());
		writeInt(tw, "VppRevision",data.getVppRevision());
	}
}
