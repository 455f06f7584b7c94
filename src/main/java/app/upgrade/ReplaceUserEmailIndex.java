/*
 * Swaps the unique index on VPUser.email for one on (email, OrgId), so one address may exist once
 * per OrgId. Each step pairs a drop of the old index, built with a false flag, with the create in
 * its own syntax. apply adds nothing.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class ReplaceUserEmailIndex extends DbPatch {
	@Override
	public String getVersion() {
		return "20130219b";
	}
		
	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
			// For example, one email stored under OrgId 1 and again under OrgId 2 is allowed
			// afterwards, but a second copy under OrgId 1 is refused. Duplicate pairs already
			// stored make the CREATE fail.
			case 1:	return new PatchStatement[] {
						new PatchStatement("DROP INDEX VPUser_email", false)
					,	new PatchStatement("CREATE UNIQUE INDEX VPUser_email_OrgId ON VPUser (email, OrgId)")
					};			
			case 2:	return new PatchStatement[] {
						new PatchStatement ("ALTER TABLE VPUser DROP INDEX `email`", false)
					,	new PatchStatement("CREATE UNIQUE INDEX VPUser_email_OrgId ON VPUser (email, OrgId)")
					};
			case 3:	return new PatchStatement[] {
						new PatchStatement ("DROP INDEX VPUser_email ON VPUser", false)
					,	new PatchStatement("CREATE UNIQUE INDEX VPUser_email_OrgId ON VPUser (email, OrgId)")
					};
			case 4: return new PatchStatement[] {
						new PatchStatement ("DROP INDEX IF EXISTS VPUser_email", false)
					,	new PatchStatement("CREATE UNIQUE INDEX VPUser_email_OrgId ON VPUser (email, OrgId)")
					};
			case 5: return new PatchStatement[] {
						new PatchStatement ("DROP INDEX VPUser_email", false)
					,	new PatchStatement("CREATE UNIQUE INDEX VPUser_email_OrgId ON VPUser (email, OrgId)")
					};
			// Steps beyond 1 to 5 return null.
			default: return null;
		}
	}
	
	@Override
	protected String[] getDataScripts() {
		return null;
	}

	@Override
	protected boolean apply(final PersistentSession session) throws PersistentException {
		return true;
	}	
}
