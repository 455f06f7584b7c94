/*
 * A database patch that adds storage for glossary terms and then fills it from existing projects.
 * getScripts returns, per step, one SQL dialect's statements: they create three tables (referenced
 * projects, terms and term aliases) with OrgId indexes and foreign keys, and add a
 * LastTermDeletedAt column to TWProject. patchData then walks every listed organization and each
 * non-deleted project flagged UeXceler, fetches its project file, writes a temporary copy, and
 * syncs its referenced projects and "Glossary" elements into the database. The default
 * organization id is set for each organization and cleared in a finally block, so it is shared
 * state for everything called inside the loop. Each project runs in its own transaction: a
 * persistence failure rolls back and stops the whole run, while other failures for one file are
 * logged and skipped.
 */
package app.db.migrations;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.io.File;

import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import app.file.ModelSyncService;
import app.org.InstanceConfig;
import app.org.ProjectLoader;
import app.project.MergeSource;
import app.project.ProjectLookup;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.upgrade.BackgroundPatch;
import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;
import core.conversion.FileChecker;
import core.io.FileCopier;
import v.AppLog.ErrorLogger;
import core.archive.ArchiveElement;
import core.archive.DependencyIndex;
import core.project.ProjectFile;
import core.project.ProjectWriteContext;
import core.project.ProjectWriter;

/**
 * Schema work comes only from getScripts and data work only from patchData; apply and
 * getDataScripts contribute nothing.
 */
public class TermGlossaryUpgrade extends DbPatch implements BackgroundPatch {

    @Override
    public String getVersion() {
        // The version string also appears in the debug line written for each patched project file.
        return "20160806";
    }

