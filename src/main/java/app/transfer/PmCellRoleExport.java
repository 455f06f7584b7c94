/*
 * Writes every PmCellRole as a PmCellRole child of the XML root; its keys Id and RoleType are
 * capitalized, unlike those of PmCellExport, and match what PmCellRoleImport reads.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmCell;
import com.vp.vpserver.server.model.PmCellRole;
import com.vp.vpserver.server.model.PmCellRoleCriteria;
import com.vp.vpserver.server.model.VPUserInfo;

import java.util.Iterator;
import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class PmCellRoleExport extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement root) throws PersistentException {
		PmCellRoleCriteria criteria = new PmCellRoleCriteria();
		List list = criteria.list();
		Iterator it = list.iterator();
		while (it.hasNext()) {
			PmCellRole modelItem = (PmCellRole) it.next();
			writeRole(root.addChild("PmCellRole"), modelItem);
		}
	}

	/**
	 * The assigned user and the cell are written by id and only when present, so the importer
	 * leaves them unset otherwise.
	 */
	protected void writeRole(XmlElement element, PmCellRole modelItem) {
		// primary key 'id'
		super.writeInt(element, "Id", modelItem.getId());
		// 'assignTo'
		VPUserInfo assignTo = modelItem.getAssignTo();
		if (assignTo != null) {
			super.writeInt(element, "assignTo", assignTo.getId());
		}
		// 'cell'
		PmCell cell = modelItem.getCell();
		if (cell != null) {
			super.writeInt(element, "cell", cell.getId());
		}
		// 'roleType'
		super.writeShort(element, "RoleType", modelItem.getRoleType());
	}
}
