/*
 * Recreates draft task comments from TmTaskDraftComment XML elements. Each one gets a new object
 * from TmTaskDraftCommentDAO and is cached under its exported id. Its user, task, content, save
 * time and last-read story are copied, and it is then saved.
 */
package app.transfer;

import app.migration2.XmlModelReader;

import com.vp.vpserver.server.model.TmTaskDraftComment;
import com.vp.vpserver.server.model.TmTaskDraftCommentDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import util.xml.XmlElement;

public class TaskDraftCommentImporter extends XmlModelReader {

	public TaskDraftCommentImporter() {

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void parse(XmlElement xml) throws PersistentException {
		Iterator<XmlElement> models = xml.elementIterator("TmTaskDraftComment");
		while (models.hasNext()) {
			XmlElement xe = models.next();

			TmTaskDraftComment model = TmTaskDraftCommentDAO.createTmTaskDraftComment();
			// Restore Id
			int originKeyId =  super.readInt("Id", xe);
			cache.putObject("TmTaskDraftComment", model, originKeyId);

			model.setUserInfoId(super.readInt("userInfoId", xe)); 
			// userInfoId and taskId are read as plain ints and set as they are, without going
			// through the cache, so they keep the source values. lastReadStoryId is read with the
			// OrNull reader.
			model.setTaskId(super.readInt("taskId", xe)); 
			model.setContent(super.readString("content", xe)); 
			model.setSavedAt(super.readLong("savedAt", xe)); 
			model.setLastReadStoryId(super.readIntegerOrNull("lastReadStoryId", xe)); 
			TmTaskDraftCommentDAO.save(model);
		}
	}
}
