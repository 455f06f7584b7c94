/*
 * Recreates project revisions from RevisionExport's elements, caching each one under its exported
 * Id so action results and revision details can link to it. Project and branch links are looked up
 * in the TWProject and TWBranch caches, which earlier imports must have filled.
 */
package app.transfer;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.TWProjectRevisionDAO;

import java.sql.Timestamp;
import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class RevisionImport extends XmlModelReader {
	@Override
	protected void parse(XmlElement root) throws PersistentException {
		Iterator it = root.childrenNamed("TWProjectRevision");
		while(it.hasNext()) {
			XmlElement tw = (XmlElement)it.next();
			TWProjectRevision bean = TWProjectRevisionDAO.createTWProjectRevision();
			int id = readInt("Id",tw);
			cache.putObject("TWProjectRevision",bean,id);
			Integer refId= null;
			refId = readInt("tWProject",tw);
			if (refId != null) {
				bean.settWProject((TWProject)cache.getObject("TWProject",refId));
			}
			refId = readInt("tWBranch",tw);
			if (refId != null) {
				bean.settWBranch((TWBranch)cache.getObject("TWBranch",refId));
			}
			bean.setRevision(readInt("Revision",tw));
			// new Timestamp(long) treats this long as milliseconds since the epoch.
			long checkInTime = readLong("CheckInTime",tw);
			bean.setCheckInTime(new Timestamp(checkInTime));
			bean.setCheckInUserName(readString("CheckInUserName",tw));
			bean.setCheckInDescription(readString("CheckInDescription",tw));
			bean.setVppRevision(readInt("VppRevision",tw));
			TWProjectRevisionDAO.save(bean);
		}
	}
}
