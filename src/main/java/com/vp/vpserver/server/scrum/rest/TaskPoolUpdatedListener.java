/*
 * Follower listener that, whenever it is notified, calls onTaskPoolUpdated on the story change log
 * it receives.
 */
package com.vp.vpserver.server.scrum.rest;

import story.notify.FollowerListener;
import story.notify.StoryChangeLog;

final class TaskPoolUpdatedListener implements FollowerListener
{

	@Override
	public void notifyFollower (StoryChangeLog log) {
		log.onTaskPoolUpdated();
	}
}
