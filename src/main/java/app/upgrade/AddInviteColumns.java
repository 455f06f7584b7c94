/*
 * Schema patch that adds a non-null PmViewer flag to VPUser and two nullable invite columns,
 * InviteCode and AcceptInviteAt, to TWPublisherViewer, with one SQL syntax per step. apply has no
 * data work and returns true.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class AddInviteColumns extends DbPatch {
	@Override
	public String getVersion() {
		return "20130308";
	}
		
	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
			// PmViewer is NOT NULL with a default, so rows already in VPUser receive the default
			// instead of making the ALTER fail. InviteCode holds up to 64 characters.
			case 1: return PatchStatement.createStatements(
					new String[] {"ALTER TABLE VPUser ADD PmViewer number(1) DEFAULT 0 NOT NULL"
							,"ALTER TABLE TWPublisherViewer ADD InviteCode varchar2(64)"
							,"ALTER TABLE TWPublisherViewer ADD AcceptInviteAt date"
							});
			// Each later step adds the same three columns in its own types: tinyint(1), bit, bool
			// or smallint for the flag, and datetime or timestamp for the accept time.
			case 2: return PatchStatement.createStatements(
					new String[] {"ALTER TABLE VPUser ADD COLUMN PmViewer tinyint(1) DEFAULT false NOT NULL"
							,"ALTER TABLE TWPublisherViewer ADD COLUMN InviteCode varchar(64)"
							,"ALTER TABLE TWPublisherViewer ADD COLUMN AcceptInviteAt datetime NULL" 
							});
			case 3: return PatchStatement.createStatements(
					new String[] {"ALTER TABLE VPUser ADD PmViewer bit DEFAULT 'false' NOT NULL"
							,"ALTER TABLE TWPublisherViewer ADD InviteCode varchar(64) NULL"
							,"ALTER TABLE TWPublisherViewer ADD AcceptInviteAt datetime NULL"
							});
			case 4: return PatchStatement.createStatements(
					new String[] {"ALTER TABLE VPUser ADD COLUMN PmViewer bool DEFAULT 'false' NOT NULL"
							,"ALTER TABLE TWPublisherViewer ADD COLUMN InviteCode varchar(64)"
							,"ALTER TABLE TWPublisherViewer ADD COLUMN AcceptInviteAt timestamp(7)"
							});
			case 5: return PatchStatement.createStatements(
					new String[] {"ALTER TABLE VPUser ADD COLUMN PmViewer smallint DEFAULT 0 NOT NULL"
							,"ALTER TABLE TWPublisherViewer ADD COLUMN InviteCode varchar(64)"
							,"ALTER TABLE TWPublisherViewer ADD COLUMN AcceptInviteAt timestamp"
							}, false);
			// Steps other than 1 to 5 give null.
			default: return null;
		}
	}
	
	@Override
	protected String[] getDataScripts() {return null;	}

	@Override
	protected boolean apply(final PersistentSession session) throws PersistentException {
		return true;
	}
}
