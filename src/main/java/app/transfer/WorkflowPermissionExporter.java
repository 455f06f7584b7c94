/*
 * Writes each WorkflowPermission record to XML as a WorkflowPermission child carrying its Id,
 * workflowId and viewByAssignee flag. writeModel loads all records through an unfiltered criteria
 * query, and writePermission writes the keys WorkflowPermissionImporter reads.
 */
package app.transfer;

import com.vp.vpserver.server.model.WorkflowPermission;
import com.vp.vpserver.server.model.WorkflowPermissionCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class WorkflowPermissionExporter extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement parent) throws PersistentException {
		List<WorkflowPermission> permissions = new WorkflowPermissionCriteria().list();
		for (WorkflowPermission permission : permissions) {
			XmlElement element = parent.addChild("WorkflowPermission");
			this.writePermission(element, permission);
		}
	}

	protected void writePermission(XmlElement element, WorkflowPermission permission) {
		this.writeInt(element, "Id", permission.getId());
		// workflowId is written as a plain int, not as a cached relationship link.
		this.writeInt(element, "workflowId", permission.getWorkflowId());
		this.writeBoolean(element, "viewByAssignee", permission.getViewByAssignee());
	}

}
