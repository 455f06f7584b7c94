/*
 * Fills in start dates for sprints whose startDate is 0, setting each one to its finish date minus
 * its project's sprint duration less one day. perform loads the candidate sprints, then fetches
 * TwId and sprintDuration for their projects in one projected query. It saves each adjusted
 * sprint, flushes, and then evicts the sprints from the session. TmTaskEffortMigration builds it
 * with its session and runs it from apply.
 */
package app.db.migration2;

import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.UxSprint;
import com.vp.vpserver.server.model.UxSprintCriteria;
import com.vp.vpserver.server.model.UxSprintDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.OrganizationAction;

class SprintStartDateBackfill implements OrganizationAction {

	/**
	 * The session used to flush and evict the updated sprints.
	 */
	final PersistentSession session;
	final TmTaskEffortMigration owner;
	
	SprintStartDateBackfill(TmTaskEffortMigration owner, PersistentSession session) {
		this.owner = owner;
		this.session = session;
	}
	
	@Override
	public void perform(int organizationId) throws PersistentException {
		
		List<String> projectIds = new ArrayList<String>();
		
		// sprints without a start date get one derived from their project's sprint duration
		UxSprintCriteria sprintCriteria = new UxSprintCriteria();
		sprintCriteria.startDate.eq(0L);
		UxSprint[] candidates = sprintCriteria.listUxSprint();
		// With no candidates the project query is skipped, which also avoids an IN clause over an
		// empty array.
		if (candidates.length > 0) {
			for (UxSprint sprint : candidates) {
				// A project id is added once per sprint, so it may repeat; the IN match tolerates
				// duplicates, and the map below keeps one entry per project.
				projectIds.add(sprint.getTwProjectId());
			}
			
			Map<String, Integer> sprintDuration = new HashMap<String, Integer>();
			
			TWProjectCriteria projectCriteria = new TWProjectCriteria();
			projectCriteria.TwId.in(projectIds.toArray(new String[projectIds.size()]));
			// The projection yields Object[] rows whose indexes follow the order of the add calls:
			// 0 is TwId and 1 is sprintDuration.
			projectCriteria.setProjection(
					Projections.projectionList()
					.add(Projections.property("TwId"))
					.add(Projections.property("sprintDuration")));
			for (Object o : projectCriteria.list()) {
				Object[] row = (Object[]) o;
				// Casting through Number accepts whichever numeric type the mapping returns for
				// sprintDuration.
				sprintDuration.put((String) row[0], ((Number) row[1]).intValue());
			}

			for (UxSprint sprint : candidates) {
				Integer durationInDays = sprintDuration.get(sprint.getTwProjectId());
				// Example: a 14-day sprint finishing at F gets the start F - 13 * 86,400,000 = F -
				// 1,123,200,000 ms, so the finish day counts as one of the 14. The 24L makes the
				// product long; in int it would overflow once durationInDays reaches 26.
				sprint.setStartDate(sprint.getFinishDate() - (durationInDays - 1) * 24L * 60 * 60 * 1000);
				UxSprintDAO.save(sprint);
			}
			
			// Flushing before eviction writes the saved start dates to the database; detaching the
			// sprints first would leave those changes unwritten.
			session.flush();
			
			for (UxSprint sprint : candidates) {
				// Evicting keeps the session from accumulating the updated sprints across calls.
				session.evict(sprint);
			}
		}
	}
	
}
