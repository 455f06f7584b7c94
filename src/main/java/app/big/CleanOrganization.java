/*
 * Deletes every row of one organization from the schema's model table whose modelType is one of
 * the eleven VPServer entity types that RowSync writes, in a single statement.
 */
package app.big;

import java.sql.Connection;

import v.AppLog.ErrorLogger;
import app.db.StatementBinder;

public class CleanOrganization extends SchemaTask {
    private final int orgId;

    public CleanOrganization(String schema,
                             ConnectionKey settings,
                             int orgId) {
        super(schema, settings);
        this.orgId = orgId;
    }

    public Void clean(Connection con) throws Exception {
        ErrorLogger.d("CLEAN_ORGANIZATION: " + orgId);
        // The eleven placeholders after orgId are filled by the eleven setString calls below, in
        // order, so adding a type needs both a new '?' and a new call.
        String deleteOrToTwProjectModel = "DELETE FROM " + qualify("model") + " "
                + "WHERE \"orgId\" = ? AND \"modelType\" in (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        try (StatementBinder statement = new StatementBinder(con.prepareStatement(deleteOrToTwProjectModel))) {
            statement.setInt(orgId);
            statement.setString("VPServer_VPOrganization");
            statement.setString("VPServer_TWProject");
            statement.setString("VPServer_TWBranch");
            statement.setString("VPServer_TWProjectRevision");
            statement.setString("VPServer_TWProjectFolder");
            statement.setString("VPServer_VPUser");
            statement.setString("VPServer_VPUserInfo");
            statement.setString("VPServer_VPUserGroup");
            statement.setString("VPServer_VPUserGroup_VPUser");
            statement.setString("VPServer_VPUser_TWProject");
            statement.setString("VPServer_VPUserGroup_TWProject");
            statement.execute();
        }
        // Nothing is returned; the Void result only satisfies execute.
        return null;
    }

    @Override
    public Object execute(Connection con) throws Exception {
        return clean(con);
    }
}
