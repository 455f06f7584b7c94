/*
 * Rebuilds tasks from the TmTask elements written by TaskExport. For each element it creates a new
 * task and registers it in the shared cache under its exported id, so other imports can link to
 * it. It then copies the scalar fields and resolves linked users, milestones, stages, attachments,
 * tags, followers and roles through the cache by their exported ids, and finally saves the task.
 * In the collections, any id the cache does not hold is left out.
 */
package app.transfer;

import com.vp.vpserver.server.model.TmAttachment;
import com.vp.vpserver.server.model.TmFollower;
import com.vp.vpserver.server.model.TmMilestone;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskDAO;
import com.vp.vpserver.server.model.TmTaskRole;
import com.vp.vpserver.server.model.TmTaskStage;
import com.vp.vpserver.server.model.TmTaskTag;
import com.vp.vpserver.server.model.VPUserInfo;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class TaskImport extends XmlModelReader {

	@Override
	protected void parse(XmlElement root) throws PersistentException {
		Iterator iterator = root.getChildren("TmTask");
		while (iterator.hasNext()) {
			XmlElement element = (XmlElement) iterator.next();
			// The exported id is used only as the cache key below and is never set on the new
			// task.
			TmTask task = TmTaskDAO.createTmTask();
			int oid = super.readInt("Id", element);
			// Other imports find this task through this entry, keyed by its exported id.
			cache.putObject("TmTask",task, oid);

			Integer userInfoId = super.readInt("assignee", element);
			if (userInfoId != null){
				task.setAssignee((VPUserInfo) cache.getObject("VPUserInfo", userInfoId));
			}
			
			Integer milestoneId = super.readInt("milestone", element);
			if (milestoneId != null){
				task.setMilestone((TmMilestone) cache.getObject("TmMilestone", milestoneId));
			}
			
			// parentTaskId and the other plain id fields, such as createdBy and verifyBy, are
			// copied as raw numbers and are not remapped through the cache, unlike assignee and
			// milestone.
			task.setParentTaskId(super.readIntegerOrNull("parentTaskId", element));
			task.setCreatedAt(super.readLong("createdAt", element));
			task.setCreatedBy(super.readInt("createdBy", element));
			task.setModifiedAt(super.readLong("modifiedAt", element));
			task.setModifiedBy(super.readInt("modifiedBy", element));
			task.setExternalId(super.readString("externalId", element));
			task.setFromEmail(super.readString("fromEmail", element));
			task.setMilestoneListIndex(super.readIntegerOrNull("milestoneListIndex", element));
			task.setStatus(super.readShort("status", element));
			task.setVerifyBy(super.readIntegerOrNull("verifyBy", element));
			task.setMyTaskListIndex(super.readIntegerOrNull("myTaskListIndex", element));
			task.setMyTaskScheduleType(super.readShort("myTaskScheduleType", element));
			task.setRepeativeType(super.readShort("repeativeType", element));
			task.setRemindBefore(super.readIntegerOrNull("remindBefore", element));
			task.setTaskId(super.readInt("taskId", element));
			task.setUnread(super.readBoolean("unread", element));
			
			Integer activeStageId = super.readInt("activeStage", element);
			if (activeStageId != null){
				// This resolves only if the stage is already cached. TaskActiveStageLinkImport
				// sets the same link again from its init method.
				task.setActiveStage((TmTaskStage) cache.getObject("TmTaskStage", activeStageId));
			}
			
			task.setStart(super.readLongOrNull("start", element));
			task.setActiveRoleType(super.readShortOrNull("activeRoleType", element));
			task.setLastRoleType(super.readShortOrNull("lastRoleType", element));
			task.setVpPertDiagramId(super.readString("vpPertDiagramId", element));
			task.setVpPertTaskId(super.readString("vpPertTaskId", element));
			task.setCompletePercent(super.readInt("completePercent", element));
			task.setMapId(super.readIntegerOrNull("mapId", element));
			task.setVpId(super.readString("vpId", element));
			task.setBaggageId(super.readString("baggageId", element));			
			
			// readEntryValues returns the ids as strings, or null when the element has no such
			// relationship list, which TaskExport leaves out for empty collections.
			String[] attachmentIds = super.readEntryValues(element, "TmAttachment");
			if (attachmentIds != null)
			for (String id : attachmentIds){
				TmAttachment v = (TmAttachment) cache.getObject("TmAttachment", id);
				// Ids not found in the cache are skipped, so the saved task simply lacks those
				// attachments.
				if (v != null)
					task.attachments.add(v);
			}
			
			String[] tagIds = super.readEntryValues(element, "TmTaskTag");
			if (tagIds != null)
			for (String id : tagIds){
				TmTaskTag v = (TmTaskTag) cache.getObject("TmTaskTag", id);
				if (v != null)
					task.tags.add(v);
			}
			
			String[] followerIds = super.readEntryValues(element, "TmFollower");
			if (followerIds != null)
			for (String id : followerIds){
				TmFollower v = (TmFollower) cache.getObject("TmFollower", id);
				if (v != null)
					task.followers.add(v);
			}
			
			String[] taskRoleIds = super.readEntryValues(element, "TmTaskRole");
			if (taskRoleIds != null)
			for (String id : taskRoleIds){
				TmTaskRole v = (TmTaskRole) cache.getObject("TmTaskRole", id);
				if (v != null)
					task.roles.add(v);
			}
						
			// The save comes after every link is set, so the stored row already carries them.
			TmTaskDAO.save(task);
		}
	}
}
