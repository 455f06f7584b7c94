/*
 * Adds thirteen nullable 255-character string columns to TWLDAPSetting, one ALTER TABLE statement
 * per column, with the statement text picked by getStep(). Every step from 1 to 5 lists the same
 * columns in the same order; only the type spelling, the ADD versus ADD COLUMN keyword and the
 * explicit NULL differ. apply and getDataScripts do nothing, so the new columns start as NULL in
 * every existing row.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

/**
 * Add columns to TWLDAPSetting.
 */
public class LdapSettingColumnsMigration extends DbPatch {

  @Override
  public String getVersion() {
    // Version key; the trailing letter in ModuleResetLockNoteMigration's 20130110a keeps the two
    // patches with these digits apart.
    return "20130110";
  }

  @Override
  protected PatchStatement[] getScripts() {
    // getStep() selects the dialect-specific statement list; the lists must stay column-for-column
    // in step with one another so that every database ends with the same schema.
    // PatchStatement.createStatements wraps the raw strings, and StatementExecutor stops on a
    // failing statement only when its getFailOnError is set; otherwise it logs the error and moves
    // on to the next column.
    switch (getStep()) {
      // NOTE: the columns should have default value and/or NULL constraint.
      case 1: // Oracle
        // Oracle form: ADD without the COLUMN keyword and the varchar2 type; no default is given,
        // so the columns are nullable.
        return PatchStatement.createStatements(new String[]{
                "ALTER TABLE TWLDAPSetting ADD LdapAllowAccessLockedContent varchar2(255)",
                "ALTER TABLE TWLDAPSetting ADD LdapManageRefProject varchar2(255)",
                "ALTER TABLE TWLDAPSetting ADD LdapChangeProjectOptions varchar2(255)",
                "ALTER TABLE TWLDAPSetting ADD LdapConfigProjectStereotype varchar2(255)",
                "ALTER TABLE TWLDAPSetting ADD LdapConfigDefaultTaggedValues varchar2(255)",
                "ALTER TABLE TWLDAPSetting ADD LdapConfigRequirements varchar2(255)",
                "ALTER TABLE TWLDAPSetting ADD LdapProjectManagementLookups varchar2(255)",
                "ALTER TABLE TWLDAPSetting ADD LdapBusinessRuleKeywords varchar2(255)",
                "ALTER TABLE TWLDAPSetting ADD LdapCustomizeUseCaseRank varchar2(255)",
                "ALTER TABLE TWLDAPSetting ADD LdapTwCreateTag varchar2(255)",
                "ALTER TABLE TWLDAPSetting ADD LdapTwCreateBranch varchar2(255)",
                "ALTER TABLE TWLDAPSetting ADD LdapTwMergeBranch varchar2(255)",
                "ALTER TABLE TWLDAPSetting ADD LdapTwDeleteBranch varchar2(255)"
            });
      // MySQL form: ADD COLUMN with varchar(255); the text is identical to the step 4 and step 5
      // lists.
      case 2: // MySQL
        return PatchStatement.createStatements(new String[]{
                "ALTER TABLE TWLDAPSetting ADD COLUMN LdapAllowAccessLockedContent varchar(255)",
                "ALTER TABLE TWLDAPSetting ADD COLUMN LdapManageRefProject varchar(255)",
                "ALTER TABLE TWLDAPSetting ADD COLUMN LdapChangeProjectOptions varchar(255)",
                "ALTER TABLE TWLDAPSetting ADD COLUMN LdapConfigProjectStereotype varchar(255)",
                "ALTER TABLE TWLDAPSetting ADD COLUMN LdapConfigDefaultTaggedValues varchar(255)",
                "ALTER TABLE TWLDAPSetting ADD COLUMN LdapConfigRequirements varchar(255)",
                "ALTER TABLE TWLDAPSetting ADD COLUMN LdapProjectManagementLookups varchar(255)",
                "ALTER TABLE TWLDAPSetting ADD COLUMN LdapBusinessRuleKeywords varchar(255)",
                "ALTER TABLE TWLDAPSetting ADD COLUMN LdapCustomizeUseCaseRank varchar(255)",
                "ALTER TABLE TWLDAPSetting ADD COLUMN LdapTwCreateTag varchar(255)",
                "ALTER TABLE TWLDAPSetting ADD COLUMN LdapTwCreateBranch varchar(255)",
                "ALTER TABLE TWLDAPSetting ADD COLUMN LdapTwMergeBranch varchar(255)",
                "ALTER TABLE TWLDAPSetting ADD COLUMN LdapTwDeleteBranch varchar(255)"
            });
      // MSSQL form: ADD without COLUMN and with NULL written out explicitly on each column.
      case 3: // MSSQL
        return PatchStatement.createStatements(new String[]{
                "ALTER TABLE TWLDAPSetting ADD LdapAllowAccessLockedContent varchar(255) NULL",
                "ALTER TABLE TWLDAPSetting ADD LdapManageRefProject varchar(255) NULL",
                "ALTER TABLE TWLDAPSetting ADD LdapChangeProjectOptions varchar(255) NULL",
                "ALTER TABLE TWLDAPSetting ADD LdapConfigProjectStereotype varchar(255) NULL",
                "ALTER TABLE TWLDAPSetting ADD LdapConfigDefaultTaggedValues varchar(255) NULL",
                "ALTER TABLE TWLDAPSetting ADD LdapConfigRequirements varchar(255) NULL",
                "ALTER TABLE TWLDAPSetting ADD LdapProjectManagementLookups varchar(255) NULL",
                "ALTER TABLE TWLDAPSetting ADD LdapBusinessRuleKeywords varchar(255) NULL",
                "ALTER TABLE TWLDAPSetting ADD LdapCustomizeUseCaseRank varchar(255) NULL",
                "ALTER TABLE TWLDAPSetting ADD LdapTwCreateTag varchar(255) NULL",
                "ALTER TABLE TWLDAPSetting ADD LdapTwCreateBranch varchar(255) NULL",
                "ALTER TABLE TWLDAPSetting ADD LdapTwMergeBranch varchar(255) NULL",
                "ALTER TABLE TWLDAPSetting ADD LdapTwDeleteBranch varchar(255) NULL"
            });
      // Postgre form, word for word the same as the MySQL list.
      case 4: // Postgre
        return PatchStatement.createStatements(new String[]{
                "ALTER TABLE TWLDAPSetting ADD COLUMN LdapAllowAccessLockedContent varchar(255)",
                "ALTER TABLE TWLDAPSetting ADD COLUMN LdapManageRefProject varchar(255)",
                "ALTER TABLE TWLDAPSetting ADD COLUMN LdapChangeProjectOptions varchar(255)",
                "ALTER TABLE TWLDAPSetting ADD COLUMN LdapConfigProjectStereotype varchar(255)",
                "ALTER TABLE TWLDAPSetting ADD COLUMN LdapConfigDefaultTaggedValues varchar(255)",
                "ALTER TABLE TWLDAPSetting ADD COLUMN LdapConfigRequirements varchar(255)",
                "ALTER TABLE TWLDAPSetting ADD COLUMN LdapProjectManagementLookups varchar(255)",
                "ALTER TABLE TWLDAPSetting ADD COLUMN LdapBusinessRuleKeywords varchar(255)",
                "ALTER TABLE TWLDAPSetting ADD COLUMN LdapCustomizeUseCaseRank varchar(255)",
                "ALTER TABLE TWLDAPSetting ADD COLUMN LdapTwCreateTag varchar(255)",
                "ALTER TABLE TWLDAPSetting ADD COLUMN LdapTwCreateBranch varchar(255)",
                "ALTER TABLE TWLDAPSetting ADD COLUMN LdapTwMergeBranch varchar(255)",
                "ALTER TABLE TWLDAPSetting ADD COLUMN LdapTwDeleteBranch varchar(255)"
            });
      // The fifth step again repeats the statements of steps 2 and 4; adding a column here means
      // adding it to all five lists.
      case 5:
          return PatchStatement.createStatements(new String[]{
                  "ALTER TABLE TWLDAPSetting ADD COLUMN LdapAllowAccessLockedContent varchar(255)",
                  "ALTER TABLE TWLDAPSetting ADD COLUMN LdapManageRefProject varchar(255)",
                  "ALTER TABLE TWLDAPSetting ADD COLUMN LdapChangeProjectOptions varchar(255)",
                  "ALTER TABLE TWLDAPSetting ADD COLUMN LdapConfigProjectStereotype varchar(255)",
                  "ALTER TABLE TWLDAPSetting ADD COLUMN LdapConfigDefaultTaggedValues varchar(255)",
                  "ALTER TABLE TWLDAPSetting ADD COLUMN LdapConfigRequirements varchar(255)",
                  "ALTER TABLE TWLDAPSetting ADD COLUMN LdapProjectManagementLookups varchar(255)",
                  "ALTER TABLE TWLDAPSetting ADD COLUMN LdapBusinessRuleKeywords varchar(255)",
                  "ALTER TABLE TWLDAPSetting ADD COLUMN LdapCustomizeUseCaseRank varchar(255)",
                  "ALTER TABLE TWLDAPSetting ADD COLUMN LdapTwCreateTag varchar(255)",
                  "ALTER TABLE TWLDAPSetting ADD COLUMN LdapTwCreateBranch varchar(255)",
                  "ALTER TABLE TWLDAPSetting ADD COLUMN LdapTwMergeBranch varchar(255)",
                  "ALTER TABLE TWLDAPSetting ADD COLUMN LdapTwDeleteBranch varchar(255)"
              });
    }
    // Any step outside 1 to 5 yields null, which StatementExecutor counts as zero statements, so
    // nothing is altered for that step.
    return null;
  }
  
  @Override
  protected String[] getDataScripts() {
      return null;
  }
  
  /**
   * No per-row work: the columns stay NULL until something else writes them.
   */
  @Override
  protected boolean apply(PersistentSession sess)
          throws PersistentException {
      return true;
  }
}
