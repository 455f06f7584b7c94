/*
 * Answers each DialectInfo getter with the next value from the current OrganizationIdSequencer:
 * getDbType uses nextTeamId, getDbVersion uses nextSprintTeamMemberId, and getDbSubVersion uses
 * nextSprintTeamId.
 */
package db.patch;

import app.diskusage.OrganizationIdSequencer;

public class ServerCounterSource implements DialectInfo {

	@Override
	public int getDbType() {
		return OrganizationIdSequencer.getCurrent().nextTeamId();
	}

	@Override
	public int getDbVersion() {
		return OrganizationIdSequencer.getCurrent().nextSprintTeamMemberId();
	}

	@Override
	public int getDbSubVersion() {
		return OrganizationIdSequencer.getCurrent().nextSprintTeamId();
	}
	
}
