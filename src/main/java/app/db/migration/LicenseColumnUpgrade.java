/*
 * Adds a nullable License column to VPUser and a Before141 column to VPOrganization, then fills
 * Before141 for every existing organization. getScripts supplies the two ALTER statements in the
 * SQL syntax picked by getStep. apply writes into the new organization column, so it relies on
 * those statements having already run. License is only added here and no value is written to it,
 * so existing users keep null.
 */
package app.db.migration;

import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationCriteria;
import com.vp.vpserver.server.model.VPOrganizationDAO;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.checkin.SignedTokens;
import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

/**
 * Add column Before141 and License
 * Version: 20170324
 */
public class LicenseColumnUpgrade extends DbPatch {
    @Override
    public String getVersion() {
        return "20170324";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // Each case holds the same two column additions in different SQL syntax: case 1 uses
        // varchar2, case 3 spells out NULL, and cases 2, 4 and 5 are identical.
        switch (getStep()){
            case 1:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE VPUser ADD License varchar2(255)",
                        "ALTER TABLE VPOrganization ADD Before141 varchar2(255)"});
            case 2:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE VPUser ADD COLUMN License varchar(255)",
                        "ALTER TABLE VPOrganization ADD COLUMN Before141 varchar(255)"});
            case 3:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE VPUser ADD License varchar(255) NULL",
                        "ALTER TABLE VPOrganization ADD Before141 varchar(255) NULL"});
            case 4:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE VPUser ADD COLUMN License varchar(255)",
                        "ALTER TABLE VPOrganization ADD COLUMN Before141 varchar(255)"});
            case 5:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE VPUser ADD COLUMN License varchar(255)",
                        "ALTER TABLE VPOrganization ADD COLUMN Before141 varchar(255)"});
        }
        // Any step other than 1 to 5 yields null.
        return null;
    }

    @Override
    protected String[] getDataScripts() {
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        VPOrganization[] orgs = new VPOrganizationCriteria().listVPOrganization();
        for (VPOrganization org : orgs) {
            // Before141 gets the result of signing the organization's own name with the text
            // "true", so each value differs by name; each organization is saved one at a time, and
            // an empty list simply skips the loop and still returns true.
            org.setBefore141(SignedTokens.signText(org.getName(), "true"));
            VPOrganizationDAO.save(org);
        }
        return true;
    }
}
