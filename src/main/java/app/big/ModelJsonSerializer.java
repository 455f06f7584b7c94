/*
 * Converts server-side records (organizations, projects, branches, revisions, folders, users, user
 * info, user groups, and the rows that link users and groups to each other and to projects) into
 * org.json JSONObjects. Every public method builds a new object and writes a distinct "modelType"
 * tag. Next it writes an "id" string taken from a reference object, then the record's fields.
 * Scalar values go through JsonPut, picked by Java type (string, integer, long, short, boolean,
 * timestamp, date). Reference values go through the private put*Ref helpers, which write the
 * reference's key() and leave the key out entirely when the reference is null. The methods keep no
 * state between calls and return an object the caller owns.
 */
package app.big;

import org.json.JSONObject;

/**
 * A stateless holder of static methods. The deprecation warning is suppressed for the whole class,
 * so deprecated members used or declared here raise no compiler warnings.
 */
@SuppressWarnings("deprecation")
public class ModelJsonSerializer {
   
   /**
    * Writes an organization record under the tag "VPServer_VPOrganization". The reference goes out
    * as "id" through putProjectRef and the numeric id as "ormId". If the reference is null, "id"
    * is absent while "ormId" is still written. Date fields use putTimestamp, while
    * docTemplateLastSyncAt and the usage figures use putLong, so they keep whatever numeric form
    * the record holds.
    */
   public static JSONObject organizationToJson(final OrganizationRecord the) {
      // The tag differs in each of the eleven serializers, so a reader of the JSON can tell which
      // record kind produced an object from this key alone.
      final String modelType = "VPServer_VPOrganization";
      
      final JSONObject json = new JSONObject();
      // org.json's JSONObject does not keep insertion order. Writing "modelType" first does not
      // put it first in the serialized text, and callers must look keys up by name.
      JsonPut.putString(json, "modelType", modelType);
      putProjectRef(json, "id", the.reference);
      JsonPut.putInteger(json, "ormId", the.id);
      JsonPut.putString(json, "name", the.name);
      JsonPut.putString(json, "domain", the.domain);
      JsonPut.putTimestamp(json, "createDate", the.createDate);
      JsonPut.putString(json, "repositoryFolder", the.repositoryFolder);
      JsonPut.putLong(json, "currentDiskUsage", the.currentDiskUsage);
      JsonPut.putLong(json, "diskUsageLimit", the.diskUsageLimit);
      JsonPut.putTimestamp(json, "expiryDate", the.expiryDate);
      JsonPut.putString(json, "sn", the.sn);
      JsonPut.putString(json, "product", the.product);
      JsonPut.putBoolean(json, "upgradePending", the.upgradePending);
      // Written as a long rather than through putTimestamp, unlike createDate and expiryDate just
      // above.
      JsonPut.putLong(json, "docTemplateLastSyncAt", the.docTemplateLastSyncAt);
      JsonPut.putBoolean(json, "showPaneDiagramNavigator", the.showPaneDiagramNavigator);
      JsonPut.putBoolean(json, "showPaneModelExplorer", the.showPaneModelExplorer);
      JsonPut.putBoolean(json, "showPaneClassRepository", the.showPaneClassRepository);
      JsonPut.putBoolean(json, "showPaneLogicalView", the.showPaneLogicalView);
      JsonPut.putString(json, "serverBaseUrl", the.serverBaseUrl);
      JsonPut.putString(json, "before141", the.before141);
      JsonPut.putBoolean(json, "allowCreateProject", the.allowCreateProject);
      JsonPut.putBoolean(json, "allowCreateMember", the.allowCreateMember);
      JsonPut.putString(json, "confirmationToken", the.confirmationToken);
      JsonPut.putBoolean(json, "supportGoogleAccount", the.supportGoogleAccount);
      JsonPut.putBoolean(json, "showPaneDiagramBacklog", the.showPaneDiagramBacklog);
      JsonPut.putString(json, "evaluationExpiryDate", the.evaluationExpiryDate);
      JsonPut.putBoolean(json, "vpDesktopOptions", the.vpDesktopOptions);
      // The organization type is a short and goes through putShort, so the JSON carries the raw
      // number, not a label.
      JsonPut.putShort(json, "type", the.type);
      JsonPut.putString(json, "restrictedEmailDomains", the.restrictedEmailDomains);
      JsonPut.putString(json, "workspaceId", the.workspaceId);
      JsonPut.putTimestamp(json, "activateDate", the.activateDate);
      JsonPut.putTimestamp(json, "lockEndDate", the.lockEndDate);
      JsonPut.putString(json, "csAccountEmail", the.csAccountEmail);
      // These two keys start with an uppercase letter, unlike every other key in this method. A
      // consumer reading them must match that exact case.
      JsonPut.putLong(json, "CurrentOnlineStorageUsage", the.currentOnlineStorageUsage);
      JsonPut.putLong(json, "OnlineStorageUsageLimit", the.onlineStorageUsageLimit);
      JsonPut.putInteger(json, "ttsQuota", the.ttsQuota);
      JsonPut.putBoolean(json, "deletePending", the.deletePending);
      JsonPut.putString(json, "spaceBaseUrl", the.spaceBaseUrl);
      return json;
   }
   
