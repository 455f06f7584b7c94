/*
 * Exports every task stage as a TmTaskStage element. Each element holds the stage's own fields,
 * the ids of its task and assigned user when those links are set, and a relationship list of
 * attachment ids when it has any. TaskStageImport reads the element back under the same names.
 */
package app.transfer;

import com.vp.vpserver.server.model.TmAttachment;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskStage;
import com.vp.vpserver.server.model.TmTaskStageCriteria;
import com.vp.vpserver.server.model.VPUserInfo;

import java.util.Iterator;
import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class TaskStageExport extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement root) throws PersistentException {
		List<TmTaskStage> list = new TmTaskStageCriteria().list();
		for (TmTaskStage taskStage : list) {
			XmlElement stage = root.addChild("TmTaskStage");
			writeStage(stage, taskStage);
		}
	}

	protected void writeStage(XmlElement node, TmTaskStage taskStage) {
		// This key is lower-case id, unlike the Id key used by the other exports, and
		// TaskStageImport reads it as id; both sides must change together.
		super.writeInt(node, "id", taskStage.getId());
		TmTask task = taskStage.getTask();
		if (task != null) {
			super.writeInt(node, "task", task.getId());
		}
		VPUserInfo assignTo = taskStage.getAssignTo();
		if (assignTo != null) {
			super.writeInt(node, "assignTo", assignTo.getId());
		}
		// stageId is a plain number copied as is. It is distinct from the id above, which the
		// importer uses as the cache key.
		super.writeInt(node, "stageId", taskStage.getStageId());
		super.writeString(node, "subject", taskStage.getSubject());
		super.writeString(node, "description", taskStage.getDescription());
		super.writeLongOrNull(node, "dueDate", taskStage.getDueDate());
		super.writeBoolean(node, "completed", taskStage.getCompleted());
		super.writeLong(node, "modifiedAt", taskStage.getModifiedAt());
		super.writeIntegerOrNull(node, "taskListIndex", taskStage.getTaskListIndex());
		super.writeIntegerOrNull(node, "effort", taskStage.getEffort());
		if (!taskStage.attachments.isEmpty()) {
			XmlElement listElement = super.addRelationship(node, "TmAttachment");
			Iterator<TmAttachment> attachments = taskStage.attachments.getIterator();
			while (attachments.hasNext()) {
				TmAttachment attachment = attachments.next();
				super.writeEntry(listElement, attachment.getId());
			}
		}
	}
}
