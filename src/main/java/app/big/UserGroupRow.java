/*
 * Builds immutable UserGroupRow snapshots of user groups, with identity, description, flags and
 * permission settings, for one organisation. loadByOrg reads them straight from the VPUserGroup
 * table over JDBC, and fromGroup and fromGroups copy them from in-memory VPUserGroup model
 * objects. Both paths pass their values, in the same order, to the single wide constructor. The
 * constructor stores almost all values unchanged, but it derives groupRef from twId and passes
 * userGroupId through nullIfZeroInteger. The result is that rows from either source can be handled
 * the same way downstream.
 */
package app.big;

import com.vp.vpserver.server.model.VPUserGroup;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

public class UserGroupRow {
    
    /**
     * Returns one row per group with the given OrgId, as an array that has length zero when none
     * match. The caller keeps ownership of the connection, while the statement and result set are
     * closed on exit, including when a SQLException is thrown.
     */
    public static UserGroupRow[] loadByOrg(int orgId, Connection connection, int maxRecursion) throws SQLException {
        String sql = "SELECT id, twId, name, description, active, deleted, ldap, OrgId, CreateTWProject, UpdateTWProject, DeleteTWProject, CreateUser, UpdateUser, ManageGroup, AllowAccessLockedContent, ManageRefProject, ChangeProjectOptions, ConfigProjectStereotype, ConfigDefaultTaggedValues, ConfigRequirements, ProjectManagementLookups, BusinessRuleKeywords, ConfigViewpoints, TwCreateTag, TwCreateBranch, TwMergeBranch, TwDeleteBranch, ConfigDesignPattern, ChangeDocTemplate, ConfigUxStatus, ManageTaskPoolStatus, ManageJITWorkItems, AutoMirrorModel, CustomProcessCanvas, ManageTaskTag, UserGroupId, ManageProcessBlueprint, ManagePlugins, ManageTemplateProjects, DefaultForNewUser, DefaultNewProjectPermission, ManageProjectPublish, CreateGroup, UpdateGroup, ManageFolder FROM VPUserGroup WHERE OrgId=?";
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.setInt(1, orgId);
            statement.execute();
            Collection<UserGroupRow> rows = new ArrayList();
            try (ResultSet resultSet = statement.getResultSet()) {
                while(resultSet.next()) {   
                    int colIdx = 1;
                    // Each getter reads column colIdx and then advances it, and Java evaluates
                    // arguments left to right, so the SELECT list, the getter types and the
                    // constructor parameters must all line up position by position. For example,
                    // id is read at 1 and twId at 2. Adding or moving one column shifts every read
                    // after it. JDBC getBoolean and getInt return false and 0 for SQL NULL, so a
                    // NULL ldap arrives as false and a NULL UserGroupId arrives as 0.
                    // DefaultNewProjectPermission is read with getShort to match its short
                    // parameter.
                    UserGroupRow row = new UserGroupRow(
                    resultSet.getInt(colIdx++), resultSet.getString(colIdx++), resultSet.getString(colIdx++), resultSet.getString(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getInt(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getInt(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getShort(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getBoolean(colIdx++)
                    );
                    rows.add(row);
                }
            }
            // The array is sized from the collection, so it is filled exactly with no trailing
            // nulls.
            UserGroupRow[] result = rows.toArray(new UserGroupRow[rows.size()]);return result;
        }
    }
    
    /**
     * Copies each model getter into the constructor in the same order as the SELECT list in
     * loadByOrg. Rows built here and rows loaded from the database therefore have the same field
     * meanings. Unlike loadByOrg, ldap and userGroupId keep whatever boxed values the model
     * returns.
     */
    public static UserGroupRow fromGroup(VPUserGroup group) {
        UserGroupRow row = new UserGroupRow(
            group.getId(),
            group.getTwId(),
            group.getName(),
            group.getDescription(),
            group.getActive(),
            group.getDeleted(),
            group.getLdap(),
            group.getOrgId(),
            group.getCreateTWProject(),
            group.getUpdateTWProject(),
            group.getDeleteTWProject(),
            group.getCreateUser(),
            group.getUpdateUser(),
            group.getManageGroup(),
            group.getAllowAccessLockedContent(),
            group.getManageRefProject(),
            group.getChangeProjectOptions(),
            group.getConfigProjectStereotype(),
            group.getConfigDefaultTaggedValues(),
            group.getConfigRequirements(),
            group.getProjectManagementLookups(),
            group.getBusinessRuleKeywords(),
            group.getConfigViewpoints(),
            group.getTwCreateTag(),
            group.getTwCreateBranch(),
            group.getTwMergeBranch(),
            group.getTwDeleteBranch(),
            group.getConfigDesignPattern(),
            group.getChangeDocTemplate(),
            group.getConfigUxStatus(),
            group.getManageTaskPoolStatus(),
            group.getManageJITWorkItems(),
            group.getAutoMirrorModel(),
            group.getCustomProcessCanvas(),
            group.getManageTaskTag(),
            group.getUserGroupId(),
            group.getManageProcessBlueprint(),
            group.getManagePlugins(),
            group.getManageTemplateProjects(),
            group.getDefaultForNewUser(),
            group.getDefaultNewProjectPermission(),
            group.getManageProjectPublish(),
            group.getCreateGroup(),
            group.getUpdateGroup(),
            group.getManageFolder()
        );
        return row;
    }
    
    /**
     * Keeps the input order. A null element in groups throws at the first getter call inside
     * fromGroup.
     */
    public static UserGroupRow[] fromGroups(VPUserGroup[] groups) {
        UserGroupRow rows[] = new UserGroupRow[groups.length];
        // The pre-increment makes the first group land at index 0. With two groups, rowIdx goes
        // -1, 0, 1.
        int rowIdx = -1;
        for (VPUserGroup group : groups) {
            UserGroupRow row = UserGroupRow.fromGroup(group);
            rows[++rowIdx] = row;
        }
        return rows;
    }

    /**
     * Non-static final field, so every row carries the same constant label.
     */
    public final String tableName = "VPServer_VPUserGroup";
    /**
     * Reference built from twId rather than from the numeric id, so groups referred to through
     * groupRef are identified by their twId string.
     */
    public final UserGroupRef groupRef;
    public final int id;
    public final String twId;
    public final String name;
    public final String description;
    public final boolean active;
    public final boolean deleted;
    /**
     * Boxed Boolean, so a null can come only through fromGroup, since the getBoolean path yields
     * false for SQL NULL.
     */
    public final Boolean ldap;
    public final int orgId;
    public final boolean createTWProject;
    public final boolean updateTWProject;
    public final boolean deleteTWProject;
    public final boolean createUser;
    public final boolean updateUser;
    public final boolean manageGroup;
    public final boolean allowAccessLockedContent;
    public final boolean manageRefProject;
    public final boolean changeProjectOptions;
    public final boolean configProjectStereotype;
    public final boolean configDefaultTaggedValues;
    public final boolean configRequirements;
    public final boolean projectManagementLookups;
    public final boolean businessRuleKeywords;
    public final boolean configViewpoints;
    public final boolean twCreateTag;
    public final boolean twCreateBranch;
    public final boolean twMergeBranch;
    public final boolean twDeleteBranch;
    public final boolean configDesignPattern;
    public final boolean changeDocTemplate;
    public final boolean configUxStatus;
    public final boolean manageTaskPoolStatus;
    public final boolean manageJITWorkItems;
    public final boolean autoMirrorModel;
    public final boolean customProcessCanvas;
    public final boolean manageTaskTag;
    /**
     * Boxed so it can hold null after the constructor passes the value through nullIfZeroInteger.
     */
    public final Integer userGroupId;
    public final boolean manageProcessBlueprint;
    public final boolean managePlugins;
    public final boolean manageTemplateProjects;
    public final boolean defaultForNewUser;
    /**
     * Kept as a short, matching the getShort read and the model getter passed in fromGroup.
     */
    public final short defaultNewProjectPermission;
    public final boolean manageProjectPublish;
    public final boolean createGroup;
    public final boolean updateGroup;
    public final boolean manageFolder;


    public UserGroupRow(
    int id, final String twId, String name, String description, boolean active, boolean deleted, Boolean ldap, int orgId, boolean createTWProject, boolean updateTWProject, boolean deleteTWProject, boolean createUser, boolean updateUser, boolean manageGroup, boolean allowAccessLockedContent, boolean manageRefProject, boolean changeProjectOptions, boolean configProjectStereotype, boolean configDefaultTaggedValues, boolean configRequirements, boolean projectManagementLookups, boolean businessRuleKeywords, boolean configViewpoints, boolean twCreateTag, boolean twCreateBranch, boolean twMergeBranch, boolean twDeleteBranch, boolean configDesignPattern, boolean changeDocTemplate, boolean configUxStatus, boolean manageTaskPoolStatus, boolean manageJITWorkItems, boolean autoMirrorModel, boolean customProcessCanvas, boolean manageTaskTag, Integer userGroupId, boolean manageProcessBlueprint, boolean managePlugins, boolean manageTemplateProjects, boolean defaultForNewUser, short defaultNewProjectPermission, boolean manageProjectPublish, boolean createGroup, boolean updateGroup, boolean manageFolder    ) {
        // Computed before the plain copies. If twId is null, UserGroupRef receives null, and what
        // happens then depends on that constructor.
        this.groupRef = new UserGroupRef(twId);
        this.id = id;
        this.twId = twId;
        this.name = name;
        this.description = description;
        this.active = active;
        this.deleted = deleted;
        this.ldap = ldap;
        this.orgId = orgId;
        this.createTWProject = createTWProject;
        this.updateTWProject = updateTWProject;
        this.deleteTWProject = deleteTWProject;
        this.createUser = createUser;
        this.updateUser = updateUser;
        this.manageGroup = manageGroup;
        this.allowAccessLockedContent = allowAccessLockedContent;
        this.manageRefProject = manageRefProject;
        this.changeProjectOptions = changeProjectOptions;
        this.configProjectStereotype = configProjectStereotype;
        this.configDefaultTaggedValues = configDefaultTaggedValues;
        this.configRequirements = configRequirements;
        this.projectManagementLookups = projectManagementLookups;
        this.businessRuleKeywords = businessRuleKeywords;
        this.configViewpoints = configViewpoints;
        this.twCreateTag = twCreateTag;
        this.twCreateBranch = twCreateBranch;
        this.twMergeBranch = twMergeBranch;
        this.twDeleteBranch = twDeleteBranch;
        this.configDesignPattern = configDesignPattern;
        this.changeDocTemplate = changeDocTemplate;
        this.configUxStatus = configUxStatus;
        this.manageTaskPoolStatus = manageTaskPoolStatus;
        this.manageJITWorkItems = manageJITWorkItems;
        this.autoMirrorModel = autoMirrorModel;
        this.customProcessCanvas = customProcessCanvas;
        this.manageTaskTag = manageTaskTag;
        // Both a SQL NULL and a stored 0 from loadByOrg reach this line as 0. This is the only
        // incoming value not stored exactly as given.
        this.userGroupId = ModelJsonSerializer.nullIfZeroInteger(userGroupId);
        this.manageProcessBlueprint = manageProcessBlueprint;
        this.managePlugins = managePlugins;
        this.manageTemplateProjects = manageTemplateProjects;
        this.defaultForNewUser = defaultForNewUser;
        this.defaultNewProjectPermission = defaultNewProjectPermission;
        this.manageProjectPublish = manageProjectPublish;
        this.createGroup = createGroup;
        this.updateGroup = updateGroup;
        this.manageFolder = manageFolder;
    }
}
