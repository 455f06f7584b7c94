/*
 * Adds three nullable invitation columns to VPUser: a 64-character code, an acceptance time and
 * the id of the inviting user, with the statement list chosen by getStep in getScripts. There is
 * no data script and apply does nothing, so existing users get null in all three columns.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class InviteCodeUpgrade extends DbPatch {
    
    @Override
    public String getVersion() {
        return "20130403";
    }
    
    @Override
    protected PatchStatement[] getScripts() {
        switch (getStep()) {
        // Only the column types differ by dialect: the acceptance time is date on Oracle, datetime
        // on MySQL and SQL Server, and a timestamp on PostgreSQL and step 5.
        case 1:
            // ORACLE
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE VPUser ADD InviteCode varchar2(64)",
                    "ALTER TABLE VPUser ADD AcceptInviteAt date",
                    "ALTER TABLE VPUser ADD InvitedByVPUserId number(10)",
            });
        case 2:
            // MYSQL
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE VPUser ADD COLUMN InviteCode varchar(64)",
                    "ALTER TABLE VPUser ADD COLUMN AcceptInviteAt datetime NULL",
                    "ALTER TABLE VPUser ADD COLUMN InvitedByVPUserId int(10)",
            });
        case 3:
            // SQL Server
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE VPUser ADD InviteCode varchar(64) NULL",
                    "ALTER TABLE VPUser ADD AcceptInviteAt datetime NULL",
                    "ALTER TABLE VPUser ADD InvitedByVPUserId int NULL",
            });
        case 4:
            // PostgreSQL
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE VPUser ADD COLUMN InviteCode varchar(64)",
                    "ALTER TABLE VPUser ADD COLUMN AcceptInviteAt timestamp(7)",
                    "ALTER TABLE VPUser ADD COLUMN InvitedByVPUserId int4",
            });
        case 5:
            // Step 5 carries no dialect label and is the only list built with false as the second
            // argument.
            return PatchStatement.createStatements(new String[] {
                "ALTER TABLE VPUser ADD COLUMN InviteCode varchar(64)",
                "ALTER TABLE VPUser ADD COLUMN AcceptInviteAt timestamp",
                "ALTER TABLE VPUser ADD COLUMN InvitedByVPUserId integer",
            }, false);
        }
        
        // Steps outside 1 to 5 receive null.
        return null;
    }
    
    @Override
    protected String[] getDataScripts() {
        return null;
    }
    
    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        // Do nothing.
        return true;
    }
    
}
