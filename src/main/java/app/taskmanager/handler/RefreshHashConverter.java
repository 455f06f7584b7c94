/*
 * Converts refresh-hash objects between the server client model and the TWK model, in both
 * directions, by copying each property through its matching getter and setter. The two methods
 * mirror each other field for field. They copy the client id, the user info id and fifteen
 * per-view hashes for tags, milestones, projects, tasks, inbox, logs, sub-tasks, attachments and
 * members. A property added to either type must be added to both methods, or it is lost in
 * conversion.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKClientRefreshHash;
import com.vp.vpserver.client.model.task.ClientRefreshHash;

public class RefreshHashConverter {
	/**
	 * Builds a new TWKClientRefreshHash from the given hash, which must be non-null because its
	 * getters are called without a check. For example, a hash with a client id and task hash set
	 * yields a TWK object holding those same values, and the other hashes copy across the same
	 * way.
	 */
	public static TWKClientRefreshHash toTwkRefreshHash(ClientRefreshHash hash) {
		TWKClientRefreshHash twkHash = new TWKClientRefreshHash();
		twkHash.setClientId(hash.getClientId());
		twkHash.setUserInfoId(hash.getUserInfoId());
		twkHash.setTagHash(hash.getTagHash());
		twkHash.setTagsHash(hash.getTagsHash());
		twkHash.setTagTasksHash(hash.getTagTasksHash());
		twkHash.setMilestoneTasksHash(hash.getMilestoneTasksHash());
		twkHash.setProjectsHash(hash.getProjectsHash());
		twkHash.setProjectTasksHash(hash.getProjectTasksHash());
		twkHash.setMilestoneHash(hash.getMilestoneHash());
		twkHash.setMilestonesHash(hash.getMilestonesHash());
		twkHash.setMyTasksHash(hash.getMyTasksHash());
		twkHash.setInboxHash(hash.getInboxHash());
		twkHash.setTaskHash(hash.getTaskHash());
		twkHash.setTaskLogsHash(hash.getTaskLogsHash());
		twkHash.setSubTasksHash(hash.getSubTasksHash());
		twkHash.setTaskAttachmentsHash(hash.getTaskAttachmentsHash());
		twkHash.setMembersHash(hash.getMembersHash());
		return twkHash;
	}

	/**
	 * Reverse of toTwkRefreshHash: the same seventeen properties, in the same order, are copied
	 * from the TWK object into a new ClientRefreshHash. The argument must likewise be non-null.
	 */
	public static ClientRefreshHash toClientRefreshHash(TWKClientRefreshHash hash) {
		ClientRefreshHash clientHash = new ClientRefreshHash();
		clientHash.setClientId(hash.getClientId());
		clientHash.setUserInfoId(hash.getUserInfoId());
		clientHash.setTagHash(hash.getTagHash());
		clientHash.setTagsHash(hash.getTagsHash());
		clientHash.setTagTasksHash(hash.getTagTasksHash());
		clientHash.setMilestoneTasksHash(hash.getMilestoneTasksHash());
		clientHash.setProjectsHash(hash.getProjectsHash());
		clientHash.setProjectTasksHash(hash.getProjectTasksHash());
		clientHash.setMilestoneHash(hash.getMilestoneHash());
		clientHash.setMilestonesHash(hash.getMilestonesHash());
		clientHash.setMyTasksHash(hash.getMyTasksHash());
		clientHash.setInboxHash(hash.getInboxHash());
		clientHash.setTaskHash(hash.getTaskHash());
		clientHash.setTaskLogsHash(hash.getTaskLogsHash());
		clientHash.setSubTasksHash(hash.getSubTasksHash());
		clientHash.setTaskAttachmentsHash(hash.getTaskAttachmentsHash());
		clientHash.setMembersHash(hash.getMembersHash());
		return clientHash;
	}
}
