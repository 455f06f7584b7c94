package com.vp.vpserver.server.admin.rest;

/**
 * Cached view of a user or group with its permission flags. Ids that do not apply to the kind are
 * -1: a user has groupId -1, a group has userId and userInfoId -1.
 */
public class ProjectResource$MemberResolver$ResolvedMember {
    public final String twId;
    public final String name;
    public final String email;
    public final int userId;
    public final int userInfoId;
    public final int groupId;
    /**
     * Filled only for groups: one {name, email} pair per user in the group.
     */
    String[][] memberContacts;
    boolean allowAccessLockedContent;
    boolean changeProjectOptions;
    boolean manageReferenceProject;
    boolean configProjectStereotype;
    boolean configDefaultTaggedValues;
    boolean configRequirements;
    boolean configViewpoints;
    boolean projectManagementLookups;
    boolean businessRuleKeywords;
    boolean configDesignPattern;
    boolean changeDocTemplate;
    boolean twCreateTag;
    boolean twCreateBranch;
    boolean twMergeBranch;
    boolean twDeleteBranch;
    boolean updateProject;
    boolean autoMirrorModel;
    boolean customProcessCanvas;
    boolean manageProjectPublish;

    static ProjectResource$MemberResolver$ResolvedMember create(int ormId, int userInfoId, String twId,
                                                                String name, String email) {
        return new ProjectResource$MemberResolver$ResolvedMember(twId, name, email, ormId, userInfoId, -1);
    }

    /**
     * Group variant; callers in the shown code pass null for email.
     */
    static ProjectResource$MemberResolver$ResolvedMember create(int groupId, String twId, String name, String email) {
        return new ProjectResource$MemberResolver$ResolvedMember(twId, name, email, -1, -1, groupId);
    }

    private ProjectResource$MemberResolver$ResolvedMember(String twId, String name, String email,
                                                          int userId, int userInfoId, int groupId) {
        this.twId = twId;
        this.name = name;
        this.email = email;
        this.userId = userId;
        this.userInfoId = userInfoId;
        this.groupId = groupId;
    }
}
