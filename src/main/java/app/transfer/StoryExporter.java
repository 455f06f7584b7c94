/*
 * Exports stories as TmStory XML elements for StoryImporter. writeModel lists them with an empty
 * TmStoryCriteria. writeStory writes the id, the linked task's id if any, and the scalar and
 * nullable columns. It then adds up to three relationship blocks, listing the ids of attached
 * attachments, story tags and removed attachments.
 */
package app.transfer;

import app.migration2.XmlModelWriter;

import com.vp.vpserver.server.model.TmAttachment;
import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmStoryCriteria;
import com.vp.vpserver.server.model.TmStoryTag;
import com.vp.vpserver.server.model.TmTask;

import java.util.Iterator;
import java.util.List;

import org.orm.PersistentException;

import util.xml.XmlElement;

public class StoryExporter extends XmlModelWriter {

	public StoryExporter() {

	}

	@Override
	protected void writeModel(XmlElement xml) throws PersistentException {
		TmStoryCriteria mc = new TmStoryCriteria();
		List<TmStory> ModelList = mc.list();
		for (TmStory model : ModelList) {
			writeStory(xml.addElement("TmStory"), model);
		}
	}

	protected void writeStory(XmlElement xml, TmStory model) {
		super.writeInt(xml, "Id", model.getId());

	    TmTask task = model.getTask();
	    if(task != null)
	    	super.writeInt(xml, "task", task.getId());
		
		// logBy and the nullable id columns such as taskId are copied as plain integers and are
		// not remapped on import, unlike the task link above.
		super.writeInt(xml, "logBy", model.getLogBy());
		super.writeLong(xml, "logAt", model.getLogAt());
		super.writeString(xml, "content", model.getContent());
		super.writeShort(xml, "type", model.getType());
		super.writeIntegerOrNull(xml, "userInfoId", model.getUserInfoId());
		super.writeLongOrNull(xml, "dueDate", model.getDueDate());
		super.writeIntegerOrNull(xml, "milestoneId", model.getMilestoneId());
		super.writeIntegerOrNull(xml, "projectId", model.getProjectId());
		super.writeIntegerOrNull(xml, "taskId", model.getTaskId());
		super.writeIntegerOrNull(xml, "stageId", model.getStageId());
		// A relationship block is added only for a non-empty collection, with one entry per member
		// id. The importer turns each id back into an object through the cache.
		if (!model.attachments.isEmpty()) {
			XmlElement child = super.addRelationship(xml, "TmAttachment");
			Iterator it = model.attachments.getIterator();
			while (it.hasNext()) {
				TmAttachment element = (TmAttachment) it.next();
				super.writeEntry(child, element.getId());
			}
		}
		if (!model.tags.isEmpty()) {
			XmlElement child = super.addRelationship(xml, "TmStoryTag");
			Iterator it = model.tags.getIterator();
			while (it.hasNext()) {
				TmStoryTag element = (TmStoryTag) it.next();
				super.writeEntry(child, element.getId());
			}
		}
		if (!model.removedAttachments.isEmpty()) {
			// Removed attachments use the separate name TmAttachment2, which keeps them apart from
			// the live attachments even though both hold attachment ids.
			XmlElement child = super.addRelationship(xml, "TmAttachment2");
			Iterator it = model.removedAttachments.getIterator();
			while (it.hasNext()) {
				TmAttachment element = (TmAttachment) it.next();
				super.writeEntry(child, element.getId());
			}
		}
	}
}
