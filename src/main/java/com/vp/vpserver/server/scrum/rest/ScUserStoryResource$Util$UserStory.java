package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.UxSprint;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.UxUserStoryDetachedCriteria;

import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;

/**
 * Static helpers that add sprint and team restrictions to user story criteria.
 */
public class ScUserStoryResource$Util$UserStory {

    /**
     * inSprint API
     * @param criteria
     * @param sprint
     */
    public static void inSprint(UxUserStoryCriteria criteria, UxSprint sprint) {
        // Compares the story's own sprint id column, with no join to the sprint table.
        criteria.sprintId.eq(sprint.getId());
    }

    /**
     * inSprint API, criteria for multiple sprints
     * @param criteria
     * @param sprints
     */
    public static void inSprint(UxUserStoryCriteria criteria, UxSprint[] sprints) {
        // An empty array gives an empty id list for the in restriction.
        int[] ids = new int[sprints.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = sprints[i].getId();
        }
        criteria.sprintId.in(ids);
    }

    public static void inSprintId(UxUserStoryCriteria criteria, int sprintId) {
        // Unlike inSprint, this joins the sprint association and filters on the joined sprint's
        // id.
        criteria.createSprintCriteria().sprintId.eq(sprintId);
    }

    public static void inTeamId(UxUserStoryCriteria criteria, int teamId) {
        criteria.createTeamCriteria().teamId.eq(teamId);
    }

    /**
     * story not added to sprint yet, null sprintId
     * @param criteria
     */
    public static void noSprint(UxUserStoryCriteria criteria) {
        criteria.sprintId.isNull();
    }

    /**
     * story not in the closed sprint or not in any sprint
     * @param criteria
     */
    public static void noSprintOrNotInClosedSprint(UxUserStoryCriteria criteria) {
        // Null sprint or sprint status other than 2 both pass.
        Disjunction or = Restrictions.or();
        or.add(Restrictions.isNull("sprint"));

        // Left outer join keeps stories with no sprint; an inner join would drop the rows the
        // isNull branch is meant to match.
        criteria.createCriteria("sprint", "sprint", JoinType.LEFT_OUTER_JOIN);
        // Goes through the "sprint" alias created by the join above, so the join must be added
        // before this restriction is used.
        or.add(Restrictions.ne("sprint.status", (short) 2));
        criteria.add(or);
    }

    /**
     * inSprint API
     * @param criteria
     * @param sprint
     */
    public static void inSprint(UxUserStoryDetachedCriteria criteria, UxSprint sprint) {
        criteria.sprintId.eq(sprint.getId());
    }

    /**
     * inSprintId API
     * @param criteria
     * @param sprintId
     */
    public static void inSprintId(UxUserStoryDetachedCriteria criteria, int sprintId) {
        criteria.createSprintCriteria().sprintId.eq(sprintId);
    }

    /**
     * story not added to sprint yet, null sprintId
     * @param criteria
     */
    public static void noSprint(UxUserStoryDetachedCriteria criteria) {
        criteria.sprintId.isNull();
    }

    /**
     * story not in the closed sprint or not in any sprint
     * @param criteria
     */
    public static void noSprintOrNotInClosedSprint(UxUserStoryDetachedCriteria criteria) {
        Disjunction or = Restrictions.or();
        or.add(Restrictions.isNull("sprint"));

        // Same left outer join as the attached variant so sprintless stories stay in the result.
        criteria.createCriteria("sprint", "sprint", JoinType.LEFT_OUTER_JOIN);
        or.add(Restrictions.ne("sprint.status", (short) 2));
        criteria.add(or);
    }

}
