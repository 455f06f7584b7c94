package app.task;

import java.util.Set;

import org.orm.PersistentException;

import com.vp.vpserver.server.model.TmMilestoneStatus;
import com.vp.vpserver.server.model.TmMilestoneStatusCriteria;
import com.vp.vpserver.server.model.TmMilestoneStatusDetachedCriteria;

/**
 * The milestone statuses that rule what may change: the read-only ones (as TaskManagementService
 * selects them) and the closed ones, whose tasks all count as closed.
 */
public final class MilestoneStatuses {

	private MilestoneStatuses() {
	}

	public static Set<Short> getReadOnlyStatusIds() throws PersistentException {
		return TaskManagementService.getReadOnlyStatusIds();
	}

	public static Set<Short> readOnlyStatuses() throws PersistentException {
		return getReadOnlyStatusIds();
	}

	/** The statuses whose task pools have not kicked off: their tasks wait (assign or verify pending). */
	public static Set<Short> inactiveStatuses() throws PersistentException {
		return TaskManagementService.getNonKickOffStatusIds();
	}

	public static TmMilestoneStatusDetachedCriteria activeStatusCriteria() {
		return TaskManagementService.activeStatusCriteria();
	}

	/** The ids of the statuses marked "all tasks closed". */
	public static Short[] closedStatuses() throws PersistentException {
		TmMilestoneStatusCriteria c = new TmMilestoneStatusCriteria();
		c.allTasksClosed.eq(true);
		TmMilestoneStatus[] statuses = c.listTmMilestoneStatus();
		Short[] ids = new Short[statuses.length];
		for (int i = 0; i < statuses.length; i++) {
			ids[i] = statuses[i].getStatusId();
		}
		return ids;
	}
}
