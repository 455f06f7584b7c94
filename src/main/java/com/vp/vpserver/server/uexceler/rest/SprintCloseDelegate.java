/*
 * Update delegate that closes a running sprint and starts the next one in the same project.
 * perform requires status 1 and rejects the request while any non-deleted story in the sprint has
 * a status outside the project's read-only statuses. It then sets the earliest status-0 sprint,
 * ordered by start date, to status 1 and the closed sprint to status 2. After perform,
 * sprintDetail holds the DTO of that next sprint for the caller, or stays null when there is none.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxSprint;
import com.vp.vpserver.server.model.UxSprintCriteria;
import com.vp.vpserver.server.model.UxSprintDAO;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.UxUserStoryStatusDetachedCriteria;
import com.vp.vpserver.shared.uexceler.UxSprintDetailDTO;

import javax.ws.rs.BadRequestException;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

final class SprintCloseDelegate extends DefaultUpdateDelegate<UxSprint> {
    UxSprintDetailDTO sprintDetail;

    @Override
    public boolean perform(UxSprint sprint) throws PersistentException {
        if (sprint.getStatus() != 1)
            throw new BadRequestException("Sprint is not working.");

        UxUserStoryStatusDetachedCriteria readOnlyStatusCriteria = new UxUserStoryStatusDetachedCriteria();
        // This subquery yields the ids of the read-only statuses for the owner's project; stories
        // in those statuses do not block the close.
        readOnlyStatusCriteria.twProjectId.eq(owner.getRefreshHash().getTrack().getName());
        readOnlyStatusCriteria.readOnly.eq(true);
        readOnlyStatusCriteria.setProjection(Projections.property("statusId"));

        UxUserStoryCriteria uxUserStoryCriteria = UserStoryResource.createNonDeletedUserStoryCriteria();
        uxUserStoryCriteria.sprintId.eq(sprint.getId());
        uxUserStoryCriteria.status.notIn(readOnlyStatusCriteria);
        uxUserStoryCriteria.setProjection(Projections.rowCount());
        Number number = (Number) uxUserStoryCriteria.uniqueResult();
        if (number.intValue() > 0)
            throw new BadRequestException("Did not confirm all user stories.");

        UxSprintCriteria criteria = new UxSprintCriteria();
        criteria.status.eq((short) 0);
        criteria.twProjectId.eq(sprint.getTwProjectId());
        criteria.startDate.order(true);
        criteria.setMaxResults(1);

        UxSprint nextSprint = criteria.uniqueUxSprint();

        if (nextSprint != null) {
            nextSprint.setStatus((short) 1);
            // If saving the next sprint fails, false is returned before the closed sprint's status
            // changes, so the caller sees no change.
            if (!UxSprintDAO.save(nextSprint))
                return false;
        }

        sprint.setStatus((short) 2);

        if (nextSprint != null)
            sprintDetail = SprintResource.toDetailDto(nextSprint);

        return true;
    }

    SprintCloseDelegate(SprintResource resource) {
        owner = resource;
    }

    final SprintResource owner;
}
