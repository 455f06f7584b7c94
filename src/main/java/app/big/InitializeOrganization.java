/*
 * Bulk-writes a full snapshot of one or more organizations into the PSQL model table as a single
 * SchemaTask. The constructor only stores the eleven record arrays. When execute runs, initialize
 * passes each record of each array to the matching RowSync writer with delete set to false, so
 * each record becomes a saved model row. Arrays are written in a fixed order, organizations first
 * and group-project links last, all on the one connection given to execute.
 */
package app.big;

import java.sql.Connection;

import v.AppLog.ErrorLogger;

/**
 * {@code SchemaTask} for initializing organization schema with VPServer entities
 */
public class InitializeOrganization extends SchemaTask {
    private final OrganizationRecord[] organizations;
    private final ProjectRecord[] projects;
    private final BranchRecord[] branches;
    private final RevisionRecord[] revisions;
    private final FolderRecord[] folders;
    private final UserRecord[] users;
    private final UserInfoRow[] userInfos;
    private final UserGroupRow[] userGroups;
    private final UserGroupUserRow[] groupUsers;
    private final UserProject[] userProjects;
    private final UserGroupProjectRow[] groupProjects;

    public InitializeOrganization(String schema,
                                  ConnectionKey settings,
                                  OrganizationRecord[] organizations,
                                  ProjectRecord[] projects,
                                  BranchRecord[] branches,
                                  RevisionRecord[] revisions,
                                  FolderRecord[] folders,
                                  UserRecord[] users,
                                  UserInfoRow[] userInfos,
                                  UserGroupRow[] userGroups,
                                  UserGroupUserRow[] groupUsers,
                                  UserProject[] userProjects,
                                  UserGroupProjectRow[] groupProjects) {
        super(schema, settings);
        this.organizations = organizations;
        this.projects = projects;
        this.branches = branches;
        this.revisions = revisions;
        this.folders = folders;
        this.users = users;
        this.userInfos = userInfos;
        this.userGroups = userGroups;
        this.groupUsers = groupUsers;
        this.userProjects = userProjects;
        this.groupProjects = groupProjects;
    }

    /**
     * Empty arrays are skipped without effect, but a null array throws NullPointerException from
     * its for-each loop. An exception from any writer propagates and the remaining records are not
     * written.
     */
    public Void initialize(Connection con) throws Exception {
        for (OrganizationRecord o : organizations) {
            // Only organizations are logged, with their id and workspace id; the other record
            // kinds are written without a log line.
            ErrorLogger.d("INITIALIZE_ORGANIZATION: " + o.id + ", " + o.workspaceId);
            // false selects the save path in each RowSync writer, never the delete path.
            RowSync.writeOrganization(schema, o, false, con);
        }
        for (ProjectRecord p : projects) {
            RowSync.writeProject(schema, p, false, con);
        }
        for (BranchRecord b : branches) {
            RowSync.writeBranch(schema, b, false, con);
        }
        for (RevisionRecord r : revisions) {
            RowSync.writeRevision(schema, r, false, con);
        }
        for (FolderRecord f : folders) {
            RowSync.writeFolder(schema, f, false, con);
        }
        for (UserRecord u : users) {
            RowSync.writeUser(schema, u, false, con);
        }
        for (UserInfoRow i : userInfos) {
            RowSync.writeUserInfo(schema, i, false, con);
        }
        for (UserGroupRow g : userGroups) {
            RowSync.writeUserGroup(schema, g, false, con);
        }
        // Group-user links are written after the users and groups they join.
        for (UserGroupUserRow g : groupUsers) {
            RowSync.writeGroupUser(schema, g, false, con);
        }
        for (UserProject u : userProjects) {
            RowSync.writeUserProject(schema, u, false, con);
        }
        for (UserGroupProjectRow g : groupProjects) {
            RowSync.writeGroupProject(schema, g, false, con);
        }
        return null;
    }

    @Override
    public Object execute(Connection con) throws Exception {
        return initialize(con);
    }
}
