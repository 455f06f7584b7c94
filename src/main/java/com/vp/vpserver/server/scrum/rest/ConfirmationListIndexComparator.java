/*
 * Orders user story confirmations by ascending user story list index; the stored resource takes no
 * part in the comparison.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.UxUserStoryConfirmation;

import java.util.Comparator;

class ConfirmationListIndexComparator implements Comparator<UxUserStoryConfirmation>
{
    final ScConfirmationResource resource;

    ConfirmationListIndexComparator(ScConfirmationResource resource)
    {
        this.resource = resource;
    }

    public int compare(UxUserStoryConfirmation first, UxUserStoryConfirmation second)
    {
        // The difference of the two indexes sets the order: indexes 3 and 5 give -2, so the first
        // confirmation sorts earlier.
        return first.getUserStoryListIndex() - second.getUserStoryListIndex();
    }
}
