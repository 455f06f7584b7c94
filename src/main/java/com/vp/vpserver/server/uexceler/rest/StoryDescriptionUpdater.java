/*
 * Replaces a user story's description and logs the new text, returning false without logging when
 * the text is unchanged. Followers are told that the description was updated.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStory;

import org.orm.PersistentException;

import story.notify.StoryChangeLog;

class StoryDescriptionUpdater extends UserStoryUpdateDelegate {
    final String newDescription;
    final UserStoryResource resource;

    StoryDescriptionUpdater(UserStoryResource resource, String newDescription) {
        super();
        this.resource = resource;
        this.newDescription = newDescription;
    }

    @Override
    public boolean perform(UxUserStory userStory) throws PersistentException {
        // equals is called on newDescription, so it must not be null; a null stored description
        // counts as a change.
        if (this.newDescription.equals(userStory.getDescription())) {
            return false;
        }
        userStory.setDescription(this.newDescription);
        UxLogHelper.descriptionChanged(userStory, this.resource.getRefreshHash().getLevel(), this.newDescription);
        return true;
    }

    @Override
    public void notifyFollower(StoryChangeLog b1) {
        b1.onDescriptionUpdated();
    }
}
