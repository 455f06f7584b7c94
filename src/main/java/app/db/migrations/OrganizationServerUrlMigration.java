/*
 * Adds a nullable ServerBaseUrl column to VPOrganization and a non-null EnableTaskNotify flag,
 * defaulting to false or 0, to VPUser, then seeds the base URL from an organization's domain.
 * getScripts returns the same two column additions in five SQL type spellings chosen by getStep(),
 * and apply then fills the new column through the ORM.
 */
package app.db.migrations;

import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationCriteria;
import com.vp.vpserver.server.model.VPOrganizationDAO;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class OrganizationServerUrlMigration extends DbPatch
{
  @Override
  public String getVersion()
  {
    return "20160804";
  }

  @Override
  protected PatchStatement[] getScripts()
  {
    // Steps 1 to 5 differ only in column syntax (varchar2/number, tinyint, bit, bool, smallint);
    // any other step falls through to null.
    switch (getStep())
    {
    case 1:
      return PatchStatement.createStatements(new String[] {
          "ALTER TABLE VPOrganization ADD ServerBaseUrl varchar2(255)",
          "ALTER TABLE VPUser ADD EnableTaskNotify number(1) DEFAULT 0 NOT NULL"
      });

    case 2:
      return PatchStatement.createStatements(new String[] {
          "ALTER TABLE VPOrganization ADD COLUMN ServerBaseUrl varchar(255)",
          "ALTER TABLE VPUser ADD COLUMN EnableTaskNotify tinyint(1) DEFAULT false NOT NULL"
      });

    case 3:
      return PatchStatement.createStatements(new String[] {
          "ALTER TABLE VPOrganization ADD ServerBaseUrl varchar(255) NULL",
          "ALTER TABLE VPUser ADD EnableTaskNotify bit DEFAULT 'false' NOT NULL"
      });

    case 4:
      return PatchStatement.createStatements(new String[] {
          "ALTER TABLE VPOrganization ADD COLUMN ServerBaseUrl varchar(255)",
          "ALTER TABLE VPUser ADD COLUMN EnableTaskNotify bool DEFAULT 'false' NOT NULL"
      });

    case 5:
      return PatchStatement.createStatements(new String[] {
          "ALTER TABLE VPOrganization ADD COLUMN ServerBaseUrl varchar(255)",
          "ALTER TABLE VPUser ADD COLUMN EnableTaskNotify smallint DEFAULT 0 NOT NULL"
      });
    }

    return null;
  }

  @Override
  protected String[] getDataScripts()
  {
    return null;
  }

  @Override
  protected boolean apply(PersistentSession session) throws PersistentException
  {
    VPOrganizationCriteria crit = new VPOrganizationCriteria();
    // Ordering by id ascending with one result picks the organization with the lowest id.
    crit.id.order(true);
    crit.setMaxResults(1);

    // If the table has no rows, the result is null and no base URL is set.
    VPOrganization o = (VPOrganization) crit.uniqueResult();

    if (null != o && null != o.getDomain() && !o.getDomain().equals("localhost"))
    {
      o.setServerBaseUrl("https://" + o.getDomain() + "/");
      VPOrganizationDAO.save(o);
    }

    // Reports true whether or not a URL was saved.
    return true;
  }
}
