/*
 * Rebuilds WorkflowPermission records from WorkflowPermission elements. Each one is created
 * through the DAO, cached under its exported Id, given its workflowId and viewByAssignee values,
 * and saved.
 */
package app.transfer;

import com.vp.vpserver.server.model.WorkflowPermission;
import com.vp.vpserver.server.model.WorkflowPermissionDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class WorkflowPermissionImporter extends XmlModelReader {

	@Override
	protected void parse(XmlElement parent) throws PersistentException {
		Iterator<XmlElement> iterator = parent.childIterator("WorkflowPermission");
		while (iterator.hasNext()) {
			XmlElement element = iterator.next();
			
			WorkflowPermission permission = WorkflowPermissionDAO.createWorkflowPermission();
			int id = readInt("Id", element);
			cache.putObject("WorkflowPermission", permission, id);
			
			// workflowId is stored as a number read from the XML; no cache lookup is done for the
			// workflow.
			permission.setWorkflowId(readInt("workflowId", element));
			permission.setViewByAssignee((readBoolean("viewByAssignee", element)));
			
			WorkflowPermissionDAO.save(permission);
		}
	}

}
