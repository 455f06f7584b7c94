/*
 * Orders confirmations by ascending userStoryListIndex by returning the difference of the two
 * indexes, so 3 against 7 gives -4 and the first sorts ahead.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.UxUserStoryConfirmation;

import java.util.Comparator;

class ScConfirmationResourceClosure4 implements Comparator<UxUserStoryConfirmation>
{
    final ScConfirmationResource resource;

    ScConfirmationResourceClosure4(ScConfirmationResource resource)
    {
        this.resource = resource;
    }

    public int compare(UxUserStoryConfirmation first, UxUserStoryConfirmation second)
    {
        return first.getUserStoryListIndex() - second.getUserStoryListIndex();
    }
}
