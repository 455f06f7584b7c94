/*
 * Adds boolean vpuml and ag flag columns, defaulting to false, to UPVersion and UPModule, plus two
 * update-site URL text columns to UPModule. getScripts picks the ALTER TABLE statements for the
 * dialect given by the shared DbPatch step. getDataScripts adds updates for SQL Server only, and
 * apply has no work.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class ModuleFlagColumnsPatch extends DbPatch {
    @Override
    public String getVersion() {
        return "20120316";
    }

    @Override
    protected PatchStatement[] getScripts() {
        final PatchStatement[] ps;

        // Each dialect writes a false flag differently: NUMBER(1) 0 on Oracle, tinyint(1) FALSE on
        // MySQL, BIT 'FALSE' on SQL Server, BOOL 'FALSE' on PostgreSQL and SMALLINT 0 on DB2.
        switch (DbPatch.getStep()) {
            case 1: //Oracle
                ps = PatchStatement.createStatements(new String[]{
                        "ALTER TABLE UPVersion ADD vpuml NUMBER(1) DEFAULT 0",
                        "ALTER TABLE UPVersion ADD ag NUMBER(1) DEFAULT 0",
                        "ALTER TABLE UPModule ADD vpuml NUMBER(1) DEFAULT 0",
                        "ALTER TABLE UPModule ADD ag NUMBER(1) DEFAULT 0",
                        "ALTER TABLE UPModule ADD updateSiteUrlVpuml varchar2(255)",
                        "ALTER TABLE UPModule ADD updateSiteUrlAg varchar2(255)",
                });
                break;
            case 2: //MySQL
                ps = PatchStatement.createStatements(new String[]{
                        "ALTER TABLE UPVersion ADD COLUMN vpuml tinyint(1) DEFAULT FALSE",
                        "ALTER TABLE UPVersion ADD COLUMN ag tinyint(1) DEFAULT FALSE",
                        "ALTER TABLE UPModule ADD COLUMN vpuml tinyint(1) DEFAULT FALSE",
                        "ALTER TABLE UPModule ADD COLUMN ag tinyint(1) DEFAULT FALSE",
                        "ALTER TABLE UPModule ADD COLUMN updateSiteUrlVpuml varchar(255)",
                        "ALTER TABLE UPModule ADD COLUMN updateSiteUrlAg varchar(255)",
                });
                break;
            case 3: //Sql Server
                // These columns are added as nullable with a default. SQL Server fills existing
                // rows with the default only when WITH VALUES is given, and these statements omit
                // it.
                ps = PatchStatement.createStatements(new String[]{
                        "ALTER TABLE UPVersion ADD vpuml BIT DEFAULT 'FALSE'",
                        "ALTER TABLE UPVersion ADD ag BIT DEFAULT 'FALSE'",
                        "ALTER TABLE UPModule ADD vpuml BIT DEFAULT 'FALSE'",
                        "ALTER TABLE UPModule ADD ag BIT DEFAULT 'FALSE'",
                        "ALTER TABLE UPModule ADD updateSiteUrlVpuml varchar(255) NULL",
                        "ALTER TABLE UPModule ADD updateSiteUrlAg varchar(255) NULL",
                });
                break;
            case 4: //PostgreSQL
                ps = PatchStatement.createStatements(new String[]{
                        "ALTER TABLE UPVersion ADD COLUMN vpuml BOOL DEFAULT 'FALSE'",
                        "ALTER TABLE UPVersion ADD COLUMN ag BOOL DEFAULT 'FALSE'",
                        "ALTER TABLE UPModule ADD COLUMN vpuml BOOL DEFAULT 'FALSE'",
                        "ALTER TABLE UPModule ADD COLUMN ag BOOL DEFAULT 'FALSE'",
                        "ALTER TABLE UPModule ADD COLUMN updateSiteUrlVpuml varchar(255)",
                        "ALTER TABLE UPModule ADD COLUMN updateSiteUrlAg varchar(255)",
                });
                break;
            case 5: //DB2
                ps = PatchStatement.createStatements(new String[]{
                        "ALTER TABLE UPVersion ADD COLUMN vpuml SMALLINT DEFAULT 0",
                        "ALTER TABLE UPVersion ADD COLUMN ag SMALLINT DEFAULT 0",
                        "ALTER TABLE UPModule ADD COLUMN vpuml SMALLINT DEFAULT 0",
                        "ALTER TABLE UPModule ADD COLUMN ag SMALLINT DEFAULT 0",
                        "ALTER TABLE UPModule ADD COLUMN updateSiteUrlVpuml varchar(255)",
                        "ALTER TABLE UPModule ADD COLUMN updateSiteUrlAg varchar(255)",
                });
                break;
            // Steps outside 1 to 5 return null instead of statements.
            default:
                ps = null;
                break;
        }

        return ps;
    }

    @Override
    protected String[] getDataScripts() {
        String[] ds = null;

        // Only step 3 gets data scripts. They set both flags to false on every row, so rows that
        // existed before the columns were added hold false rather than NULL.
        if (DbPatch.getStep() == 3) { //Sql Server
            ds = new String[]{
                    "UPDATE UPVersion SET vpuml = 'FALSE', ag = 'FALSE'",
                    "UPDATE UPModule SET vpuml = 'FALSE', ag = 'FALSE'",
            };
        }

        return ds;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        // apply changes nothing itself and always reports success.
        return true;
    }

}
