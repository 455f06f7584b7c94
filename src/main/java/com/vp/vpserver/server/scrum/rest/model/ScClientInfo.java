/*
 * Holds the state of one connected scrum client: organisation, project, user and time zone, last
 * access time, its WebSocket session, and which view it is showing along with the id of the item
 * in that view. Each setShowingX method first calls setShowing, which asks
 * ScClientController.instance() to run checkRenderCJM on this client before the view field
 * changes, and then stores that view's id. The per-view ids are kept separately, so choosing
 * another view leaves the earlier ids as they were.
 */
package com.vp.vpserver.server.scrum.rest.model;

import com.vp.vpserver.server.scrum.rest.ScClientController;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.websocket.Session;

public class ScClientInfo
{
	public enum Showing
	{
		StoryMap,
		Epic, EpicDetail, Spike,
		Sprint, SprintTaskBoard, SprintTeamUserStories,
		UserStoryDetail, ProcessMap,ProcessMapList
	}
	private int orgId;
	
	private String clientId;
	private String sessionId;
	private int userInfoId;
	private TimeZone timeZone;
	private long lastAccessAt;
	private int projectId;
	
	private Showing showing;
	/**
	 * -1 means that view has never been opened. Each of these four ids is written only by its own
	 * setShowingX method.
	 */
	private int showingEpicId = -1;
	private int showingUserStoryId = -1;
	/**
	 * Shared by both sprint views: setShowingSprintTaskBoard and setShowingSprintTeamUserStories
	 * write this same field.
	 */
	private int showingSprintId = -1;
	private int showingProcessMapId = -1;
	private Session webSocketSession;
	private List<Integer> showingDiagramUserStoryIds;
	private Short showingProcessMapListType;
	private boolean cjm;
	
	public int getOrgId()
	{
		return orgId;
	}
	public void setOrgId(int orgId)
	{
		this.orgId = orgId;
	}
	public String getClientId()
	{
		return clientId;
	}
	/**
	 * Sets all identity fields in one call. A null time zone falls back to the JVM default, so
	 * this path never stores null.
	 */
	public void setClientId(String clientId, String sessionId, int userInfoId, TimeZone timeZone)
	{
		this.clientId = clientId;
		this.sessionId = sessionId;
		this.userInfoId = userInfoId;
		if (timeZone == null)
			this.timeZone = TimeZone.getDefault();
		else
			this.timeZone = timeZone;
	}
	public String getSessionId()
	{
		return sessionId;
	}
	public void setSessionId(String sessionId)
	{
		this.sessionId = sessionId;
	}
	public int getUserInfoId()
	{
		return userInfoId;
	}
	public void setUserInfoId(int userInfoId)
	{
		this.userInfoId = userInfoId;
	}
	public TimeZone getTimeZone()
	{
		return timeZone;
	}
	public void setTimeZone(TimeZone timeZone)
	{
		this.timeZone = timeZone;
	}
	public long getLastAccessAt()
	{
		return lastAccessAt;
	}
	public void setLastAccessAt(long lastAccessAt)
	{
		this.lastAccessAt = lastAccessAt;
	}
	public int getProjectId()
	{
		return projectId;
	}
	public void setProjectId(int projectId)
	{
		this.projectId = projectId;
	}
	public void setWebSocketSession(Session webSocketSession)
	{
		this.webSocketSession = webSocketSession;
	}
	public Session getWebSocketSession()
	{
		return webSocketSession;
	}
	public Showing getShowing()
	{
		return showing;
	}
	public void setShowing(Showing showing)
	{
		// Runs before showing is reassigned, so checkRenderCJM sees this client's previous view,
		// not the new one. Moving this below the assignment would change what the controller sees.
		ScClientController.instance().checkRenderCJM(this);
		this.showing = showing;
	}
	public void setShowingEpicDetail(int epicId)
	{
		setShowing(Showing.EpicDetail);
		showingEpicId = epicId;
	}
	public void setShowingUserStoryDetail(int userStoryId)
	{
		setShowing(Showing.UserStoryDetail);
		showingUserStoryId = userStoryId;
	}
	public void setShowingSprintTaskBoard(int sprintId)
	{
		setShowing(Showing.SprintTaskBoard);
		showingSprintId = sprintId;
	}
	public void setShowingSprintTeamUserStories(int sprintId)
	{
		setShowing(Showing.SprintTeamUserStories);
		showingSprintId = sprintId;
	}
	public void setShowingProcessMap(int processMapId)
	{
		setShowing(Showing.ProcessMap);
		showingProcessMapId = processMapId;
	}
	public void setShowingProcessMapList(Short listType)
	{
		setShowing(Showing.ProcessMapList);
		showingProcessMapListType = listType;
	}

	/**
	 * Returns the epicId of the last shown epic detail.
	 * @return
	 * 		The epicId of the last shown epic detail, or -1 if no epic detail has been shown
	 */
	public int getShowingEpicId()
	{
		return showingEpicId;
	}
	
	public int getShowingUserStoryId()
	{
		return showingUserStoryId;
	}
	
	public int getShowingSprintId()
	{
		return showingSprintId;
	}
	
	public int getShowingProcessMapId()
	{
		return showingProcessMapId;
	}
	
	public Short getShowingProcessMapListType()
	{
		return showingProcessMapListType;
	}
	
	/**
	 * Copies the array into a new boxed list, so later changes to the caller's array do not reach
	 * this field. Null clears the field, while an empty array gives an empty list rather than
	 * null.
	 */
	public void setShowingDiagramUserStoryIds(int[] diagramUserStoryIds)
	{
		if (diagramUserStoryIds == null)
			showingDiagramUserStoryIds = null;
		else
		{
			showingDiagramUserStoryIds = new ArrayList<Integer>();
			for (int diagramUserStoryId : diagramUserStoryIds)
				showingDiagramUserStoryIds.add(diagramUserStoryId);
		}
	}
	
	/**
	 * Returns the stored list itself, not a copy, so changes a caller makes to it change this
	 * client's state.
	 */
	public List<Integer> getShowingDiagramUserStoryIds()
	{
		return showingDiagramUserStoryIds;
	}

	public void setCJM(boolean cjm)
	{
		this.cjm = cjm;
	}
	
	public boolean isCJM()
	{
		return cjm;
	}
}
