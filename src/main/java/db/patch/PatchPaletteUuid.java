/*
 * Adds a nullable 64-character Uuid column to WebDiagramPalette, then gives each listed palette a
 * random UUID. apply loops over organization ids and scopes InstanceConfig to each one before
 * listing its palettes. It flushes after each organization, then unsets the organization and
 * clears the session.
 */
package db.patch;

import com.vp.vpserver.server.model.VPOrganizationCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.WebDiagramPalette;
import com.vp.vpserver.server.model.WebDiagramPaletteCriteria;
import com.vp.vpserver.server.model.WebDiagramPaletteDAO;

import java.util.List;
import java.util.UUID;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;
import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;
import v.AppLog;

public class PatchPaletteUuid extends DbPatch {

  @Override
  public String getVersion() {
    return "20190930";
  }

  @Override
  protected PatchStatement[] getScripts() {
    // Steps 1 to 5 return the Oracle, MySQL, SQL Server, PostgreSQL and DB2 forms, and any other
    // step returns null.
    switch (getStep()) {
    case 1: return PatchStatement.createStatements  (new String[] {// ORACLE
      "ALTER TABLE WebDiagramPalette ADD Uuid varchar2(64)"});
    case 2: return PatchStatement.createStatements(new String[] {// MySQL
      "ALTER TABLE WebDiagramPalette ADD COLUMN Uuid varchar(64)"});
    case 3: return PatchStatement.createStatements(new String[] {// MS SQL 0 - 1
      "ALTER TABLE WebDiagramPalette ADD Uuid varchar(64) NULL"});
    case 4: return PatchStatement.createStatements(new String[] {// PostgreSQL
      "ALTER TABLE WebDiagramPalette ADD Uuid varchar(64)"});
    case 5: return PatchStatement.createStatements(new String[] {// DB2
      "ALTER TABLE WebDiagramPalette ADD COLUMN Uuid varchar(64)"});
    default: return null;
    }
  }

  @Override
  protected String[] getDataScripts() {
    return null;
  }

  @Override
  protected boolean apply(PersistentSession session) throws PersistentException {
    VPOrganizationCriteria vpOrganizationCriteria = new VPOrganizationCriteria();
    // Only ids are projected, so list() yields numbers instead of organization entities.
    vpOrganizationCriteria.setProjection(Projections.property("id"));
    for(Number orgId : (List<Number>) vpOrganizationCriteria.list())   {
      int organizationId = orgId.intValue();
      try {
        AppLog.ErrorLogger.log("Patch WebDiagramPalette.uuid for organization: " + organizationId + "...");
        InstanceConfig.setDefaultOrganizationId(organizationId);
        for(WebDiagramPalette palette: new WebDiagramPaletteCriteria().listWebDiagramPalette()) {
          // UUID.randomUUID().toString() is 36 characters (32 hex digits and 4 hyphens), well
          // within the 64 the column allows. Any value already present is replaced.
          palette.setUuid(UUID.randomUUID().toString());
          WebDiagramPaletteDAO.save(palette);
        }
        VPServerDesignPersistentManager.instance().getSession().flush();
      }
      finally {
        InstanceConfig.setDefaultOrganizationId(null);
        VPServerDesignPersistentManager.instance().getSession().clear();
      }
    }
    return true;
  }

}
