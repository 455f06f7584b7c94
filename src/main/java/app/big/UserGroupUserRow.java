/*
 * Represents membership of a user in a user group as an immutable pair of group and user refs
 * tagged with an organisation id. loadByOrg builds pairs from the membership table joined to both
 * sides, and fromGroupAndUser builds them from model objects. The constructor derives a composite
 * key from the keys of both refs.
 */
package app.big;

import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserGroup;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

public class UserGroupUserRow {
    
    public static UserGroupUserRow[] loadByOrg(int orgId, Connection connection, int maxRecursion) throws SQLException {
        // The WHERE clause filters on the joined group's OrgId, so memberships whose group row
        // does not match are dropped, because NULL never equals the parameter. Every returned row
        // takes orgId from the argument rather than from a column.
        String sql = "SELECT i.twId, j.twId FROM VPUserGroup_VPUser AS m LEFT JOIN VPUserGroup AS i ON m.VPUserGroupid=i.id LEFT JOIN VPUser AS j ON m.VPUserid=j.id WHERE i.OrgId=?";
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.setInt(1, orgId);
            statement.execute();
            Collection<UserGroupUserRow> rows = new ArrayList();
            try (ResultSet resultSet = statement.getResultSet()) {
                while(resultSet.next()) {   
                    int colIdx = 1;
                    UserGroupUserRow row = new UserGroupUserRow(
                    UserGroupRef.fromTwId(resultSet.getString(colIdx++)), UserRef.fromTwId(resultSet.getString(colIdx++)), orgId
                    );
                    rows.add(row);
                }
            }
            UserGroupUserRow[] result = rows.toArray(new UserGroupUserRow[rows.size()]);return result;
        }
    }
    
    public static UserGroupUserRow fromGroupAndUser(VPUserGroup group, VPUser user) {
        UserGroupUserRow row = new UserGroupUserRow(
            UserGroupRef.fromUserGroup(group),
            UserRef.fromUser(user),
            group.getOrgId()
        );
        return row;
    }

    public final String tableName = "VPServer_VPUserGroup_VPUser";
    public final GroupUserRef key;
    public final int orgId;
    public final UserGroupRef group;
    public final UserRef user;


    public UserGroupUserRow(
    final UserGroupRef group, final UserRef user, int orgId    ) {
        // Calls key() on both refs, so group and user must be non-null or a NullPointerException
        // is thrown.
        this.key = new GroupUserRef(group.key(), user.key());
        this.orgId = orgId;
        this.group = group;
        this.user = user;
    }
}
