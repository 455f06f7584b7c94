/*
 * Holds the server's per-client session state: identity, time zone, last access time, and hash
 * values with reload flags that record which lists the client must fetch again. Storing a
 * projects, members or inbox hash that is zero or negative also raises the matching reload flag,
 * and that flag stays set until its own setter clears it. Most of the view setters clear the other
 * views, so one view is current at a time. Push messages queue under a lock and are drained in a
 * single call; no other field is guarded by that lock.
 */
package com.vp.vpserver.server.publisher.model;

import java.util.TimeZone;

public class SelriTiaServerRefreshHash
{
	private String _clientId;
	private String _clientType;

	public String getClientId()
	{
		return _clientId;
	}
	public String getClientType()
	{
		return _clientType;
	}
	/**
	 * Sets all four identity fields together. A null timeZone falls back to the JVM default, so
	 * getTimeZone is non-null after this call.
	 */
	public void setClientId(String clientId, String clientType, int userInfoId, TimeZone timeZone)
	{
		_clientId = clientId;
		_clientType = clientType;
		_userInfoId = userInfoId;
		if(timeZone == null)
		{
			_timeZone = TimeZone.getDefault();
		}else
		{
			_timeZone = timeZone;
		}
	}
	public int getUserInfoId()
	{
		return _userInfoId;
	}
	private String _androidDeviceToken;
	private TimeZone _timeZone;
	private long _lastAccessAt;
	private int _orgId;
	private boolean _offline;
	private long _projectsHash;
	/**
	 * Each reload flag is raised by its hash setter or its own setter, and only its own setter can
	 * clear it.
	 */
	private boolean _projectReload = false;
	private long _membersHash;
	private boolean _membersReload = false;
	private boolean _inboxReload = false;
	private boolean _topicDetailReload = false;
	private boolean _showingInbox = false;
	/**
	 * Starts true, unlike the other view flags, and only its setter changes it.
	 */
	private boolean _showingInboxFirstTime = true;
	/**
	 * Boxed, so it stays null until a date is set, or when null is passed.
	 */
	private Long _showMessagesFromDate; 
	private long _topicsHash;
	private long _repliesHash;
	private long _inboxHash;
	private boolean _inboxUnreadMessageCountChanged = false;
	private ShowingSelriTiaTopic _showingTopic;
	private ShowingSelriTiaDiagram _showingDiagram;
	private ShowingSelriTiaSearch _showingSearch;
	private boolean _showingSharedDiagrams = false;
	private boolean _sharedDiagramsReload = false;
	private boolean _diagramReload = false;
	private boolean _mergeRequestReload = false;

	public void setAndroidDeviceToken(String androidDeviceToken)
	{
		_androidDeviceToken = androidDeviceToken;
	}
	public String getAndroidDeviceToken()
	{
		return _androidDeviceToken;
	}
	public boolean isOffline()
	{
		return _offline;
	}
	public void setOffline(boolean offline)
	{
		_offline = offline;
	}

	public TimeZone getTimeZone()
	{
		return _timeZone;
	}
	public long getLastAccessAt()
	{
		return _lastAccessAt;
	}
	/**
	 * Recording an access also marks the client as online again, so any earlier setOffline(true)
	 * is undone.
	 */
	public void setLastAccessAt(long lastAccessAt)
	{
		_lastAccessAt = lastAccessAt;
		_offline = false;
	}
	
	public int getOrgId()
	{
		return _orgId;
	}
	public void setOrgId(int orgId)
	{
		_orgId = orgId;
	}

	public long getProjectsHash()
	{
		return _projectsHash;
	}
	/**
	 * A hash of zero or below forces a project reload. For example, setProjectsHash(0) sets the
	 * flag, and a later setProjectsHash(42) leaves it true, because this method never clears it.
	 */
	public void setProjectsHash(long projectsHash)
	{
		_projectsHash = projectsHash;
		if(!_projectReload)
		{
			if(projectsHash <= 0)
			{
				_projectReload = true;
			}
		}
	}
	public boolean isProjectReload()
	{
		return _projectReload;
	}
	public void setProjectReload(boolean projectReload)
	{
		_projectReload = projectReload;
		
	}
	public long getMembersHash()
	{
		return _membersHash;
	}
	/**
	 * Follows the same rule as setProjectsHash: a non-positive hash raises the members reload
	 * flag, and a positive one leaves the flag as it was.
	 */
	public void setMembersHash(long membersHash)
	{
		_membersHash = membersHash;
		if(!_membersReload)
		{
			if(membersHash <= 0)
			{
				_membersReload = true;
			}
		}
	}
	public boolean isMembersReload()
	{
		return _membersReload;
	}
	public void setMembersReload(boolean membersReload)
	{
		_membersReload = membersReload;
	}
	public boolean isInboxReload()
	{
		return _inboxReload;
	}
	public void setInboxReload(boolean inboxReload)
	{
		_inboxReload = inboxReload;
	}
	