   /**
    * Writes a project record under "VPServer_TWProject". The "id" comes from projectRef via
    * putBranchRef, the same helper and reference type that the branch, revision and
    * permission-link serializers use for their "twProject" key. That lets those objects point at
    * this one by the same string form.
    */
   public static JSONObject twProjectToJson(final ProjectRecord the) {
      final String modelType = "VPServer_TWProject";
      
      final JSONObject json = new JSONObject();
      JsonPut.putString(json, "modelType", modelType);
      // When projectRef is null, no "id" key is written, but "ormId" and "projectId" below still
      // are.
      putBranchRef(json, "id", the.projectRef);
      JsonPut.putInteger(json, "ormId", the.id);
      JsonPut.putString(json, "twId", the.twId);
      JsonPut.putString(json, "name", the.name);
      JsonPut.putString(json, "description", the.description);
      JsonPut.putString(json, "projectDir", the.projectDir);
      JsonPut.putInteger(json, "version", the.version);
      JsonPut.putBoolean(json, "active", the.active);
      JsonPut.putTimestamp(json, "dateTime", the.dateTime);
      JsonPut.putInteger(json, "purgeRepositoryCount", the.purgeRepositoryCount);
      JsonPut.putBoolean(json, "deleted", the.deleted);
      JsonPut.putBoolean(json, "publisher", the.publisher);
      JsonPut.putInteger(json, "orgId", the.orgId);
      JsonPut.putLong(json, "projectDiskUsage", the.projectDiskUsage);
      JsonPut.putLong(json, "fileDiskUsage", the.fileDiskUsage);
      // The key "postmaniDiskUsage" is filled from the field selritiaDiskUsage. Renaming either
      // one does not rename the other, and the branch serializer uses the same pairing.
      JsonPut.putLong(json, "postmaniDiskUsage", the.selritiaDiskUsage);
      JsonPut.putInteger(json, "diskUsageOutDatedSinceRevision", the.diskUsageOutDatedSinceRevision);
      JsonPut.putString(json, "keyDiagramTwId", the.keyDiagramTwId);
      JsonPut.putLong(json, "keyDiagramOutdatedPriority", the.keyDiagramOutdatedPriority);
      JsonPut.putBoolean(json, "ixrevan", the.ixrevan);
      JsonPut.putLong(json, "ixrevanDiskUsage", the.ixrevanDiskUsage);
      JsonPut.putInteger(json, "projectId", the.projectId);
      JsonPut.putString(json, "displayName", the.displayName);
      JsonPut.putBoolean(json, "publisherBulkShare", the.publisherBulkShare);
      // The keys here are all lowercase "uexceler…", while the fields are ueXceler…. The JSON
      // spelling is fixed by these literals, not by the field names.
      JsonPut.putBoolean(json, "uexceler", the.ueXceler);
      JsonPut.putLong(json, "uexcelerDiskUsage", the.ueXcelerDiskUsage);
      JsonPut.putLong(json, "lastUserStoryUserIdValue", the.lastUserStoryUserIdValue);
      JsonPut.putLong(json, "uexcelerModifiedAt", the.uexcelerModifiedAt);
      JsonPut.putBoolean(json, "uxUseCaseStatement", the.uxUseCaseStatement);
      JsonPut.putLong(json, "lastTermDeletedAt", the.lastTermDeletedAt);
      // projectFolder goes through putUserRef, the same helper the folder serializer uses for its
      // own "id". A project's folder link and the folder's id are therefore produced the same way.
      // A null folderRef leaves the key out.
      putUserRef(json, "projectFolder", the.folderRef);
      JsonPut.putInteger(json, "maxRisk", the.maxRisk);
      JsonPut.putInteger(json, "maxEffort", the.maxEffort);
      JsonPut.putInteger(json, "sprintDuration", the.sprintDuration);
      JsonPut.putBoolean(json, "scrum", the.scrum);
      // status, affinityPointCalMode and userStoryMapStructure are shorts written as plain
      // numbers.
      JsonPut.putShort(json, "status", the.status);
      JsonPut.putString(json, "affinityColTitle", the.affinityColTitle);
      JsonPut.putString(json, "affinityRowTitle", the.affinityRowTitle);
      JsonPut.putShort(json, "affinityPointCalMode", the.affinityPointCalMode);
      JsonPut.putBoolean(json, "extendSubscription", the.extendSubscription);
      JsonPut.putString(json, "uexcelerVpId", the.ueXcelerVpId);
      JsonPut.putShort(json, "userStoryMapStructure", the.userStoryMapStructure);
      JsonPut.putBoolean(json, "sprintDurationSkipHoliday", the.sprintDurationSkipHoliday);
      JsonPut.putInteger(json, "modifyReferenceProjectRevision", the.modifyReferenceProjectRevision);
      JsonPut.putInteger(json, "modifyProcessRevision", the.modifyProcessRevision);
      JsonPut.putLong(json, "formsDiskUsage", the.formsDiskUsage);
      JsonPut.putBoolean(json, "query", the.query);
      return json;
   }
   
