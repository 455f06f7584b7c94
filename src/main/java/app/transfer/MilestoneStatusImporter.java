/*
 * Recreates milestone statuses from TmMilestoneStatus XML elements. For each element it creates a
 * new status through TmMilestoneStatusDAO and caches it under the exported id. It then copies the
 * scalar fields with readers that match MilestoneStatusExporter's writers and saves the status.
 */
package app.transfer;

import app.migration2.XmlModelReader;

import com.vp.vpserver.server.model.TmMilestoneStatus;
import com.vp.vpserver.server.model.TmMilestoneStatusDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import util.xml.XmlElement;

public class MilestoneStatusImporter extends XmlModelReader {

	public MilestoneStatusImporter() {

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void parse(XmlElement xml) throws PersistentException {
		Iterator<XmlElement> models = xml.elementIterator("TmMilestoneStatus");
		while (models.hasNext()) {
			XmlElement xe = models.next();

			TmMilestoneStatus model = TmMilestoneStatusDAO.createTmMilestoneStatus();
			// Restore Id
			int originKeyId =  super.readInt("Id", xe);
			cache.putObject("TmMilestoneStatus", model, originKeyId);

			// Each read uses the tag name the exporter wrote, so renaming a tag on one side only
			// would break the pairing for that field.
			model.setStatusId(super.readShort("statusId", xe)); 
			model.setName(super.readString("name", xe)); 
			model.setModifiedAt(super.readLong("modifiedAt", xe)); 
			model.setOrganizationListIndex(super.readInt("organizationListIndex", xe)); 
			model.setAllTasksClosed(super.readBoolean("allTasksClosed", xe)); 
			model.setKickOff(super.readBoolean("kickOff", xe)); 
			model.setTasksReadOnly(super.readBoolean("tasksReadOnly", xe)); 
			model.setTaskListReadOnly(super.readBoolean("taskListReadOnly", xe)); 
			TmMilestoneStatusDAO.save(model);
		}
	}
}
