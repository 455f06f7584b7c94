/*
 * Base type for user story update delegates; its read-only error message is null unless a subclass
 * supplies one.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStory;

import story.notify.FollowerListener;

public abstract class UserStoryUpdateDelegate extends DefaultUpdateDelegate<UxUserStory> implements FollowerListener
{
    public String getReadOnlyErrorMessage()
    {
        return null;
    }
}
