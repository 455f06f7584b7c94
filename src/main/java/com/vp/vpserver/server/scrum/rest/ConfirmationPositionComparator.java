/*
 * Orders confirmation ids by the position their confirmations hold in the array passed to the
 * constructor, so sorting ids reproduces that array's order. Each comparison finds both positions
 * with a linear search, and the sign is flipped when ascending is false.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.UxUserStoryConfirmation;

import java.util.Comparator;

class ConfirmationPositionComparator implements Comparator<Integer>
{
    final boolean ascending;
    final UxUserStoryConfirmation confirmations[];
    final ScConfirmationResource resource;

    ConfirmationPositionComparator(ScConfirmationResource resource, boolean ascending, UxUserStoryConfirmation confirmations[])
    {
        this.resource = resource;
        this.ascending = ascending;
        this.confirmations = confirmations;
    }

    /**
     * Scans the array from the start and returns the first position whose confirmation id equals
     * the given id; an id that matches nothing returns 0, so it sorts as if it sat at the front.
     */
    private int indexOfConfirmation(Integer confirmationId)
    {
        int i = 0;
        do
        {
            if (i >= confirmations.length)
            {
                return 0;
            }

            if (confirmations[i].getConfirmationId() == confirmationId.intValue())
            {
                return i;
            }

            i++;
        }
        while (true);
    }

    public int compare(Integer first, Integer second)
    {
        // Ids found at positions 2 and 0 give 2, so the first id sorts after the second; in
        // descending mode this becomes -2 and the order reverses.
        int i = indexOfConfirmation(first) - indexOfConfirmation(second);

        if (!ascending)
        {
            i *= -1;
        }

        return i;
    }
}
