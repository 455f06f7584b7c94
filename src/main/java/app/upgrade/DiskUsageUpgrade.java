/*
 * Adds disk-usage bookkeeping to the schema. Both TWProject and TWBranch get three zero-defaulted
 * 64-bit counters and a nullable revision marker, VPOrganization gets a current-usage counter and
 * a usage limit, and a new VPOrganizationUsageChange table is created. getScripts picks one
 * dialect-specific statement list from the value of getStep, so every branch must describe the
 * same columns in its own SQL type names. getDataScripts supplies nothing and apply does no
 * session work, so the DDL returned here is the whole patch.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class DiskUsageUpgrade extends DbPatch {
    
    /**
     * Returns a constant version string for this patch; it takes no input and does not vary with
     * the step.
     */
    @Override
    public String getVersion() {
        return "20130315";
    }
    
    @Override
    protected PatchStatement[] getScripts() {
        // Each case returns its own array, so no step falls through to another. The five lists
        // keep the same columns in the same order and differ only in type names, column syntax and
        // how the new table's Id is generated.
        switch (getStep()) {
        // Oracle needs no COLUMN keyword and uses number(20) for the counters. Id in the new table
        // has no generator of its own, which is why this is the only list that also creates
        // seq_VPOrganizationUsageChange. Because the counters are NOT NULL with DEFAULT 0, rows
        // already in TWProject, TWBranch and VPOrganization receive 0 instead of violating the
        // constraint, while DiskUsageOutDatedSinceRevision stays null on those rows.
        case 1:
            // ORACLE
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWProject ADD ProjectDiskUsage number(20) DEFAULT 0 NOT NULL",
                    "ALTER TABLE TWProject ADD FileDiskUsage number(20) DEFAULT 0 NOT NULL",
                    "ALTER TABLE TWProject ADD SelritiaDiskUsage number(20) DEFAULT 0 NOT NULL",
                    "ALTER TABLE TWProject ADD DiskUsageOutDatedSinceRevision number(11)",

                    "ALTER TABLE TWBranch ADD ProjectDiskUsage number(20) DEFAULT 0 NOT NULL",
                    "ALTER TABLE TWBranch ADD FileDiskUsage number(20) DEFAULT 0 NOT NULL",
                    "ALTER TABLE TWBranch ADD SelritiaDiskUsage number(20) DEFAULT 0 NOT NULL",
                    "ALTER TABLE TWBranch ADD DiskUsageOutDatedSinceRevision number(11)",

                    "ALTER TABLE VPOrganization ADD CurrentDiskUsage number(20) DEFAULT 0 NOT NULL",
                    "ALTER TABLE VPOrganization ADD DiskUsageLimit number(20) DEFAULT 1048576 NOT NULL",
                    
                    "CREATE SEQUENCE seq_VPOrganizationUsageChange",
                    "CREATE TABLE VPOrganizationUsageChange (Id number(11) NOT NULL, OrgId number(11) NOT NULL, " +
                        "TrunkTwId varchar2(255), BranchTwId varchar2(255), DiskUsage number(20) DEFAULT 0 NOT NULL, " +
                        "UsageType char(1) DEFAULT 'u' NOT NULL, PRIMARY KEY (Id))",
            });
        // MySQL spells the types bigint(20) and int(11), generates Id with AUTO_INCREMENT and
        // creates the table with ENGINE=InnoDB. As in every dialect, DiskUsageLimit starts at
        // 1048576 on each existing organization row.
        case 2:
            // MYSQL
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWProject ADD COLUMN ProjectDiskUsage bigint(20) DEFAULT 0 NOT NULL",
                    "ALTER TABLE TWProject ADD COLUMN FileDiskUsage bigint(20) DEFAULT 0 NOT NULL",
                    "ALTER TABLE TWProject ADD COLUMN SelritiaDiskUsage bigint(20) DEFAULT 0 NOT NULL",
                    "ALTER TABLE TWProject ADD COLUMN DiskUsageOutDatedSinceRevision int(11)",

                    "ALTER TABLE TWBranch ADD COLUMN ProjectDiskUsage bigint(20) DEFAULT 0 NOT NULL",
                    "ALTER TABLE TWBranch ADD COLUMN FileDiskUsage bigint(20) DEFAULT 0 NOT NULL",
                    "ALTER TABLE TWBranch ADD COLUMN SelritiaDiskUsage bigint(20) DEFAULT 0 NOT NULL",
                    "ALTER TABLE TWBranch ADD COLUMN DiskUsageOutDatedSinceRevision int(11)",

                    "ALTER TABLE VPOrganization ADD COLUMN CurrentDiskUsage bigint(20) DEFAULT 0 NOT NULL",
                    "ALTER TABLE VPOrganization ADD COLUMN DiskUsageLimit bigint(20) DEFAULT 1048576 NOT NULL",
                    
                    "CREATE TABLE VPOrganizationUsageChange (Id int(11) NOT NULL AUTO_INCREMENT, OrgId int(11) NOT NULL, " +
                        "TrunkTwId varchar(255), BranchTwId varchar(255), DiskUsage bigint(20) DEFAULT 0 NOT NULL, " +
                        "UsageType char(1) DEFAULT 'u' NOT NULL, PRIMARY KEY (Id)) ENGINE=InnoDB",
            });
        // SQL Server marks the nullable columns with an explicit NULL and generates Id through
        // IDENTITY, so no sequence is created.
        case 3:
            // SQL Server
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWProject ADD ProjectDiskUsage bigint DEFAULT 0 NOT NULL",
                    "ALTER TABLE TWProject ADD FileDiskUsage bigint DEFAULT 0 NOT NULL",
                    "ALTER TABLE TWProject ADD SelritiaDiskUsage bigint DEFAULT 0 NOT NULL",
                    "ALTER TABLE TWProject ADD DiskUsageOutDatedSinceRevision int NULL",

                    "ALTER TABLE TWBranch ADD ProjectDiskUsage bigint DEFAULT 0 NOT NULL",
                    "ALTER TABLE TWBranch ADD FileDiskUsage bigint DEFAULT 0 NOT NULL",
                    "ALTER TABLE TWBranch ADD SelritiaDiskUsage bigint DEFAULT 0 NOT NULL",
                    "ALTER TABLE TWBranch ADD DiskUsageOutDatedSinceRevision int NULL",

                    "ALTER TABLE VPOrganization ADD CurrentDiskUsage bigint DEFAULT 0 NOT NULL",
                    "ALTER TABLE VPOrganization ADD DiskUsageLimit bigint DEFAULT 1048576 NOT NULL",
                    
                    "CREATE TABLE VPOrganizationUsageChange (Id int IDENTITY NOT NULL, OrgId int NOT NULL, " +
                        "TrunkTwId varchar(255) NULL, BranchTwId varchar(255) NULL, DiskUsage bigint DEFAULT 0 NOT NULL, " +
                        "UsageType char(1) DEFAULT 'u' NOT NULL, PRIMARY KEY (Id))",
            });
        // PostgreSQL uses int8 and int4, and SERIAL gives Id an implicit sequence and default,
        // which again removes the need for a separate CREATE SEQUENCE.
        case 4:
            // PostgreSQL
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWProject ADD COLUMN ProjectDiskUsage int8 DEFAULT 0 NOT NULL",
                    "ALTER TABLE TWProject ADD COLUMN FileDiskUsage int8 DEFAULT 0 NOT NULL",
                    "ALTER TABLE TWProject ADD COLUMN SelritiaDiskUsage int8 DEFAULT 0 NOT NULL",
                    "ALTER TABLE TWProject ADD COLUMN DiskUsageOutDatedSinceRevision int4",

                    "ALTER TABLE TWBranch ADD COLUMN ProjectDiskUsage int8 DEFAULT 0 NOT NULL",
                    "ALTER TABLE TWBranch ADD COLUMN FileDiskUsage int8 DEFAULT 0 NOT NULL",
                    "ALTER TABLE TWBranch ADD COLUMN SelritiaDiskUsage int8 DEFAULT 0 NOT NULL",
                    "ALTER TABLE TWBranch ADD COLUMN DiskUsageOutDatedSinceRevision int4",

                    "ALTER TABLE VPOrganization ADD COLUMN CurrentDiskUsage int8 DEFAULT 0 NOT NULL",
                    "ALTER TABLE VPOrganization ADD COLUMN DiskUsageLimit int8 DEFAULT 1048576 NOT NULL",
                    
                    "CREATE TABLE VPOrganizationUsageChange (Id  SERIAL NOT NULL, OrgId int4 NOT NULL, " +
                        "TrunkTwId varchar(255), BranchTwId varchar(255), DiskUsage int8 DEFAULT 0 NOT NULL, " +
                        "UsageType char(1) DEFAULT 'u' NOT NULL, PRIMARY KEY (Id))",
            });
        case 5:
            // This unlabeled step uses bigint and integer, with GENERATED BY DEFAULT AS IDENTITY
            // for Id, so an explicit Id can still be supplied on insert. Unlike steps 1 to 4, it
            // passes false as a second argument to createStatements.
            return PatchStatement.createStatements(new String[] {
                "ALTER TABLE TWProject ADD COLUMN ProjectDiskUsage bigint DEFAULT 0 NOT NULL",
                "ALTER TABLE TWProject ADD COLUMN FileDiskUsage bigint DEFAULT 0 NOT NULL",
                "ALTER TABLE TWProject ADD COLUMN SelritiaDiskUsage bigint DEFAULT 0 NOT NULL",
                "ALTER TABLE TWProject ADD COLUMN DiskUsageOutDatedSinceRevision integer",
                
                "ALTER TABLE TWBranch ADD COLUMN ProjectDiskUsage bigint DEFAULT 0 NOT NULL",
                "ALTER TABLE TWBranch ADD COLUMN FileDiskUsage bigint DEFAULT 0 NOT NULL",
                "ALTER TABLE TWBranch ADD COLUMN SelritiaDiskUsage bigint DEFAULT 0 NOT NULL",
                "ALTER TABLE TWBranch ADD COLUMN DiskUsageOutDatedSinceRevision integer",
                
                "ALTER TABLE VPOrganization ADD COLUMN CurrentDiskUsage bigint DEFAULT 0 NOT NULL",
                "ALTER TABLE VPOrganization ADD COLUMN DiskUsageLimit bigint DEFAULT 1048576 NOT NULL",

                "CREATE TABLE VPOrganizationUsageChange (Id integer GENERATED BY DEFAULT AS IDENTITY, OrgId integer NOT NULL, " +
                    "TrunkTwId varchar(255), BranchTwId varchar(255), DiskUsage bigint DEFAULT 0 NOT NULL, " +
                    "UsageType char(1) DEFAULT 'u' NOT NULL, PRIMARY KEY (Id))",
            }, false);
        }
        
        // Any step outside 1 to 5 reaches here and gets null instead of a statement list.
        return null;
    }
    
    /**
     * Returns null for every step; the new columns are filled by their DEFAULT clauses, so no
     * follow-up UPDATE is defined.
     */
    @Override
    protected String[] getDataScripts() {
        return null;
    }
    
    /**
     * Returns true without using the session; this patch's changes are carried by the statements
     * from getScripts.
     */
    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        // Do nothing.
        return true;
    }
    
}
