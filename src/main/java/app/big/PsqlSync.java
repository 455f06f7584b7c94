/*
 * Gathers at most one record of each VPServer entity kind and saves or deletes them all in PSQL
 * when run as a SchemaTask. The factory fixes the mode: create gives a task whose records are
 * saved, and createDelete gives one whose records are removed. addEntity, or setGroupUser for
 * membership links, converts a VPServer entity into its record and stores it in the matching
 * field. write then sends each non-null field to its RowSync writer in a fixed order. addEntity
 * accepts an entity only when its organization has ProjectExplorer on.
 */
package app.big;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectFolder;
import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserGroup_TWProject;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUser_TWProject;

import java.sql.Connection;

import org.orm.PersistentException;

import v.AppLog.ErrorLogger;

/**
 * Holds all entities to be saved or deleted, then does it in one tx
 */
public class PsqlSync extends SchemaTask {
    /**
     * Set once by the factory and applied to every record this task writes, so one task cannot mix
     * saves and deletes.
     */
    private final boolean delete;
    /**
     * There is one slot per entity kind, null until set; setting a kind again replaces the earlier
     * record, so only the last entity of each kind is written.
     */
    private OrganizationRecord organization;
    private ProjectRecord project;
    private BranchRecord branch;
    private FolderRecord folder;
    private RevisionRecord revision;
    private UserRecord user;
    private UserInfoRow userInfo;
    private UserGroupRow userGroup;
    private UserGroupUserRow groupUser;
    private UserProject userProject;
    private UserGroupProjectRow groupProject;

    /**
     * Records added to this task are written through the RowSync save path.
     */
    public static PsqlSync create(String schema, ConnectionKey settings) {
        return new PsqlSync(schema, settings, false);
    }

    /**
     * Records added to this task are deleted by key instead of saved.
     */
    public static PsqlSync createDelete(String schema, ConnectionKey settings) {
        return new PsqlSync(schema, settings, true);
    }

    private PsqlSync(String schema, ConnectionKey settings, boolean delete) {
        super(schema, settings);
        this.delete = delete;
    }

    /**
     * Adds entity to be synced to PSQL if entity's organization has ProjectExplorer = TRUE
     *
     * @param vpServerEntity any of VPServer saveable entity
     * @return {@code this} if entity will be synced to PSQL, {@code null} otherwise
     */
    public PsqlSync addEntity(Object vpServerEntity) {
        // VPOrganization is checked through its own getProjectExplorer value with no query; every
        // other branch asks isProjectExplorerOff with the entity's orgId, which runs one database
        // query per call.
        if (vpServerEntity instanceof VPOrganization) {
            if (!((VPOrganization) vpServerEntity).getProjectExplorer()) {
                return null;
            }
            return setOrganization((VPOrganization) vpServerEntity);
        } else if (vpServerEntity instanceof TWProject) {
            if (PsqlSync.isProjectExplorerOff(((TWProject) vpServerEntity).getOrgId())) {
                return null;
            }
            return setProject((TWProject) vpServerEntity);
        } else if (vpServerEntity instanceof TWBranch) {
            if (PsqlSync.isProjectExplorerOff(((TWBranch) vpServerEntity).getOrgId())) {
                return null;
            }
            return setBranch((TWBranch) vpServerEntity);
        } else if (vpServerEntity instanceof TWProjectFolder) {
            if (PsqlSync.isProjectExplorerOff(((TWProjectFolder) vpServerEntity).getOrgId())) {
                return null;
            }
            return setFolder((TWProjectFolder) vpServerEntity);
        } else if (vpServerEntity instanceof TWProjectRevision) {
            if (PsqlSync.isProjectExplorerOff(((TWProjectRevision) vpServerEntity).getOrgId())) {
                return null;
            }
            return setRevision((TWProjectRevision) vpServerEntity);
        } else if (vpServerEntity instanceof VPUser) {
            if (PsqlSync.isProjectExplorerOff(((VPUser) vpServerEntity).getOrgId())) {
                return null;
            }
            return setUser((VPUser) vpServerEntity);
        } else if (vpServerEntity instanceof VPUserInfo) {
            if (PsqlSync.isProjectExplorerOff(((VPUserInfo) vpServerEntity).getOrgId())) {
                return null;
            }
            return setUserInfo((VPUserInfo) vpServerEntity);
        } else if (vpServerEntity instanceof VPUserGroup) {
            if (PsqlSync.isProjectExplorerOff(((VPUserGroup) vpServerEntity).getOrgId())) {
                return null;
            }
            return setUserGroup((VPUserGroup) vpServerEntity);
        } else if (vpServerEntity instanceof VPUser_TWProject) {
            if (PsqlSync.isProjectExplorerOff(((VPUser_TWProject) vpServerEntity).getOrgId())) {
                return null;
            }
            return setUserProject((VPUser_TWProject) vpServerEntity);
        } else if (vpServerEntity instanceof VPUserGroup_TWProject) {
            if (PsqlSync.isProjectExplorerOff(((VPUserGroup_TWProject) vpServerEntity).getOrgId())) {
                return null;
            }
            return setGroupProject((VPUserGroup_TWProject) vpServerEntity);
        }
        // An object of any other type, including null, falls through to null and nothing is
        // stored.
        return null;
    }

