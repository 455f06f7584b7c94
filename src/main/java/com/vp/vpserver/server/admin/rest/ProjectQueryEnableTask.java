/*
 * Copies one organization's data into a project-query schema, then queues a job that enables
 * project query for the target project. run reads the organization and all of its projects,
 * branches, revisions, folders, users, user infos, groups, group memberships, and user and group
 * project links. It converts them to record rows and hands them to a single InitializeOrganization
 * unit run against the given schema and connection key. It then sets the organization's project
 * explorer flag and saves it in a separate ORM transaction. The queue step runs even when
 * initialization fails, and the previous default organization id is restored in every case.
 */
package com.vp.vpserver.server.admin.rest;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchCriteria;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TWProjectFolder;
import com.vp.vpserver.server.model.TWProjectFolderCriteria;
import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.TWProjectRevisionCriteria;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserGroupCriteria;
import com.vp.vpserver.server.model.VPUserGroup_TWProject;
import com.vp.vpserver.server.model.VPUserGroup_TWProjectCriteria;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoCriteria;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectCriteria;

import java.util.ArrayList;

import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import projectquery.ProcessVPPJobProcessor;

import app.org.InstanceConfig;
import app.project.MergeSource;
import app.project.ProjectLookup;

import app.big.Database;
import app.big.ConnectionKey;
import app.big.InitializeOrganization;
import app.big.BranchRecord;
import app.big.ProjectRecord;
import app.big.FolderRecord;
import app.big.RevisionRecord;
import app.big.OrganizationRecord;
import app.big.UserRecord;
import app.big.UserGroupRow;
import app.big.UserGroupProjectRow;
import app.big.UserGroupUserRow;
import app.big.UserInfoRow;
import app.big.UserProject;
import v.AppLog.ErrorLogger;

class ProjectQueryEnableTask implements Runnable {
    final TWProject project;
    /**
     * Passed unchanged to InitializeOrganization, and also given to the message handler that
     * builds the queued job.
     */
    final String schemaName;
    final ConnectionKey connectionKey;
    final ProjectResource resource;

    ProjectQueryEnableTask(ProjectResource resource, TWProject targetProject, String mdsSchemaName, ConnectionKey psqlConnectionKey) {
        this.resource = resource;
        this.project = targetProject;
        this.schemaName = mdsSchemaName;
        this.connectionKey = psqlConnectionKey;
    }

