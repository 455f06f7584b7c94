/*
 * Exports every WorkflowUserPermission record to XML as a WorkflowUserPermission child. writeModel
 * runs the unfiltered criteria query, and writeUserPermission writes the ids and four boolean
 * flags under the keys WorkflowUserPermissionImporter reads.
 */
package app.transfer;

import com.vp.vpserver.server.model.WorkflowUserPermission;
import com.vp.vpserver.server.model.WorkflowUserPermissionCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class WorkflowUserPermissionExporter extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement parent) throws PersistentException {
		List<WorkflowUserPermission> permissions = new WorkflowUserPermissionCriteria().list();
		for (WorkflowUserPermission permission : permissions) {
			XmlElement element = parent.addChild("WorkflowUserPermission");
			this.writeUserPermission(element, permission);
		}
	}

	protected void writeUserPermission(XmlElement element, WorkflowUserPermission permission) {
		this.writeInt(element, "Id", permission.getId());
		this.writeInt(element, "workflowId", permission.getWorkflowId());
		// userInfoId and userGroupId are boxed and may be null, so they use writeIntegerOrNull,
		// while workflowId uses writeInt.
		this.writeIntegerOrNull(element, "userInfoId", permission.getUserInfoId());
		this.writeIntegerOrNull(element, "userGroupId", permission.getUserGroupId());
		this.writeBoolean(element, "owner", permission.getOwner());
		this.writeBoolean(element, "initiate", permission.getInitiate());
		this.writeBoolean(element, "edit", permission.getEdit());
		this.writeBoolean(element, "view", permission.getView());
	}

}