    /**
     * Negates the ProjectExplorerQuery result run on the current VPServer session, so a missing
     * organization row or a NULL flag also counts as off. For example, orgId 7 with
     * ProjectExplorer TRUE gives false, and the entity is kept.
     */
    static boolean isProjectExplorerOff(int orgId) {
        try {
            // The session comes from VPServerDesignPersistentManager; a PersistentException from
            // this chain is handled below.
            boolean projectExplorerOff = !VPServerDesignPersistentManager.instance()
                    .getSession()
                    .doReturningWork(new ProjectExplorerQuery(orgId));
            if (projectExplorerOff) {
                ErrorLogger.d("__________ Organization.ProjectExplorer = false?? " + orgId);
            }
            return projectExplorerOff;
        } catch (PersistentException e) {
            ErrorLogger.e("Failed on checking VPOrganization.ProjectExplorer: " + orgId);
            // a failed check counts as ProjectExplorer switched off
            return true;
        }
    }

    private PsqlSync setOrganization(VPOrganization org) {
        // Each setter stores the converted record and returns this, so addEntity can return the
        // setter's result directly as its success value.
        organization = OrganizationRecord.fromOrganization(org);
        return this;
    }

    private PsqlSync setProject(TWProject project) {
        this.project = ProjectRecord.fromProject(project);
        return this;
    }

    private PsqlSync setBranch(TWBranch branch) {
        this.branch = BranchRecord.fromBranch(branch);
        return this;
    }

    private PsqlSync setFolder(TWProjectFolder folder) {
        this.folder = FolderRecord.fromFolder(folder);
        return this;
    }

    private PsqlSync setRevision(TWProjectRevision revision) {
        this.revision = RevisionRecord.fromRevision(revision);
        return this;
    }

    private PsqlSync setUser(VPUser user) {
        this.user = UserRecord.fromUser(user);
        return this;
    }

    private PsqlSync setUserInfo(VPUserInfo userInfo) {
        this.userInfo = UserInfoRow.fromInfo(userInfo);
        return this;
    }

    private PsqlSync setUserGroup(VPUserGroup userGroup) {
        this.userGroup = UserGroupRow.fromGroup(userGroup);
        return this;
    }

    /**
     * This setter is package-private and has no ProjectExplorer check, unlike addEntity;
     * ChangeCollector calls it after checking the organization itself.
     */
    PsqlSync setGroupUser(VPUserGroup group, VPUser user) {
        this.groupUser = UserGroupUserRow.fromGroupAndUser(group, user);
        return this;
    }

    private PsqlSync setUserProject(VPUser_TWProject uP) {
        this.userProject = UserProject.fromProject(uP);
        return this;
    }

    private PsqlSync setGroupProject(VPUserGroup_TWProject gP) {
        this.groupProject = UserGroupProjectRow.fromProject(gP);
        return this;
    }

    /**
     * Writes in a fixed order, organization first and group-project link last, for both saves and
     * deletes. Fields left null are skipped, so a task with nothing set only logs its mode.
     */
    public Void write(Connection con) throws Exception {
        // 'D' marks a delete task and 'U' a save task.
        ErrorLogger.d("[VPServer to PSQL] " + (delete ? 'D' : 'U'));
        if (organization != null) {
            // Each step logs the record's reference or key before writing it, so a failing write
            // can be matched to its record in the log.
            ErrorLogger.d("[VPServer to PSQL] VPOrganization: " + organization.reference);
            RowSync.writeOrganization(schema, organization, delete, con);
        }
        if (project != null) {
            ErrorLogger.d("[VPServer to PSQL] TWProject: " + project.projectRef);
            RowSync.writeProject(schema, project, delete, con);
        }
        if (branch != null) {
            ErrorLogger.d("[VPServer to PSQL] TWBranch: " + branch.twIdRef);
            RowSync.writeBranch(schema, branch, delete, con);
        }
        if (folder != null) {
            ErrorLogger.d("[VPServer to PSQL] TWProjectFolder: " + folder.folderRef);
            RowSync.writeFolder(schema, folder, delete, con);
        }
        if (revision != null) {
            ErrorLogger.d("[VPServer to PSQL] TWProjectRevision: " + revision.revisionRef);
            RowSync.writeRevision(schema, revision, delete, con);
        }
        if (user != null) {
            ErrorLogger.d("[VPServer to PSQL] VPUser: " + user.reference);
            RowSync.writeUser(schema, user, delete, con);
        }
        if (userInfo != null) {
            ErrorLogger.d("[VPServer to PSQL] VPUserInfo: " + userInfo.key);
            RowSync.writeUserInfo(schema, userInfo, delete, con);
        }
        if (userGroup != null) {
            ErrorLogger.d("[VPServer to PSQL] VPUserGroup: " + userGroup.groupRef);
            RowSync.writeUserGroup(schema, userGroup, delete, con);
        }
        if (groupUser != null) {
            ErrorLogger.d("[VPServer to PSQL] VPUserGroup_VPUser: " + groupUser.key);
            RowSync.writeGroupUser(schema, groupUser, delete, con);
        }
        if (userProject != null) {
            ErrorLogger.d("[VPServer to PSQL] VPUser_TWProject: " + userProject.key);
            RowSync.writeUserProject(schema, userProject, delete, con);
        }
        if (groupProject != null) {
            ErrorLogger.d("[VPServer to PSQL] VPUserGroup_TWProject: " + groupProject.key);
            RowSync.writeGroupProject(schema, groupProject, delete, con);
        }
        return null;
    }

    @Override
    public Object execute(Connection con) throws Exception {
        // This is the SchemaTask entry point, and its result is always null.
        return write(con);
    }
}
