/*
 * Exports milestone statuses as TmMilestoneStatus XML elements, which MilestoneStatusImporter
 * reads back in the same order. writeModel lists them with an empty TmMilestoneStatusCriteria.
 * writeMilestoneStatus writes the id, the short statusId, the name, the modification time, the
 * list index and four boolean flags.
 */
package app.transfer;

import app.migration2.XmlModelWriter;

import com.vp.vpserver.server.model.TmMilestoneStatus;
import com.vp.vpserver.server.model.TmMilestoneStatusCriteria;

import java.util.List;

import org.orm.PersistentException;

import util.xml.XmlElement;

public class MilestoneStatusExporter extends XmlModelWriter {

	public MilestoneStatusExporter() {

	}

	@Override
	protected void writeModel(XmlElement xml) throws PersistentException {
		TmMilestoneStatusCriteria mc = new TmMilestoneStatusCriteria();
		List<TmMilestoneStatus> ModelList = mc.list();
		for (TmMilestoneStatus model : ModelList) {
			writeMilestoneStatus(xml.addElement("TmMilestoneStatus"), model);
		}
	}

	protected void writeMilestoneStatus(XmlElement xml, TmMilestoneStatus model) {
		super.writeInt(xml, "Id", model.getId());

		// statusId is written as a short and read with readShort on import, so changing its type
		// means changing both sides.
		super.writeShort(xml, "statusId", model.getStatusId());
		super.writeString(xml, "name", model.getName());

		// modifiedAt is written as a long and read back with readLong by
		// MilestoneStatusImporter.
		super.writeLong(xml, "modifiedAt", model.getModifiedAt());
		super.writeInt(xml, "organizationListIndex", model.getOrganizationListIndex());
		super.writeBoolean(xml, "allTasksClosed", model.getAllTasksClosed());
		super.writeBoolean(xml, "kickOff", model.getKickOff());
		super.writeBoolean(xml, "tasksReadOnly", model.getTasksReadOnly());
		super.writeBoolean(xml, "taskListReadOnly", model.getTaskListReadOnly());
	}
}
