/*
 * Creates the WebDiagramPaletteTag table of palette tags and the WebDiagramPalette2Tag link table
 * that joins tags to existing WebDiagramPalette rows, then fills them for each organization.
 * getScripts returns the dialect-specific DDL for the current step. applyToOrganization asks
 * InstallController2 for the basic palette tag and links every listed palette to it, so the link
 * rows it saves depend on the tables the DDL created.
 */
package db.patch;

import com.vp.vpserver.server.model.WebDiagramPalette;
import com.vp.vpserver.server.model.WebDiagramPalette2Tag;
import com.vp.vpserver.server.model.WebDiagramPalette2TagDAO;
import com.vp.vpserver.server.model.WebDiagramPaletteCriteria;
import com.vp.vpserver.server.model.WebDiagramPaletteTag;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.OrganizationPatch;
import app.upgrade.OrganizationStep;
import app.upgrade.PatchStatement;
import install.InstallController2;
import v.AppLog;

public class PatchWebDiagramPaletteTag extends OrganizationPatch implements OrganizationStep {

	@Override
	public String getVersion() {
		return "20200316";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Each case creates the same two tables, the OrgId indexes, a unique (OrgId, PaletteTagId)
		// index and two foreign keys. In every case both tables exist before the foreign keys that
		// reference them, and WebDiagramPalette must already exist for the second key.
		switch (getStep()) {
		case 1:
			// The Id columns in this variant have no automatic generation, so a sequence is
			// created alongside each table; OrgId defaults to 1 when an insert leaves it out.
			return PatchStatement.createStatements(new String[] {
					"CREATE SEQUENCE seq_WebDiagramPalette2Tag",
					"CREATE SEQUENCE seq_WebDiagramPaletteTag",
					"CREATE TABLE WebDiagramPalette2Tag (Id number(10) NOT NULL, OrgId number(10) DEFAULT 1 NOT NULL, WebDiagramPaletteTagId number(10), WebDiagramPaletteId number(10), PRIMARY KEY (Id))",
					"CREATE TABLE WebDiagramPaletteTag (Id number(10) NOT NULL, OrgId number(10) DEFAULT 1 NOT NULL, PaletteTagId number(10) NOT NULL, NameKey varchar2(255), PaletteTab varchar2(255), PRIMARY KEY (Id))",
					"CREATE INDEX WebDiagramPalette2Tag_OrgId ON WebDiagramPalette2Tag (OrgId)",
					"CREATE UNIQUE INDEX DiagramPaletteTag_OrgId_TagId ON WebDiagramPaletteTag (OrgId, PaletteTagId)",
					"CREATE INDEX WebDiagramPaletteTag_OrgId ON WebDiagramPaletteTag (OrgId)",
					"ALTER TABLE WebDiagramPalette2Tag ADD CONSTRAINT FKWebDiagram289756 FOREIGN KEY (WebDiagramPaletteTagId) REFERENCES WebDiagramPaletteTag (Id)",
					"ALTER TABLE WebDiagramPalette2Tag ADD CONSTRAINT FKWebDiagram37244 FOREIGN KEY (WebDiagramPaletteId) REFERENCES WebDiagramPalette (Id)",
			});

		// Ids use AUTO_INCREMENT and the OrgId indexes are declared inline, so there is no
		// separate CREATE INDEX for them. ENGINE=InnoDB is needed for the foreign keys to be
		// enforced.
		case 2:
			return PatchStatement.createStatements(new String[] {
					"CREATE TABLE WebDiagramPalette2Tag (Id int(10) NOT NULL AUTO_INCREMENT, OrgId int(10) DEFAULT 1 NOT NULL, WebDiagramPaletteTagId int(10), WebDiagramPaletteId int(10), PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
					"CREATE TABLE WebDiagramPaletteTag (Id int(10) NOT NULL AUTO_INCREMENT, OrgId int(10) DEFAULT 1 NOT NULL, PaletteTagId int(10) NOT NULL, NameKey varchar(255), PaletteTab varchar(255), PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
					"CREATE UNIQUE INDEX DiagramPaletteTag_OrgId_TagId ON WebDiagramPaletteTag (OrgId, PaletteTagId)",
					"ALTER TABLE WebDiagramPalette2Tag ADD CONSTRAINT FKWebDiagram289756 FOREIGN KEY (WebDiagramPaletteTagId) REFERENCES WebDiagramPaletteTag (Id)",
					"ALTER TABLE WebDiagramPalette2Tag ADD CONSTRAINT FKWebDiagram37244 FOREIGN KEY (WebDiagramPaletteId) REFERENCES WebDiagramPalette (Id)",

			});

		// Ids come from IDENTITY columns, and nullable columns are marked NULL explicitly.
		case 3:
			return PatchStatement.createStatements(new String[] {
					"CREATE TABLE WebDiagramPalette2Tag (Id int IDENTITY NOT NULL, OrgId int DEFAULT 1 NOT NULL, WebDiagramPaletteTagId int NULL, WebDiagramPaletteId int NULL, PRIMARY KEY (Id))",
					"CREATE TABLE WebDiagramPaletteTag (Id int IDENTITY NOT NULL, OrgId int DEFAULT 1 NOT NULL, PaletteTagId int NOT NULL, NameKey varchar(255) NULL, PaletteTab varchar(255) NULL, PRIMARY KEY (Id))",
					"CREATE INDEX WebDiagramPalette2Tag_OrgId ON WebDiagramPalette2Tag (OrgId)",
					"CREATE UNIQUE INDEX DiagramPaletteTag_OrgId_TagId ON WebDiagramPaletteTag (OrgId, PaletteTagId)",
					"CREATE INDEX WebDiagramPaletteTag_OrgId ON WebDiagramPaletteTag (OrgId)",
					"ALTER TABLE WebDiagramPalette2Tag ADD CONSTRAINT FKWebDiagram289756 FOREIGN KEY (WebDiagramPaletteTagId) REFERENCES WebDiagramPaletteTag (Id)",
					"ALTER TABLE WebDiagramPalette2Tag ADD CONSTRAINT FKWebDiagram37244 FOREIGN KEY (WebDiagramPaletteId) REFERENCES WebDiagramPalette (Id)",
			});

		// SERIAL makes each Id column draw from an implicit sequence; int4 is the four-byte
		// integer type.
		case 4:
			return PatchStatement.createStatements(new String[] {
					"CREATE TABLE WebDiagramPalette2Tag (Id SERIAL NOT NULL, OrgId int4 DEFAULT 1 NOT NULL, WebDiagramPaletteTagId int4, WebDiagramPaletteId int4, PRIMARY KEY (Id))",
					"CREATE TABLE WebDiagramPaletteTag (Id SERIAL NOT NULL, OrgId int4 DEFAULT 1 NOT NULL, PaletteTagId int4 NOT NULL, NameKey varchar(255), PaletteTab varchar(255), PRIMARY KEY (Id))",
					"CREATE INDEX WebDiagramPalette2Tag_OrgId ON WebDiagramPalette2Tag (OrgId)",
					"CREATE UNIQUE INDEX DiagramPaletteTag_OrgId_TagId ON WebDiagramPaletteTag (OrgId, PaletteTagId)",
					"CREATE INDEX WebDiagramPaletteTag_OrgId ON WebDiagramPaletteTag (OrgId)",
					"ALTER TABLE WebDiagramPalette2Tag ADD CONSTRAINT FKWebDiagram289756 FOREIGN KEY (WebDiagramPaletteTagId) REFERENCES WebDiagramPaletteTag (Id)",
					"ALTER TABLE WebDiagramPalette2Tag ADD CONSTRAINT FKWebDiagram37244 FOREIGN KEY (WebDiagramPaletteId) REFERENCES WebDiagramPalette (Id)",
			});

		// GENERATED BY DEFAULT AS IDENTITY fills Id when an insert leaves it out, but still
		// accepts an explicit value.
		case 5:
			return PatchStatement.createStatements(new String[] {
					"CREATE TABLE WebDiagramPalette2Tag (Id integer GENERATED BY DEFAULT AS IDENTITY, OrgId integer DEFAULT 1 NOT NULL, WebDiagramPaletteTagId integer, WebDiagramPaletteId integer, PRIMARY KEY (Id))",
					"CREATE TABLE WebDiagramPaletteTag (Id integer GENERATED BY DEFAULT AS IDENTITY, OrgId integer DEFAULT 1 NOT NULL, PaletteTagId integer NOT NULL, NameKey varchar(255), PaletteTab varchar(255), PRIMARY KEY (Id))",
					"CREATE INDEX WebDiagramPalette2Tag_OrgId ON WebDiagramPalette2Tag (OrgId)",
					"CREATE UNIQUE INDEX DiagramPaletteTag_OrgId_TagId ON WebDiagramPaletteTag (OrgId, PaletteTagId)",
					"CREATE INDEX WebDiagramPaletteTag_OrgId ON WebDiagramPaletteTag (OrgId)",
					"ALTER TABLE WebDiagramPalette2Tag ADD CONSTRAINT FKWebDiagram289756 FOREIGN KEY (WebDiagramPaletteTagId) REFERENCES WebDiagramPaletteTag (Id)",
					"ALTER TABLE WebDiagramPalette2Tag ADD CONSTRAINT FKWebDiagram37244 FOREIGN KEY (WebDiagramPaletteId) REFERENCES WebDiagramPalette (Id)",
			});
		}
		// A step outside 1 to 5 gets no DDL.
		return null;
	}

	@Override
	public boolean applyToOrganization(int organizationId, PersistentSession session) throws PersistentException {
		AppLog.ErrorLogger.log("Patch WebDiagramPaletteTag for organization: " + organizationId + "...");
		// This one tag is shared by all of the links created below.
		WebDiagramPaletteTag tag = InstallController2.createBasicPaletteTags();
		WebDiagramPaletteCriteria criteria = new WebDiagramPaletteCriteria();
		// Every palette the criteria lists gets its own link row to that tag, so four palettes
		// produce four WebDiagramPalette2Tag rows that point to the same tag.
		for (WebDiagramPalette palette : criteria.listWebDiagramPalette()) {
			WebDiagramPalette2Tag p2t = WebDiagramPalette2TagDAO.createWebDiagramPalette2Tag();
			p2t.setPalette(palette);
			p2t.setTag(tag);
			WebDiagramPalette2TagDAO.save(p2t);
		}
		// The method returns true whatever was listed; an organization with no palettes still has
		// its basic tag created but gets no links.
		return true;
	}

}
