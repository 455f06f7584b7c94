/*
 * A follower listener whose notifyFollower hands each StoryChangeLog straight to
 * onTaskPoolUpdated, keeping the ScConfirmationResource passed at construction.
 */
package com.vp.vpserver.server.scrum.rest;

import story.notify.FollowerListener;
import story.notify.StoryChangeLog;

class ScConfirmationResourceClosure11 implements FollowerListener
{
    final ScConfirmationResource resource;

    ScConfirmationResourceClosure11(ScConfirmationResource resource)
    {
        this.resource = resource;
    }

	@Override
	public void notifyFollower (StoryChangeLog log) {
		log.onTaskPoolUpdated();
	}
}
