/*
 * Builds immutable UserGroupProjectRow values for links between user groups and projects, either
 * by querying one organisation's links over JDBC or by copying fields from in-memory
 * VPUserGroup_TWProject objects. The query returns the twId strings of the joined branch, group
 * and project, which the ref factories wrap, while fromProject hands the linked model objects to
 * the matching factories. Both paths end in the one constructor, which builds the key from the
 * link's own id.
 */
package app.big;

import com.vp.vpserver.server.model.VPUserGroup_TWProject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

public class UserGroupProjectRow {
    
    /**
     * Reads every link whose OrgId matches. The caller owns the connection and it stays open;
     * try-with-resources closes the statement and result set. Because of the LEFT JOINs, a link
     * with no matching branch, group or project still comes back, with NULL in that twId column.
     */
    public static UserGroupProjectRow[] loadByOrg(int orgId, Connection connection, int maxRecursion) throws SQLException {
        String sql = "SELECT m.id, i.TwId, j.twId, k.twId, m.UpdateProject, m.OrgId, m.IsReviewer FROM VPUserGroup_TWProject AS m LEFT JOIN TWBranch AS i ON m.TWBranchid=i.id LEFT JOIN VPUserGroup AS j ON m.VPUserGroupid=j.id LEFT JOIN TWProject AS k ON m.TWProjectid=k.id WHERE m.OrgId=?";
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.setInt(1, orgId);
            statement.execute();
            Collection<UserGroupProjectRow> rows = new ArrayList();
            try (ResultSet resultSet = statement.getResultSet()) {
                while(resultSet.next()) {   
                    int colIdx = 1;
                    // Java evaluates arguments left to right, so colIdx walks the SELECT list in
                    // order: m.id is read at 1, i.TwId at 2, and so on up to IsReviewer at 7.
                    // Reordering either the columns or the parameters shifts every later read.
                    UserGroupProjectRow row = new UserGroupProjectRow(
                    resultSet.getInt(colIdx++), TwIdValue.fromString(resultSet.getString(colIdx++)), UserGroupRef.fromTwId(resultSet.getString(colIdx++)), ProjectRef.fromTwId(resultSet.getString(colIdx++)), resultSet.getBoolean(colIdx++), resultSet.getInt(colIdx++), resultSet.getBoolean(colIdx++)
                    );
                    rows.add(row);
                }
            }
            UserGroupProjectRow[] result = rows.toArray(new UserGroupProjectRow[rows.size()]);return result;
        }
    }
    
    public static UserGroupProjectRow fromProject(VPUserGroup_TWProject project) {
        UserGroupProjectRow row = new UserGroupProjectRow(
            project.getId(),
            TwIdValue.fromBranch(project.gettWBranch()),
            UserGroupRef.fromUserGroup(project.getvPUserGroup()),
            ProjectRef.fromProject(project.gettWProject()),
            project.getUpdateProject(),
            project.getOrgId(),
            project.getIsReviewer()
        );
        return row;
    }
    
    public static UserGroupProjectRow[] fromProjects(VPUserGroup_TWProject[] projects) {
        UserGroupProjectRow rows[] = new UserGroupProjectRow[projects.length];
        // Starts at -1 because of the pre-increment, so three projects land at indexes 0, 1 and 2.
        int rowIdx = -1;
        for (VPUserGroup_TWProject project : projects) {
            UserGroupProjectRow row = UserGroupProjectRow.fromProject(project);
            rows[++rowIdx] = row;
        }
        return rows;
    }

    public final String tableName = "VPServer_VPUserGroup_TWProject";
    public final UserProjectRef key;
    public final int id;
    public final TwIdValue twBranch;
    public final UserGroupRef vpUserGroup;
    public final ProjectRef twProject;
    public final boolean updateProject;
    public final int orgId;
    public final boolean isReviewer;


    public UserGroupProjectRow(
    int id, final TwIdValue twBranch, final UserGroupRef vpUserGroup, final ProjectRef twProject, boolean updateProject, int orgId, boolean isReviewer    ) {
        this.key = new UserProjectRef(id);
        this.id = id;
        this.twBranch = twBranch;
        this.vpUserGroup = vpUserGroup;
        this.twProject = twProject;
        this.updateProject = updateProject;
        this.orgId = orgId;
        this.isReviewer = isReviewer;
    }
}
