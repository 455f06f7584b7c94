/*
 * Adds an OrgId column, a MailAdminEmail column and an OrgId index to FLModule. On instances whose
 * config type is 0, it then copies the server's mail admin address into every module. getScripts
 * picks the statements for the SQL syntax given by getStep. apply reads VPServer and writes to the
 * new MailAdminEmail column, so it needs those statements applied first. Existing modules receive
 * OrgId 1 through the column default.
 */
package app.db.migration;

import com.vp.vpserver.server.model.FLModule;
import com.vp.vpserver.server.model.FLModuleDAO;
import com.vp.vpserver.server.model.VPServer;
import com.vp.vpserver.server.model.VPServerDAO;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;
import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

/**
 * add OrgId for FLModule, copy config in server for old Module
 * Version: 20170325
 */
public class ModuleOrgUpgrade extends DbPatch {
    @Override
    public String getVersion() {
        return "20170325";
    }

    @Override
    protected PatchStatement[] getScripts() {
        switch (getStep()){
            case 1:
                // Each step adds OrgId as NOT NULL DEFAULT 1, so rows already present get
                // organization id 1 instead of breaking the constraint.
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE FLModule ADD OrgId number(10) DEFAULT 1 NOT NULL",
                        "ALTER TABLE FLModule ADD MailAdminEmail varchar2(255)",
                        "CREATE INDEX FLModule_OrgId ON FLModule (OrgId)"});
            // This step names the index plain OrgId, while every other step names it
            // FLModule_OrgId; anything that later drops or looks up the index must allow for both
            // names.
            case 2:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE FLModule ADD COLUMN OrgId int(10) DEFAULT 1 NOT NULL",
                        "ALTER TABLE FLModule ADD COLUMN MailAdminEmail varchar(255)",
                        "CREATE INDEX OrgId ON FLModule (OrgId)"});
            case 3:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE FLModule ADD OrgId int DEFAULT 1 NOT NULL",
                        "ALTER TABLE FLModule ADD MailAdminEmail varchar(255) NULL",
                        "CREATE INDEX FLModule_OrgId ON FLModule (OrgId)"});
            case 4:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE FLModule ADD COLUMN OrgId int4 DEFAULT 1 NOT NULL",
                        "ALTER TABLE FLModule ADD COLUMN MailAdminEmail varchar(255)",
                        "CREATE INDEX FLModule_OrgId ON FLModule (OrgId)"});
            case 5:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE FLModule ADD COLUMN OrgId integer DEFAULT 1 NOT NULL",
                        "ALTER TABLE FLModule ADD COLUMN MailAdminEmail varchar(255)",
                        "CREATE INDEX FLModule_OrgId ON FLModule (OrgId)"});
        }
        return null;
    }

    @Override
    protected String[] getDataScripts() {
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        // Any other config type skips the copy, leaving MailAdminEmail null on every module.
        if (InstanceConfig.getInstance().getType() == 0) {
            // Requires at least one VPServer row; only the first one returned is read, and its
            // address is the single value given to every module.
            final VPServer server = VPServerDAO.listVPServerByQuery(null, null)[0];
            final FLModule[] modules = FLModuleDAO.listFLModuleByQuery(null, null);
            for (FLModule module : modules) {
                module.setMailAdminEmail(server.getMailAdminEmail());
                FLModuleDAO.save(module);
            }
        }
        return true;
    }
}
