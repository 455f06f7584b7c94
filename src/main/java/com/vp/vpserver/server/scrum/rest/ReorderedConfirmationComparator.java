/*
 * Orders user story confirmations by ascending user story list index; the stored resource takes no
 * part in the comparison.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.UxUserStoryConfirmation;

import java.util.Comparator;

class ReorderedConfirmationComparator implements Comparator<UxUserStoryConfirmation>
{
    final ScConfirmationResource resource;

    ReorderedConfirmationComparator(ScConfirmationResource resource)
    {
        this.resource = resource;
    }

    public int compare(UxUserStoryConfirmation first, UxUserStoryConfirmation second)
    {
        // The difference of the two indexes sets the order: indexes 7 and 2 give 5, so the first
        // confirmation sorts later.
        return first.getUserStoryListIndex() - second.getUserStoryListIndex();
    }
}
