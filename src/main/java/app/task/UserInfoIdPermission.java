/*
 * Restricts criteria to users whose info record has a given userInfoId. Every method reaches that
 * value through the user's info association. restrictUserAlias aliases info as vpuserinfo, on the
 * user criteria or on a users subcriteria of the group, and puts the userInfoId condition on the
 * parent. The other methods join info through createInfoCriteria, and the StringExpression methods
 * wrap that join in detached subqueries that select user or group TwIds.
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

public class UserInfoIdPermission implements PermissionCriteriaFilter {
    private final int userInfoId;

    public UserInfoIdPermission(int userInfoId) {
        this.userInfoId = userInfoId;
    }

    @Override
    public void restrictUserAlias(VPUser_TWProjectCriteria parentCriteria, VPUserCriteria userCriteria, String alias) {
        String vpuserinfo = "vpuserinfo";
        // The join is made on userCriteria, but the condition is added to parentCriteria through
        // the vpuserinfo alias; the alias argument is not used.
        userCriteria.createAlias("info", vpuserinfo);
        parentCriteria.add(Restrictions.eq(vpuserinfo + "." + "userInfoId", this.userInfoId));
    }

    @Override
    public void restrictUserAlias(VPUser_TWProjectDetachedCriteria parentCriteria, VPUserDetachedCriteria userCriteria, String alias) {
        String vpuserinfo = "vpuserinfo";
        userCriteria.createAlias("info", vpuserinfo);
        parentCriteria.add(Restrictions.eq(vpuserinfo + "." + "userInfoId", this.userInfoId));
    }

    @Override
    public void restrictUserAlias(VPUserGroup_TWProjectCriteria parentCriteria, VPUserGroupCriteria groupCriteria, String alias) {
        // Group links first join the group's users and then each user's info, so a group matches
        // when any member's info has this userInfoId.
        VPUserCriteria userCriteria = groupCriteria.createUsersCriteria();

        String vpuserinfo = "vpuserinfo";
        userCriteria.createAlias("info", vpuserinfo);

        parentCriteria.add(Restrictions.eq(vpuserinfo + "." + "userInfoId", this.userInfoId));
    }

    @Override
    public void restrictUserAlias(VPUserGroup_TWProjectDetachedCriteria parentCriteria, VPUserGroupDetachedCriteria groupCriteria, String alias) {
        VPUserDetachedCriteria userCriteria = groupCriteria.createUsersCriteria();

        String vpuserinfo = "vpuserinfo";
        userCriteria.createAlias("info", vpuserinfo);

        parentCriteria.add(Restrictions.eq(vpuserinfo + "." + "userInfoId", this.userInfoId));
    }

    @Override
    public void restrictUser(VPUserCriteria userCriteria) {
        userCriteria.createInfoCriteria().userInfoId.eq(this.userInfoId);
    }

    @Override
    public void restrictUserGroup(VPUserGroupCriteria groupCriteria) {
        groupCriteria.createUsersCriteria().createInfoCriteria().userInfoId.eq(this.userInfoId);
    }

    @Override
    public void restrictUserIdEq(StringExpression stringExpressionCriteria) {
        VPUserDetachedCriteria userCriteria = new VPUserDetachedCriteria();
        userCriteria.createInfoCriteria().userInfoId.eq(this.userInfoId);
        // The subquery yields the TwId of the user whose info has this userInfoId, and the
        // expression must equal it.
        userCriteria.setProjection(Projections.property("TwId"));
        stringExpressionCriteria.eq(userCriteria);
    }

    @Override
    public void restrictUserIdIn(StringExpression stringExpressionCriteria) {
        VPUserGroupDetachedCriteria groupCriteria = new VPUserGroupDetachedCriteria();
        // The chain runs from group to users to info; the selected group TwIds, say t1 and t2,
        // become the IN list for the expression.
        groupCriteria.createUsersCriteria().createInfoCriteria().userInfoId.eq(this.userInfoId);
        groupCriteria.setProjection(Projections.property("TwId"));
        stringExpressionCriteria.in(groupCriteria);
    }

    @Override
    public String describe() {
        // For userInfoId 3 this reads "[PermissionLogic] UserInfo: 3".
        return "[PermissionLogic] UserInfo: " + this.userInfoId;
    }
}
