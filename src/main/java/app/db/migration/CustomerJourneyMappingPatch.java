/*
 * Runs a schema step and then a data step. The schema step adds a Data column to PmRow and creates
 * PmStakeholder and PmRowStakeholder, which links stakeholders to rows by id, with an OrgId
 * default of 1, OrgId indexes and a unique (OrgId, StakeholderId) index. Foreign keys from
 * PmRowStakeholder to both tables come last. apply then goes through every organization, makes it
 * the default organization, and adds one new cell to each of that organization's maps of type 2.
 */
package app.db.migration;

import com.vp.vpserver.server.model.PmCell;
import com.vp.vpserver.server.model.PmCellDAO;
import com.vp.vpserver.server.model.PmMap;
import com.vp.vpserver.server.model.PmMapCriteria;
import com.vp.vpserver.server.model.PmMapDAO;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;
import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;
import v.AppLog.ErrorLogger;

public class CustomerJourneyMappingPatch extends DbPatch
{
	@Override
	public String getVersion()
	{
		return "20171013";
	}

	@Override
	protected PatchStatement[] getScripts()
	{
		switch (getStep())
		{
			case 1: // Oracle
				// In the Oracle case Id is a plain number(10) with no automatic generation, so the
				// two sequences are created first. Both tables must exist before the two foreign
				// key constraints at the end can refer to them.
				return PatchStatement.createStatements(
					"ALTER TABLE PmRow ADD Data clob",
					"CREATE SEQUENCE seq_PmRowStakeholder",
					"CREATE SEQUENCE seq_PmStakeholder",
					"CREATE TABLE PmRowStakeholder (Id number(10) NOT NULL, PmStakeholderId number(10), PmRowId number(10), OrgId number(10) DEFAULT 1 NOT NULL, PmRowIndex number(11), PRIMARY KEY (Id))",
					"CREATE TABLE PmStakeholder (Id number(10) NOT NULL, OrgId number(10) DEFAULT 1 NOT NULL, Name nvarchar2(255), Type number(6) NOT NULL, ProfilePictureFilePath varchar2(255), ProjectId number(10) NOT NULL, StakeholderId number(10) NOT NULL, PRIMARY KEY (Id))",
					"CREATE INDEX PmRowStakeholder_OrgId ON PmRowStakeholder (OrgId)",
					"CREATE UNIQUE INDEX PmStakeholder_OrgId_ShId ON PmStakeholder (OrgId, StakeholderId)",
					"CREATE INDEX PmStakeholder_OrgId ON PmStakeholder (OrgId)",
					"ALTER TABLE PmRowStakeholder ADD CONSTRAINT FKPmRowStake268006 FOREIGN KEY (PmRowId) REFERENCES PmRow (Id)",
					"ALTER TABLE PmRowStakeholder ADD CONSTRAINT FKPmRowStake905487 FOREIGN KEY (PmStakeholderId) REFERENCES PmStakeholder (Id)"
				);
			case 2: // MySQL
				// In the MySQL case the OrgId index is declared inside CREATE TABLE, and
				// ENGINE=InnoDB selects the MySQL storage engine that enforces foreign keys. Each
				// foreign key statement adds a named index on its column in the same ALTER.
				return PatchStatement.createStatements(
					"ALTER TABLE PmRow ADD COLUMN Data longtext",
					"CREATE TABLE PmRowStakeholder (Id int(10) NOT NULL AUTO_INCREMENT, PmStakeholderId int(10), PmRowId int(10), OrgId int(10) DEFAULT 1 NOT NULL, PmRowIndex int(11), PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
					"CREATE TABLE PmStakeholder (Id int(10) NOT NULL AUTO_INCREMENT, OrgId int(10) DEFAULT 1 NOT NULL, Name varchar(255), Type smallint(6) NOT NULL, ProfilePictureFilePath varchar(255), ProjectId int(10) NOT NULL, StakeholderId int(10) NOT NULL, PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
					"CREATE UNIQUE INDEX PmStakeholder_OrgId_ShId ON PmStakeholder (OrgId, StakeholderId)",
					"ALTER TABLE PmRowStakeholder ADD INDEX FKPmRowStake268006 (PmRowId), ADD CONSTRAINT FKPmRowStake268006 FOREIGN KEY (PmRowId) REFERENCES PmRow (Id)",
					"ALTER TABLE PmRowStakeholder ADD INDEX FKPmRowStake905487 (PmStakeholderId), ADD CONSTRAINT FKPmRowStake905487 FOREIGN KEY (PmStakeholderId) REFERENCES PmStakeholder (Id)"
				);
			case 3: // MS SQLServer
				// SQL Server generates Id values through IDENTITY and marks the nullable columns
				// with an explicit NULL.
				return PatchStatement.createStatements(
					"ALTER TABLE PmRow ADD Data text NULL",
					"CREATE TABLE PmRowStakeholder (Id int IDENTITY NOT NULL, PmStakeholderId int NULL, PmRowId int NULL, OrgId int DEFAULT 1 NOT NULL, PmRowIndex int NULL, PRIMARY KEY (Id))",
					"CREATE TABLE PmStakeholder (Id int IDENTITY NOT NULL, OrgId int DEFAULT 1 NOT NULL, Name nvarchar(255) NULL, Type smallint NOT NULL, ProfilePictureFilePath varchar(255) NULL, ProjectId int NOT NULL, StakeholderId int NOT NULL, PRIMARY KEY (Id))",
					"CREATE INDEX PmRowStakeholder_OrgId ON PmRowStakeholder (OrgId)",
					"CREATE UNIQUE INDEX PmStakeholder_OrgId_ShId ON PmStakeholder (OrgId, StakeholderId)",
					"CREATE INDEX PmStakeholder_OrgId ON PmStakeholder (OrgId)",
					"ALTER TABLE PmRowStakeholder ADD CONSTRAINT FKPmRowStake268006 FOREIGN KEY (PmRowId) REFERENCES PmRow (Id)",
					"ALTER TABLE PmRowStakeholder ADD CONSTRAINT FKPmRowStake905487 FOREIGN KEY (PmStakeholderId) REFERENCES PmStakeholder (Id)"
				);
			case 4: // PgSQL
				// PostgreSQL uses SERIAL for the Id columns, which backs each one with its own
				// sequence.
				return PatchStatement.createStatements(
					"ALTER TABLE PmRow ADD Data text",
					"CREATE TABLE PmRowStakeholder (Id SERIAL NOT NULL, PmStakeholderId int4, PmRowId int4, OrgId int4 DEFAULT 1 NOT NULL, PmRowIndex int4, PRIMARY KEY (Id))",
					"CREATE TABLE PmStakeholder (Id SERIAL NOT NULL, OrgId int4 DEFAULT 1 NOT NULL, Name varchar(255), Type int2 NOT NULL, ProfilePictureFilePath varchar(255), ProjectId int4 NOT NULL, StakeholderId int4 NOT NULL, PRIMARY KEY (Id))",
					"CREATE INDEX PmRowStakeholder_OrgId ON PmRowStakeholder (OrgId)",
					"CREATE UNIQUE INDEX PmStakeholder_OrgId_ShId ON PmStakeholder (OrgId, StakeholderId)",
					"CREATE INDEX PmStakeholder_OrgId ON PmStakeholder (OrgId)",
					"ALTER TABLE PmRowStakeholder ADD CONSTRAINT FKPmRowStake268006 FOREIGN KEY (PmRowId) REFERENCES PmRow (Id)",
					"ALTER TABLE PmRowStakeholder ADD CONSTRAINT FKPmRowStake905487 FOREIGN KEY (PmStakeholderId) REFERENCES PmStakeholder (Id)"
				);
			case 5: // Derby
				// Derby uses GENERATED BY DEFAULT AS IDENTITY, which fills Id when none is given
				// and still accepts an explicit value.
				return PatchStatement.createStatements(
					"ALTER TABLE PmRow ADD COLUMN Data clob",
					"CREATE TABLE PmRowStakeholder (Id integer GENERATED BY DEFAULT AS IDENTITY, PmStakeholderId integer, PmRowId integer, OrgId integer DEFAULT 1 NOT NULL, PmRowIndex integer, PRIMARY KEY (Id))",
					"CREATE TABLE PmStakeholder (Id integer GENERATED BY DEFAULT AS IDENTITY, OrgId integer DEFAULT 1 NOT NULL, Name varchar(255), Type smallint NOT NULL, ProfilePictureFilePath varchar(255), ProjectId integer NOT NULL, StakeholderId integer NOT NULL, PRIMARY KEY (Id))",
					"CREATE INDEX PmRowStakeholder_OrgId ON PmRowStakeholder (OrgId)",
					"CREATE UNIQUE INDEX PmStakeholder_OrgId_ShId ON PmStakeholder (OrgId, StakeholderId)",
					"CREATE INDEX PmStakeholder_OrgId ON PmStakeholder (OrgId)",
					"ALTER TABLE PmRowStakeholder ADD CONSTRAINT FKPmRowStake268006 FOREIGN KEY (PmRowId) REFERENCES PmRow (Id)",
					"ALTER TABLE PmRowStakeholder ADD CONSTRAINT FKPmRowStake905487 FOREIGN KEY (PmStakeholderId) REFERENCES PmStakeholder (Id)"
				);
		}

		// wrong db type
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
		// adds a new cell to every map of type 2, organization by organization
		for (VPOrganization orgOrg : VPOrganizationDAO.listVPOrganizationByQuery(null, null))
		{
			// The finally clears the default organization even when a query or save throws. The
			// exception still propagates out of apply, so any organizations not yet processed are
			// skipped.
			try
			{
				// Logs the organization id and domain before any change is made for it.
				ErrorLogger.log("Patch Customer Journey Mapping for organization: " + orgOrg.getId() + " (" + orgOrg.getDomain() + ")...");

				// Set before the criteria is built, so the map query and the saves below all run
				// while this organization is the default.
				InstanceConfig.setDefaultOrganizationId(orgOrg.getId());

				PmMapCriteria pmMapCrit = new PmMapCriteria();
				// Only maps whose type is 2 get the new cell; maps of any other type are left
				// unchanged.
				pmMapCrit.type.eq((short) 2);

				for (PmMap pmMap : pmMapCrit.listPmMap())
				{
					// Every added cell gets the same fixed values, with position zero for column,
					// sub-column, row and cell index.
					PmCell cell = PmCellDAO.createPmCell();
					cell.setName("");
					cell.setType((short) 2);
					cell.setColId(0);
					cell.setSubColumnIndex(0);
					cell.setRowId(0);
					cell.setCellIndex(0);
					cell.setStyle((short) 3);
					// The cell is never saved on its own. It joins the map's cells collection, and
					// the map is saved, once for each matching map.
					pmMap.cells.add(cell);

					PmMapDAO.save(pmMap);
				}
			}
			finally
			{
				// Resets the default to null so that this organization's id is not left set after
				// its maps are done.
				InstanceConfig.setDefaultOrganizationId(null);
			}
		}

		// Reached only when every organization has been processed without an exception.
		return true;
	}

}
