/*
 * Restricts criteria to the user with a given TwId. Because the identity is already a TwId,
 * restrictUserIdEq compares the expression with it directly and needs no subquery. Group lookups
 * still join the group's users and match their TwId. For user-project links the condition uses the
 * alias the caller gave the joined user.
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

import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.orm.criteria.StringExpression;

public class UserTwIdPermission implements PermissionCriteriaFilter {
    private final String twId;

    public UserTwIdPermission(String twId) {
        this.twId = twId;
    }

    @Override
    public void restrictUserAlias(VPUser_TWProjectCriteria parentCriteria, VPUserCriteria userCriteria, String alias) {
        // The caller must have joined the user entity under alias; alias "u", for example, gives
        // the property path "u.TwId".
        parentCriteria.add(Restrictions.eq(alias + "." + "TwId", this.twId));
    }

    @Override
    public void restrictUserAlias(VPUser_TWProjectDetachedCriteria parentCriteria, VPUserDetachedCriteria userCriteria, String alias) {
        parentCriteria.add(Restrictions.eq(alias + "." + "TwId", this.twId));
    }

    @Override
    public void restrictUserAlias(VPUserGroup_TWProjectCriteria parentCriteria, VPUserGroupCriteria groupCriteria, String alias) {
        String vpusers = "vpusers";
        // Group links join ORM_Users under the fixed alias vpusers, and the parent condition names
        // vpusers.TwId, so a group-link row is kept when its group has a member with this TwId.
        groupCriteria.createAlias("ORM_Users", vpusers);
        parentCriteria.add(Restrictions.eq(vpusers + "." + "TwId", this.twId));
    }

    @Override
    public void restrictUserAlias(VPUserGroup_TWProjectDetachedCriteria parentCriteria, VPUserGroupDetachedCriteria groupCriteria, String alias) {
        String vpusers = "vpusers";
        groupCriteria.createAlias("ORM_Users", vpusers);
        parentCriteria.add(Restrictions.eq(vpusers + "." + "TwId", this.twId));
    }

    @Override
    public void restrictUser(VPUserCriteria userCriteria) {
        userCriteria.TwId.eq(this.twId);
    }

    @Override
    public void restrictUserGroup(VPUserGroupCriteria groupCriteria) {
        groupCriteria.createUsersCriteria().TwId.eq(this.twId);
    }

    @Override
    public void restrictUserIdEq(StringExpression stringExpressionCriteria) {
        // Plain equality against the stored TwId, where the id-based filters have to select the
        // TwId through a subquery.
        stringExpressionCriteria.eq(this.twId);
    }

    @Override
    public void restrictUserIdIn(StringExpression stringExpressionCriteria) {
        VPUserGroupDetachedCriteria groupCriteria = new VPUserGroupDetachedCriteria();
        groupCriteria.createUsersCriteria().TwId.eq(this.twId);
        // Selects the TwIds of the groups that have a member with this TwId, and the expression
        // must be one of them.
        groupCriteria.setProjection(Projections.property("TwId"));
        stringExpressionCriteria.in(groupCriteria);
    }

    @Override
    public String describe() {
        return "[PermissionLogic] User.twId: " + this.twId;
    }
}
