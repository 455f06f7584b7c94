/*
 * Serializable bundle that one refresh sends back to a client: a refresh hash plus optional slices
 * of state such as topics, replies, notifications, members, push messages, projects, shared
 * diagrams, one diagram with its detail, merge requests, follower ids, model detail and a deleted
 * diagram id. Each field is set on its own through a setter with no checks, so a receiver has to
 * treat any unset reference as null and the boolean as false.
 */
package com.vp.vpserver.client.model.selritia.result;

import com.vp.vpserver.client.model.selritia.AuthorLookupDTO;
import com.vp.vpserver.client.model.selritia.DiagramDTO;
import com.vp.vpserver.client.model.selritia.DiagramDetailDTO;
import com.vp.vpserver.client.model.selritia.DiagramSummaryDTO;
import com.vp.vpserver.client.model.selritia.MergeRequestDTO;
import com.vp.vpserver.client.model.selritia.NotificationDTO;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.SelriTiaProjectDTO;
import com.vp.vpserver.client.model.selritia.PushMessageDTO;
import com.vp.vpserver.client.model.selritia.ShapeDetailDTO;
import com.vp.vpserver.client.model.selritia.TopicReplyDTO;
import com.vp.vpserver.client.model.selritia.TopicSummaryDTO;

import java.io.Serializable;

public class SelriTiaRefreshDataResult implements Serializable {
	
	/**
	 * Same hash type that SelriTiaRequestResult carries next to its value.
	 */
	private SelriTiaClientRefreshHash _refreshHash;
	private TopicSummaryDTO[] _topics;
	private TopicReplyDTO[] _replies;
	/**
	 * Primitive boolean, so it defaults to false and cannot express an unknown state, unlike the
	 * boxed Integer fields.
	 */
	private boolean _reloadTopicDiagram;
	/**
	 * Boxed so null can differ from a count of 0; unboxing it into an int while it is unset throws
	 * a NullPointerException.
	 */
	private Integer _unreadNotificationCount;
	private NotificationDTO[] _notifications;
	private AuthorLookupDTO[] _members;
	/**
	 * Default Java serialization writes fields by name, so renaming this or any other field here
	 * changes the form that the other side reads.
	 */
	private PushMessageDTO[] messages;
	private SelriTiaProjectDTO[] _projects;
	private DiagramSummaryDTO[] _sharedDiagrams;
	private DiagramDTO _diagram;
	private MergeRequestDTO[] _mergeRequests;
	/**
	 * Array of int values rather than DTO objects; null and an empty array stay distinct, as the
	 * setter never replaces one with the other.
	 */
	private int[] _followers;
	private DiagramDetailDTO _diagramDetail;
	private ShapeDetailDTO _modelDetail;
	
	/**
	 * Boxed so null means no deleted diagram id was set, which a receiver can tell apart from id
	 * 0.
	 */
	private Integer _deletedDiagramId;
	
	public SelriTiaRefreshDataResult() {
		super();
	}

	public SelriTiaClientRefreshHash getRefreshHash() {
		return _refreshHash;
	}

	public void setRefreshHash(SelriTiaClientRefreshHash refreshHash) {
		this._refreshHash = refreshHash;
	}

	public TopicSummaryDTO[] getTopics() {
		return _topics;
	}

	public void setTopics(TopicSummaryDTO[] topics) {
		this._topics = topics;
	}
	
	public TopicReplyDTO[] getReplies() {
		return _replies;
	}
	
	public void setReplies(TopicReplyDTO[] replies) {
		this._replies = replies;
	}
	
	public Integer getUnreadNotificationCount() {
		return _unreadNotificationCount;
	}
	
	public void setUnreadNotificationCount(Integer unreadNotificationCount) {
		this._unreadNotificationCount = unreadNotificationCount;
	}
	
	public NotificationDTO[] getNotifications() {
		return _notifications;
	}
	
	public void setNotifications(NotificationDTO[] notifications) {
		this._notifications = notifications;
	}
	
	public AuthorLookupDTO[] getMembers() {
		return _members;
	}

	public void setMembers(AuthorLookupDTO[] members) {
		this._members = members;
	}

    /**
     * Returns the stored array itself, not a copy, so a caller that changes it changes this
     * result.
     */
    public PushMessageDTO[] getMessages() {
        return messages;
    }

    public void setMessages(PushMessageDTO[] messages) {
        this.messages = messages;
    }

	public SelriTiaProjectDTO[] getProjects() {
		return _projects;
	}

	public void setProjects(SelriTiaProjectDTO[] projects) {
		this._projects = projects;
	}
	
	public DiagramSummaryDTO[] getSharedDiagrams() {
		return _sharedDiagrams;
	}
	
	public void setSharedDiagrams(DiagramSummaryDTO[] sharedDiagrams) {
		this._sharedDiagrams = sharedDiagrams;
	}
	
	public DiagramDTO getDiagram() {
		return _diagram;
	}
	
	public void setDiagram(DiagramDTO diagram) {
		this._diagram = diagram;
	}
	
	public MergeRequestDTO[] getMergeRequests() {
		return _mergeRequests;
	}
	
	public void setMergeRequests(MergeRequestDTO[] mergeRequests) {
		this._mergeRequests = mergeRequests;
	}
	
	public int[] getFollowers() {
		return _followers;
	}
	
	public void setFollowers(int[] followers) {
		_followers = followers;
	}
	
	public boolean isReloadTopicDiagram() {
		return _reloadTopicDiagram;
	}

	public void setReloadTopicDiagram(boolean reloadTopicDiagram) {
		this._reloadTopicDiagram = reloadTopicDiagram;
	}

	public void setDiagramDetail(DiagramDetailDTO diagramDetail) {
		this._diagramDetail = diagramDetail;
	}

	public DiagramDetailDTO getDiagramDetail() {
		return _diagramDetail;
	}

	public void setModelDetail(ShapeDetailDTO modelDetail) {
		this._modelDetail = modelDetail;
	}

	public ShapeDetailDTO getModelDetail() {
		return _modelDetail;
	}
	
	public void setDeletedDiagramId(Integer diagramId) {
		this._deletedDiagramId = diagramId;
	}
	
	public Integer getDeletedDiagramId() {
		return this._deletedDiagramId;
	}
}
