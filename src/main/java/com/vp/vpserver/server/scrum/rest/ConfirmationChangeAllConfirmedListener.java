/*
 * Follower listener that calls onAllConfirmed on each story change log it is notified with; it
 * holds the ScConfirmationResource given to its constructor, which notifyFollower does not read.
 */
package com.vp.vpserver.server.scrum.rest;

import story.notify.FollowerListener;
import story.notify.StoryChangeLog;

class ConfirmationChangeAllConfirmedListener implements FollowerListener
{
    final ScConfirmationResource resource;

    ConfirmationChangeAllConfirmedListener(ScConfirmationResource resource)
    {
        this.resource = resource;
    }

	@Override
	public void notifyFollower (StoryChangeLog log) {
		log.onAllConfirmed();
	}
}
