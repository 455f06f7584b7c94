/*
 * Adds a nullable GalleryId column and a non-null ModifiedAt column to PmMap, then gives each
 * PmMap listed under each organization a random UUID as its gallery id. getScripts supplies the
 * column changes for the database chosen by getStep. apply then walks the organization ids, makes
 * each one the default organization, loads and saves its PmMap records, and clears the default
 * again.
 */
package app.db.migration2;

import com.vp.vpserver.server.model.PmMap;
import com.vp.vpserver.server.model.PmMapCriteria;
import com.vp.vpserver.server.model.PmMapDAO;
import com.vp.vpserver.server.model.VPOrganizationCriteria;

import java.util.List;
import java.util.UUID;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;
import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class AddGalleryIdToPmMap extends DbPatch {
    @Override
    public String getVersion() {
        return "20181116";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // Each step number selects one database dialect, as the case comments mark. The two
        // columns mean the same in every dialect even though the type names differ: varchar2 or
        // varchar, and number(20), bigint or int8.
        switch (getStep()) {
            case 1: // Oracle
                // GalleryId is 36 characters wide, the length of a UUID string as written by
                // apply: 32 hex digits plus four hyphens. ModifiedAt needs DEFAULT 0 because it is
                // NOT NULL and existing rows must get a value when the column is added.
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE PmMap ADD GalleryId varchar2(36)",
                        "ALTER TABLE PmMap ADD ModifiedAt number(20) DEFAULT 0 NOT NULL"
                });
            case 2: // MySQL
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE PmMap ADD COLUMN GalleryId varchar(36)",
                        "ALTER TABLE PmMap ADD COLUMN ModifiedAt bigint(20) DEFAULT 0 NOT NULL"
                });
            case 3: // SQL Server
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE PmMap ADD GalleryId varchar(36) NULL",
                        "ALTER TABLE PmMap ADD ModifiedAt bigint DEFAULT 0 NOT NULL"
                });
            case 4: // PostgreSQL
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE PmMap ADD GalleryId varchar(36)",
                        "ALTER TABLE PmMap ADD ModifiedAt int8 DEFAULT 0 NOT NULL"
                });
            case 5: // Derby
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE PmMap ADD COLUMN GalleryId varchar(36)",
                        "ALTER TABLE PmMap ADD COLUMN ModifiedAt bigint DEFAULT 0 NOT NULL"
                });
        }
        // A step outside 1 to 5 yields no statements.
        return null;
    }

    @Override
    protected String[] getDataScripts() {
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        VPOrganizationCriteria c = new VPOrganizationCriteria();
        // Only the id column is projected, so the query returns Number values rather than full
        // organization objects.
        c.setProjection(Projections.property("id"));
        for (Number r : (List<Number>) c.list()) {
            int orgId = r.intValue();
            try {
                v.AppLog.ErrorLogger.log("Patch for organization: " + orgId + "...");
                // Sets the organization that the PmMapCriteria and PmMapDAO calls below run under,
                // so it must come before the maps are listed.
                InstanceConfig.setDefaultOrganizationId(orgId);
                for (PmMap pmMap : new PmMapCriteria().listPmMap()) {
                    // Each map gets a separately generated random UUID rather than one shared
                    // value.
                    pmMap.setGalleryId(UUID.randomUUID().toString());
                    PmMapDAO.save(pmMap);
                }
            } finally {
                // Runs even when listing or saving throws, so the default organization does not
                // stay set to this id afterwards.
                InstanceConfig.setDefaultOrganizationId(null);
            }
        }
        // Reached only when every organization finishes without an exception.
        return true;
    }
}