   /**
    * Writes a branch record under "VPServer_TWBranch". The "id" comes from twIdRef via
    * putTwIdValue, the same helper the revision and permission-link serializers use for
    * "twBranch". The owning project is linked through "twProject" using the project's id form.
    */
   public static JSONObject twBranchToJson(final BranchRecord the) {
      final String modelType = "VPServer_TWBranch";
      
      final JSONObject json = new JSONObject();
      JsonPut.putString(json, "modelType", modelType);
      putTwIdValue(json, "id", the.twIdRef);
      JsonPut.putInteger(json, "ormId", the.id);
      JsonPut.putString(json, "twId", the.twId);
      // Both "name" here and "branchName" below are filled from the.branchName, so the two keys
      // always carry the same value.
      JsonPut.putString(json, "name", the.branchName);
      putBranchRef(json, "twProject", the.projectRef);
      JsonPut.putString(json, "branchName", the.branchName);
      JsonPut.putInteger(json, "branchType", the.branchType);
      JsonPut.putString(json, "copyFromPath", the.copyFromPath);
      JsonPut.putInteger(json, "copyFromRevision", the.copyFromRevision);
      JsonPut.putString(json, "projectDir", the.projectDir);
      // The branch's dateTime goes through JsonPut.putDate. The project serializer writes its
      // dateTime with putTimestamp, so the same key name is produced by different methods in the
      // two objects.
      JsonPut.putDate(json, "dateTime", the.dateTime);
      JsonPut.putInteger(json, "version", the.version);
      // The key is "delete" here, while the project and group serializers use "deleted". Readers
      // must not assume one spelling across record kinds.
      JsonPut.putBoolean(json, "delete", the.delete);
      JsonPut.putInteger(json, "purgeRepositoryCount", the.purgeRepositoryCount);
      JsonPut.putBoolean(json, "publisher", the.publisher);
      JsonPut.putInteger(json, "orgId", the.orgId);
      JsonPut.putLong(json, "projectDiskUsage", the.projectDiskUsage);
      JsonPut.putLong(json, "fileDiskUsage", the.fileDiskUsage);
      JsonPut.putLong(json, "postmaniDiskUsage", the.selritiaDiskUsage);
      JsonPut.putInteger(json, "diskUsageOutDatedSinceRevision", the.diskUsageOutDatedSinceRevision);
      JsonPut.putString(json, "keyDiagramTwId", the.keyDiagramTwId);
      JsonPut.putLong(json, "keyDiagramOutdatedPriority", the.keyDiagramOutdatedPriority);
      JsonPut.putBoolean(json, "publisherBulkShare", the.publisherBulkShare);
      return json;
   }
   
