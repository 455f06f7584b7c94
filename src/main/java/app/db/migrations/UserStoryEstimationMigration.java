/*
 * Records day estimates for user stories. It adds four nullable estimation columns to
 * UxUserStoryLog, then creates the UxUserStoryEstimation table with an OrgId index and a foreign
 * key to UxUserStory. getScripts picks the dialect's statement list from getStep() and wraps it
 * with PatchStatement.createStatements. Within every list, statement order matters: the table must
 * exist before its index and constraint, and UxUserStory must already exist for the foreign key to
 * succeed. There are no data scripts, and apply does no extra work.
 */
package app.db.migrations;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class UserStoryEstimationMigration extends DbPatch {

    @Override
    public String getVersion() {
        return "20160520";
    }

    @Override
    protected PatchStatement[] getScripts() {
        String[] script;
        // Steps 1 to 5 each build the same logical objects in that fixed order, using the column
        // types and id generation of that dialect. Any other step falls through to the default
        // case.
        switch (getStep()) {
            case 1: // oracle
                // In Oracle, the sequence is created before the table, and Id is a plain
                // number(11) with no default. Nothing in these statements binds the sequence to
                // that column.
                script = new String[]{
                        "ALTER TABLE UxUserStoryLog ADD EstimationUserInfoId number(11)",
                        "ALTER TABLE UxUserStoryLog ADD EstimationFromUserInfoId number(11)",
                        "ALTER TABLE UxUserStoryLog ADD EstimationDays float(10)",
                        "ALTER TABLE UxUserStoryLog ADD EstimationOriginalDays float(10)",
                        "CREATE SEQUENCE seq_UxUserStoryEstimation",
                        "CREATE TABLE UxUserStoryEstimation (Id number(11) NOT NULL, UxUserStoryId number(11) NOT NULL, OrgId number(11) DEFAULT 1 NOT NULL, Days float(10) DEFAULT 0 NOT NULL, Remark clob, UserInfoId number(11) NOT NULL, PRIMARY KEY (Id))",
                        "CREATE INDEX UxUserStoryEstimation_OrgId ON UxUserStoryEstimation (OrgId)",
                        "ALTER TABLE UxUserStoryEstimation ADD CONSTRAINT FKUxUserStor550835 FOREIGN KEY (UxUserStoryId) REFERENCES UxUserStory (Id)"
                };
                break;
            case 2: // mysql
                // For MySQL, Id uses AUTO_INCREMENT and the OrgId index is declared inside CREATE
                // TABLE. ENGINE=InnoDB is needed because MySQL enforces foreign keys only on that
                // engine. The final statement adds an index on UxUserStoryId in the same ALTER as
                // the constraint.
                script = new String[]{
                        "ALTER TABLE UxUserStoryLog ADD COLUMN EstimationUserInfoId int(11)",
                        "ALTER TABLE UxUserStoryLog ADD COLUMN EstimationFromUserInfoId int(11)",
                        "ALTER TABLE UxUserStoryLog ADD COLUMN EstimationDays float",
                        "ALTER TABLE UxUserStoryLog ADD COLUMN EstimationOriginalDays float",
                        "CREATE TABLE UxUserStoryEstimation (Id int(11) NOT NULL AUTO_INCREMENT, UxUserStoryId int(11) NOT NULL, OrgId int(11) DEFAULT 1 NOT NULL, Days float DEFAULT 0 NOT NULL, Remark text, UserInfoId int(11) NOT NULL, PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
                        "ALTER TABLE UxUserStoryEstimation ADD INDEX FKUxUserStor550835 (UxUserStoryId), ADD CONSTRAINT FKUxUserStor550835 FOREIGN KEY (UxUserStoryId) REFERENCES UxUserStory (Id)"
                };
                break;
            case 3: // sql-server
                // In SQL Server, Id is an IDENTITY column and the log columns are explicitly
                // marked NULL. The OrgId index and the foreign key are separate statements issued
                // after the table is created.
                script = new String[]{
                        "ALTER TABLE UxUserStoryLog ADD EstimationUserInfoId int NULL",
                        "ALTER TABLE UxUserStoryLog ADD EstimationFromUserInfoId int NULL",
                        "ALTER TABLE UxUserStoryLog ADD EstimationDays float(10) NULL",
                        "ALTER TABLE UxUserStoryLog ADD EstimationOriginalDays float(10) NULL",
                        "CREATE TABLE UxUserStoryEstimation (Id int IDENTITY NOT NULL, UxUserStoryId int NOT NULL, OrgId int DEFAULT 1 NOT NULL, Days float(10) DEFAULT 0 NOT NULL, Remark ntext NULL, UserInfoId int NOT NULL, PRIMARY KEY (Id))",
                        "CREATE INDEX UxUserStoryEstimation_OrgId ON UxUserStoryEstimation (OrgId)",
                        "ALTER TABLE UxUserStoryEstimation ADD CONSTRAINT FKUxUserStor550835 FOREIGN KEY (UxUserStoryId) REFERENCES UxUserStory (Id)",
                };
                break;
            case 4: // postgres
                // In PostgreSQL, SERIAL gives Id its own generated values, and float4 is used for
                // the day amounts.
                script = new String[]{
                        "ALTER TABLE UxUserStoryLog ADD COLUMN EstimationUserInfoId int4",
                        "ALTER TABLE UxUserStoryLog ADD COLUMN EstimationFromUserInfoId int4",
                        "ALTER TABLE UxUserStoryLog ADD COLUMN EstimationDays float4",
                        "ALTER TABLE UxUserStoryLog ADD COLUMN EstimationOriginalDays float4",
                        "CREATE TABLE UxUserStoryEstimation (Id SERIAL NOT NULL, UxUserStoryId int4 NOT NULL, OrgId int4 DEFAULT 1 NOT NULL, Days float4 DEFAULT 0 NOT NULL, Remark text, UserInfoId int4 NOT NULL, PRIMARY KEY (Id))",
                        "CREATE INDEX UxUserStoryEstimation_OrgId ON UxUserStoryEstimation (OrgId)",
                        "ALTER TABLE UxUserStoryEstimation ADD CONSTRAINT FKUxUserStor550835 FOREIGN KEY (UxUserStoryId) REFERENCES UxUserStory (Id)",
                };
                break;
            case 5:
                // This unlabelled step uses standard GENERATED BY DEFAULT AS IDENTITY for Id and a
                // clob for Remark. Otherwise it follows the same statement order as the other
                // dialects.
                script = new String[]{
                        "ALTER TABLE UxUserStoryLog ADD COLUMN EstimationUserInfoId integer",
                        "ALTER TABLE UxUserStoryLog ADD COLUMN EstimationFromUserInfoId integer",
                        "ALTER TABLE UxUserStoryLog ADD COLUMN EstimationDays float(10)",
                        "ALTER TABLE UxUserStoryLog ADD COLUMN EstimationOriginalDays float(10)",
                        "CREATE TABLE UxUserStoryEstimation (Id integer GENERATED BY DEFAULT AS IDENTITY, UxUserStoryId integer NOT NULL, OrgId integer DEFAULT 1 NOT NULL, Days float(10) DEFAULT 0 NOT NULL, Remark clob, UserInfoId integer NOT NULL, PRIMARY KEY (Id))",
                        "CREATE INDEX UxUserStoryEstimation_OrgId ON UxUserStoryEstimation (OrgId)",
                        "ALTER TABLE UxUserStoryEstimation ADD CONSTRAINT FKUxUserStor550835 FOREIGN KEY (UxUserStoryId) REFERENCES UxUserStory (Id)"
                };
                break;
            default:
                // Unknown step numbers return null without calling createStatements.
                return null;
        }

        // For example, step 4 passes seven strings here, in the order the database must run them.
        return PatchStatement.createStatements(script);
    }

    @Override
    protected String[] getDataScripts() {
        // The data-script hook returns null, so all of this patch's changes come from getScripts.
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {

        // The session is not used, and true is returned unconditionally.
        return true;
    }
}
