/*
 * Builds immutable UserInfoRow snapshots of user profile records, such as contact details, flags,
 * timestamps, password-reset details and external account ids, for one organisation. loadByOrg
 * reads them from VPUserInfo over JDBC in SELECT order, and fromInfo and fromInfos copy them from
 * VPUserInfo model objects. Both paths feed the single constructor, which builds the key from
 * userInfoId and passes forgotPwdAt through nullIfZeroLong, storing every other value as given.
 */
package app.big;

import com.vp.vpserver.server.model.VPUserInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

public class UserInfoRow {
    
    public static UserInfoRow[] loadByOrg(int orgId, Connection connection, int maxRecursion) throws SQLException {
        // Returns the matching rows as an array that is empty, not null, when the organisation has
        // none. The connection remains open for the caller, and the statement and result set are
        // closed automatically.
        String sql = "SELECT Id, Name, Email, Active, OrgId, ModifiedAt, ProfilePictureFilePath, UserInfoId, ForgotPwdCode, ForgotPwdAt, ForgotPwdRemoteHost, GoogleId, VpId, BaggageId FROM VPUserInfo WHERE OrgId=?";
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.setInt(1, orgId);
            statement.execute();
            Collection<UserInfoRow> rows = new ArrayList();
            try (ResultSet resultSet = statement.getResultSet()) {
                while(resultSet.next()) {   
                    int colIdx = 1;
                    // The getters must follow the SELECT list position by position because
                    // arguments are evaluated left to right. For example, ModifiedAt is column 6
                    // and is read with getLong, and UserInfoId is column 8 and is read with
                    // getInt. JDBC returns 0 for a NULL numeric column, so a NULL ForgotPwdAt
                    // arrives as 0 and is autoboxed into the Long parameter.
                    UserInfoRow row = new UserInfoRow(
                    resultSet.getInt(colIdx++), resultSet.getString(colIdx++), resultSet.getString(colIdx++), resultSet.getBoolean(colIdx++), resultSet.getInt(colIdx++), resultSet.getLong(colIdx++), resultSet.getString(colIdx++), resultSet.getInt(colIdx++), resultSet.getString(colIdx++), resultSet.getLong(colIdx++), resultSet.getString(colIdx++), resultSet.getString(colIdx++), resultSet.getString(colIdx++), resultSet.getString(colIdx++)
                    );
                    rows.add(row);
                }
            }
            UserInfoRow[] result = rows.toArray(new UserInfoRow[rows.size()]);return result;
        }
    }
    
    public static UserInfoRow fromInfo(VPUserInfo info) {
        UserInfoRow row = new UserInfoRow(
            info.getId(),
            info.getName(),
            info.getEmail(),
            info.getActive(),
            info.getOrgId(),
            info.getModifiedAt(),
            info.getProfilePictureFilePath(),
            info.getUserInfoId(),
            info.getForgotPwdCode(),
            info.getForgotPwdAt(),
            info.getForgotPwdRemoteHost(),
            info.getGoogleId(),
            info.getVpId(),
            info.getBaggageId()
        );
        return row;
    }
    
    /**
     * Builds the array in input order. With infos of length 2, rowIdx goes -1, 0, 1, so results
     * fill indexes 0 and 1.
     */
    public static UserInfoRow[] fromInfos(VPUserInfo[] infos) {
        UserInfoRow rows[] = new UserInfoRow[infos.length];
        int rowIdx = -1;
        for (VPUserInfo info : infos) {
            UserInfoRow row = UserInfoRow.fromInfo(info);
            rows[++rowIdx] = row;
        }
        return rows;
    }

    public final String tableName = "VPServer_VPUserInfo";
    public final UserInfoRef key;
    public final int id;
    public final String name;
    public final String email;
    public final boolean active;
    public final int orgId;
    /**
     * Primitive long, so unlike forgotPwdAt it is always present, and 0 is a possible value.
     */
    public final long modifiedAt;
    public final String profilePictureFilePath;
    public final int userInfoId;
    public final String forgotPwdCode;
    public final Long forgotPwdAt;
    public final String forgotPwdRemoteHost;
    public final String googleId;
    public final String vpId;
    public final String baggageId;


    public UserInfoRow(
    int id, String name, String email, boolean active, int orgId, long modifiedAt, String profilePictureFilePath, int userInfoId, String forgotPwdCode, Long forgotPwdAt, String forgotPwdRemoteHost, String googleId, String vpId, String baggageId    ) {
        // The key comes from userInfoId, not from id, so two rows with different id but the same
        // userInfoId share a key.
        this.key = new UserInfoRef(userInfoId);
        this.id = id;
        this.name = name;
        this.email = email;
        this.active = active;
        this.orgId = orgId;
        this.modifiedAt = modifiedAt;
        this.profilePictureFilePath = profilePictureFilePath;
        this.userInfoId = userInfoId;
        this.forgotPwdCode = forgotPwdCode;
        // Both a NULL ForgotPwdAt and a stored 0 reach this line as 0 when the row comes from
        // loadByOrg. The field is a boxed Long so it can hold null.
        this.forgotPwdAt = ModelJsonSerializer.nullIfZeroLong(forgotPwdAt);
        this.forgotPwdRemoteHost = forgotPwdRemoteHost;
        this.googleId = googleId;
        this.vpId = vpId;
        this.baggageId = baggageId;
    }
}
