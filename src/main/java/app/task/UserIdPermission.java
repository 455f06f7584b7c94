/*
 * Restricts criteria to the user with a given numeric user id. User links are matched on their
 * vPUserId column. Group links are matched by joining the group's users and requiring one with
 * that id. The two StringExpression methods turn the id into detached subqueries that select
 * TwIds, so the column is compared with TwId values and not with the id.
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

public class UserIdPermission implements PermissionCriteriaFilter {
    private final int userId;

    public UserIdPermission(int userId) {
        this.userId = userId;
    }

    @Override
    public void restrictUserAlias(VPUser_TWProjectCriteria parentCriteria, VPUserCriteria userCriteria, String alias) {
        // The user-project link holds the user's id directly, so neither userCriteria nor alias is
        // used.
        parentCriteria.vPUserId.eq(this.userId);
    }

    @Override
    public void restrictUserAlias(VPUser_TWProjectDetachedCriteria parentCriteria, VPUserDetachedCriteria userCriteria, String alias) {
        parentCriteria.vPUserId.eq(this.userId);
    }

    @Override
    public void restrictUserAlias(VPUserGroup_TWProjectCriteria parentCriteria, VPUserGroupCriteria groupCriteria, String alias) {
        String vpusers = "vpusers";
        // The group's ORM_Users collection is joined under the fixed alias vpusers. The condition
        // added to the parent names that alias, so a group-link row is kept when its group
        // contains this user.
        groupCriteria.createAlias("ORM_Users", vpusers);
        parentCriteria.add(Restrictions.eq(vpusers + "." + "Id", this.userId));
    }

    @Override
    public void restrictUserAlias(VPUserGroup_TWProjectDetachedCriteria parentCriteria, VPUserGroupDetachedCriteria groupCriteria, String alias) {
        String vpusers = "vpusers";
        groupCriteria.createAlias("ORM_Users", vpusers);
        parentCriteria.add(Restrictions.eq(vpusers + "." + "Id", this.userId));
    }

    @Override
    public void restrictUser(VPUserCriteria userCriteria) {
        userCriteria.Id.eq(this.userId);
    }

    @Override
    public void restrictUserGroup(VPUserGroupCriteria groupCriteria) {
        // Keeps the groups that have a member with this id.
        groupCriteria.createUsersCriteria().Id.eq(this.userId);
    }

    @Override
    public void restrictUserIdEq(StringExpression stringExpressionCriteria) {
        VPUserDetachedCriteria userCriteria = new VPUserDetachedCriteria();
        userCriteria.Id.eq(this.userId);
        // The subquery selects the TwId of the user with this id, and the expression must equal
        // that single value.
        userCriteria.setProjection(Projections.property("TwId"));
        stringExpressionCriteria.eq(userCriteria);
    }

    @Override
    public void restrictUserIdIn(StringExpression stringExpressionCriteria) {
        VPUserGroupDetachedCriteria groupCriteria = new VPUserGroupDetachedCriteria();
        groupCriteria.createUsersCriteria().Id.eq(this.userId);
        // Selects the TwIds of every group that contains the user; groups g1 and g2, for example,
        // make the expression an IN test against both.
        groupCriteria.setProjection(Projections.property("TwId"));
        stringExpressionCriteria.in(groupCriteria);
    }

    @Override
    public String describe() {
        return "[PermissionLogic] User: " + this.userId;
    }
}
