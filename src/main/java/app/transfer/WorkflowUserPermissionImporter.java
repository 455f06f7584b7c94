/*
 * Recreates WorkflowUserPermission records from WorkflowUserPermission elements. Each element
 * yields a new DAO-created entity, cached under its exported Id. It is filled with workflowId, the
 * nullable user and group ids, and the owner, initiate, edit and view flags, then saved.
 */
package app.transfer;

import com.vp.vpserver.server.model.WorkflowUserPermission;
import com.vp.vpserver.server.model.WorkflowUserPermissionDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class WorkflowUserPermissionImporter extends XmlModelReader {

	@Override
	protected void parse(XmlElement parent) throws PersistentException {
		Iterator<XmlElement> iterator = parent.childIterator("WorkflowUserPermission");
		while (iterator.hasNext()) {
			XmlElement element = iterator.next();
			
			WorkflowUserPermission permission = WorkflowUserPermissionDAO.createWorkflowUserPermission();
			int id = readInt("Id", element);
			cache.putObject("WorkflowUserPermission", permission, id);
			
			permission.setWorkflowId(readInt("workflowId", element));
			// Uses readIntegerOrNull to pair with the exporter's writeIntegerOrNull, since the
			// user and group ids may be null.
			permission.setUserInfoId(readIntegerOrNull("userInfoId", element));
			permission.setUserGroupId(readIntegerOrNull("userGroupId", element));
			permission.setOwner(readBoolean("owner", element));
			permission.setInitiate(readBoolean("initiate", element));
			permission.setEdit(readBoolean("edit", element));
			permission.setView(readBoolean("view", element));
			
			WorkflowUserPermissionDAO.save(permission);
		}
	}

}
