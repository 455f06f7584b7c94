/*
 * Exports milestones as TmMilestone XML elements, whose fields MilestoneImporter reads back with
 * the matching typed readers. writeModel lists the milestones with an empty TmMilestoneCriteria,
 * and writeMilestone writes the id and then each column in a fixed order.
 */
package app.transfer;

import app.migration2.XmlModelWriter;

import com.vp.vpserver.server.model.TmMilestone;
import com.vp.vpserver.server.model.TmMilestoneCriteria;

import java.util.List;

import org.orm.PersistentException;

import util.xml.XmlElement;

public class MilestoneExporter extends XmlModelWriter {

	public MilestoneExporter() {

	}

	@Override
	protected void writeModel(XmlElement xml) throws PersistentException {
		TmMilestoneCriteria mc = new TmMilestoneCriteria();
		List<TmMilestone> ModelList = mc.list();
		for (TmMilestone model : ModelList) {
			writeMilestone(xml.addElement("TmMilestone"), model);
		}
	}

	protected void writeMilestone(XmlElement xml, TmMilestone model) {
		super.writeInt(xml, "Id", model.getId());

		super.writeString(xml, "name", model.getName());
		super.writeString(xml, "description", model.getDescription());

		super.writeShort(xml, "status", model.getStatus());
		// twProjectId and milestoneId are copied as raw integers; unlike the cached links in other
		// importers, they are not remapped on import.
		super.writeInt(xml, "twProjectId", model.getTwProjectId());
		super.writeLong(xml, "modifiedAt", model.getModifiedAt());
		super.writeBoolean(xml, "defaultMilestone", model.getDefaultMilestone());
		super.writeInt(xml, "milestoneId", model.getMilestoneId());
		// The working-day count goes through the OrNull writer, which pairs with readIntegerOrNull
		// in MilestoneImporter.
		super.writeIntegerOrNull(xml, "defaultTaskWorkingDays", model.getDefaultTaskWorkingDays());
		// defaultTaskDueDate is written with writeLongOrNull and read back with readLongOrNull.
		super.writeLongOrNull(xml, "defaultTaskDueDate", model.getDefaultTaskDueDate());
		super.writeInt(xml, "type", model.getType());
		super.writeString(xml, "vpId", model.getVpId());
		super.writeString(xml, "baggageId", model.getBaggageId());
	}
}
