/*
 * Restricts ORM criteria to one user, whichever way that user is identified: the implementations
 * match the user's numeric id, its info's userInfoId, or its TwId. The restrictUserAlias overloads
 * act on user-project and group-project link criteria, attached or detached, given the joined user
 * or group criteria. restrictUser and restrictUserGroup narrow user or group queries. The two
 * StringExpression methods test a TwId column against the user's TwId or against the TwIds of the
 * user's groups. describe returns a label naming the identity.
 */
package app.task;

import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDetachedCriteria;
import com.vp.vpserver.server.model.VPUserGroupCriteria;
import com.vp.vpserver.server.model.VPUserGroupDetachedCriteria;
import com.vp.vpserver.server.model.VPUserGroup_TWProjectCriteria;
import com.vp.vpserver.server.model.VPUserGroup_TWProjectDetachedCriteria;
import com.vp.vpserver.server.model.VPUser_TWProjectCriteria;
import com.vp.vpserver.server.model.VPUser_TWProjectDetachedCriteria;

import org.orm.criteria.StringExpression;

public interface PermissionCriteriaFilter {
    void restrictUserAlias(VPUser_TWProjectCriteria parentCriteria, VPUserCriteria userCriteria, String alias);

    void restrictUserAlias(VPUser_TWProjectDetachedCriteria parentCriteria, VPUserDetachedCriteria userCriteria, String alias);

    void restrictUserAlias(VPUserGroup_TWProjectCriteria parentCriteria, VPUserGroupCriteria groupCriteria, String alias);

    void restrictUserAlias(VPUserGroup_TWProjectDetachedCriteria parentCriteria, VPUserGroupDetachedCriteria groupCriteria, String alias);

    void restrictUser(VPUserCriteria userCriteria);

    void restrictUserGroup(VPUserGroupCriteria groupCriteria);

    void restrictUserIdEq(StringExpression vpUserCriteria);

    void restrictUserIdIn(StringExpression vpUserCriteria);

    String describe();
}
