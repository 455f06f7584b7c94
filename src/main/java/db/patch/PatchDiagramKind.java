/*
 * Adds a NOT NULL small-integer Kind column to WebDiagram with default 0, then sets it from each
 * diagram's Type string. apply visits every organization id in turn and scopes InstanceConfig to
 * it. It then rewrites Kind on each listed diagram and flushes, and finally unsets the
 * organization and clears the session before moving to the next one.
 */
package db.patch;

import com.vp.vpserver.server.model.VPOrganizationCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.WebDiagram;
import com.vp.vpserver.server.model.WebDiagramCriteria;
import com.vp.vpserver.server.model.WebDiagramDAO;

import java.util.List;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;
import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;
import v.AppLog;

public class PatchDiagramKind extends DbPatch {

  @Override
  public String getVersion() {
    return "20191102";
  }

  @Override
  protected PatchStatement[] getScripts() {
    // Steps 1 to 5 give the Oracle, MySQL, SQL Server, PostgreSQL and DB2 forms, and other steps
    // return null. NOT NULL together with DEFAULT 0 lets the column be added to a table that
    // already holds rows.
    switch (getStep()) {
    case 1: return PatchStatement.createStatements  (new String[] {// ORACLE
      "ALTER TABLE WebDiagram ADD Kind number(6) DEFAULT 0 NOT NULL"});
    case 2: return PatchStatement.createStatements(new String[] {// MySQL
      "ALTER TABLE WebDiagram ADD COLUMN Kind smallint(6) DEFAULT 0 NOT NULL"});
    case 3: return PatchStatement.createStatements(new String[] {// MS SQL 0 - 1
      "ALTER TABLE WebDiagram ADD Kind smallint DEFAULT 0 NOT NULL"});
    case 4: return PatchStatement.createStatements(new String[] {// PostgreSQL
      "ALTER TABLE WebDiagram ADD Kind int2 DEFAULT 0 NOT NULL"});
    case 5: return PatchStatement.createStatements(new String[] {// DB2
      "ALTER TABLE WebDiagram ADD COLUMN Kind smallint DEFAULT 0 NOT NULL"});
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
    // Projecting only the id makes list() return numbers rather than loaded organization entities.
    vpOrganizationCriteria.setProjection(Projections.property("id"));
    for(Number orgId : (List<Number>) vpOrganizationCriteria.list())   {
      int organizationId = orgId.intValue();
      try {
        AppLog.ErrorLogger.log("Patch WebDiagram.Kind for organization: " + organizationId + "...");
        // The default organization id is set before the criteria below is built, so the diagram
        // query runs while that id is in effect.
        InstanceConfig.setDefaultOrganizationId(organizationId);
        for(WebDiagram diagram: new WebDiagramCriteria().listWebDiagram()) {
          // "Form" maps to 2 and "Tabular" maps to 3. Anything else maps to 1, including a null
          // Type, because the literal is the receiver of equals.
          String type = diagram.getType();
          if("Form".equals(type)) {
            diagram.setKind((short) 2);
          }
          else if("Tabular".equals(type)) {
            diagram.setKind((short) 3);
          }
          else {
            diagram.setKind((short) 1);
          }
          WebDiagramDAO.save(diagram);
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
