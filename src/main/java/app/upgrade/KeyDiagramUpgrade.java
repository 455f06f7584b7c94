/*
 * Adds a key-diagram reference and a nullable priority column to both TWProject and TWBranch, then
 * sets that priority to 0 on rows not marked deleted. getScripts returns the ALTER statements for
 * the dialect chosen by getStep, and getDataScripts returns matching UPDATE statements keyed by
 * the same step number, so the two switches must stay aligned. apply does no session work.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class KeyDiagramUpgrade extends DbPatch {
    
    @Override
    public String getVersion() {
        return "20130423";
    }
    
    @Override
    protected PatchStatement[] getScripts() {
        // None of the new columns has a default, so right after these statements every existing
        // row holds null in both KeyDiagramTwId and KeyDiagramOutdatedPriority.
        switch (getStep()) {
        case 1:
            // ORACLE
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWProject ADD KeyDiagramTwId varchar2(255)",
                    "ALTER TABLE TWProject ADD KeyDiagramOutdatedPriority number(20)",
                    
                    "ALTER TABLE TWBranch ADD KeyDiagramTwId varchar2(255)",
                    "ALTER TABLE TWBranch ADD KeyDiagramOutdatedPriority number(20)",
            });
        case 2:
            // MYSQL
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWProject ADD COLUMN KeyDiagramTwId varchar(255)",
                    "ALTER TABLE TWProject ADD COLUMN KeyDiagramOutdatedPriority bigint(20)",
                    
                    "ALTER TABLE TWBranch ADD COLUMN KeyDiagramTwId varchar(255)",
                    "ALTER TABLE TWBranch ADD COLUMN KeyDiagramOutdatedPriority bigint(20)",
            });
        case 3:
            // SQL Server
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWProject ADD KeyDiagramTwId varchar(255) NULL",
                    "ALTER TABLE TWProject ADD KeyDiagramOutdatedPriority bigint NULL",
                    
                    "ALTER TABLE TWBranch ADD KeyDiagramTwId varchar(255) NULL",
                    "ALTER TABLE TWBranch ADD KeyDiagramOutdatedPriority bigint NULL",
            });
        case 4:
            // PostgreSQL
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWProject ADD COLUMN KeyDiagramTwId varchar(255)",
                    "ALTER TABLE TWProject ADD COLUMN KeyDiagramOutdatedPriority int8",
                    
                    "ALTER TABLE TWBranch ADD COLUMN KeyDiagramTwId varchar(255)",
                    "ALTER TABLE TWBranch ADD COLUMN KeyDiagramOutdatedPriority int8",
            });
        case 5:
            // Step 5 uses bigint for the priority and is the only list here built with false as
            // the second argument.
            return PatchStatement.createStatements(new String[] {
                "ALTER TABLE TWProject ADD COLUMN KeyDiagramTwId varchar(255)",
                "ALTER TABLE TWProject ADD COLUMN KeyDiagramOutdatedPriority bigint",
                
                "ALTER TABLE TWBranch ADD COLUMN KeyDiagramTwId varchar(255)",
                "ALTER TABLE TWBranch ADD COLUMN KeyDiagramOutdatedPriority bigint",
            }, false);
        }
        
        return null;
    }
    
    @Override
    protected String[] getDataScripts() {
        // The UPDATEs turn the null priority into 0 only on live rows; for example, a project row
        // with deleted = 1 keeps null while one with deleted = 0 gets 0. TWProject filters on a
        // column named deleted and TWBranch on one named delete, and since delete is an SQL
        // reserved word, each dialect quotes it its own way.
        switch (getStep()) {
            case 1:
            // Step 5 shares step 1's statements, comparing the flags with 0 and quoting delete in
            // double quotes.
            case 5:
                // ORACLE
                return new String[] {
                        "update TWProject set KeyDiagramOutdatedPriority = 0 where deleted = 0",
                        "update TWBranch set KeyDiagramOutdatedPriority = 0 where \"delete\" = 0",
                };
            // MySQL compares with false and quotes delete with backticks.
            case 2:
                // MYSQL
                return new String[] {
                        "update TWProject set KeyDiagramOutdatedPriority = 0 where deleted = false",
                        "update TWBranch set KeyDiagramOutdatedPriority = 0 where `delete` = false",
                };
            // SQL Server compares with 0 and quotes delete with square brackets.
            case 3:
                // SQL Server
                return new String[] {
                        "update TWProject set KeyDiagramOutdatedPriority = 0 where deleted = 0",
                        "update TWBranch set KeyDiagramOutdatedPriority = 0 where [delete] = 0",
                };
            // PostgreSQL compares with false and uses double quotes.
            case 4:
                // PostgreSQL
                return new String[] {
                        "update TWProject set KeyDiagramOutdatedPriority = 0 where deleted = false",
                        "update TWBranch set KeyDiagramOutdatedPriority = 0 where \"delete\" = false",
                };
        }
        
        // Steps outside 1 to 5 get no data statements.
        return null;
    }
    
    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        // Do nothing.
        return true;
    }
    
}
