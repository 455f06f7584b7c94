/*
 * Rebuilds task stages from TmTaskStage elements. Each stage is created and cached under its
 * exported id, so tasks can name it as their active stage. It is then linked to its task and user
 * through the cache, given its fields and attachments, and saved.
 */
package app.transfer;

import com.vp.vpserver.server.model.TmAttachment;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskStage;
import com.vp.vpserver.server.model.TmTaskStageDAO;
import com.vp.vpserver.server.model.VPUserInfo;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class TaskStageImport extends XmlModelReader {

	@Override
	protected void parse(XmlElement root) throws PersistentException {
		Iterator descentElements = root.getChildren("TmTaskStage");
		while (descentElements.hasNext()) {
			XmlElement element = (XmlElement) descentElements.next();
			TmTaskStage taskStage = TmTaskStageDAO.createTmTaskStage();
			// Reads the lower-case id key that TaskStageExport writes.
			int oid = super.readInt("id", element);
			cache.putObject("TmTaskStage",taskStage, oid);

			Integer taskId = super.readInt("task", element);
			if (taskId != null){
				// The link resolves only if TaskImport has already cached a task under this id.
				taskStage.setTask((TmTask) cache.getObject("TmTask", taskId));
			}

			Integer assignToUserId = super.readInt("assignTo", element);
			if (assignToUserId != null){
				taskStage.setAssignTo((VPUserInfo) cache.getObject("VPUserInfo", assignToUserId));
			}	

			taskStage.setStageId(super.readInt("stageId", element));
			taskStage.setSubject(super.readString("subject", element));
			taskStage.setDescription(super.readString("description", element));
			// dueDate may be absent, so the OrNull reader is used, matching how the export writes
			// it.
			taskStage.setDueDate(super.readLongOrNull("dueDate", element));
			taskStage.setCompleted(super.readBoolean("completed", element));
			taskStage.setModifiedAt(super.readLong("modifiedAt", element));
			taskStage.setTaskListIndex(super.readIntegerOrNull("taskListIndex", element));
			taskStage.setEffort(super.readIntegerOrNull("effort", element));
			
			// A null array means the stage was exported with no attachments; ids the cache does
			// not hold are skipped in the loop.
			String[] attachmentIds = super.readEntryValues(element, "TmAttachment");
			if (attachmentIds != null)
			for (String id : attachmentIds){
				TmAttachment v = (TmAttachment) cache.getObject("TmAttachment", id);
				if (v != null)
					taskStage.attachments.add(v);
			}

			TmTaskStageDAO.save(taskStage);
		}
	}
}
