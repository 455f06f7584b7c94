/*
 * Syncs a user's project access links against access DTOs, pairing a link with a DTO by project
 * TwId. add creates a link for the DTO's project plus one link per project branch, applies the
 * DTO's permissions, sends the notifications that match the project's flags and, on cloud or
 * embedded instances, adds to project and branch disk usage. update copies the DTO's permission
 * flags to the project link and to the user's links for that project's branches; remove deletes
 * the project link together with those branch links. Removals are reported into userProjectIds and
 * new project links into addedProjects, both held by the caller.
 */
package com.vp.vpserver.server.admin.rest;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectDAO;
import com.vp.vpserver.server.scrum.rest.ScClientController;
import com.vp.vpserver.shared.admin.AdAccessProjectDTO;
import com.vp.vpserver.shared.admin.AdClientPermission;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.orm.PersistentException;

import app.org.InstanceConfig;
import app.org.SyncCallback;
import app.events.ProjectSessionRegistry;
import app.pelviria.SelriTiaRefreshController;
import app.task.MemberTaskService;

import util.size.SizeFormatter;

class MemberProjectAccessSync
        implements
        SyncCallback<VPUser_TWProject, AdAccessProjectDTO> {
    /**
     * Raw List; it receives each new project link from add, but not the branch links created with
     * it.
     */
    final List                        addedProjects;
    final VPUser                      user;
    /**
     * Keyed by user TwId, so after several removals for one user only the last removed project's
     * TwId remains.
     */
    final HashMap<String, String>     userProjectIds;
    /**
     * Only links whose project TwId is listed here can be removed; all others are kept.
     */
    final List<String>                twIds;
    final MemberResource              resource;

    MemberProjectAccessSync(MemberResource resource, List<String> twIds,
            HashMap<String, String> userProjectIds, VPUser user,
            List<VPUser_TWProject> addedProjects) {
        this.resource = resource;
        this.twIds = twIds;
        this.userProjectIds = userProjectIds;
        this.user = user;
        this.addedProjects = addedProjects;
    }

    @Override
    public void remove(VPUser_TWProject d)
            throws PersistentException {
        if (!this.twIds.contains(d.gettWProject()
                .getTwId())) {
            return;
        }
        String userId = d.getvPUser()
                .getTwId();
        String twId = d.gettWProject()
                .getTwId();
        int projectId = d.gettWProject()
                .getProjectId();
        // The delete clears the link's project and user, so both are kept for the branch links.
        TWProject project = d.gettWProject();
        VPUser u = d.getvPUser();
        VPUser_TWProjectDAO.deleteAndDissociate(d);
        this.userProjectIds.put(userId, twId);
        // The project was already dereferenced above, so this check never fails here.
        if (project != null) {
            // Branch ids of the removed project identify which of the user's links belong to it;
            // links without a branch are skipped.
            Collection<Object> ids = new HashSet<Object>();
            for (TWBranch branch : project
                    .tWBranch.toArray()) {
                ids.add(branch.getId());
            }
            // drop the user's branch entries that belong to the removed project
            for (VPUser_TWProject dd : u.vPUser_TWProject
                    .toArray()) {
                if (dd.gettWBranch() != null) {
                    if (ids.contains(dd.gettWBranch()
                            .getId())) {
                        VPUser_TWProjectDAO.deleteAndDissociate(dd);
                    }
                }
            }
        }
        // projectId was read before the delete, so the notification still has it.
        ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);
    }

    @Override
    public void add(AdAccessProjectDTO data)
            throws PersistentException {
        // The project is loaded by the DTO's TwId and not checked for null, so an unknown TwId
        // fails at the branch loop below.
        VPUser_TWProject ds = VPUser_TWProjectDAO
                .createVPUser_TWProject();
        ds.settWProject(TWProjectDAO.loadByTwId(data
                .getTwId()));
        this.user.vPUser_TWProject.add(ds);
        this.addedProjects.add(ds);
        TWProject tWProject = ds.gettWProject();
        // Each branch gets its own link; creating them before update lets update reach them
        // through the link's user, when that user is set, so they get the same permissions as the
        // project link.
        for (TWBranch branch : tWProject.tWBranch
                .toArray()) {
            VPUser_TWProject twDs = VPUser_TWProjectDAO
                    .createVPUser_TWProject();
            twDs.settWBranch(branch);
            this.user.vPUser_TWProject.add(twDs);
        }
        update(ds, data);
        // Ixrevan and Query projects share one refresh path, keyed by the link's user info id.
        if (tWProject.getIxrevan() || tWProject.getQuery()) {
            new MemberTaskService(
                    ds.getvPUser()
                            .getInfo()
                            .getUserInfoId(),
                    null)
                            .markProjectsReload(new Integer[]{tWProject.getProjectId()});
        }
        // The Publisher, UeXceler and Scrum flags are independent; a project with several set
        // triggers each matching notification.
        if (tWProject.getPublisher()) {
            SelriTiaRefreshController.getInstance().notifyProjectChanged(
                            ds.getvPUser()
                                    .getInfo()
                                    .getUserInfoId());
        }
        if (tWProject.getUeXceler()) {
            com.vp.vpserver.server.uexceler.rest.ProjectResource
                    .memberProjectChanged(
                            ds.getvPUser()
                                    .getInfo()
                                    .getUserInfoId(),
                            true, tWProject.getTwId());
        }
        if (tWProject.getScrum()) {
            ScClientController
                    .instance()
                    .projectMemberChanged(
                            tWProject.getProjectId());
        }
        // Sent for every added project whatever its flags.
        ProjectSessionRegistry.getInstance().notifyProjectModified(tWProject.getProjectId());
        // On cloud and embedded instances the link counts toward the disk usage of the project and of
        // each of its branches, under storage type 'p'.
        if (InstanceConfig.isCloudOrEmbedded()) {
            // The amount is computed once and added to the project and to each branch, so a
            // project with two branches receives three additions.
            long perm = SizeFormatter.normalize(0x200);
            InstanceConfig.getInstance().getServerContext().accumulateProjectDiskUsage(tWProject, perm, 'p', true);
            for (TWBranch branch : tWProject.tWBranch
                    .toArray()) {
                InstanceConfig.getInstance().getServerContext().accumulateBranchDiskUsage(branch, perm, 'p', true);
            }
        }
    }

    @Override
    public void update(VPUser_TWProject data,
            AdAccessProjectDTO dto) {
        // The project link is updated first; the branch loop then mirrors the same flags onto the
        // user's links for the project's branches.
        applyPermissions(data, dto);
        // A link without a project has no branches to mirror.
        if (data.gettWProject() != null) {
            Collection<Object> ids = new HashSet<Object>();
            for (TWBranch branch : data.gettWProject()
                    .tWBranch.toArray()) {
                ids.add(branch.getId());
            }
            VPUser u = data.getvPUser();
            // A link not yet tied to a user gets only its own permissions.
            if (u != null) {
                for (VPUser_TWProject dd : u.vPUser_TWProject
                        .toArray()) {
                    if (dd.gettWBranch() != null) {
                        if (ids.contains(dd.gettWBranch()
                                .getId())) {
                            applyPermissions(dd, dto);
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the commit flag and every client-permission flag from the DTO onto one link;
     * getProjectUserClientPermission must return non-null.
     */
    private void applyPermissions(VPUser_TWProject data,
            AdAccessProjectDTO dto) {
        // The DTO's commit flag is stored as the update-project permission.
        data.setUpdateProject(dto.isCommit());
        AdClientPermission up = dto
                .getProjectUserClientPermission();
        data.setAllowAccessLockedContent(
                up.isAccessLockedContent());
        data.setManageReferenceProject(
                up.isManageReferenceProject());
        data.setChangeProjectOptions(
                up.isChangeProjectOptions());
        data.setConfigProjectStereotype(
                up.isConfigureProjectStereotypes());
        data.setConfigDefaultTaggedValues(
                up.isConfigureDefaultTaggedValues());
        data.setConfigRequirements(
                up.isConfigureRequirements());
        data.setProjectManagementLookups(
                up.isConfigureProjectManagementLookups());
        data.setConfigViewpoints(
                up.isConfigureViewpoints());
        data.setBusinessRuleKeywords(
                up.isConfigureBusinessRuleKeywords());
        data.setConfigDesignPattern(
                up.isConfigureDesignPattern());
        data.setChangeDocTemplate(
                up.isConfigureDocComposerElementTemplates());
        data.setManageProjectPublish(
                up.isManageProjectPublish());
        data.setAutoMirrorModel(
                up.isConfigureAutoMirrorModelElement());
        data.setCustomProcessCanvas(
                up.isCustomProcessCanvas());
        data.setTwCreateTag(up.isTagCreate());
        data.setTwCreateBranch(
                up.isBranchCreate());
        data.setTwMergeBranch(
                up.isBranchMerge());
        data.setTwDeleteBranch(
                up.isBranchDelete());
        // The approver permission sets the reviewer flag.
        data.setIsReviewer(up.isApprover());
        data.setAllowPostTaskComment(
                up.isIxrevanPostComment());
    }

    @Override
    public boolean equals(VPUser_TWProject s,
            AdAccessProjectDTO d) {
        // Links are matched by project TwId only, so a link with no project throws here.
        return s.gettWProject()
                .getTwId()
                .equals(d.getTwId());
    }

}