    @Override
    public void run() {
        int organizationId;
        // Switch to the project's organization for the duration of the job, then restore the previous one
        int oldOrgId = InstanceConfig.getDefaultOrganizationId();
        // This outer try exists so that the finally block restores the old id even when the queue
        // step throws an unchecked exception that is not caught below.
        try {
            InstanceConfig.setDefaultOrganizationId(project.getOrgId());
            try {
                // Every criteria query below filters on this id, so only this organization's rows
                // are copied. The organization itself is loaded by the same id.
                organizationId = this.project.getOrgId();
                VPOrganization org = VPOrganizationDAO.loadVPOrganizationByORMID(organizationId);
                TWProjectCriteria projectCriteria = new TWProjectCriteria();
                projectCriteria.orgId.eq(organizationId);
                TWProject[] projectRecords = projectCriteria.listTWProject();
                TWBranchCriteria branchCriteria = new TWBranchCriteria();
                branchCriteria.orgId.eq(organizationId);
                TWBranch[] branchRecords = branchCriteria.listTWBranch();
                TWProjectRevisionCriteria revisionCriteria = new TWProjectRevisionCriteria();
                revisionCriteria.orgId.eq(organizationId);
                TWProjectRevision[] revisionRecords = revisionCriteria.listTWProjectRevision();
                TWProjectFolderCriteria folderCriteria = new TWProjectFolderCriteria();
                folderCriteria.orgId.eq(organizationId);
                TWProjectFolder[] folderRecords = folderCriteria.listTWProjectFolder();
                VPUserCriteria userCriteria = new VPUserCriteria();
                userCriteria.orgId.eq(organizationId);
                VPUser[] userRecords = userCriteria.listVPUser();
                VPUserInfoCriteria userInfoCriteria = new VPUserInfoCriteria();
                userInfoCriteria.orgId.eq(organizationId);
                VPUserInfo[] userInfoRecords = userInfoCriteria.listVPUserInfo();
                VPUserGroupCriteria groupCriteria = new VPUserGroupCriteria();
                groupCriteria.orgId.eq(organizationId);
                VPUserGroup[] groupRecords = groupCriteria.listVPUserGroup();
                // Group membership has no criteria query of its own here. It is flattened from
                // each group's users into one row per group and user pair. A group of three users
                // gives three rows, an empty group gives none, and a user who belongs to two
                // groups appears twice.
                ArrayList<UserGroupUserRow> groupUserRows = new ArrayList<UserGroupUserRow>();
                for (VPUserGroup group : groupRecords) {
                    VPUser[] users = group.users.toArray();
                    for (VPUser u : users) {
                        UserGroupUserRow row = UserGroupUserRow.fromGroupAndUser(group, u);
                        groupUserRows.add(row);
                    }
                }
                UserGroupUserRow[] groupUserRecords = groupUserRows.toArray(new UserGroupUserRow[groupUserRows.size()]);
                VPUser_TWProjectCriteria userProjectCriteria = new VPUser_TWProjectCriteria();
                userProjectCriteria.orgId.eq(organizationId);
                VPUser_TWProject[] userProjectRecords = userProjectCriteria.listVPUser_TWProject();
                VPUserGroup_TWProjectCriteria groupProjectCriteria = new VPUserGroup_TWProjectCriteria();
                groupProjectCriteria.orgId.eq(organizationId);
                VPUserGroup_TWProject[] groupProjectRecords = groupProjectCriteria.listVPUserGroup_TWProject();
                // All record arrays go into one InitializeOrganization unit run by
                // Database.transact. If that call throws, the project explorer flag below is never
                // set, and the error is logged by the catch.
                Database.transact(new InitializeOrganization(this.schemaName, this.connectionKey, OrganizationRecord.fromOrganizations(new VPOrganization[]{org}), ProjectRecord.fromProjects(projectRecords), BranchRecord.fromBranches(branchRecords), RevisionRecord.fromRevisions(revisionRecords), FolderRecord.fromFolders(folderRecords), UserRecord.fromUsers(userRecords), UserInfoRow.fromInfos(userInfoRecords), UserGroupRow.fromGroups(groupRecords), groupUserRecords, UserProject.fromProjects(userProjectRecords), UserGroupProjectRow.fromProjects(groupProjectRecords)));
                // The flag update uses the ORM session's own transaction, separate from the copy
                // above. It is reached only after the copy has returned without an exception.
                PersistentTransaction psqlTransaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
                boolean saved = false;
                try {
                    org.setProjectExplorer(true);
                    VPOrganizationDAO.save(org);
                    saved = true;
                }
                finally {
                    // Commits only when the save completed; otherwise the transaction is rolled
                    // back and the exception then reaches the catch below.
                    if (saved) {
                        psqlTransaction.commit();
                    }
                    else {
                        psqlTransaction.rollback();
                    }
                }
            }
            catch (Exception ex) {
                ErrorLogger.logError("Failed on checking/initialize PSQL's organization: " + ex.toString());
                ErrorLogger.logException(ex);
            }
            try {
                // The merge source is looked up by the project's tw id. When none is found,
                // nothing is queued and the job ends without logging anything.
                MergeSource source = ProjectLookup.findTarget(this.project.getTwId(), false);
                if (source != null) {
                    CreateEnableProjectQueryMessageObjectHandler handler = new CreateEnableProjectQueryMessageObjectHandler(this.schemaName, this.project, source);
                    // The handler builds the message from the schema name, the project and the
                    // merge source. Only a PersistentException from this step is caught and
                    // logged.
                    ProcessVPPJobProcessor.postMessageToQueue(handler.handle());
                }
            }
            catch (PersistentException ex) {
                ErrorLogger.logException(ex);
            }
        }
        finally {
            InstanceConfig.setDefaultOrganizationId(oldOrgId);
        }
    }
}