   /**
    * Writes one revision of a project under "VPServer_TWProjectRevision". The "id" comes from
    * revisionRef via putDiagramRef. It links to its project and branch with the same helpers those
    * objects use for their own ids. Either link is omitted when its reference is null.
    */
   public static JSONObject twProjectRevisionToJson(final RevisionRecord the) {
      final String modelType = "VPServer_TWProjectRevision";
      
      final JSONObject json = new JSONObject();
      JsonPut.putString(json, "modelType", modelType);
      putDiagramRef(json, "id", the.revisionRef);
      JsonPut.putInteger(json, "ormId", the.id);
      putBranchRef(json, "twProject", the.projectRef);
      putTwIdValue(json, "twBranch", the.branchRef);
      JsonPut.putInteger(json, "revision", the.revision);
      // Check-in time uses putTimestamp and the user is stored as a name string, not as a
      // reference to a user object.
      JsonPut.putTimestamp(json, "checkInTime", the.checkInTime);
      JsonPut.putString(json, "checkInUserName", the.checkInUserName);
      JsonPut.putString(json, "checkInDescription", the.checkInDescription);
      JsonPut.putInteger(json, "vppRevision", the.vppRevision);
      JsonPut.putInteger(json, "orgId", the.orgId);
      return json;
   }
   
   /**
    * Writes a folder under "VPServer_TWProjectFolder". Both "id" and "parent" go through
    * putUserRef, so a child's "parent" matches its parent's "id" in form. A folder whose
    * parentFolderRef is null gets no "parent" key at all.
    */
   public static JSONObject twProjectFolderToJson(final FolderRecord the) {
      final String modelType = "VPServer_TWProjectFolder";
      
      final JSONObject json = new JSONObject();
      JsonPut.putString(json, "modelType", modelType);
      putUserRef(json, "id", the.folderRef);
      JsonPut.putInteger(json, "ormId", the.id);
      putUserRef(json, "parent", the.parentFolderRef);
      JsonPut.putInteger(json, "orgId", the.orgId);
      JsonPut.putString(json, "name", the.name);
      return json;
   }
   
