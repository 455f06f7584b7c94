/*
 * Result data for a refresh, able to carry many kinds of update at once, from members, topics and
 * notifications to projects, one diagram and followers. Each part is set on its own, so any array
 * the sender does not set stays null, and readers must treat null as nothing sent rather than as
 * empty.
 */
package com.vp.selritia.model;

public class TWKSelritiaRefreshResultData extends TWKSelritiaResultData {

	/**
	 * A primitive flag beside the refresh hash from the base class; it reads false unless set.
	 */
	private boolean missingServerHash;
	private TWKAuthorLookup[] members;
	private TWKTopicSummary[] topics;
	private TWKTopicReply[] replies;
	/**
	 * Boxed, so a null count can be told apart from zero.
	 */
	private Integer unreadNotificationCount;
	private TWKNotification[] notifications;
	private TWKPushMessage[] messages;
	private TWKSelriTiaProject[] projects;
	private TWKDiagramSummary[] sharedDiagrams;
	private TWKDiagram diagram;
	/**
	 * Followers travel as raw int ids, not as user objects.
	 */
	private int[] followers;

	public void setMissingServerHash(boolean missingServerHash) {
		this.missingServerHash = missingServerHash;
	}

	public void setMembers(TWKAuthorLookup[] members) {
		this.members = members;
	}

	public void setTopics(TWKTopicSummary[] topics) {
		this.topics = topics;
	}

	public void setReplies(TWKTopicReply[] replies) {
		this.replies = replies;
	}

	public void setUnreadNotificationCount(Integer unreadNotificationCount) {
		this.unreadNotificationCount = unreadNotificationCount;
	}

	public void setNotifications(TWKNotification[] notifications) {
		this.notifications = notifications;
	}

	public void setMessages(TWKPushMessage[] messages) {
		this.messages = messages;
	}

	public void setProjects(TWKSelriTiaProject[] projects) {
		this.projects = projects;
	}

	public void setSharedDiagrams(TWKDiagramSummary[] sharedDiagrams) {
		this.sharedDiagrams = sharedDiagrams;
	}

	public void setDiagram(TWKDiagram diagram) {
		this.diagram = diagram;
	}

	public void setFollowers(int[] followers) {
		this.followers = followers;
	}
}
