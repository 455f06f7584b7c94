package common.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for a cell of the infographic (infoart) editor's template model (see Config): the
 * milestones and exceptions that name the editions the cell needs. Nothing is read into it.
 */
public class BaseCellModel {

	private final List<MilestoneStatuses> milestoneStatuses = new ArrayList<MilestoneStatuses>();
	private final List<AuthException> authExceptions = new ArrayList<AuthException>();

	public Iterator<MilestoneStatuses> getMilestoneStatuses() {
		return milestoneStatuses.iterator();
	}

	public Iterator<AuthException> getAuthExceptions() {
		return authExceptions.iterator();
	}
}
