/*
 * A follower listener whose notifyFollower hands each StoryChangeLog straight to
 * onConfirmationUpdated, keeping the ScConfirmationResource passed at construction.
 */
package com.vp.vpserver.server.scrum.rest;

import story.notify.FollowerListener;
import story.notify.StoryChangeLog;

class ScConfirmationResourceClosure12 implements FollowerListener
{
    final ScConfirmationResource resource;

    ScConfirmationResourceClosure12(ScConfirmationResource resource)
    {
        this.resource = resource;
    }

	@Override
	public void notifyFollower (StoryChangeLog log) {
		log.onConfirmationUpdated();
	}
}
