/*
 * Targets one project or one branch by its ORM primary key, with isBranch choosing which. The
 * restrictCriteria overloads compare the link row's own tWBranchId or tWProjectId column, so they
 * need no join. resolveFolderId queries the branch or project table for a folder id. A branch's
 * folder is taken from its trunk project.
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

public class ProjectOrBranchIdLogic implements PermissionLogic {
    /**
     * ORM id of a branch when isBranch is true, otherwise of a project.
     */
    private final int id;
    private final boolean isBranch;

    public ProjectOrBranchIdLogic(int id, boolean isBranch) {
        this.id = id;
        this.isBranch = isBranch;
    }

    @Override
    public void restrictCriteria(VPUser_TWProjectCriteria userProjectCriteria) {
        if (isBranch) {
            // Compares the link's foreign key directly: with id 5 and isBranch true, only link
            // rows whose tWBranchId is 5 remain.
            userProjectCriteria.tWBranchId.eq(this.id);
        } else {
            userProjectCriteria.tWProjectId.eq(this.id);
        }
    }

    @Override
    public void restrictCriteria(VPUser_TWProjectDetachedCriteria userProjectCriteria) {
        if (isBranch) {
            userProjectCriteria.tWBranchId.eq(this.id);
        } else {
            userProjectCriteria.tWProjectId.eq(this.id);
        }
    }

    @Override
    public void restrictCriteria(VPUserGroup_TWProjectCriteria userGroupProjectCriteria) {
        if (isBranch) {
            userGroupProjectCriteria.tWBranchId.eq(this.id);
        } else {
            userGroupProjectCriteria.tWProjectId.eq(this.id);
        }
    }

    @Override
    public void restrictCriteria(VPUserGroup_TWProjectDetachedCriteria userGroupProjectCriteria) {
        if (isBranch) {
            userGroupProjectCriteria.tWBranchId.eq(this.id);
        } else {
            userGroupProjectCriteria.tWProjectId.eq(this.id);
        }
    }

    @Override
    public Integer resolveFolderId() throws PersistentException {
        if (isBranch) {
            TWBranchCriteria branchCriteria = new TWBranchCriteria();
            branchCriteria.Id.eq(this.id);
            // The chain goes from the branch to its trunk project, aliased trunk, and on to that
            // project's folder, aliased trunk_folder, so that the projection can select the
            // folder's Id.
            branchCriteria.createAlias("tWProject", "trunk");
            branchCriteria.createAlias("trunk.projectFolder", "trunk_folder");
            branchCriteria.setProjection(Projections.property("trunk_folder.Id"));

            Object result = branchCriteria.uniqueResult();
            // Null when no branch has this id; otherwise the folder id as an Integer.
            return (result != null) ? ((Number) result).intValue() : null;
        } else {
            TWProjectCriteria projectCriteria = new TWProjectCriteria();
            projectCriteria.Id.eq(this.id);
            projectCriteria.setProjection(Projections.property("projectFolder.Id"));

            Object result = projectCriteria.uniqueResult();
            return (result != null) ? ((Number) result).intValue() : null;
        }
    }

    @Override
    public String describe() {
        if (isBranch) {
            // For id 5 this reads "[PermissionLogic] Branch.id (ormId): 5".
            return "[PermissionLogic] Branch.id (ormId): " + this.id;
        } else {
            return "[PermissionLogic] Project.id (ormId): " + this.id;
        }
    }
}
