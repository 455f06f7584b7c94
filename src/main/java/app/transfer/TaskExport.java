/*
 * Exports every task as a TmTask element whose children use the same names that TaskImport reads
 * back. Linked single objects (assignee, milestone, active stage) are written as their ids, and
 * only when set, so a missing element means no link. Attachments, tags, followers and roles each
 * become a relationship list of ids, written only when the collection has members. The importer
 * uses these ids as keys into its cache to rebuild the links.
 */
package app.transfer;

import com.vp.vpserver.server.model.TmAttachment;
import com.vp.vpserver.server.model.TmFollower;
import com.vp.vpserver.server.model.TmMilestone;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskCriteria;
import com.vp.vpserver.server.model.TmTaskRole;
import com.vp.vpserver.server.model.TmTaskStage;
import com.vp.vpserver.server.model.TmTaskTag;
import com.vp.vpserver.server.model.VPUserInfo;

import java.util.Iterator;
import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class TaskExport extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement root) throws PersistentException {
		List<TmTask> list = new TmTaskCriteria().list();

		for (TmTask task : list) {
			XmlElement tag = root.addChild("TmTask");
			writeTask(tag, task);
		}
	}

	/**
	 * Fields whose getter can return null use the OrNull writers and the rest use the plain
	 * writers. Any renamed key here needs the same change in TaskImport.
	 */
	protected void writeTask(XmlElement node, TmTask task) {
		super.writeInt(node, "Id", task.getId());
		
		// The assignee is stored only as the user's id. The link is rebuilt on import only if a
		// user is cached under that id.
		VPUserInfo assignee = task.getAssignee();
		if (assignee != null){
			super.writeInt(node, "assignee", assignee.getId());
		}
		
		TmMilestone milestone = task.getMilestone();
		if (milestone != null){
			super.writeInt(node, "milestone", milestone.getId());
		}
		
		super.writeIntegerOrNull(node, "parentTaskId", task.getParentTaskId());
		super.writeLong(node, "createdAt", task.getCreatedAt());
		super.writeInt(node, "createdBy", task.getCreatedBy());
		super.writeLong(node, "modifiedAt", task.getModifiedAt());
		super.writeInt(node, "modifiedBy", task.getModifiedBy());
		super.writeString(node, "externalId", task.getExternalId());
		super.writeString(node, "fromEmail", task.getFromEmail());
		super.writeIntegerOrNull(node, "milestoneListIndex", task.getMilestoneListIndex());
		super.writeShort(node, "status", task.getStatus());
		super.writeIntegerOrNull(node, "verifyBy", task.getVerifyBy());
		super.writeIntegerOrNull(node, "myTaskListIndex", task.getMyTaskListIndex());
		super.writeShort(node, "myTaskScheduleType", task.getMyTaskScheduleType());
		super.writeShort(node, "repeativeType", task.getRepeativeType());
		super.writeIntegerOrNull(node, "remindBefore", task.getRemindBefore());
		super.writeInt(node, "taskId", task.getTaskId());
		super.writeBoolean(node, "unread", task.getUnread());
		
		// TaskActiveStageLinkImport reads this same activeStage element again in its own pass.
		TmTaskStage activeStage = task.getActiveStage();
		if (activeStage != null){
			super.writeInt(node, "activeStage", activeStage.getId());
		}
		
		super.writeLongOrNull(node, "start", task.getStart());
		super.writeShortOrNull(node, "activeRoleType", task.getActiveRoleType());
		super.writeShortOrNull(node, "lastRoleType", task.getLastRoleType());
		super.writeString(node, "vpPertDiagramId", task.getVpPertDiagramId());
		super.writeString(node, "vpPertTaskId", task.getVpPertTaskId());
		super.writeInt(node, "completePercent", task.getCompletePercent());
		super.writeIntegerOrNull(node, "mapId", task.getMapId());
		super.writeString(node, "vpId", task.getVpId());
		super.writeString(node, "baggageId", task.getBaggageId());
		
		// An empty collection writes no relationship element at all, so the importer finds none
		// and adds nothing.
		if (!task.attachments.isEmpty()) {
			XmlElement listElement = super.addRelationship(node, "TmAttachment");
			Iterator<TmAttachment> iterator = task.attachments.getIterator();
			while (iterator.hasNext()) {
				TmAttachment attachment = iterator.next();
				// Each entry holds only the attachment id, which the importer resolves through its
				// cache.
				super.writeEntry(listElement, attachment.getId());
			}
		}
		
		if (!task.tags.isEmpty()) {
			XmlElement listElement = super.addRelationship(node, "TmTaskTag");
			Iterator<TmTaskTag> iterator = task.tags.getIterator();
			while (iterator.hasNext()) {
				TmTaskTag taskTag = iterator.next();
				super.writeEntry(listElement, taskTag.getId());
			}
		}
		
		if (!task.followers.isEmpty()) {
			XmlElement listElement = super.addRelationship(node, "TmFollower");
			Iterator<TmFollower> iterator = task.followers.getIterator();
			while (iterator.hasNext()) {
				TmFollower follower = iterator.next();
				super.writeEntry(listElement, follower.getId());
			}
		}
		
		// On import, role ids are resolved against the TmTaskRole entries that TaskRoleImport puts
		// in the cache.
		if (!task.roles.isEmpty()) {
			XmlElement listElement = super.addRelationship(node, "TmTaskRole");
			Iterator<TmTaskRole> iterator = task.roles.getIterator();
			while (iterator.hasNext()) {
				TmTaskRole taskRole = iterator.next();
				super.writeEntry(listElement, taskRole.getId());
			}
		}
	}
}