	public boolean isTopicDetailReload()
	{
		return _topicDetailReload;
	}
	public void setTopicDetailReload(boolean topicDetailReload)
	{
		_topicDetailReload = topicDetailReload;
	}
	public long getTopicsHash()
	{
		return _topicsHash;
	}
	/**
	 * Unlike the projects, members and inbox hashes, storing this hash or the replies hash never
	 * raises a reload flag.
	 */
	public void setTopicsHash(long topicsHash)
	{
		_topicsHash = topicsHash;
	}
	public long getRepliesHash()
	{
		return _repliesHash;
	}
	public void setRepliesHash(long repliesHash)
	{
		_repliesHash = repliesHash;
	}
	public long getInboxHash()
	{
		return _inboxHash;
	}
	/**
	 * Follows the same rule as setProjectsHash: a non-positive hash raises the inbox reload flag
	 * and never clears it.
	 */
	public void setInboxHash(long inboxHash)
	{
		_inboxHash = inboxHash;
		if(!_inboxReload)
		{
			if(inboxHash <= 0)
			{
				_inboxReload = true;
			}
		}
	}
	public boolean isShowingInbox()
	{
		return _showingInbox;
	}
	/**
	 * Clears the topic, diagram and search views whatever value is passed, but leaves
	 * _showingSharedDiagrams untouched.
	 */
	public void setShowingInbox(boolean showingInbox)
	{
		_showingInbox = showingInbox;
		_showingTopic = null;
		_showingDiagram = null;
		_showingSearch = null;
	}
	public boolean isShowingInboxFirstTime()
	{
		return _showingInboxFirstTime;
	}
	public void setShowingInboxFirstTime(boolean showingInboxFirstTime)
	{
		_showingInboxFirstTime = showingInboxFirstTime;
	}
	public Long getShowMessagesFromDate()
	{
		return _showMessagesFromDate;
	}
	public void setShowMessagesFromDate(Long showMessagesFromDate)
	{
		_showMessagesFromDate = showMessagesFromDate;
	}
	public ShowingSelriTiaDiagram getShowingDiagram()
	{
		return _showingDiagram;
	}
	/**
	 * Makes the diagram the only current view by clearing the inbox, topic, search and
	 * shared-diagram state. setTmpShowingDiagram swaps the diagram without doing this clearing.
	 */
	public void setShowingDiagram(ShowingSelriTiaDiagram showingDiagram)
	{
		_showingDiagram = showingDiagram;
		_showingInbox = false;
		_showingTopic = null;
		_showingSearch = null;
		_showingSharedDiagrams = false;
	}
	public void setTmpShowingDiagram(ShowingSelriTiaDiagram showingDiagram)
	{
		_showingDiagram = showingDiagram;
	}
	public ShowingSelriTiaTopic getShowingTopic()
	{
		return _showingTopic;
	}
	/**
	 * Changes only the topic, so an inbox, diagram or search view that is already set stays set
	 * alongside it.
	 */
	public void setShowingTopic(ShowingSelriTiaTopic showingTopic)
	{
		_showingTopic = showingTopic;
	}
	/**
	 * Clears the diagram, inbox, topic and shared-diagram state, so the search becomes the only
	 * current view.
	 */
	public void setShowingSearch(ShowingSelriTiaSearch search)
	{
		_showingSearch = search;
		_showingDiagram = null;
		_showingInbox = false;
		_showingTopic = null;
		_showingSharedDiagrams = false;
	}
	public ShowingSelriTiaSearch getShowingSearch()
	{
		return _showingSearch;
	}
	public boolean isInboxUnreadMessageCountChanged()
	{
		return _inboxUnreadMessageCountChanged;
	}
	public void setInboxUnreadMessageCountChanged(boolean inboxUnreadMessageCountChanged)
	{
		_inboxUnreadMessageCountChanged = inboxUnreadMessageCountChanged;
	}
	
	/**
	 * Null when no messages are queued. It is read and written only while holding _lock.
	 */
	private SelriTiaPushMessage [] _pushMessages;
	private Object _lock = new Object();
	
	/**
	 * Copies the queue into an array one slot longer and appends the message there. This keeps the
	 * call order, and an array already returned by getAndClearPushMessages is never modified.
	 */
	public void addPushMessage(SelriTiaPushMessage pushMessage)
	{
		synchronized(_lock)
		{
			if(_pushMessages == null)
			{
				_pushMessages = new SelriTiaPushMessage[]{pushMessage}; 
			}else
			{
				SelriTiaPushMessage [] newPushMessages = new SelriTiaPushMessage[_pushMessages.length + 1];
				System.arraycopy(_pushMessages, 0, newPushMessages, 0, _pushMessages.length);
				newPushMessages[newPushMessages.length - 1] = pushMessage; 
				_pushMessages = newPushMessages;
			}
		}
	}
	
	/**
	 * Takes the queue and empties it in one locked step, so a message added concurrently lands
	 * either in this result or in the next one. For example, two adds followed by this call give
	 * an array of length 2 in the order added, and an immediate second call returns null, not an
	 * empty array.
	 */
	public SelriTiaPushMessage [] getAndClearPushMessages()
	{
		SelriTiaPushMessage [] result;
		synchronized(_lock)
		{
			result = _pushMessages;
			_pushMessages = null;
		}
		return result;
	}
	
	private int _userInfoId;

	public boolean isShowingSharedDiagrams()
	{
		return _showingSharedDiagrams;
	}
	public void setShowingSharedDiagrams(boolean showingSharedDiagrams)
	{
		_showingSharedDiagrams = showingSharedDiagrams;
	}
	public boolean isSharedDiagramsReload()
	{
		return _sharedDiagramsReload;
	}
	public void setSharedDiagramsReload(boolean sharedDiagramsReload)
	{
		_sharedDiagramsReload = sharedDiagramsReload;
	}
	public boolean isDiagramReload()
	{
		return _diagramReload;
	}
	public void setDiagramReload(boolean diagramReload)
	{
		_diagramReload = diagramReload;
	}
	private Integer _deletedDiagramId;
	public void setDeletedDiagramId(Integer deletedDiagramId)
	{
		_deletedDiagramId = deletedDiagramId;
	}
	public Integer getDeletedDiagramId()
	{
		return _deletedDiagramId;
	}
	public boolean isMergeRequestReload()
	{
		return _mergeRequestReload;
	}
	public void setMergeRequestReload(boolean mergeRequestReload)
	{
		_mergeRequestReload = mergeRequestReload;
	}
}
