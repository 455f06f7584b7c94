/*
 * Recreates the role status values from TmTaskRoleStatusEnum elements, registering each one in the
 * shared cache under its exported id before saving it.
 */
package app.transfer;

import com.vp.vpserver.server.model.TmTaskRoleStatusEnum;
import com.vp.vpserver.server.model.TmTaskRoleStatusEnumDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class TaskRoleStatusEnumImport extends XmlModelReader {

	@Override
	protected void parse(XmlElement root) throws PersistentException {
		Iterator descentElements = root.getChildren("TmTaskRoleStatusEnum");
		while (descentElements.hasNext()) {
			XmlElement element = (XmlElement) descentElements.next();
			TmTaskRoleStatusEnum ttrse = TmTaskRoleStatusEnumDAO.createTmTaskRoleStatusEnum();
			int oid = super.readInt("Id", element);
			cache.putObject("TmTaskRoleStatusEnum", ttrse, oid);

			// projectId and enumIndex are stored exactly as read, with no remapping, so they keep
			// the values from the exporting side.
			ttrse.setProjectId(super.readInt("projectId", element));
			ttrse.setStatus(super.readString("status", element));
			ttrse.setEnumIndex(super.readInt("enumIndex", element));
			TmTaskRoleStatusEnumDAO.save(ttrse);
		}
	}
}
