/*
 * Tells a story's followers that a reference was added, passing the reference's id and name to
 * onReferenceAdded.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxReference;

import story.notify.FollowerListener;
import story.notify.StoryChangeLog;

class ReferenceAddedListener implements FollowerListener {
    final UxReference reference;
    final UserStoryResource resource;

    ReferenceAddedListener(UserStoryResource resource, UxReference reference) {
        this.resource = resource;
        this.reference = reference;
    }

    @Override
    public void notifyFollower(StoryChangeLog b1) {
        // The id and name are read from the held reference when the notification runs, not when
        // the listener is built.
        b1.onReferenceAdded(this.reference.getReferenceId(), this.reference.getName());
    }
}
