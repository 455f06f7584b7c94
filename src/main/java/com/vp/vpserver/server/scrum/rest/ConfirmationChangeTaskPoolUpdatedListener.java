/*
 * Follower listener that calls onTaskPoolUpdated on each story change log it is notified with; it
 * holds the ScConfirmationResource given to its constructor, which notifyFollower does not read.
 */
package com.vp.vpserver.server.scrum.rest;

import story.notify.FollowerListener;
import story.notify.StoryChangeLog;

class ConfirmationChangeTaskPoolUpdatedListener implements FollowerListener
{
    final ScConfirmationResource resource;

    ConfirmationChangeTaskPoolUpdatedListener(ScConfirmationResource resource)
    {
        this.resource = resource;
    }

	@Override
	public void notifyFollower (StoryChangeLog log) {
		log.onTaskPoolUpdated();
	}
}
