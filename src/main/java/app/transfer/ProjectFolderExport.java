/*
 * Exports each project folder row as an XML element holding its id, its name and its parent's id,
 * from which the folder tree can be rebuilt.
 */
package app.transfer;

import com.vp.vpserver.server.model.TWProjectFolder;
import com.vp.vpserver.server.model.TWProjectFolderCriteria;

import java.util.Iterator;
import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class ProjectFolderExport extends XmlModelWriter {
	@Override
	protected void writeModel(XmlElement doc) throws PersistentException {
		List ls = new TWProjectFolderCriteria().list();
		for (Iterator it=ls.iterator(); it.hasNext(); ) {
			TWProjectFolder obj = (TWProjectFolder) it.next();
			writeFolder(doc.addChild("TWProjectFolder"),obj);
		}
	}
	protected void writeFolder(XmlElement tw,TWProjectFolder data) {
		writeIntegerOrNull(tw, "Id",data.getId());
		// Top-level folders have no parent, so their element lacks "parent"; only the parent's id
		// is written.
		TWProjectFolder refData = data.getParent();
		if (refData != null) {
			writeIntegerOrNull(tw, "parent",refData.getId());
		}
		writeString(tw, "Name",data.getName());
	}
}
