/*
 * Targets one project or one branch by its TwId string, with isBranch choosing which. Unlike the
 * ORM-id variant, each restrictCriteria overload joins the link criteria to the branch or project
 * entity, because the TwId lives there and not on the link row. resolveFolderId finds the entity
 * by TwId and returns its folder id, taking a branch's folder from its trunk project.
 */
package app.task;

import com.vp.vpserver.server.model.TWBranchCriteria;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.VPUserGroup_TWProjectCriteria;
import com.vp.vpserver.server.model.VPUserGroup_TWProjectDetachedCriteria;
import com.vp.vpserver.server.model.VPUser_TWProjectCriteria;
import com.vp.vpserver.server.model.VPUser_TWProjectDetachedCriteria;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

public class ProjectOrBranchTwIdLogic implements PermissionLogic {
    /**
     * TwId of a branch when isBranch is true, otherwise of a project, matched by string equality.
     */
    private final String twId;
    private final boolean isBranch;

    public ProjectOrBranchTwIdLogic(String twId, boolean isBranch) {
        this.twId = twId;
        this.isBranch = isBranch;
    }

    @Override
    public void restrictCriteria(VPUser_TWProjectCriteria userProjectCriteria) {
        if (isBranch) {
            // createTWBranchCriteria adds a join from the link to its branch, and the TwId
            // condition is placed on that joined branch.
            userProjectCriteria.createTWBranchCriteria().TwId.eq(this.twId);
        } else {
            userProjectCriteria.createTWProjectCriteria().TwId.eq(this.twId);
        }
    }

    @Override
    public void restrictCriteria(VPUser_TWProjectDetachedCriteria userProjectCriteria) {
        if (isBranch) {
            userProjectCriteria.createTWBranchCriteria().TwId.eq(this.twId);
        } else {
            userProjectCriteria.createTWProjectCriteria().TwId.eq(this.twId);
        }
    }

    @Override
    public void restrictCriteria(VPUserGroup_TWProjectCriteria userGroupProjectCriteria) {
        if (isBranch) {
            userGroupProjectCriteria.createTWBranchCriteria().TwId.eq(this.twId);
        } else {
            userGroupProjectCriteria.createTWProjectCriteria().TwId.eq(this.twId);
        }
    }

    @Override
    public void restrictCriteria(VPUserGroup_TWProjectDetachedCriteria userGroupProjectCriteria) {
        if (isBranch) {
            userGroupProjectCriteria.createTWBranchCriteria().TwId.eq(this.twId);
        } else {
            userGroupProjectCriteria.createTWProjectCriteria().TwId.eq(this.twId);
        }
    }

    @Override
    public Integer resolveFolderId() throws PersistentException {
        if (isBranch) {
            TWBranchCriteria branchCriteria = new TWBranchCriteria();
            branchCriteria.TwId.eq(this.twId);
            // A branch reaches a folder only through its trunk project, aliased trunk. That
            // project's projectFolder is aliased trunk_folder so that the projection can name its
            // Id.
            branchCriteria.createAlias("tWProject", "trunk");
            branchCriteria.createAlias("trunk.projectFolder", "trunk_folder");
            branchCriteria.setProjection(Projections.property("trunk_folder.Id"));

            Object result = branchCriteria.uniqueResult();
            // uniqueResult gives null when no branch has this TwId, and that null is returned as
            // is.
            return (result != null) ? ((Number) result).intValue() : null;
        } else {
            TWProjectCriteria projectCriteria = new TWProjectCriteria();
            projectCriteria.TwId.eq(this.twId);
            projectCriteria.setProjection(Projections.property("projectFolder.Id"));

            Object result = projectCriteria.uniqueResult();
            return (result != null) ? ((Number) result).intValue() : null;
        }
    }

    @Override
    public String describe() {
        if (isBranch) {
            // For twId "b1" this reads "[PermissionLogic] Branch.twId: b1".
            return "[PermissionLogic] Branch.twId: " + this.twId;
        } else {
            return "[PermissionLogic] Project.twId: " + this.twId;
        }
    }
}
