/*
 * Copies the permissions chosen in an AdProjectMemberDTO onto the stored project assignment of a
 * user or a user group. Both methods take the commit right from getCommit. A user assignment also
 * receives the full set of client permission flags, while a group assignment receives only the
 * approver flag, stored as reviewer.
 */
package app.teamwork;

import com.vp.vpserver.server.model.VPUserGroup_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.shared.admin.AdClientPermission;
import com.vp.vpserver.shared.admin.AdProjectMemberDTO;

public class ProjectMemberPermissions {
    /**
     * With a null client permission only the update-project right is set, and every other flag on
     * projectUser keeps its current value.
     */
    public static void applyUserPermissions(VPUser_TWProject projectUser, AdProjectMemberDTO memberDTO) {
        projectUser.setUpdateProject(memberDTO.getCommit());
        AdClientPermission clientPermission = memberDTO.getProjectUserClientPermission();
        if (clientPermission != null)  {
            projectUser.setAllowAccessLockedContent(clientPermission.isAccessLockedContent());
            projectUser.setManageReferenceProject(clientPermission.isManageReferenceProject());
            projectUser.setChangeProjectOptions(clientPermission.isChangeProjectOptions());
            projectUser.setConfigProjectStereotype(clientPermission.isConfigureProjectStereotypes());
            projectUser.setConfigDefaultTaggedValues(clientPermission.isConfigureDefaultTaggedValues());
            projectUser.setConfigRequirements(clientPermission.isConfigureRequirements());
            projectUser.setProjectManagementLookups(clientPermission.isConfigureProjectManagementLookups());
            projectUser.setConfigViewpoints(clientPermission.isConfigureViewpoints());
            projectUser.setBusinessRuleKeywords(clientPermission.isConfigureBusinessRuleKeywords());
            projectUser.setConfigDesignPattern(clientPermission.isConfigureDesignPattern());
            projectUser.setChangeDocTemplate(clientPermission.isConfigureDocComposerElementTemplates());
            projectUser.setManageProjectPublish(clientPermission.isManageProjectPublish());
            projectUser.setAutoMirrorModel(clientPermission.isConfigureAutoMirrorModelElement());
            projectUser.setCustomProcessCanvas(clientPermission.isCustomProcessCanvas());

            // Some setter and getter names differ, such as approver stored as reviewer and the doc
            // composer element templates stored as changeDocTemplate. Keep each pairing when
            // adding a permission.
            projectUser.setTwCreateTag(clientPermission.isTagCreate());
            projectUser.setTwCreateBranch(clientPermission.isBranchCreate());
            projectUser.setTwMergeBranch(clientPermission.isBranchMerge());
            projectUser.setTwDeleteBranch(clientPermission.isBranchDelete());
            projectUser.setIsReviewer(clientPermission.isApprover());
            projectUser.setAllowPostTaskComment(clientPermission.isIxrevanPostComment());
        }
    }

    /**
     * A null client permission leaves the group's reviewer flag as it was.
     */
    public static void applyUserGroupPermissions(VPUserGroup_TWProject userGroupProject, AdProjectMemberDTO memberDTO) {
        userGroupProject.setUpdateProject(memberDTO.getCommit());
        AdClientPermission clientPermission = memberDTO.getProjectUserClientPermission();
        if (clientPermission != null) {
            userGroupProject.setIsReviewer(clientPermission.isApprover());
        }
    }
}
