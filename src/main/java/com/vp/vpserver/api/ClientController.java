package com.vp.vpserver.api;

import com.vp.vpserver.api.model.IxrevanDaySpent;
import com.vp.vpserver.api.model.IxrevanMilestone;
import com.vp.vpserver.api.model.IxrevanRecompletedTasks;
import com.vp.vpserver.api.model.IxrevanStory;
import com.vp.vpserver.api.model.IxrevanTag;
import com.vp.vpserver.api.model.IxrevanTask;
import com.vp.vpserver.api.model.IxrevanWorkingSummary;

import app.ixrevan.IxrevanApiClient;

/**
 * Callers get a IxrevanApiClient through getInstance and use it only through this abstract type.
 */
public abstract class ClientController {
	public static final double BRANCH_VERSION = 13;

	public abstract IxrevanTask getTask(int taskId) throws IxrevanException;

	public abstract IxrevanDaySpent getTaskPoolTimeSpent(int taskPoolId, int teamId, String dateStr) throws IxrevanException;

	public abstract IxrevanWorkingSummary getMemberWorkingSummary(int teamId, String dateStr, long startTime, long endTime) throws IxrevanException;

	public abstract IxrevanRecompletedTasks listRecompletedTasks(int teamId, int taskPoolId) throws IxrevanException;

	/**
	 * The story types are STORY_TYPE_ values from IxrevanConstants; the start and end times are
	 * boxed, so they can be null.
	 */
	public abstract IxrevanStory[] listMemberStories(short[] storyTypes, int teamId, String dateStr, Long startTime, Long endTime)
			throws IxrevanException;

	public abstract IxrevanMilestone getMilestoneFromTask(int teamId, int taskId) throws IxrevanException;

	public abstract IxrevanTag[] listTags() throws IxrevanException;

	/**
	 * Creates a new client on every call; nothing is cached.
	 */
	public static ClientController getInstance(String apiKey, String suffixUrl, String webInfUrl) {
		return new IxrevanApiClient(apiKey, suffixUrl, webInfUrl);
	}

	public abstract String getUrl();
}
