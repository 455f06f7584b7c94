/*
 * Creates a DirectoryConnector table indexed on OrgId, adds two nullable columns to VPUser, and
 * adds nineteen NOT NULL flag columns to VPUserGroup, using one of five SQL variants chosen by
 * getStep(). Every variant builds the same table and columns. They differ in how the Id key is
 * generated, how booleans are typed, and whether the OrgId index is declared inline or by its own
 * statement. Seven of the nineteen flags default to off and twelve to on. Neither getDataScripts
 * nor apply adds work, so column defaults are what fill existing VPUserGroup rows.
 */
package app.patch;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

/**
 * Gives DbPatch a version string, per-step schema statements and an absent data script. getStep(),
 * inherited through the DbPatch hierarchy, is the only input that changes any result here.
 */
public class DirectoryConnectorUpgrade extends DbPatch {

    @Override
    public String getVersion() {
        // Returns the same version string for every step; unlike getScripts, it does not depend on
        // getStep().
        return "20141128";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // Statement counts differ by step. Step 1 has 24 (sequence, table, index and 21 ALTERs),
        // step 2 has 22 (index inline, no sequence), and steps 3 to 5 have 23 each. Within a case
        // the CREATE TABLE must come before its CREATE INDEX, which would fail on a table that
        // does not yet exist. Each flag pairs NOT NULL with a DEFAULT so that rows already in
        // VPUserGroup get a value when the column is added. LdapPasswordTimeout and LdapServerId
        // have no default, so existing users get NULL.
        switch (getStep()) {
            case 1:
                // Step 1 types numbers as number(n) and text as varchar2, and its Id column has no
                // generation clause. It is therefore the only case that also creates
                // seq_DirectoryConnector, placed before the table. Flags are number(1), with 0 for
                // off and 1 for on. Like step 3, it writes ADD without COLUMN. In the new table,
                // OrgId and GeneratedAt are NOT NULL, while LastSync, LastAccess and the text
                // columns may be null.
                return PatchStatement.createStatements(new String[] {
                        "CREATE SEQUENCE seq_DirectoryConnector",
                        "CREATE TABLE DirectoryConnector (Id number(11) NOT NULL, OrgId number(11) NOT NULL, LastSync number(20), LastAccess number(20), CommunicationToken varchar2(255), GeneratedAt number(20) NOT NULL, ConnectorOs varchar2(255), ConnectorComputerName varchar2(255), ConnectorIP varchar2(255), Configure number(1) DEFAULT 0 NOT NULL, PRIMARY KEY (Id))",
                        "CREATE INDEX DirectoryConnector_OrgId ON DirectoryConnector (OrgId)",
                        "ALTER TABLE VPUser ADD LdapPasswordTimeout number(20)",
                        "ALTER TABLE VPUser ADD LdapServerId number(11)",
                        "ALTER TABLE VPUserGroup ADD CreateTWProject number(1) DEFAULT 0 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD UpdateTWProject number(1) DEFAULT 0 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD DeleteTWProject number(1) DEFAULT 0 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD CreateUser number(1) DEFAULT 0 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD UpdateUser number(1) DEFAULT 0 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD ManageGroup number(1) DEFAULT 0 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD AllowAccessLockedContent number(1) DEFAULT 0 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD ManageRefProject number(1) DEFAULT 1 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD ChangeProjectOptions number(1) DEFAULT 1 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD ConfigProjectStereotype number(1) DEFAULT 1 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD ConfigDefaultTaggedValues number(1) DEFAULT 1 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD ConfigRequirements number(1) DEFAULT 1 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD ProjectManagementLookups number(1) DEFAULT 1 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD BusinessRuleKeywords number(1) DEFAULT 1 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD ConfigViewpoints number(1) DEFAULT 1 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD TwCreateTag number(1) DEFAULT 1 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD TwCreateBranch number(1) DEFAULT 1 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD TwMergeBranch number(1) DEFAULT 1 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD TwDeleteBranch number(1) DEFAULT 1 NOT NULL"});
            case 2:
                // Step 2 generates Id with AUTO_INCREMENT and declares INDEX (OrgId) inside CREATE
                // TABLE, so it needs neither a sequence nor a separate index statement. The table
                // is created with ENGINE=InnoDB. Flags are tinyint(1), with the bare keywords
                // false and true as defaults. Integer widths are written as int(11) and
                // bigint(20).
                return PatchStatement.createStatements(new String[] {
                        "CREATE TABLE DirectoryConnector (Id int(11) NOT NULL AUTO_INCREMENT, OrgId int(11) NOT NULL, LastSync bigint(20), LastAccess bigint(20), CommunicationToken varchar(255), GeneratedAt bigint(20) NOT NULL, ConnectorOs varchar(255), ConnectorComputerName varchar(255), ConnectorIP varchar(255), Configure tinyint(1) DEFAULT false NOT NULL, PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
                        "ALTER TABLE VPUser ADD COLUMN LdapPasswordTimeout bigint(20)",
                        "ALTER TABLE VPUser ADD COLUMN LdapServerId int(11)",
                        "ALTER TABLE VPUserGroup ADD COLUMN CreateTWProject tinyint(1) DEFAULT false NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN UpdateTWProject tinyint(1) DEFAULT false NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN DeleteTWProject tinyint(1) DEFAULT false NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN CreateUser tinyint(1) DEFAULT false NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN UpdateUser tinyint(1) DEFAULT false NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN ManageGroup tinyint(1) DEFAULT false NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN AllowAccessLockedContent tinyint(1) DEFAULT false NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN ManageRefProject tinyint(1) DEFAULT true NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN ChangeProjectOptions tinyint(1) DEFAULT true NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN ConfigProjectStereotype tinyint(1) DEFAULT true NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN ConfigDefaultTaggedValues tinyint(1) DEFAULT true NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN ConfigRequirements tinyint(1) DEFAULT true NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN ProjectManagementLookups tinyint(1) DEFAULT true NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN BusinessRuleKeywords tinyint(1) DEFAULT true NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN ConfigViewpoints tinyint(1) DEFAULT true NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN TwCreateTag tinyint(1) DEFAULT true NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN TwCreateBranch tinyint(1) DEFAULT true NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN TwMergeBranch tinyint(1) DEFAULT true NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN TwDeleteBranch tinyint(1) DEFAULT true NOT NULL"});
            case 3:
                // Step 3 generates Id with IDENTITY and spells out NULL on each nullable column,
                // including the two VPUser columns. Flags are bit, with defaults written as the
                // quoted strings 'false' and 'true'. The index is a separate statement named
                // DirectoryConnector_OrgId, issued right after the table.
                return PatchStatement.createStatements(new String[] {
                        "CREATE TABLE DirectoryConnector (Id int IDENTITY NOT NULL, OrgId int NOT NULL, LastSync bigint NULL, LastAccess bigint NULL, CommunicationToken varchar(255) NULL, GeneratedAt bigint NOT NULL, ConnectorOs varchar(255) NULL, ConnectorComputerName varchar(255) NULL, ConnectorIP varchar(255) NULL, Configure bit DEFAULT 'false' NOT NULL, PRIMARY KEY (Id))",
                        "CREATE INDEX DirectoryConnector_OrgId ON DirectoryConnector (OrgId)",
                        "ALTER TABLE VPUser ADD LdapPasswordTimeout bigint NULL",
                        "ALTER TABLE VPUser ADD LdapServerId int NULL",
                        "ALTER TABLE VPUserGroup ADD CreateTWProject bit DEFAULT 'false' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD UpdateTWProject bit DEFAULT 'false' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD DeleteTWProject bit DEFAULT 'false' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD CreateUser bit DEFAULT 'false' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD UpdateUser bit DEFAULT 'false' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD ManageGroup bit DEFAULT 'false' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD AllowAccessLockedContent bit DEFAULT 'false' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD ManageRefProject bit DEFAULT 'true' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD ChangeProjectOptions bit DEFAULT 'true' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD ConfigProjectStereotype bit DEFAULT 'true' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD ConfigDefaultTaggedValues bit DEFAULT 'true' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD ConfigRequirements bit DEFAULT 'true' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD ProjectManagementLookups bit DEFAULT 'true' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD BusinessRuleKeywords bit DEFAULT 'true' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD ConfigViewpoints bit DEFAULT 'true' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD TwCreateTag bit DEFAULT 'true' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD TwCreateBranch bit DEFAULT 'true' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD TwMergeBranch bit DEFAULT 'true' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD TwDeleteBranch bit DEFAULT 'true' NOT NULL"});
            case 4:
                // Step 4 generates Id with SERIAL and uses int4 and int8 for the 32-bit and 64-bit
                // columns. Flags are bool with quoted 'false' and 'true' defaults, and the index
                // is created by its own statement after the table.
                return PatchStatement.createStatements(new String[] {
                        "CREATE TABLE DirectoryConnector (Id  SERIAL NOT NULL, OrgId int4 NOT NULL, LastSync int8, LastAccess int8, CommunicationToken varchar(255), GeneratedAt int8 NOT NULL, ConnectorOs varchar(255), ConnectorComputerName varchar(255), ConnectorIP varchar(255), Configure bool DEFAULT 'false' NOT NULL, PRIMARY KEY (Id))",
                        "CREATE INDEX DirectoryConnector_OrgId ON DirectoryConnector (OrgId)",
                        "ALTER TABLE VPUser ADD COLUMN LdapPasswordTimeout int8",
                        "ALTER TABLE VPUser ADD COLUMN LdapServerId int4",
                        "ALTER TABLE VPUserGroup ADD COLUMN CreateTWProject bool DEFAULT 'false' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN UpdateTWProject bool DEFAULT 'false' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN DeleteTWProject bool DEFAULT 'false' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN CreateUser bool DEFAULT 'false' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN UpdateUser bool DEFAULT 'false' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN ManageGroup bool DEFAULT 'false' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN AllowAccessLockedContent bool DEFAULT 'false' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN ManageRefProject bool DEFAULT 'true' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN ChangeProjectOptions bool DEFAULT 'true' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN ConfigProjectStereotype bool DEFAULT 'true' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN ConfigDefaultTaggedValues bool DEFAULT 'true' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN ConfigRequirements bool DEFAULT 'true' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN ProjectManagementLookups bool DEFAULT 'true' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN BusinessRuleKeywords bool DEFAULT 'true' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN ConfigViewpoints bool DEFAULT 'true' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN TwCreateTag bool DEFAULT 'true' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN TwCreateBranch bool DEFAULT 'true' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN TwMergeBranch bool DEFAULT 'true' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN TwDeleteBranch bool DEFAULT 'true' NOT NULL"});
            case 5:
                // Step 5 declares Id as GENERATED BY DEFAULT AS IDENTITY, so an insert that
                // supplies its own Id is accepted. Flags are smallint with 0 and 1, the same
                // numeric encoding as step 1, but here the key needs no sequence.
                return PatchStatement.createStatements(new String[] {
                        "CREATE TABLE DirectoryConnector (Id integer GENERATED BY DEFAULT AS IDENTITY, OrgId integer NOT NULL, LastSync bigint, LastAccess bigint, CommunicationToken varchar(255), GeneratedAt bigint NOT NULL, ConnectorOs varchar(255), ConnectorComputerName varchar(255), ConnectorIP varchar(255), Configure smallint DEFAULT 0 NOT NULL, PRIMARY KEY (Id))",
                        "CREATE INDEX DirectoryConnector_OrgId ON DirectoryConnector (OrgId)",
                        "ALTER TABLE VPUser ADD COLUMN LdapPasswordTimeout bigint",
                        "ALTER TABLE VPUser ADD COLUMN LdapServerId integer",
                        "ALTER TABLE VPUserGroup ADD COLUMN CreateTWProject smallint DEFAULT 0 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN UpdateTWProject smallint DEFAULT 0 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN DeleteTWProject smallint DEFAULT 0 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN CreateUser smallint DEFAULT 0 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN UpdateUser smallint DEFAULT 0 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN ManageGroup smallint DEFAULT 0 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN AllowAccessLockedContent smallint DEFAULT 0 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN ManageRefProject smallint DEFAULT 1 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN ChangeProjectOptions smallint DEFAULT 1 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN ConfigProjectStereotype smallint DEFAULT 1 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN ConfigDefaultTaggedValues smallint DEFAULT 1 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN ConfigRequirements smallint DEFAULT 1 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN ProjectManagementLookups smallint DEFAULT 1 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN BusinessRuleKeywords smallint DEFAULT 1 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN ConfigViewpoints smallint DEFAULT 1 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN TwCreateTag smallint DEFAULT 1 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN TwCreateBranch smallint DEFAULT 1 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN TwMergeBranch smallint DEFAULT 1 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN TwDeleteBranch smallint DEFAULT 1 NOT NULL"});
            // Steps outside 1 to 5 get null rather than an empty array; this class does not check
            // the step range itself.
            default:
                return null;
        }
    }

    @Override
    protected String[] getDataScripts() {
        // No data script is returned. Existing VPUserGroup rows take their nineteen flag values
        // from the column defaults, the VPUser columns stay NULL, and DirectoryConnector starts
        // empty.
        return null;
    }

    @Override
    protected boolean apply(PersistentSession persistentSession) throws PersistentException {
        // Reports true without touching the session; the schema changes come only from getScripts.
        return true;
    }
}
