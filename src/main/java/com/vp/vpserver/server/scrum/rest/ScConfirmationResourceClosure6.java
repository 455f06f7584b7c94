/*
 * Orders confirmations by ascending userStoryListIndex by subtracting the second index from the
 * first, so 5 against 2 gives 3 and the first sorts after.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.UxUserStoryConfirmation;

import java.util.Comparator;

class ScConfirmationResourceClosure6 implements Comparator<UxUserStoryConfirmation>
{
    final ScConfirmationResource resource;

    ScConfirmationResourceClosure6(ScConfirmationResource resource)
    {
        this.resource = resource;
    }

    public int compare(UxUserStoryConfirmation first, UxUserStoryConfirmation second)
    {
        return first.getUserStoryListIndex() - second.getUserStoryListIndex();
    }
}