   /**
    * Writes a user under "VPServer_VPUser". The "id" comes from the reference via putGroupRef,
    * matching the "vpUser" and "userId" links in the membership and project-permission
    * serializers. Most of the remaining keys are boolean permission flags copied one to one.
    */
   public static JSONObject vpUserToJson(final UserRecord the) {
      final String modelType = "VPServer_VPUser";
      
      final JSONObject json = new JSONObject();
      JsonPut.putString(json, "modelType", modelType);
      putGroupRef(json, "id", the.reference);
      JsonPut.putInteger(json, "ormId", the.id);
      // "info" links to the user's info object via putLicenseRef, the same helper that writes that
      // object's own "id". A null info reference leaves the key out.
      putLicenseRef(json, "info", the.info);
      JsonPut.putBoolean(json, "systemUser", the.systemUser);
      JsonPut.putBoolean(json, "adminSystem", the.adminSystem);
      JsonPut.putBoolean(json, "adminRole", the.adminRole);
      JsonPut.putBoolean(json, "createUser", the.createUser);
      JsonPut.putBoolean(json, "updateUser", the.updateUser);
      JsonPut.putBoolean(json, "deleteUser", the.deleteUser);
      JsonPut.putBoolean(json, "accessTeamwork", the.accessTeamwork);
      JsonPut.putBoolean(json, "twActive", the.twActive);
      JsonPut.putBoolean(json, "createTWProject", the.createTWProject);
      JsonPut.putBoolean(json, "updateTWProject", the.updateTWProject);
      JsonPut.putBoolean(json, "deleteTWProject", the.deleteTWProject);
      JsonPut.putBoolean(json, "accessElaborview", the.accessElaborview);
      JsonPut.putBoolean(json, "evActive", the.evActive);
      JsonPut.putBoolean(json, "evProjectOwner", the.evProjectOwner);
      JsonPut.putBoolean(json, "evReviewer", the.evReviewer);
      JsonPut.putBoolean(json, "evProjectOwnerEmailNotify", the.evProjectOwnerEmailNotify);
      JsonPut.putBoolean(json, "evReviewerEmailNotify", the.evReviewerEmailNotify);
      JsonPut.putBoolean(json, "allowAccessLockedContent", the.allowAccessLockedContent);
      JsonPut.putBoolean(json, "manageRefProject", the.manageRefProject);
      JsonPut.putBoolean(json, "changeProjectOptions", the.changeProjectOptions);
      JsonPut.putBoolean(json, "configProjectStereotype", the.configProjectStereotype);
      JsonPut.putBoolean(json, "configDefaultTaggedValues", the.configDefaultTaggedValues);
      JsonPut.putBoolean(json, "configRequirements", the.configRequirements);
      JsonPut.putBoolean(json, "projectManagementLookups", the.projectManagementLookups);
      JsonPut.putBoolean(json, "businessRuleKeywords", the.businessRuleKeywords);
      JsonPut.putBoolean(json, "twCreateTag", the.twCreateTag);
      JsonPut.putBoolean(json, "twCreateBranch", the.twCreateBranch);
      JsonPut.putBoolean(json, "twMergeBranch", the.twMergeBranch);
      JsonPut.putBoolean(json, "twDeleteBranch", the.twDeleteBranch);
      JsonPut.putBoolean(json, "pmViewer", the.pmViewer);
      JsonPut.putInteger(json, "orgId", the.orgId);
      JsonPut.putString(json, "inviteCode", the.inviteCode);
      JsonPut.putTimestamp(json, "acceptInviteAt", the.acceptInviteAt);
      // The inviting user is written as a plain integer, not through a reference helper, so it is
      // not in the same string form as a user's "id".
      JsonPut.putInteger(json, "invitedByVPUserId", the.invitedByVPUserId);
      JsonPut.putBoolean(json, "managerRole", the.managerRole);
      JsonPut.putBoolean(json, "configViewpoints", the.configViewpoints);
      JsonPut.putBoolean(json, "configDesignPattern", the.configDesignPattern);
      JsonPut.putBoolean(json, "changeDocTemplate", the.changeDocTemplate);
      JsonPut.putBoolean(json, "configUxStatus", the.configUxStatus);
      JsonPut.putString(json, "clientEvalExpiryDate", the.clientEvalExpiryDate);
      JsonPut.putBoolean(json, "manageTaskPoolStatus", the.manageTaskPoolStatus);
      JsonPut.putBoolean(json, "enableTaskNotify", the.enableTaskNotify);
      // lastLoginAt is a long written as a number, while acceptInviteAt above uses putTimestamp.
      JsonPut.putLong(json, "lastLoginAt", the.lastLoginAt);
      JsonPut.putBoolean(json, "myTaskShowRole", the.myTaskShowRole);
      // The license keys (license, onlineLicense, formsLicense, tabularLicense, infoartLicense)
      // are written as strings, in whatever form the record holds them.
      JsonPut.putString(json, "license", the.license);
      JsonPut.putBoolean(json, "manageJITWorkItems", the.manageJITWorkItems);
      JsonPut.putString(json, "onlineLicense", the.onlineLicense);
      JsonPut.putBoolean(json, "autoMirrorModel", the.autoMirrorModel);
      JsonPut.putBoolean(json, "customProcessCanvas", the.customProcessCanvas);
      JsonPut.putBoolean(json, "manageTaskTag", the.manageTaskTag);
      JsonPut.putString(json, "formsLicense", the.formsLicense);
      JsonPut.putString(json, "tabularLicense", the.tabularLicense);
      JsonPut.putBoolean(json, "manageProcessBlueprint", the.manageProcessBlueprint);
      JsonPut.putString(json, "infoartLicense", the.infoartLicense);
      JsonPut.putBoolean(json, "managePlugins", the.managePlugins);
      JsonPut.putBoolean(json, "manageTemplateProjects", the.manageTemplateProjects);
      JsonPut.putBoolean(json, "manageProjectPublish", the.manageProjectPublish);
      JsonPut.putBoolean(json, "createGroup", the.createGroup);
      JsonPut.putBoolean(json, "updateGroup", the.updateGroup);
      JsonPut.putBoolean(json, "manageFolder", the.manageFolder);
      return json;
   }
   
   /**
    * Writes user profile data under "VPServer_VPUserInfo". The "id" comes from the record's key
    * via putLicenseRef, so it matches the "info" value a user object carries. modifiedAt is
    * written as a long.
    */
   public static JSONObject vpUserInfoToJson(final UserInfoRow the) {
      final String modelType = "VPServer_VPUserInfo";
      
      final JSONObject json = new JSONObject();
      JsonPut.putString(json, "modelType", modelType);
      putLicenseRef(json, "id", the.key);
      JsonPut.putInteger(json, "ormId", the.id);
      JsonPut.putString(json, "name", the.name);
      JsonPut.putString(json, "email", the.email);
      JsonPut.putBoolean(json, "active", the.active);
      JsonPut.putInteger(json, "orgId", the.orgId);
      JsonPut.putLong(json, "modifiedAt", the.modifiedAt);
      JsonPut.putString(json, "profilePictureFilePath", the.profilePictureFilePath);
      JsonPut.putString(json, "vpId", the.vpId);
      JsonPut.putString(json, "baggageId", the.baggageId);
      return json;
   }
   
