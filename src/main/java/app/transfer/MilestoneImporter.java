/*
 * Recreates milestones from the TmMilestone XML elements written by MilestoneExporter. Each
 * element gets a new object from TmMilestoneDAO and is cached under its exported id. Every written
 * field is copied with the reader that matches the exporter's writer, and the milestone is then
 * saved.
 */
package app.transfer;

import app.migration2.XmlModelReader;

import com.vp.vpserver.server.model.TmMilestone;
import com.vp.vpserver.server.model.TmMilestoneDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import util.xml.XmlElement;

public class MilestoneImporter extends XmlModelReader {

	public MilestoneImporter() {

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void parse(XmlElement xml) throws PersistentException {
		Iterator<XmlElement> models = xml.elementIterator("TmMilestone");
		while (models.hasNext()) {
			XmlElement xe = models.next();

			TmMilestone model = TmMilestoneDAO.createTmMilestone();
			// Restore Id
			int originKeyId =  super.readInt("Id", xe);
			// The milestone goes into the shared cache before it is saved, keyed by the exported
			// id, so other importers can map that old id to it.
			cache.putObject("TmMilestone", model, originKeyId);

			model.setName(super.readString("name", xe)); 
			model.setDescription(super.readString("description", xe)); 
			model.setStatus(super.readShort("status", xe)); 
			model.setTwProjectId(super.readInt("twProjectId", xe)); 
			model.setModifiedAt(super.readLong("modifiedAt", xe)); 
			model.setDefaultMilestone(super.readBoolean("defaultMilestone", xe)); 
			model.setMilestoneId(super.readInt("milestoneId", xe)); 
			// Both nullable columns use the OrNull readers, to match the OrNull writers in the
			// exporter.
			model.setDefaultTaskWorkingDays(super.readIntegerOrNull("defaultTaskWorkingDays", xe)); 
			model.setDefaultTaskDueDate(super.readLongOrNull("defaultTaskDueDate", xe)); 
			model.setType(super.readInt("type", xe)); 
			model.setVpId(super.readString("vpId", xe)); 
			model.setBaggageId(super.readString("baggageId", xe)); 
			TmMilestoneDAO.save(model);
		}
	}
}
