/*
 * Swaps the unique index on VPRole.name for one on (name, OrgId), so a role name only has to be
 * unique within one OrgId. apply does nothing more.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class ReplaceRoleNameIndex extends DbPatch {
	@Override
	public String getVersion() {
		return "20130219c";
	}
		
	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
			// Example: rows ("Admin", 1) and ("Admin", 2) can coexist under the new index, but a
			// second ("Admin", 1) is rejected. Duplicate pairs already stored would make the
			// CREATE fail.
			case 1:	return new PatchStatement[] {
						new PatchStatement("DROP INDEX VPRole_name", false)
					,	new PatchStatement("CREATE UNIQUE INDEX VPRole_name_OrgId ON VPRole (name, OrgId)")
					};			
			// The drop statement differs per step. Step 2 uses ALTER TABLE ... DROP INDEX on the
			// `name` index, step 3 uses DROP INDEX ... ON VPRole, and step 4 uses DROP INDEX IF
			// EXISTS, which does not fail when the index is absent.
			case 2:	return new PatchStatement[] {
						new PatchStatement("ALTER TABLE VPRole DROP INDEX `name`", false)
					,	new PatchStatement("CREATE UNIQUE INDEX VPRole_name_OrgId ON VPRole (name, OrgId);")
					};
			case 3:	return new PatchStatement[] {
						new PatchStatement("DROP INDEX VPRole_name ON VPRole", false)
					,	new PatchStatement("CREATE UNIQUE INDEX VPRole_name_OrgId ON VPRole (name, OrgId)")
					};
			case 4:	return new PatchStatement[] {
						new PatchStatement("DROP INDEX IF EXISTS VPRole_name", false)
					,	new PatchStatement("CREATE UNIQUE INDEX VPRole_name_OrgId ON VPRole (name, OrgId)")
					};
			case 5: return new PatchStatement[] {
						new PatchStatement ("DROP INDEX VPRole_name", false)
					,	new PatchStatement("CREATE UNIQUE INDEX VPRole_name_OrgId ON VPRole (name, OrgId)")
					};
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