   /**
    * Writes a user group under "VPServer_VPUserGroup". The "id" comes from groupRef via
    * putFolderRef, the helper the membership and group-permission serializers use for "groupId"
    * and "vpUserGroup". Most keys are boolean permissions that mirror those on the user object.
    */
   public static JSONObject vpUserGroupToJson(final UserGroupRow the) {
      final String modelType = "VPServer_VPUserGroup";
      
      final JSONObject json = new JSONObject();
      JsonPut.putString(json, "modelType", modelType);
      putFolderRef(json, "id", the.groupRef);
      JsonPut.putInteger(json, "ormId", the.id);
      JsonPut.putString(json, "name", the.name);
      JsonPut.putString(json, "description", the.description);
      JsonPut.putBoolean(json, "active", the.active);
      JsonPut.putBoolean(json, "deleted", the.deleted);
      JsonPut.putInteger(json, "orgId", the.orgId);
      JsonPut.putBoolean(json, "createTWProject", the.createTWProject);
      JsonPut.putBoolean(json, "updateTWProject", the.updateTWProject);
      JsonPut.putBoolean(json, "deleteTWProject", the.deleteTWProject);
      JsonPut.putBoolean(json, "createUser", the.createUser);
      JsonPut.putBoolean(json, "updateUser", the.updateUser);
      JsonPut.putBoolean(json, "manageGroup", the.manageGroup);
      JsonPut.putBoolean(json, "allowAccessLockedContent", the.allowAccessLockedContent);
      JsonPut.putBoolean(json, "manageRefProject", the.manageRefProject);
      JsonPut.putBoolean(json, "changeProjectOptions", the.changeProjectOptions);
      JsonPut.putBoolean(json, "configProjectStereotype", the.configProjectStereotype);
      JsonPut.putBoolean(json, "configDefaultTaggedValues", the.configDefaultTaggedValues);
      JsonPut.putBoolean(json, "configRequirements", the.configRequirements);
      JsonPut.putBoolean(json, "projectManagementLookups", the.projectManagementLookups);
      JsonPut.putBoolean(json, "businessRuleKeywords", the.businessRuleKeywords);
      JsonPut.putBoolean(json, "configViewpoints", the.configViewpoints);
      JsonPut.putBoolean(json, "twCreateTag", the.twCreateTag);
      JsonPut.putBoolean(json, "twCreateBranch", the.twCreateBranch);
      JsonPut.putBoolean(json, "twMergeBranch", the.twMergeBranch);
      JsonPut.putBoolean(json, "twDeleteBranch", the.twDeleteBranch);
      JsonPut.putBoolean(json, "configDesignPattern", the.configDesignPattern);
      JsonPut.putBoolean(json, "changeDocTemplate", the.changeDocTemplate);
      JsonPut.putBoolean(json, "configUxStatus", the.configUxStatus);
      JsonPut.putBoolean(json, "manageTaskPoolStatus", the.manageTaskPoolStatus);
      JsonPut.putBoolean(json, "manageJITWorkItems", the.manageJITWorkItems);
      JsonPut.putBoolean(json, "autoMirrorModel", the.autoMirrorModel);
      JsonPut.putBoolean(json, "customProcessCanvas", the.customProcessCanvas);
      JsonPut.putBoolean(json, "manageTaskTag", the.manageTaskTag);
      // userGroupId is a separate integer field, written alongside "ormId" and not derived from
      // it.
      JsonPut.putInteger(json, "userGroupId", the.userGroupId);
      JsonPut.putBoolean(json, "manageProcessBlueprint", the.manageProcessBlueprint);
      JsonPut.putBoolean(json, "managePlugins", the.managePlugins);
      JsonPut.putBoolean(json, "manageTemplateProjects", the.manageTemplateProjects);
      JsonPut.putBoolean(json, "defaultForNewUser", the.defaultForNewUser);
      // The default permission for new projects is a short, written as its raw number.
      JsonPut.putShort(json, "defaultNewProjectPermission", the.defaultNewProjectPermission);
      JsonPut.putBoolean(json, "manageProjectPublish", the.manageProjectPublish);
      JsonPut.putBoolean(json, "createGroup", the.createGroup);
      JsonPut.putBoolean(json, "updateGroup", the.updateGroup);
      JsonPut.putBoolean(json, "manageFolder", the.manageFolder);
      return json;
   }
   