    @Override
    protected PatchStatement[] getScripts()
    {
        // Each step yields the complete statement set for one SQL dialect, and a step outside 1 to
        // 5 falls through to the null return.
        switch(getStep())
        {
            // Oracle-style types: the Id columns have no auto-increment, so sequences are created
            // first, and every foreign key is added only after the table it references exists.
            case 1: return PatchStatement.createStatements(new String[]{
                "CREATE SEQUENCE seq_TWReferencedProject",
                "CREATE SEQUENCE seq_TWTerm",
                "CREATE SEQUENCE seq_TWTermAlias",
                "CREATE TABLE TWReferencedProject (Id number(11) NOT NULL, TWProjectid number(10), OrgId number(11) NOT NULL, ProjectId varchar2(16), TwId varchar2(16), PRIMARY KEY (Id))",
                "CREATE TABLE TWTerm (Id number(11) NOT NULL, TWProjectid number(10) NOT NULL, Name nvarchar2(255), OrgId number(11) NOT NULL, ModelId varchar2(16), ModifiedAt number(20) NOT NULL, Description clob, PRIMARY KEY (Id))",
                "CREATE TABLE TWTermAlias (Id number(11) NOT NULL, TWTermId number(11) NOT NULL, Alias nvarchar2(255), OrgId number(11) DEFAULT 0 NOT NULL, PRIMARY KEY (Id))",
                "CREATE INDEX TWReferencedProject_OrgId ON TWReferencedProject (OrgId)",
                "CREATE INDEX TWTerm_OrgId ON TWTerm (OrgId)",
                "CREATE INDEX TWTermAlias_OrgId ON TWTermAlias (OrgId)",
                "ALTER TABLE TWReferencedProject ADD CONSTRAINT FKTWReferenc82831 FOREIGN KEY (TWProjectid) REFERENCES TWProject (id)",
                "ALTER TABLE TWTerm ADD CONSTRAINT FKTWTerm226720 FOREIGN KEY (TWProjectid) REFERENCES TWProject (id)",
                "ALTER TABLE TWProject ADD LastTermDeletedAt number(20) DEFAULT 0 NOT NULL",
                "ALTER TABLE TWTermAlias ADD CONSTRAINT FKTWTermAlia182877 FOREIGN KEY (TWTermId) REFERENCES TWTerm (Id)"
            });
            // MySQL-style: ids auto-increment, the OrgId indexes are declared inline, and each
            // foreign key is added together with an index of the same name on its column.
            case 2: return PatchStatement.createStatements(new String[]{
                "CREATE TABLE TWReferencedProject (Id int(11) NOT NULL AUTO_INCREMENT, TWProjectid int(10), OrgId int(11) NOT NULL, ProjectId varchar(16), TwId varchar(16), PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
                "CREATE TABLE TWTerm (Id int(11) NOT NULL AUTO_INCREMENT, TWProjectid int(10) NOT NULL, Name varchar(255), OrgId int(11) NOT NULL, ModelId varchar(16), ModifiedAt bigint(20) NOT NULL, Description longtext, PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
                "CREATE TABLE TWTermAlias (Id int(11) NOT NULL AUTO_INCREMENT, TWTermId int(11) NOT NULL, Alias varchar(255), OrgId int(11) DEFAULT 0 NOT NULL, PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
                "ALTER TABLE TWReferencedProject ADD INDEX FKTWReferenc82831 (TWProjectid), ADD CONSTRAINT FKTWReferenc82831 FOREIGN KEY (TWProjectid) REFERENCES TWProject (id)",
                "ALTER TABLE TWTerm ADD INDEX FKTWTerm226720 (TWProjectid), ADD CONSTRAINT FKTWTerm226720 FOREIGN KEY (TWProjectid) REFERENCES TWProject (id)",
                "ALTER TABLE TWProject ADD COLUMN LastTermDeletedAt bigint(20) DEFAULT 0 NOT NULL",
                "ALTER TABLE TWTermAlias ADD INDEX FKTWTermAlia182877 (TWTermId), ADD CONSTRAINT FKTWTermAlia182877 FOREIGN KEY (TWTermId) REFERENCES TWTerm (Id)"
            });
            // IDENTITY ids, and optional columns are marked NULL explicitly.
            case 3: return PatchStatement.createStatements(new String[]{
                "CREATE TABLE TWReferencedProject (Id int IDENTITY NOT NULL, TWProjectid int NULL, OrgId int NOT NULL, ProjectId varchar(16) NULL, TwId varchar(16) NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TWTerm (Id int IDENTITY NOT NULL, TWProjectid int NOT NULL, Name nvarchar(255) NULL, OrgId int NOT NULL, ModelId varchar(16) NULL, ModifiedAt bigint NOT NULL, Description text NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TWTermAlias (Id int IDENTITY NOT NULL, TWTermId int NOT NULL, Alias nvarchar(255) NULL, OrgId int DEFAULT 0 NOT NULL, PRIMARY KEY (Id))",
                "CREATE INDEX TWReferencedProject_OrgId ON TWReferencedProject (OrgId)",
                "CREATE INDEX TWTerm_OrgId ON TWTerm (OrgId)",
                "ALTER TABLE TWReferencedProject ADD CONSTRAINT FKTWReferenc82831 FOREIGN KEY (TWProjectid) REFERENCES TWProject (id)",
                "ALTER TABLE TWTerm ADD CONSTRAINT FKTWTerm226720 FOREIGN KEY (TWProjectid) REFERENCES TWProject (id)",
                "ALTER TABLE TWProject ADD LastTermDeletedAt bigint DEFAULT 0 NOT NULL",
                "ALTER TABLE TWTermAlias ADD CONSTRAINT FKTWTermAlia182877 FOREIGN KEY (TWTermId) REFERENCES TWTerm (Id)"
            });
            // SERIAL ids with int4 and int8 types; LastTermDeletedAt, as in every step, is NOT
            // NULL with a default of 0, so existing TWProject rows get a value without a data
            // update.
            case 4: return PatchStatement.createStatements(new String[]{
                "CREATE TABLE TWReferencedProject (Id SERIAL NOT NULL, TWProjectid int4, OrgId int4 NOT NULL, ProjectId varchar(16), TwId varchar(16), PRIMARY KEY (Id))",
                "CREATE TABLE TWTerm (Id SERIAL NOT NULL, TWProjectid int4 NOT NULL, Name varchar(255), OrgId int4 NOT NULL, ModelId varchar(16), ModifiedAt int8 NOT NULL, Description text, PRIMARY KEY (Id))",
                "CREATE TABLE TWTermAlias (Id SERIAL NOT NULL, TWTermId int4 NOT NULL, Alias varchar(255), OrgId int4 DEFAULT 0 NOT NULL, PRIMARY KEY (Id))",
                "CREATE INDEX TWReferencedProject_OrgId ON TWReferencedProject (OrgId)",
                "CREATE INDEX TWTerm_OrgId ON TWTerm (OrgId)",
                "CREATE INDEX TWTermAlias_OrgId ON TWTermAlias (OrgId)",
                "ALTER TABLE TWReferencedProject ADD CONSTRAINT FKTWReferenc82831 FOREIGN KEY (TWProjectid) REFERENCES TWProject (id)",
                "ALTER TABLE TWTerm ADD CONSTRAINT FKTWTerm226720 FOREIGN KEY (TWProjectid) REFERENCES TWProject (id)",
                "ALTER TABLE TWProject ADD COLUMN LastTermDeletedAt int8 DEFAULT 0 NOT NULL",
                "ALTER TABLE TWTermAlias ADD CONSTRAINT FKTWTermAlia182877 FOREIGN KEY (TWTermId) REFERENCES TWTerm (Id)"
            });
            // Ids use standard GENERATED BY DEFAULT AS IDENTITY columns.
            case 5: return PatchStatement.createStatements(new String[]{
                "CREATE TABLE TWReferencedProject (Id integer GENERATED BY DEFAULT AS IDENTITY, TWProjectid integer, OrgId integer NOT NULL, ProjectId varchar(16), TwId varchar(16), PRIMARY KEY (Id))",
                "CREATE TABLE TWTerm (Id integer GENERATED BY DEFAULT AS IDENTITY, TWProjectid integer NOT NULL, Name varchar(255), OrgId integer NOT NULL, ModelId varchar(16), ModifiedAt bigint NOT NULL, Description clob, PRIMARY KEY (Id))",
                "CREATE TABLE TWTermAlias (Id integer GENERATED BY DEFAULT AS IDENTITY, TWTermId integer NOT NULL, Alias varchar(255), OrgId integer DEFAULT 0 NOT NULL, PRIMARY KEY (Id))",
                "CREATE INDEX TWReferencedProject_OrgId ON TWReferencedProject (OrgId)",
                "CREATE INDEX TWTerm_OrgId ON TWTerm (OrgId)",
                "CREATE INDEX TWTermAlias_OrgId ON TWTermAlias (OrgId)",
                "ALTER TABLE TWReferencedProject ADD CONSTRAINT FKTWReferenc82831 FOREIGN KEY (TWProjectid) REFERENCES TWProject (id)",
                "ALTER TABLE TWTerm ADD CONSTRAINT FKTWTerm226720 FOREIGN KEY (TWProjectid) REFERENCES TWProject (id)",
                "ALTER TABLE TWProject ADD COLUMN LastTermDeletedAt bigint DEFAULT 0 NOT NULL",
                "ALTER TABLE TWTermAlias ADD CONSTRAINT FKTWTermAlia182877 FOREIGN KEY (TWTermId) REFERENCES TWTerm (Id)"
            });
        }
        // Reached for any step that has no statement set.
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        // Reports success without touching the session; the per-project work happens in patchData.
        return true;
    }

