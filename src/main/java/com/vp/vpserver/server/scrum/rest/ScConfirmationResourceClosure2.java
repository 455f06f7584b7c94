/*
 * A stateless follower listener that calls onAllConfirmed on each StoryChangeLog it is notified
 * with.
 */
package com.vp.vpserver.server.scrum.rest;

import story.notify.FollowerListener;
import story.notify.StoryChangeLog;

final class ScConfirmationResourceClosure2 implements FollowerListener
{

	@Override
	public void notifyFollower (StoryChangeLog log) {
		log.onAllConfirmed();
	}
}
