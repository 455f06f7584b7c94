/*
 * Targets one project by its projectId property. Each restrictCriteria overload joins the link
 * criteria to the project and requires that projectId. resolveFolderId runs its own query for the
 * project's folder id.
 */
package app.task;

import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.VPUserGroup_TWProjectCriteria;
import com.vp.vpserver.server.model.VPUserGroup_TWProjectDetachedCriteria;
import com.vp.vpserver.server.model.VPUser_TWProjectCriteria;
import com.vp.vpserver.server.model.VPUser_TWProjectDetachedCriteria;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

public class ProjectIdLogic implements PermissionLogic {
    private final int projectId;

    public ProjectIdLogic(int projectId) {
        this.projectId = projectId;
    }

    @Override
    public void restrictCriteria(VPUser_TWProjectCriteria userProjectCriteria) {
        // createTWProjectCriteria joins the project entity, so rows match on the project's
        // projectId rather than on a key column of the link row.
        userProjectCriteria.createTWProjectCriteria().projectId.eq(this.projectId);
    }

    @Override
    public void restrictCriteria(VPUser_TWProjectDetachedCriteria userProjectCriteria) {
        userProjectCriteria.createTWProjectCriteria().projectId.eq(this.projectId);
    }

    @Override
    public void restrictCriteria(VPUserGroup_TWProjectCriteria userGroupProjectCriteria) {
        userGroupProjectCriteria.createTWProjectCriteria().projectId.eq(this.projectId);
    }

    @Override
    public void restrictCriteria(VPUserGroup_TWProjectDetachedCriteria userGroupProjectCriteria) {
        userGroupProjectCriteria.createTWProjectCriteria().projectId.eq(this.projectId);
    }

    @Override
    public Integer resolveFolderId() throws PersistentException {
        TWProjectCriteria projectCriteria = new TWProjectCriteria();
        projectCriteria.projectId.eq(this.projectId);
        // Only the folder's id is selected, so the result is one scalar, or null when no project
        // has this projectId.
        projectCriteria.setProjection(Projections.property("projectFolder.Id"));

        Object result = projectCriteria.uniqueResult();
        // A null result is returned unchanged; a numeric id such as 7 comes back as the Integer 7.
        return (result != null) ? ((Number) result).intValue() : null;
    }

    @Override
    public String describe() {
        // With projectId 42 this gives "[PermissionLogic] Project.projectId: 42".
        return "[PermissionLogic] Project.projectId: " + this.projectId;
    }
}