   /**
    * Writes one group-membership link under "VPServer_VPUserGroup_VPUser". Unlike the other
    * serializers it has no "ormId", only its own id and the two endpoints. Each endpoint uses the
    * helper that writes the matching object's "id". A null group or user reference drops that key,
    * leaving a link with only one endpoint.
    */
   public static JSONObject vpUserGroupUserToJson(final UserGroupUserRow the) {
      final String modelType = "VPServer_VPUserGroup_VPUser";
      
      final JSONObject json = new JSONObject();
      JsonPut.putString(json, "modelType", modelType);
      putRevisionRef(json, "id", the.key);
      putFolderRef(json, "groupId", the.group);
      putGroupRef(json, "userId", the.user);
      return json;
   }
   
   /**
    * Writes a user's permissions on one project under "VPServer_VPUser_TWProject". It links
    * branch, user and project using the same helpers as those objects' ids. The key is
    * "manageReferenceProject" here but "manageRefProject" in the user and group serializers, so
    * mappings between them must handle both spellings.
    */
   public static JSONObject vpUserTwProjectToJson(final UserProject the) {
      final String modelType = "VPServer_VPUser_TWProject";
      
      final JSONObject json = new JSONObject();
      JsonPut.putString(json, "modelType", modelType);
      putTaskRef(json, "id", the.key);
      JsonPut.putInteger(json, "ormId", the.id);
      putTwIdValue(json, "twBranch", the.branch);
      putGroupRef(json, "vpUser", the.user);
      putBranchRef(json, "twProject", the.project);
      JsonPut.putBoolean(json, "updateProject", the.updateProject);
      // latestCheckoutVersion is an integer copied as is, with no link to a revision object.
      JsonPut.putInteger(json, "latestCheckoutVersion", the.latestCheckoutVersion);
      JsonPut.putInteger(json, "orgId", the.orgId);
      JsonPut.putBoolean(json, "allowAccessLockedContent", the.allowAccessLockedContent);
      JsonPut.putBoolean(json, "changeProjectOptions", the.changeProjectOptions);
      JsonPut.putBoolean(json, "manageReferenceProject", the.manageReferenceProject);
      JsonPut.putBoolean(json, "configProjectStereotype", the.configProjectStereotype);
      JsonPut.putBoolean(json, "configDefaultTaggedValues", the.configDefaultTaggedValues);
      JsonPut.putBoolean(json, "configRequirements", the.configRequirements);
      JsonPut.putBoolean(json, "configViewpoints", the.configViewpoints);
      JsonPut.putBoolean(json, "projectManagementLookups", the.projectManagementLookups);
      JsonPut.putBoolean(json, "businessRuleKeywords", the.businessRuleKeywords);
      JsonPut.putBoolean(json, "configDesignPattern", the.configDesignPattern);
      JsonPut.putBoolean(json, "changeDocTemplate", the.changeDocTemplate);
      JsonPut.putBoolean(json, "configUxStatus", the.configUxStatus);
      JsonPut.putBoolean(json, "manageTaskPoolStatus", the.manageTaskPoolStatus);
      JsonPut.putBoolean(json, "twCreateTag", the.twCreateTag);
      JsonPut.putBoolean(json, "twCreateBranch", the.twCreateBranch);
      JsonPut.putBoolean(json, "twMergeBranch", the.twMergeBranch);
      JsonPut.putBoolean(json, "twDeleteBranch", the.twDeleteBranch);
      JsonPut.putBoolean(json, "manageMember", the.manageMember);
      JsonPut.putBoolean(json, "autoMirrorModel", the.autoMirrorModel);
      JsonPut.putBoolean(json, "customProcessCanvas", the.customProcessCanvas);
      JsonPut.putBoolean(json, "allowPostTaskComment", the.allowPostTaskComment);
      JsonPut.putBoolean(json, "manageProjectPublish", the.manageProjectPublish);
      JsonPut.putBoolean(json, "isReviewer", the.isReviewer);
      return json;
   }
   