    @Override
    protected String[] getDataScripts() {
        // No plain data statements are needed, since the data is filled in by patchData.
        return null;
    }

    @Override
    public boolean patchData() throws PersistentException {
        for(VPOrganization org : VPOrganizationDAO.listVPOrganizationByQuery(null, null))
        {
            try {
                // Logged before any work, so a failure can be traced to the organization being
                // processed.
                ErrorLogger.info("Patch for organization: " + org.getId() + " (" + org.getDomain() + ")...");
                // Set before the project query so that calls reading the default organization id
                // see this organization.
                InstanceConfig.setDefaultOrganizationId(org.getId());
                TWProjectCriteria twProjectCriteria = new TWProjectCriteria();
                // Only projects that are not deleted and have the UeXceler flag set are patched.
                twProjectCriteria.Deleted.eq(false);
                twProjectCriteria.UeXceler.eq(true);
                for (TWProject twProject : twProjectCriteria.listTWProject()) {
                    // Kept null until beginTransaction succeeds, so the catch rolls back only a
                    // transaction that was actually started.
                    PersistentTransaction trx = null;
                    try {
                        trx = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
                        // A null lookup result skips the file patch, but the empty transaction is
                        // still committed.
                        MergeSource mergeSource = ProjectLookup.findTarget(twProject.getTwId(), false);
                        if (mergeSource != null)
                            patchProjectFile(mergeSource);
                        trx.commit();
                    } catch (PersistentException ex) {

                        if (trx != null) {
                            trx.rollback();
                        }
                        // Rethrowing stops the remaining projects and organizations; the finally
                        // block below still clears the organization id.
                        throw ex;
                    }
                }
            } finally {
                // The cast selects the Integer overload for null, clearing the default so the next
                // organization or a later caller does not inherit it.
                InstanceConfig.setDefaultOrganizationId((Integer) null);
            }
        }
        // Returns true even when single project files failed and were only logged.
        return true;
    }

