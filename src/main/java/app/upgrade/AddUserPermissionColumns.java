/*
 * Adds thirteen NOT NULL flag columns to VPUser, one per user permission, returning the ALTER
 * TABLE batch for the dialect that getStep() picks. Every dialect adds the same columns in the
 * same order with the same defaults: AllowAccessLockedContent starts off, and the other twelve
 * start on. Because each column carries a default, users that already exist receive those values
 * when the patch runs, so they hold the twelve granted permissions but not access to locked
 * content. The patch has no data scripts and its apply hook only returns true.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

/**
 * User permission columns
 */
public class AddUserPermissionColumns extends DbPatch {

	@Override
	public String getVersion() {
		return "20130107";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// The five cases must stay in step with each other: adding, removing or renaming a
		// permission means editing every dialect's list, or databases of different kinds end up
		// with different columns or defaults.
		switch (getStep()) {
		case 1:
			// Oracle-style form: number(1) holds each flag as 0 or 1, and the ADD keyword is used
			// without COLUMN, which this dialect does not accept.
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUser ADD AllowAccessLockedContent number(1) DEFAULT 0 NOT NULL",
					"ALTER TABLE VPUser ADD ManageRefProject number(1) DEFAULT 1 NOT NULL",
					"ALTER TABLE VPUser ADD ChangeProjectOptions number(1) DEFAULT 1 NOT NULL",
					"ALTER TABLE VPUser ADD ConfigProjectStereotype number(1) DEFAULT 1 NOT NULL",
					"ALTER TABLE VPUser ADD ConfigDefaultTaggedValues number(1) DEFAULT 1 NOT NULL",
					"ALTER TABLE VPUser ADD ConfigRequirements number(1) DEFAULT 1 NOT NULL",
					"ALTER TABLE VPUser ADD ProjectManagementLookups number(1) DEFAULT 1 NOT NULL",
					"ALTER TABLE VPUser ADD BusinessRuleKeywords number(1) DEFAULT 1 NOT NULL",
					"ALTER TABLE VPUser ADD CustomizeUseCaseRank number(1) DEFAULT 1 NOT NULL",
					"ALTER TABLE VPUser ADD TwCreateTag number(1) DEFAULT 1 NOT NULL",
					"ALTER TABLE VPUser ADD TwCreateBranch number(1) DEFAULT 1 NOT NULL",
					"ALTER TABLE VPUser ADD TwMergeBranch number(1) DEFAULT 1 NOT NULL",
					"ALTER TABLE VPUser ADD TwDeleteBranch number(1) DEFAULT 1 NOT NULL",
					});
		case 2: // MySQL
			// MySQL reads the literals false and true as 0 and 1, so these tinyint(1) columns get
			// the same stored values as the first case.
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUser ADD COLUMN AllowAccessLockedContent tinyint(1) DEFAULT false NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN ManageRefProject tinyint(1) DEFAULT true NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN ChangeProjectOptions tinyint(1) DEFAULT true NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN ConfigProjectStereotype tinyint(1) DEFAULT true NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN ConfigDefaultTaggedValues tinyint(1) DEFAULT true NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN ConfigRequirements tinyint(1) DEFAULT true NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN ProjectManagementLookups tinyint(1) DEFAULT true NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN BusinessRuleKeywords tinyint(1) DEFAULT true NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN CustomizeUseCaseRank tinyint(1) DEFAULT true NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN TwCreateTag tinyint(1) DEFAULT true NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN TwCreateBranch tinyint(1) DEFAULT true NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN TwMergeBranch tinyint(1) DEFAULT true NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN TwDeleteBranch tinyint(1) DEFAULT true NOT NULL",
					});
		case 3: // MS SQL
			// MS SQL converts the strings 'false' and 'true' to 0 and 1 when they are used as bit
			// defaults, and it needs ADD without COLUMN.
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUser ADD AllowAccessLockedContent bit DEFAULT 'false' NOT NULL",
					"ALTER TABLE VPUser ADD ManageRefProject bit DEFAULT 'true' NOT NULL",
					"ALTER TABLE VPUser ADD ChangeProjectOptions bit DEFAULT 'true' NOT NULL",
					"ALTER TABLE VPUser ADD ConfigProjectStereotype bit DEFAULT 'true' NOT NULL",
					"ALTER TABLE VPUser ADD ConfigDefaultTaggedValues bit DEFAULT 'true' NOT NULL",
					"ALTER TABLE VPUser ADD ConfigRequirements bit DEFAULT 'true' NOT NULL",
					"ALTER TABLE VPUser ADD ProjectManagementLookups bit DEFAULT 'true' NOT NULL",
					"ALTER TABLE VPUser ADD BusinessRuleKeywords bit DEFAULT 'true' NOT NULL",
					"ALTER TABLE VPUser ADD CustomizeUseCaseRank bit DEFAULT 'true' NOT NULL",
					"ALTER TABLE VPUser ADD TwCreateTag bit DEFAULT 'true' NOT NULL",
					"ALTER TABLE VPUser ADD TwCreateBranch bit DEFAULT 'true' NOT NULL",
					"ALTER TABLE VPUser ADD TwMergeBranch bit DEFAULT 'true' NOT NULL",
					"ALTER TABLE VPUser ADD TwDeleteBranch bit DEFAULT 'true' NOT NULL",
					});
		case 4: // PostgreSQL
			// PostgreSQL accepts the quoted strings 'true' and 'false' as bool literals, so these
			// columns hold real booleans rather than numbers.
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUser ADD COLUMN AllowAccessLockedContent bool DEFAULT 'false' NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN ManageRefProject bool DEFAULT 'true' NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN ChangeProjectOptions bool DEFAULT 'true' NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN ConfigProjectStereotype bool DEFAULT 'true' NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN ConfigDefaultTaggedValues bool DEFAULT 'true' NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN ConfigRequirements bool DEFAULT 'true' NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN ProjectManagementLookups bool DEFAULT 'true' NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN BusinessRuleKeywords bool DEFAULT 'true' NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN CustomizeUseCaseRank bool DEFAULT 'true' NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN TwCreateTag bool DEFAULT 'true' NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN TwCreateBranch bool DEFAULT 'true' NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN TwMergeBranch bool DEFAULT 'true' NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN TwDeleteBranch bool DEFAULT 'true' NOT NULL",
					});
		case 5: // HSQLDB
			// HSQLDB stores the flags as smallint with numeric 0 and 1 defaults, matching the
			// first case value for value.
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUser ADD COLUMN AllowAccessLockedContent smallint DEFAULT 0 NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN ManageRefProject smallint DEFAULT 1 NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN ChangeProjectOptions smallint DEFAULT 1 NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN ConfigProjectStereotype smallint DEFAULT 1 NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN ConfigDefaultTaggedValues smallint DEFAULT 1 NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN ConfigRequirements smallint DEFAULT 1 NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN ProjectManagementLookups smallint DEFAULT 1 NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN BusinessRuleKeywords smallint DEFAULT 1 NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN CustomizeUseCaseRank smallint DEFAULT 1 NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN TwCreateTag smallint DEFAULT 1 NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN TwCreateBranch smallint DEFAULT 1 NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN TwMergeBranch smallint DEFAULT 1 NOT NULL",
					"ALTER TABLE VPUser ADD COLUMN TwDeleteBranch smallint DEFAULT 1 NOT NULL",
					});
		}
		// A step outside 1 to 5 yields null instead of a statement list.
		return null;
	}

	@Override
	protected String[] getDataScripts() {
		// No rows are written beyond what the column defaults supply.
		return null;
	}

	@Override
	protected boolean apply(PersistentSession session) throws PersistentException {
	  // Nothing is done in code after the DDL; returning true is the whole of this step.
	  return true;
	}

}
