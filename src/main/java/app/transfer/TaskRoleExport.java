/*
 * Exports every task role as a TmTaskRole element holding its id, its role type and status, and
 * the ids of its task and its assigned user, each id written only when that link is set.
 * TaskRoleImport reads the same element names, including the capitalised RoleType and Status.
 */
package app.transfer;

import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskRole;
import com.vp.vpserver.server.model.TmTaskRoleCriteria;
import com.vp.vpserver.server.model.VPUserInfo;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class TaskRoleExport extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement root) throws PersistentException {
		List<TmTaskRole> list = new TmTaskRoleCriteria().list();
		for (TmTaskRole obj : list) {
			XmlElement taskRole = root.addChild("TmTaskRole");
			writeRole(taskRole, obj);
		}
	}

	protected void writeRole(XmlElement node, TmTaskRole obj) {
		super.writeInt(node, "Id", obj.getId());
		TmTask task = obj.getTask();
		if (task != null) {
			super.writeInt(node, "task", task.getId());
		}
		VPUserInfo assignTo = obj.getAssignTo();
		if (assignTo != null){
			super.writeInt(node, "assignTo", assignTo.getId());
		}
		super.writeShort(node, "RoleType", obj.getRoleType());
		super.writeString(node, "Status", obj.getStatus());
	}
}
