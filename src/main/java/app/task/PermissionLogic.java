/*
 * Narrows user-project and group-project link criteria, attached or detached, to a single project
 * or branch. It also looks up the folder id of that project, or of a branch's trunk project, and
 * resolveFolderId may return null. describe returns a label naming the target.
 */
package app.task;

import com.vp.vpserver.server.model.VPUserGroup_TWProjectCriteria;
import com.vp.vpserver.server.model.VPUserGroup_TWProjectDetachedCriteria;
import com.vp.vpserver.server.model.VPUser_TWProjectCriteria;
import com.vp.vpserver.server.model.VPUser_TWProjectDetachedCriteria;

import org.orm.PersistentException;

interface PermissionLogic {
    void restrictCriteria(VPUser_TWProjectCriteria userProjectCriteria);

    void restrictCriteria(VPUser_TWProjectDetachedCriteria userProjectCriteria);

    void restrictCriteria(VPUserGroup_TWProjectCriteria userGroupProjectCriteria);

    void restrictCriteria(VPUserGroup_TWProjectDetachedCriteria userGroupProjectCriteria);

    Integer resolveFolderId() throws PersistentException;

    String describe();
}
