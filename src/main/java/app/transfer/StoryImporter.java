/*
 * Recreates stories from TmStory XML elements. Each one gets a new TmStory from the DAO and is
 * cached under its exported id. Its task and its attachment and tag lists are resolved through the
 * shared cache, its plain columns are copied, and it is then saved. Tasks, attachments and story
 * tags must be imported first for these links to be restored, and MessageStoryImporter relies on
 * the TmStory entries made here.
 */
package app.transfer;

import app.migration2.XmlModelReader;

import com.vp.vpserver.server.model.TmAttachment;
import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmStoryDAO;
import com.vp.vpserver.server.model.TmStoryTag;
import com.vp.vpserver.server.model.TmTask;

import java.util.Iterator;

import org.orm.PersistentException;

import util.xml.XmlElement;

public class StoryImporter extends XmlModelReader {

	public StoryImporter() {

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void parse(XmlElement xml) throws PersistentException {
		Iterator<XmlElement> models = xml.elementIterator("TmStory");
		while (models.hasNext()) {
			XmlElement xe = models.next();

			TmStory model = TmStoryDAO.createTmStory();
			// Restore Id
			int originKeyId =  super.readInt("Id", xe);
			cache.putObject("TmStory", model, originKeyId);

		    Integer taskKey = super.readInt("task", xe);
		    if (taskKey != null) {
		     	TmTask ref = (TmTask) cache.getObject("TmTask", taskKey);
		     	model.setTask(ref);
		    }

			model.setLogBy(super.readInt("logBy", xe)); 
			model.setLogAt(super.readLong("logAt", xe)); 
			model.setContent(super.readString("content", xe)); 
			model.setType(super.readShort("type", xe)); 
			model.setUserInfoId(super.readIntegerOrNull("userInfoId", xe)); 
			model.setDueDate(super.readLongOrNull("dueDate", xe)); 
			model.setMilestoneId(super.readIntegerOrNull("milestoneId", xe)); 
			model.setProjectId(super.readIntegerOrNull("projectId", xe)); 
			model.setTaskId(super.readIntegerOrNull("taskId", xe)); 
			model.setStageId(super.readIntegerOrNull("stageId", xe)); 
			// Each entry holds an exported attachment id. Ids with no cached attachment are
			// skipped, so the story is saved without them.
			String[] values = super.readEntryValues(xe, "TmAttachment");
			if (values != null) {
				for (String value : values) {
	            	TmAttachment ref = (TmAttachment) cache.getObject("TmAttachment", value);
	            	if(ref != null)
	            		model.attachments.add(ref);
				}
			}
			values = super.readEntryValues(xe, "TmStoryTag");
			if (values != null) {
				for (String value : values) {
	            	TmStoryTag ref = (TmStoryTag) cache.getObject("TmStoryTag", value);
	            	if(ref != null)
	            		model.tags.add(ref);
				}
			}
			// Removed attachments are stored under TmAttachment2 in the XML, but they resolve
			// against the same TmAttachment cache as the live list.
			values = super.readEntryValues(xe, "TmAttachment2");
			if (values != null) {
				for (String value : values) {
	            	TmAttachment ref = (TmAttachment) cache.getObject("TmAttachment", value);
	            	if(ref != null)
	            		model.removedAttachments.add(ref);
				}
			}
			TmStoryDAO.save(model);
		}
	}
}
