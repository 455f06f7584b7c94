/*
 * Derives a card's status from the non-deleted user stories whose epic id equals the card's ORM
 * id, and saves the card only when that value differs from the stored one. The story statuses that
 * the card's project marks read-only are looked up through the project's TW id, and that lookup
 * runs only when at least one story exists.
 */
package app.diagram.render;

import com.vp.vpserver.server.model.ScCard;
import com.vp.vpserver.server.model.ScCardDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.UxUserStoryStatusCriteria;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import v.AppLog.ErrorLogger;

public class CardStatusUpdater {

	/**
	 * Returns true only when it saved a new status. A null card, a missing project or an unchanged
	 * status give false, and a card with no stories gets status 0.
	 */
	public static boolean refreshStatus(ScCard card) throws PersistentException {
		if (card == null) {
			return false;
		}

		UxUserStoryCriteria criteria = new UxUserStoryCriteria();
		criteria.deleted.eq(false);
		criteria.epicId.eq(card.getORMID());
		criteria.setProjection(Projections.projectionList().add(Projections.property("status")).add(Projections.property("sprint.Id")));
		@SuppressWarnings("unchecked")
		List<Object[]> list = criteria.list(); // status, sprintId
		Integer statusToUse = null;
		if (list.isEmpty()) {
			statusToUse = 0;
		} else {
			TWProject project = TWProjectDAO.loadByProjectId(card.getProjectId());
			if (project == null) {
				ErrorLogger.error("Project #" + card.getProjectId() + " not found.");
				return false;
			}

			Set<Integer> readOnlyStatuses = new HashSet<Integer>();
			UxUserStoryStatusCriteria criteria2 = new UxUserStoryStatusCriteria();
			criteria2.twProjectId.eq(project.getTwId());
			criteria2.readOnly.eq(true);
			criteria2.setProjection(Projections.property("statusId"));
			@SuppressWarnings("unchecked")
			List<Number> readOnlyStatusesList = criteria2.list();
			for (Number number : readOnlyStatusesList) {
				readOnlyStatuses.add(number.intValue());
			}

			// Rows are folded in query order. A read-only status sets 2 only if nothing is set
			// yet. A non-read-only status in a sprint forces 1, and no later row undoes it. One
			// outside a sprint sets 0 when unset, or lowers 2 to 1. Example: a read-only row
			// followed by an unsprinted row gives 2, then 1.
			for (Object o : list) {
				Object[] row = (Object[]) o;
				int status = ((Number) row[0]).intValue();
				boolean inSprint = (row[1] != null);
				if (readOnlyStatuses.contains(status)) {
					if (statusToUse == null) {
						statusToUse = 2;
					}
				} else {
					if (inSprint) {
						statusToUse = 1;
					} else {
						if (statusToUse == null) {
							statusToUse = 0;
						} else {
							if (statusToUse == 2) {
								statusToUse = 1;
							}
						}
					}
				}
			}
		}
		if (statusToUse != card.getStatus()) {
			card.setStatus(statusToUse);
			card.setModifiedAt(System.currentTimeMillis());
			ScCardDAO.save(card);
			return true;
		}
		return false;
	}
}
