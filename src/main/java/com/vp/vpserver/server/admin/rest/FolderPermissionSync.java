/*
 * Keeps a folder's stored permission records in step with a list of permission DTOs, as the
 * remove, add, update and equals steps of a SyncCallback. A DTO names either a user, by a positive
 * user-info id, or a group, and the resolver turns that id into the tw id stored on the record.
 * New records take the folder's id and then go through update, so both new and existing records
 * get the same flags and are saved through TWPermissionDAO.
 */
package com.vp.vpserver.server.admin.rest;

import com.vp.vpserver.server.model.TWPermission;
import com.vp.vpserver.server.model.TWPermissionDAO;
import com.vp.vpserver.server.model.TWProjectFolder;
import com.vp.vpserver.shared.admin.AdTwPermissionDTO;

import org.orm.PersistentException;

import app.org.SyncCallback;

import v.AppLog.ErrorLogger;

class FolderPermissionSync implements SyncCallback<TWPermission, AdTwPermissionDTO> {
    /**
     * Folder whose id is set on every record created by add.
     */
    final TWProjectFolder folder;
    final ProjectResource.MemberResolver resolver;
    final ProjectResource resource;

    FolderPermissionSync(ProjectResource resource, TWProjectFolder twProjectFolder, ProjectResource.MemberResolver memberResolver) {
        this.resource = resource;
        this.folder = twProjectFolder;
        this.resolver = memberResolver;
    }

    @Override
    public void remove(TWPermission permission) throws PersistentException {
        TWPermissionDAO.delete(permission);
    }

    @Override
    public void add(AdTwPermissionDTO dto) throws PersistentException {
        TWPermission p = TWPermissionDAO.createTWPermission();
        p.setFolderId(this.folder.getId());
        // A positive user-info id makes this a user permission. Zero or a negative value makes it
        // a group permission keyed by the DTO's group id, so a DTO that carries both ids is
        // treated as a user entry.
        if (dto.getUserInfoId() > 0) {
            p.setUserTwId(ProjectResource.MemberResolver.resolveUserByInfoId(this.resolver, dto.getUserInfoId()).twId);
        } else {
            p.setGroupTwId(this.resolver.resolveGroup(dto.getGroupId()).twId);
        }
        // The new record is not saved before this call; update copies the flags and performs the
        // only save.
        this.update(p, dto);
    }

    @Override
    public void update(TWPermission permission, AdTwPermissionDTO dto) {
        permission.setAllowAccessLockedContent(dto.isAllowAccessLockedContent());
        permission.setChangeProjectOptions(dto.isChangeProjectOptions());
        permission.setManageReferenceProject(dto.isManageReferenceProject());
        permission.setConfigProjectStereotype(dto.isConfigProjectStereotype());
        permission.setConfigDefaultTaggedValues(dto.isConfigDefaultTaggedValues());
        permission.setConfigRequirements(dto.isConfigRequirements());
        permission.setConfigViewpoints(dto.isConfigViewpoints());
        permission.setProjectManagementLookups(dto.isProjectManagementLookups());
        permission.setBusinessRuleKeywords(dto.isBusinessRuleKeywords());
        permission.setConfigDesignPattern(dto.isConfigDesignPattern());
        permission.setChangeDocTemplate(dto.isChangeDocTemplate());
        permission.setTwCreateTag(dto.isTwCreateTag());
        permission.setTwCreateBranch(dto.isTwCreateBranch());
        permission.setTwMergeBranch(dto.isTwMergeBranch());
        permission.setTwDeleteBranch(dto.isTwDeleteBranch());
        // The DTO's approver flag is stored as the record's reviewer flag.
        permission.setIsReviewer(dto.isApprover());
        permission.setAutoMirrorModel(dto.isAutoMirrorModel());
        permission.setCustomProcessCanvas(dto.isCustomProcessCanvas());
        permission.setAllowPostTaskComment(dto.isAllowPostTaskComment());
        permission.setManageProjectPublish(dto.isManageProjectPublish());
        permission.setUpdateProject(dto.isUpdateProject());
        // update declares no checked exception, so a failed save is logged and then rethrown
        // wrapped in a RuntimeException.
        try {
            TWPermissionDAO.save(permission);
        }
        catch (PersistentException ex) {
            ErrorLogger.logException(ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Matches a record to a DTO only by member, comparing resolved tw ids: user against user, or
     * group against group. The permission flags play no part. A user record tested against a group
     * DTO reaches the group branch only if the record's group id is also set. A record with
     * neither id set, or a resolver result of null, gives false.
     */
    @Override
    public boolean equals(TWPermission permission, AdTwPermissionDTO dto) {
        if (permission.getUserTwId() != null && dto.getUserInfoId() > 0) {
            ProjectResource.MemberResolver.ResolvedMember member = ProjectResource.MemberResolver.resolveUserByInfoId(this.resolver, dto.getUserInfoId());
            return member != null && member.twId.equals(permission.getUserTwId());
        }
        if (permission.getGroupTwId() != null && dto.getGroupId() > 0) {
            ProjectResource.MemberResolver.ResolvedMember group = this.resolver.resolveGroup(dto.getGroupId());
            return group != null && group.twId.equals(permission.getGroupTwId());
        }
        return false;
    }
}
