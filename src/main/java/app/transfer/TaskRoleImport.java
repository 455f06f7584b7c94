/*
 * Rebuilds task roles from TmTaskRole elements. Each role is created, cached under its exported
 * id, linked to its task and assigned user by looking their exported ids up in the shared cache,
 * and saved. The task link resolves only for tasks TaskImport has already cached. TaskImport's
 * role lists, in turn, look up the entries this class caches.
 */
package app.transfer;

import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskRole;
import com.vp.vpserver.server.model.TmTaskRoleDAO;
import com.vp.vpserver.server.model.VPUserInfo;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class TaskRoleImport extends XmlModelReader {

	@Override
	protected void parse(XmlElement root) throws PersistentException {
		Iterator descentElements = root.getChildren("TmTaskRole");
		while (descentElements.hasNext()) {
			XmlElement element = (XmlElement) descentElements.next();
			TmTaskRole taskRole = TmTaskRoleDAO.createTmTaskRole();
			int oid = super.readInt("Id", element);
			cache.putObject("TmTaskRole",taskRole, oid);

			Integer taskId = super.readInt("task", element);
			if (taskId != null)
				taskRole.setTask((TmTask) cache.getObject("TmTask", taskId));

			Integer assignToUserId = super.readInt("assignTo", element);
			if (assignToUserId != null)
				taskRole.setAssignTo((VPUserInfo) cache.getObject("VPUserInfo", assignToUserId));

			taskRole.setRoleType(super.readShort("RoleType", element));
			taskRole.setStatus(super.readString("Status", element));
			TmTaskRoleDAO.save(taskRole);
		}
	}
}
