/*
 * Follower listener that, whenever it is notified, calls onAllConfirmed on the story change log it
 * receives.
 */
package com.vp.vpserver.server.scrum.rest;

import story.notify.FollowerListener;
import story.notify.StoryChangeLog;

final class AllConfirmedListener implements FollowerListener
{

	@Override
	public void notifyFollower (StoryChangeLog log) {
		log.onAllConfirmed();
	}
}