    private void patchProjectFile(MergeSource mergeSource) throws PersistentException {

        // The second argument is true only when the merge source has a branch.
        UserSession revisionSession = ProjectLoader.findRevision(mergeSource.getTwId(), mergeSource.getBranch() != null);

        // receives the error message if the project file cannot be fetched
        String[] errorMsg = new String[1];

        try {
            // Fetches a cached copy of the project file for the merge source, passing its
            // publication count; a failure shows up in errorMsg rather than as an exception.
            File originalPrjFile = ServerCommFacade.getInstance()
                .getFileCached(revisionSession, mergeSource.getTwId(), mergeSource.countPublications(), errorMsg);

            // This and the next two checks each log and return without throwing, so patchData
            // still commits the transaction and moves on.
            if (errorMsg[0] != null) {
                ErrorLogger.error("Error for getting project file: " + errorMsg[0]);
                return;
            }

            if (originalPrjFile == null) {
                ErrorLogger.error("Null project file");
                return;
            }

            if (!originalPrjFile.exists()) {
                ErrorLogger.error("Project file \"" + originalPrjFile.getAbsolutePath() + "\" not exists.");
                return;
            }

            try {
                ErrorLogger.debug("Patch " + getVersion() + " for Project file: " + originalPrjFile.getAbsolutePath());

                // A scratch file, so neither conversion nor writing ever changes the cached
                // project file.
                File patchedProjectFile = File.createTempFile("twk", "vpp"); // filled with the project to patch
                try {
                    // convert the project file into the temporary file if needed, else copy it there
                    if (FileChecker.needsConversion(originalPrjFile)) {
                        // Wraps the original file so its temporary file can be handed to the
                        // converter.
                        ProjectFile vppPrjFile = new ProjectFile(originalPrjFile);
                        FileChecker patchedFile = new FileChecker(originalPrjFile, patchedProjectFile, vppPrjFile.getTempFile());
                        try {
                            // A failed conversion skips this project; the finally blocks still
                            // delete both temporary files.
                            if (!patchedFile.convert(false, null))
                                return;
                        } finally {
                            // The wrapper's temporary file is removed whether conversion succeeds,
                            // fails or throws.
                            if (vppPrjFile.getTempFile() != null)
                                vppPrjFile.getTempFile().delete();
                        }
                    } else {
                        // No conversion is needed, so a byte copy supplies the same input to the
                        // steps below.
                        FileCopier.copy(originalPrjFile, patchedProjectFile);
                    }

                    ProjectFile input = new ProjectFile(patchedProjectFile);
                    // The index is read from the copy, which is in the current format at this
                    // point whichever branch ran.
                    DependencyIndex index = DependencyIndex.open(patchedProjectFile, false, false);
                    try {
                        ProjectWriteContext context = new ProjectWriteContext(input, index, null);
                        ProjectWriter writer = new ProjectWriter();
                        // The write runs before the syncs below, which read referenced projects
                        // and elements from the same index.
                        writer.write(context);

                        // Brings the referenced projects listed in the index into the database for
                        // this merge source.
                        ModelSyncService.syncReferencedProjects(mergeSource, index.getReferencedProjects(), revisionSession, null);
                        // Only elements of type "Glossary" are collected as terms.
                        ArchiveElement[] terms = (index.getElementIndex().findByType("Glossary"));
                        ModelSyncService.syncTerms(mergeSource.getProject(), terms, true, null);
                    } finally {
                        // Closed in every case, so a failed write or sync does not leave the index
                        // open.
                        index.close();
                        // ProjectFile may keep a temporary file of its own, which is removed here.
                        // This runs whether or not writing or syncing throws.
                        if (input.getTempFile() != null)
                            input.getTempFile().delete();
                    }

                } finally {
                    // The scratch copy is deleted on every path, including the early return after
                    // a failed conversion.
                    patchedProjectFile.delete();
                }

            } catch (Exception ex) {
                // A PersistentException is passed on; any other failure while patching this file
                // is logged and swallowed, so the other projects are still processed.
                if (ex instanceof PersistentException)
                    throw (PersistentException) ex;
                // Any other exception ends only this project's patch, and the method returns
                // normally.
                ErrorLogger.logException(ex);
            }
        } catch (PersistentException ex) {
            // A PersistentException, including one passed on from the inner catch, is logged here
            // once and then rethrown so patchData rolls back.
            ErrorLogger.logException(ex);
            throw ex;
        }
    }
}
