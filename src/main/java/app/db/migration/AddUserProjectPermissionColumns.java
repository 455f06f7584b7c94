/*
 * Adds eighteen permission flag columns to the VPUser_TWProject table through the DbPatch
 * framework, which asks getScripts for the schema statements of the current step. Each numbered
 * step returns the same eighteen ALTER TABLE statements in the same column order, and differs only
 * in the ALTER syntax and the small column type used for each flag. Any other step yields null. No
 * data scripts are supplied and apply does no further work, so the patch changes only the schema.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

/**
 * Has no fields, so everything it returns depends only on the step value inherited from DbPatch.
 */
public class AddUserProjectPermissionColumns extends DbPatch {

	/**
	 * Returns a constant version string that nothing in this class derives or changes.
	 */
	@Override
	public String getVersion() {
		return "20161125a";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// getStep picks which statement list is returned. The five lists must stay in step with
		// each other: a new flag has to be added to every case, or the table will lack that column
		// under the steps that were missed.
		switch(getStep()) {
		case 1:
			// Step 1 declares each flag as number(1) and uses ADD without the COLUMN keyword.
			return PatchStatement.createStatements(
					  "ALTER TABLE VPUser_TWProject ADD AllowAccessLockedContent number(1)"
					, "ALTER TABLE VPUser_TWProject ADD ChangeProjectOptions number(1)"
					, "ALTER TABLE VPUser_TWProject ADD ManageReferenceProject number(1)"
					, "ALTER TABLE VPUser_TWProject ADD ConfigProjectStereotype number(1)"
					, "ALTER TABLE VPUser_TWProject ADD ConfigDefaultTaggedValues number(1)"
					, "ALTER TABLE VPUser_TWProject ADD ConfigRequirements number(1)"
					, "ALTER TABLE VPUser_TWProject ADD ConfigViewpoints number(1)"
					, "ALTER TABLE VPUser_TWProject ADD ProjectManagementLookups number(1)"
					, "ALTER TABLE VPUser_TWProject ADD BusinessRuleKeywords number(1)"
					, "ALTER TABLE VPUser_TWProject ADD ConfigDesignPattern number(1)"
					, "ALTER TABLE VPUser_TWProject ADD ChangeDocTemplate number(1)"
					, "ALTER TABLE VPUser_TWProject ADD ConfigUxStatus number(1)"
					, "ALTER TABLE VPUser_TWProject ADD ManageTaskPoolStatus number(1)"
					, "ALTER TABLE VPUser_TWProject ADD TwCreateTag number(1)"
					, "ALTER TABLE VPUser_TWProject ADD TwCreateBranch number(1)"
					, "ALTER TABLE VPUser_TWProject ADD TwMergeBranch number(1)"
					, "ALTER TABLE VPUser_TWProject ADD TwDeleteBranch number(1)"
					, "ALTER TABLE VPUser_TWProject ADD ManageMember number(1)"
			);
		case 2:
			// Step 2 uses ADD COLUMN with tinyint(1). Apart from the keyword and the type, the
			// column names and their order match step 1.
			return PatchStatement.createStatements(
					  "ALTER TABLE VPUser_TWProject ADD COLUMN AllowAccessLockedContent tinyint(1)"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ChangeProjectOptions tinyint(1)"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ManageReferenceProject tinyint(1)"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ConfigProjectStereotype tinyint(1)"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ConfigDefaultTaggedValues tinyint(1)"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ConfigRequirements tinyint(1)"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ConfigViewpoints tinyint(1)"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ProjectManagementLookups tinyint(1)"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN BusinessRuleKeywords tinyint(1)"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ConfigDesignPattern tinyint(1)"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ChangeDocTemplate tinyint(1)"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ConfigUxStatus tinyint(1)"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ManageTaskPoolStatus tinyint(1)"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN TwCreateTag tinyint(1)"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN TwCreateBranch tinyint(1)"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN TwMergeBranch tinyint(1)"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN TwDeleteBranch tinyint(1)"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ManageMember tinyint(1)"
			);
		case 3:
			// Step 3 omits COLUMN and marks each bit flag explicitly NULL, so rows that exist
			// before the patch may hold no value for the new flags.
			return PatchStatement.createStatements(
					  "ALTER TABLE VPUser_TWProject ADD AllowAccessLockedContent bit NULL"
					, "ALTER TABLE VPUser_TWProject ADD ChangeProjectOptions bit NULL"
					, "ALTER TABLE VPUser_TWProject ADD ManageReferenceProject bit NULL"
					, "ALTER TABLE VPUser_TWProject ADD ConfigProjectStereotype bit NULL"
					, "ALTER TABLE VPUser_TWProject ADD ConfigDefaultTaggedValues bit NULL"
					, "ALTER TABLE VPUser_TWProject ADD ConfigRequirements bit NULL"
					, "ALTER TABLE VPUser_TWProject ADD ConfigViewpoints bit NULL"
					, "ALTER TABLE VPUser_TWProject ADD ProjectManagementLookups bit NULL"
					, "ALTER TABLE VPUser_TWProject ADD BusinessRuleKeywords bit NULL"
					, "ALTER TABLE VPUser_TWProject ADD ConfigDesignPattern bit NULL"
					, "ALTER TABLE VPUser_TWProject ADD ChangeDocTemplate bit NULL"
					, "ALTER TABLE VPUser_TWProject ADD ConfigUxStatus bit NULL"
					, "ALTER TABLE VPUser_TWProject ADD ManageTaskPoolStatus bit NULL"
					, "ALTER TABLE VPUser_TWProject ADD TwCreateTag bit NULL"
					, "ALTER TABLE VPUser_TWProject ADD TwCreateBranch bit NULL"
					, "ALTER TABLE VPUser_TWProject ADD TwMergeBranch bit NULL"
					, "ALTER TABLE VPUser_TWProject ADD TwDeleteBranch bit NULL"
					, "ALTER TABLE VPUser_TWProject ADD ManageMember bit NULL"
			);
		case 4:
			// Step 4 uses ADD COLUMN with a bool type for every flag.
			return PatchStatement.createStatements(
					  "ALTER TABLE VPUser_TWProject ADD COLUMN AllowAccessLockedContent bool"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ChangeProjectOptions bool"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ManageReferenceProject bool"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ConfigProjectStereotype bool"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ConfigDefaultTaggedValues bool"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ConfigRequirements bool"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ConfigViewpoints bool"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ProjectManagementLookups bool"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN BusinessRuleKeywords bool"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ConfigDesignPattern bool"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ChangeDocTemplate bool"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ConfigUxStatus bool"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ManageTaskPoolStatus bool"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN TwCreateTag bool"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN TwCreateBranch bool"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN TwMergeBranch bool"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN TwDeleteBranch bool"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ManageMember bool"
			);
		case 5:
			// Step 5 uses ADD COLUMN with smallint. No case gives a DEFAULT or NOT NULL, so in
			// every step existing rows start with null in each new column.
			return PatchStatement.createStatements(
					  "ALTER TABLE VPUser_TWProject ADD COLUMN AllowAccessLockedContent smallint"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ChangeProjectOptions smallint"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ManageReferenceProject smallint"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ConfigProjectStereotype smallint"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ConfigDefaultTaggedValues smallint"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ConfigRequirements smallint"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ConfigViewpoints smallint"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ProjectManagementLookups smallint"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN BusinessRuleKeywords smallint"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ConfigDesignPattern smallint"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ChangeDocTemplate smallint"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ConfigUxStatus smallint"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ManageTaskPoolStatus smallint"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN TwCreateTag smallint"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN TwCreateBranch smallint"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN TwMergeBranch smallint"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN TwDeleteBranch smallint"
					, "ALTER TABLE VPUser_TWProject ADD COLUMN ManageMember smallint"
			);
		}
		// Reached for any step outside 1 to 5, such as 0 or 6, and returns null rather than an
		// empty array.
		return null;
	}

	/**
	 * Supplies no data statements to run after the schema changes and returns null instead of an
	 * empty array.
	 */
	@Override
	protected String[] getDataScripts() {
		return null;
	}

	/**
	 * Returns true without touching the session, so the whole effect of the patch is the column
	 * additions above.
	 */
	@Override
	protected boolean apply(PersistentSession session) throws PersistentException {
		return true;
	}

}
