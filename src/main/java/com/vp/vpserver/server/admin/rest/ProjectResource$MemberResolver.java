package com.vp.vpserver.server.admin.rest;

import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserGroupCriteria;
import com.vp.vpserver.server.model.VPUserInfoCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import v.AppLog.ErrorLogger;

/**
 * Looks up users and groups and caches the results per instance; repeat lookups by any cached key
 * skip the database. A failed lookup returns null and is not cached, so it is tried again next
 * time.
 */
public class ProjectResource$MemberResolver {
    private final Map<String, ProjectResource$MemberResolver$ResolvedMember> usersByTwId = new HashMap<String, ProjectResource$MemberResolver$ResolvedMember>();
    private final Map<Integer, ProjectResource$MemberResolver$ResolvedMember> usersById = new HashMap<Integer, ProjectResource$MemberResolver$ResolvedMember>();
    private final Map<Integer, ProjectResource$MemberResolver$ResolvedMember> usersByInfoId = new HashMap<Integer, ProjectResource$MemberResolver$ResolvedMember>();
    private final Map<String, ProjectResource$MemberResolver$ResolvedMember> groupsByTwId = new HashMap<String, ProjectResource$MemberResolver$ResolvedMember>();
    private final Map<Integer, ProjectResource$MemberResolver$ResolvedMember> groupsById = new HashMap<Integer, ProjectResource$MemberResolver$ResolvedMember>();

    /**
     * Indexes the same member under its tw id, ORM id and user info id, so a later lookup by any
     * of them hits the cache.
     */
    private ProjectResource$MemberResolver$ResolvedMember cacheUser(VPUser user) {
        ProjectResource$MemberResolver$ResolvedMember member = ProjectResource$MemberResolver$ResolvedMember.create(user.getId(), user.getInfo().getUserInfoId(), user.getTwId(),
                user.getInfo().getName(), user.getInfo().getEmail());
        member.allowAccessLockedContent = user.getAllowAccessLockedContent();
        member.changeProjectOptions = user.getChangeProjectOptions();
        member.manageReferenceProject = user.getManageRefProject();
        member.configProjectStereotype = user.getConfigProjectStereotype();
        member.configDefaultTaggedValues = user.getConfigDefaultTaggedValues();
        member.configRequirements = user.getConfigRequirements();
        member.configViewpoints = user.getConfigViewpoints();
        member.projectManagementLookups = user.getProjectManagementLookups();
        member.businessRuleKeywords = user.getBusinessRuleKeywords();
        member.configDesignPattern = user.getConfigDesignPattern();
        member.changeDocTemplate = user.getChangeDocTemplate();
        member.twCreateTag = user.getTwCreateTag();
        member.twCreateBranch = user.getTwCreateBranch();
        member.twMergeBranch = user.getTwMergeBranch();
        member.twDeleteBranch = user.getTwDeleteBranch();
        member.autoMirrorModel = user.getAutoMirrorModel();
        member.customProcessCanvas = user.getCustomProcessCanvas();
        member.manageProjectPublish = user.getManageProjectPublish();
        this.usersByTwId.put(user.getTwId(), member);
        this.usersById.put(user.getId(), member);
        this.usersByInfoId.put(user.getInfo().getUserInfoId(), member);
        return member;
    }

    /**
     * Groups are indexed by tw id and ORM id only.
     */
    private ProjectResource$MemberResolver$ResolvedMember cacheGroup(VPUserGroup group) {
        ProjectResource$MemberResolver$ResolvedMember member = ProjectResource$MemberResolver$ResolvedMember.create(group.getId(), group.getTwId(), group.getName(), null);
        VPUser[] members = group.users.toArray();
        if (members != null) {
            ArrayList<String[]> contacts = new ArrayList<String[]>();
            for (VPUser user : members) {
                contacts.add(new String[]{user.getInfo().getName(), user.getInfo().getEmail()});
            }
            member.memberContacts = contacts.toArray(new String[contacts.size()][]);
        }
        member.allowAccessLockedContent = group.getAllowAccessLockedContent();
        member.changeProjectOptions = group.getChangeProjectOptions();
        member.manageReferenceProject = group.getManageRefProject();
        member.configProjectStereotype = group.getConfigProjectStereotype();
        member.configDefaultTaggedValues = group.getConfigDefaultTaggedValues();
        member.configRequirements = group.getConfigRequirements();
        member.configViewpoints = group.getConfigViewpoints();
        member.projectManagementLookups = group.getProjectManagementLookups();
        member.businessRuleKeywords = group.getBusinessRuleKeywords();
        member.configDesignPattern = group.getConfigDesignPattern();
        member.changeDocTemplate = group.getChangeDocTemplate();
        member.twCreateTag = group.getTwCreateTag();
        member.twCreateBranch = group.getTwCreateBranch();
        member.twMergeBranch = group.getTwMergeBranch();
        member.twDeleteBranch = group.getTwDeleteBranch();
        member.autoMirrorModel = group.getAutoMirrorModel();
        member.customProcessCanvas = group.getCustomProcessCanvas();
        member.manageProjectPublish = group.getManageProjectPublish();
        this.groupsByTwId.put(group.getTwId(), member);
        this.groupsById.put(group.getId(), member);
        return member;
    }