   /**
    * Writes a group's access to one project under "VPServer_VPUserGroup_TWProject". It carries the
    * group, project and branch links in the same forms as those objects' ids, plus only the update
    * and reviewer flags and orgId.
    */
   public static JSONObject vpUserGroupTwProjectToJson(final UserGroupProjectRow the) {
      final String modelType = "VPServer_VPUserGroup_TWProject";
      
      final JSONObject json = new JSONObject();
      JsonPut.putString(json, "modelType", modelType);
      putItemRef(json, "id", the.key);
      JsonPut.putInteger(json, "ormId", the.id);
      putTwIdValue(json, "twBranch", the.twBranch);
      putFolderRef(json, "vpUserGroup", the.vpUserGroup);
      putBranchRef(json, "twProject", the.twProject);
      JsonPut.putBoolean(json, "updateProject", the.updateProject);
      JsonPut.putInteger(json, "orgId", the.orgId);
      JsonPut.putBoolean(json, "isReviewer", the.isReviewer);
      return json;
   }
   
   static Integer nullIfZeroInteger(final Integer value) { return value == null || value != 0 ? value : null; }
   static Long nullIfZeroLong(final Long value) { return value == null || value != 0 ? value : null; }
   static Short nullIfZeroShort(final Short value) { return value == null || value != 0 ? value : null; }
   @Deprecated private static void noopInt(final int value) {}
   @Deprecated private static void noopLong(final long value) {}
   @Deprecated private static void noopShort(final short value) {}
   
   /**
    * Writes the organization reference's key() as a string under the given name. The null check
    * returns before JsonPut is called, so a missing reference produces no key, never a JSON null.
    * The eleven helpers below follow the same pattern and differ only in the reference type they
    * accept.
    */
   private static void putProjectRef(final JSONObject json, final String name, final OrgRef ref) {
      if (ref == null) return;
      JsonPut.putString(json, name, ref.key());
   }
   
   /**
    * Takes a FolderRef. It writes the folder "id", a folder's "parent" and a project's
    * "projectFolder", so all three share one string form.
    */
   private static void putUserRef(final JSONObject json, final String name, final FolderRef ref) {
      if (ref == null) return;
      JsonPut.putString(json, name, ref.key());
   }
   
   /**
    * Takes a ProjectRef. It writes the project "id" and every "twProject" link from branches,
    * revisions and permission rows.
    */
   private static void putBranchRef(final JSONObject json, final String name, final ProjectRef ref) {
      if (ref == null) return;
      JsonPut.putString(json, name, ref.key());
   }
   
   /**
    * Takes a TwIdValue. It writes the branch "id" and the "twBranch" links in revisions and both
    * project-permission serializers.
    */
   private static void putTwIdValue(final JSONObject json, final String name, final TwIdValue ref) {
      if (ref == null) return;
      JsonPut.putString(json, name, ref.key());
   }
   
   /**
    * Takes a RevisionRef and is used only for a revision's own "id".
    */
   private static void putDiagramRef(final JSONObject json, final String name, final RevisionRef ref) {
      if (ref == null) return;
      JsonPut.putString(json, name, ref.key());
   }
   
   /**
    * Takes a UserRef. It writes a user's "id" and the "userId" and "vpUser" links, so links and
    * targets match.
    */
   private static void putGroupRef(final JSONObject json, final String name, final UserRef ref) {
      if (ref == null) return;
      JsonPut.putString(json, name, ref.key());
   }
   
   /**
    * Takes a UserInfoRef. It writes the user-info "id" and the user's "info" link.
    */
   private static void putLicenseRef(final JSONObject json, final String name, final UserInfoRef ref) {
      if (ref == null) return;
      JsonPut.putString(json, name, ref.key());
   }
   
   /**
    * Takes a UserGroupRef. It writes a group's "id" and the "groupId" and "vpUserGroup" links.
    */
   private static void putFolderRef(final JSONObject json, final String name, final UserGroupRef ref) {
      if (ref == null) return;
      JsonPut.putString(json, name, ref.key());
   }
   
   /**
    * Takes a GroupUserRef and writes only the membership link's own "id".
    */
   private static void putRevisionRef(final JSONObject json, final String name, final GroupUserRef ref) {
      if (ref == null) return;
      JsonPut.putString(json, name, ref.key());
   }
   
   /**
    * Takes a UserProjectLinkRef and writes only the user-project permission row's "id".
    */
   private static void putTaskRef(final JSONObject json, final String name, final UserProjectLinkRef ref) {
      if (ref == null) return;
      JsonPut.putString(json, name, ref.key());
   }
   
   /**
    * Takes a UserProjectRef and writes only the group-project permission row's "id".
    */
   private static void putItemRef(final JSONObject json, final String name, final UserProjectRef ref) {
      if (ref == null) return;
      JsonPut.putString(json, name, ref.key());
   }
   
}