    /**
     * No null check on the query result, unlike the id lookups: when no user matches, the failure
     * inside cacheUser is caught, logged and null is returned.
     */
    public ProjectResource$MemberResolver$ResolvedMember resolveUser(String twId) {
        ProjectResource$MemberResolver$ResolvedMember member = this.usersByTwId.get(twId);
        if (member != null) {
            return member;
        }
        try {
            VPUserCriteria criteria = new VPUserCriteria();
            criteria.TwId.eq(twId);
            VPUser user = criteria.uniqueVPUser();
            return this.cacheUser(user);
        }
        catch (Exception ex) {
            ErrorLogger.logException(ex);
            return null;
        }
    }

    public ProjectResource$MemberResolver$ResolvedMember resolveUserByOrmId(int userOrmId) {
        ProjectResource$MemberResolver$ResolvedMember member = this.usersById.get(userOrmId);
        if (member != null) {
            return member;
        }
        try {
            VPUserCriteria criteria = new VPUserCriteria();
            criteria.Id.eq(userOrmId);
            VPUser user = criteria.uniqueVPUser();
            if (user == null) {
                return null;
            }
            return this.cacheUser(user);
        }
        catch (Exception ex) {
            ErrorLogger.logException(ex);
            return null;
        }
    }

    private ProjectResource$MemberResolver$ResolvedMember resolveUserInfoId(int userInfoId) {
        ProjectResource$MemberResolver$ResolvedMember member = this.usersByInfoId.get(userInfoId);
        if (member != null) {
            return member;
        }
        try {
            VPUserCriteria userCriteria = new VPUserCriteria();
            // Joins user to its info through the "info" association so the search can use the info
            // id while still returning the VPUser.
            VPUserInfoCriteria infoCriteria = new VPUserInfoCriteria(userCriteria.createCriteria("info", "info"));
            infoCriteria.userInfoId.eq(userInfoId);
            VPUser user = userCriteria.uniqueVPUser();
            if (user == null) {
                return null;
            }
            return this.cacheUser(user);
        }
        catch (Exception ex) {
            ErrorLogger.logException(ex);
            return null;
        }
    }

    /**
     * When no group matches, the failure inside cacheGroup is caught, logged and null is returned.
     */
    public ProjectResource$MemberResolver$ResolvedMember resolveGroup(String groupTwId) {
        ProjectResource$MemberResolver$ResolvedMember member = this.groupsByTwId.get(groupTwId);
        if (member != null) {
            return member;
        }
        try {
            VPUserGroupCriteria criteria = new VPUserGroupCriteria();
            criteria.TwId.eq(groupTwId);
            VPUserGroup group = criteria.uniqueVPUserGroup();
            return this.cacheGroup(group);
        }
        catch (Exception ex) {
            ErrorLogger.logException(ex);
            return null;
        }
    }

    public ProjectResource$MemberResolver$ResolvedMember resolveGroup(int groupId) {
        ProjectResource$MemberResolver$ResolvedMember member = this.groupsById.get(groupId);
        if (member != null) {
            return member;
        }
        try {
            VPUserGroupCriteria criteria = new VPUserGroupCriteria();
            criteria.Id.eq(groupId);
            VPUserGroup group = criteria.uniqueVPUserGroup();
            return this.cacheGroup(group);
        }
        catch (Exception ex) {
            ErrorLogger.logException(ex);
            return null;
        }
    }

    // Gives other classes access to the private user-info lookup
    static ProjectResource$MemberResolver$ResolvedMember access$200(ProjectResource$MemberResolver resolver, int userInfoId) {
        return resolver.resolveUserInfoId(userInfoId);
    }
}
