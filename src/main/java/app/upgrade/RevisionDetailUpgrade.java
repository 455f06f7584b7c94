/*
 * Creates the TWProjectRevisionDetail table with DDL chosen per database by the patch step. As a
 * background patch, it then fills in revision details for every non-deleted project and branch by
 * diffing consecutive revision files. For each revision list, generateDiffs keeps one revision per
 * increasing vpp number. If any kept revision has no details, it walks the pairs from highest to
 * lowest, rebuilding missing .vpp files through createPatchFile and saving each revision in its
 * own transaction. Temporary files are collected in one list shared by both methods and deleted
 * once no later step needs them.
 */
package app.upgrade;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWModule;
import com.vp.vpserver.server.model.TWModuleDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.TWProjectRevisionDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import app.org.InstanceConfig;
import diff.report.RevisionDiffs;
import app.torvodor.DatabaseDiffer;
import v.AppLog;
import core.paths.ProjectPaths;
import core.archive.ArchiveException;
import core.files.CanonicalFiles;
import core.files.FileChecks;
import core.files.FileChecker;

public class RevisionDetailUpgrade extends DbPatch implements BackgroundPatch {
	
	public RevisionDetailUpgrade() {
		super();
	}

	@Override
	public String getVersion() {
		return "20130503";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// The step value selects the dialect: 1 Oracle, 2 MySQL, 3 SQL Server, 4 PostgreSQL, 5 H2.
		// Oracle also needs a sequence, while the others create the Id through auto-increment,
		// identity or serial columns.
		switch (getStep()) {
		// oracle
		case 1:
			return PatchStatement.createStatements(new String[] {
					"CREATE SEQUENCE seq_TWProjectRevisionDetail",
					"CREATE TABLE TWProjectRevisionDetail (Id number(11) NOT NULL, TWProjectPreviousRevisionid number(10) NOT NULL, TWProjectRevisionid number(10) NOT NULL, ElementKind char(1) NOT NULL, ElementID varchar2(16) NOT NULL, ElementType varchar2(255) NOT NULL, ParentModelId varchar2(16), OldParentModelId varchar2(16), PRIMARY KEY (Id))",
					"ALTER TABLE TWProjectRevisionDetail ADD CONSTRAINT FKTWProjectR232717 FOREIGN KEY (TWProjectRevisionid) REFERENCES TWProjectRevision (id)",
					"ALTER TABLE TWProjectRevisionDetail ADD CONSTRAINT FKTWProjectR382903 FOREIGN KEY (TWProjectPreviousRevisionid) REFERENCES TWProjectRevision (id)",					
					"CREATE INDEX TWProjectRevDetail_ElementID ON TWProjectRevisionDetail (ElementID)"
			});
			//mysql
		case 2:
			return PatchStatement.createStatements(new String[] {
					"CREATE TABLE TWProjectRevisionDetail (Id int(11) NOT NULL AUTO_INCREMENT, TWProjectPreviousRevisionid int(10) NOT NULL, TWProjectRevisionid int(10) NOT NULL, ElementKind char(1) NOT NULL, ElementID varchar(16) NOT NULL, ElementType varchar(255) NOT NULL, ParentModelId varchar(16), OldParentModelId varchar(16), PRIMARY KEY (Id)) ENGINE=InnoDB",
					"ALTER TABLE TWProjectRevisionDetail ADD INDEX FKTWProjectR232717 (TWProjectRevisionid), ADD CONSTRAINT FKTWProjectR232717 FOREIGN KEY (TWProjectRevisionid) REFERENCES TWProjectRevision (id)",
					"ALTER TABLE TWProjectRevisionDetail ADD INDEX FKTWProjectR382903 (TWProjectPreviousRevisionid), ADD CONSTRAINT FKTWProjectR382903 FOREIGN KEY (TWProjectPreviousRevisionid) REFERENCES TWProjectRevision (id)",					
					"CREATE INDEX TWProjectRevDetail_ElementID ON TWProjectRevisionDetail (ElementID)"
			});
			//mssql
		case 3:
			return PatchStatement.createStatements(new String[] {
					"CREATE TABLE TWProjectRevisionDetail (Id int IDENTITY NOT NULL, TWProjectPreviousRevisionid int NOT NULL, TWProjectRevisionid int NOT NULL, ElementKind char(1) NOT NULL, ElementID uniqueidentifier NOT NULL, ElementType varchar(255) NOT NULL, ParentModelId uniqueidentifier NULL, OldParentModelId uniqueidentifier NULL, PRIMARY KEY (Id))",
					"ALTER TABLE TWProjectRevisionDetail ADD CONSTRAINT FKTWProjectR232717 FOREIGN KEY (TWProjectRevisionid) REFERENCES TWProjectRevision (id)",
					"ALTER TABLE TWProjectRevisionDetail ADD CONSTRAINT FKTWProjectR382903 FOREIGN KEY (TWProjectPreviousRevisionid) REFERENCES TWProjectRevision (id)",					
					"CREATE INDEX TWProjectRevDetail_ElementID ON TWProjectRevisionDetail (ElementID)"
			});
			//postgres
		case 4:
			return PatchStatement.createStatements(new String[] {
					"CREATE TABLE TWProjectRevisionDetail (Id  SERIAL NOT NULL, TWProjectPreviousRevisionid int4 NOT NULL, TWProjectRevisionid int4 NOT NULL, ElementKind char(1) NOT NULL, ElementID varchar(16) NOT NULL, ElementType varchar(255) NOT NULL, ParentModelId varchar(16), OldParentModelId varchar(16), PRIMARY KEY (Id))",
					"ALTER TABLE TWProjectRevisionDetail ADD CONSTRAINT FKTWProjectR232717 FOREIGN KEY (TWProjectRevisionid) REFERENCES TWProjectRevision (id)",
					"ALTER TABLE TWProjectRevisionDetail ADD CONSTRAINT FKTWProjectR382903 FOREIGN KEY (TWProjectPreviousRevisionid) REFERENCES TWProjectRevision (id)",					
					"CREATE INDEX TWProjectRevDetail_ElementID ON TWProjectRevisionDetail (ElementID)"
			});
		// h2 (hsqldb)
		case 5:
			return PatchStatement.createStatements(new String[] {
					"CREATE TABLE TWProjectRevisionDetail (Id integer GENERATED BY DEFAULT AS IDENTITY, TWProjectPreviousRevisionid integer NOT NULL, TWProjectRevisionid integer NOT NULL, ElementKind char(1) NOT NULL, ElementID varchar(16) NOT NULL, ElementType varchar(255) NOT NULL, ParentModelId varchar(16), OldParentModelId varchar(16), PRIMARY KEY (Id))",
					"ALTER TABLE TWProjectRevisionDetail ADD CONSTRAINT FKTWProjectR232717 FOREIGN KEY (TWProjectRevisionid) REFERENCES TWProjectRevision (id)",
					"ALTER TABLE TWProjectRevisionDetail ADD CONSTRAINT FKTWProjectR382903 FOREIGN KEY (TWProjectPreviousRevisionid) REFERENCES TWProjectRevision (id)",					
					"CREATE INDEX TWProjectRevDetail_ElementID ON TWProjectRevisionDetail (ElementID)"
			});
		}
		// Any step outside 1 to 5 yields no statements.
		return null;
	}
	
	@Override
	protected String[] getDataScripts() {
		// With null, DataScriptExecutor counts zero scripts and runs nothing.
		return null;
	}

	@Override
	protected boolean apply(PersistentSession session) throws PersistentException {
		// Reports success without touching the session; the data work is done in patchData.
		return true;
	}

	private boolean generateDiffs(String projectName, File repositoryDir, TWProjectRevision[] revisions) throws PersistentException {
		// sort revisions
		Arrays.sort(revisions, new RevisionComparator2(this));
		// filter revisions to get unique list. 
		List uniqueRevisions = new ArrayList();
		// complete stays true only if every kept revision already has details, so one empty
		// revision triggers regeneration for the whole list.
		boolean complete = true;
		int lastVppRevision = -1;
		for (TWProjectRevision revision : revisions) {
			int vppRevision = revision.getVppRevision();
			// Only strictly larger vpp numbers are kept, so the kept list is strictly increasing
			// whatever the comparator does with ties. For example, after sorting, vpp numbers 1,
			// 2, 2, 4 keep 1, 2 and 4, with the first of the two 2s.
			if (vppRevision > lastVppRevision) {
				uniqueRevisions.add(revision);
				if (revision.details.isEmpty()) {
					complete = false;
				}
				lastVppRevision = vppRevision;
			}
		}
		if (complete) {
			return true;
		}
		AppLog.ErrorLogger.logError("Generate revision detail " + repositoryDir);

		List tempFiles = new ArrayList();
		File previousPatch = null;
		// Stops at 1 because each step pairs index i with i - 1. With three kept revisions, the
		// pairs are (1, 2) and then (0, 1), so the oldest revision is never diffed itself.
		for (int i = uniqueRevisions.size() - 1; i >= 1; i--) {
			TWProjectRevision revision = (TWProjectRevision)uniqueRevisions.get(i);
			revision.getVppRevision();
			// begin transaction
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			// Each revision gets its own transaction, so a failure on one revision does not undo
			// revisions already committed.
			PersistentTransaction transaction = session.beginTransaction();
			boolean savePending = false;
			
			File diffFile = RevisionFileConversion.getRevisionFile(projectName, repositoryDir, "dif", revision);
			// Work happens only when the .dif file exists and passes FileChecks.isValid. An
			// existing but invalid file goes to the warning branch below.
			if (diffFile.exists() && FileChecks.isValid(diffFile)) {
				try {
					TWProjectRevision previousRevision = (TWProjectRevision)uniqueRevisions.get(i - 1);
					// previousPatch is the .vpp used for revision i in the previous, higher
					// iteration. createPatchFile can apply revision i's .xdif to it to rebuild the
					// .vpp for i - 1 when that file is missing.
					File patchFile = createPatchFile(projectName, repositoryDir, previousRevision, revision, previousPatch, tempFiles);
					previousPatch = patchFile;
					
					// Diffing runs only for a revision whose details are empty and whose patch
					// file is non-empty and fails FileChecker.isValid. Otherwise nothing is saved
					// and the transaction rolls back.
					if (revision.details.isEmpty() && patchFile.exists() && patchFile.length() > 0 && !FileChecker.isValid(patchFile)) {
						File tempDb = File.createTempFile("diff", ".db");
						try {
							try {
								// A null result keeps the original patch file. A canonical copy is
								// tracked as temporary, and if canonicalizing throws, the diff
								// still runs on the uncanonicalized file.
								File canonicalDb = CanonicalFiles.canonicalize(patchFile);
								if (canonicalDb != null) {
									patchFile = canonicalDb;
									tempFiles.add(canonicalDb);
								}
							}
							catch (ArchiveException ex) {
								AppLog.ErrorLogger.logError(ex);
							} 
							RevisionDiffs.diffProjectFiles(revision, previousRevision, diffFile, patchFile, true);
						}
						finally {
							tempDb.delete();
						}
						savePending = true;
					}
					
					// Loops over an array copy so that removing entries from tempFiles inside the
					// loop is allowed. Only previousPatch is kept for the next iteration. A
					// canonical copy made above is deleted here too, because previousPatch still
					// points at the uncanonicalized file.
					for (File tempFile : (File[])tempFiles.toArray(new File[tempFiles.size()])) {
						if (!tempFile.equals(previousPatch)) {
							tempFile.delete();
							tempFiles.remove(tempFile);
						}
					}
				}
				catch (IOException ex) {
					// The error is logged and the loop moves on to the next lower revision.
					AppLog.ErrorLogger.logError(ex);
				}
			}
			else if (diffFile.exists()) {
				AppLog.ErrorLogger.logWarning(diffFile.getAbsolutePath() + " not found!");
			}
			
			if (savePending) {
				TWProjectRevisionDAO.save(revision);
				transaction.commit();
			}
			else {
				transaction.rollback();
			}
		}
		// Deletes whatever temporary files remain, such as a rebuilt .vpp still held as
		// previousPatch after the last iteration.
		for (File tempFile : (List<File>)tempFiles) {
			tempFile.delete();
		}
		return true;
	}
	
	/**
	 * Zwraca plik .vpp danej wersji. 
	 * Jesli plik nie istnieje, odtwarza go z pliku nastepnej wersji i jej pliku .xdif. 
	 */
	private File createPatchFile(String projectName, File repositoryDir, TWProjectRevision revision, TWProjectRevision nextRevision, File previousPatch, List<File> tempFiles) {
		// An existing .vpp for the revision is returned as is. Otherwise,
		// DatabaseDiffer.verifyDiff writes a rebuilt copy into a temp file from previousPatch and
		// nextRevision's .xdif.
		File patchFile = RevisionFileConversion.getRevisionFile(projectName, repositoryDir, "vpp", revision);
		if (!patchFile.exists()) {
			try {
				// odtworz plik .vpp
				File tempDb = File.createTempFile("patch", ".vpp");
				// The temp file is registered before the rebuild, so it is cleaned up even if
				// verifyDiff fails.
				tempFiles.add(tempDb);
				File nextXdif = RevisionFileConversion.getRevisionFile(projectName, repositoryDir, "xdif", nextRevision);
				DatabaseDiffer differ = new DatabaseDiffer();
				differ.verifyDiff(previousPatch, tempDb, nextXdif);
				patchFile = tempDb;
			}
			catch (IOException ex) {
				// On any failure, the original path is returned even though it does not exist. The
				// caller's patchFile.exists() check then skips diffing.
				AppLog.ErrorLogger.logError(ex);
			} catch (SQLException ex) {
				AppLog.ErrorLogger.logError(ex);
			} catch (ClassNotFoundException ex) {
				AppLog.ErrorLogger.logError(ex);
			}
		}
		return patchFile;
	}

	@Override
	public boolean patchData() throws PersistentException {
		// jesli modul jest zainstalowany, zawsze przeprowadzaj dodatkowe upgrady danych! 
		TWModule[] modules = TWModuleDAO.listTWModuleByQuery(null, null);
		// Only the first module returned by the query is checked. When it is not configured, no
		// project is processed, but the compatibility flag below is still set.
		if (modules[0].getConfigured()) {
			// The repository folder is resolved once and used to build the directory path for
			// every project and branch.
			String repositoryFolder = InstanceConfig.getOrganization().getRepositoryFolder();
			
			// iterate through all projects
			TWProject[] projects = TWProjectDAO.listTWProjectByQuery(null, null);
			if (projects != null) {
				for (TWProject project : projects) {
					// Skipping a deleted project also skips all of its branches.
					if (!project.getDeleted()) {
						// create/update project detail
						if (!generateDiffs(project.getName(), new File(ProjectPaths.getProjectPath(project.getProjectDir(), repositoryFolder, false)), project.tWProjectRevision.toArray())) {
							// On failure, the override flag is set and processing stops before any
							// later projects or branches.
							RevisionDiffs.setOverrideFlag(true);
							return false;
						}
						
						// iterate all branches
						TWBranch[] branches = project.tWBranch.toArray();
						// A project's branches are processed after its main revision list, each
						// with its own directory and revision list.
						for (TWBranch branch : branches) {
							if (!branch.getDelete()) {
								// create/update branch detail
								if (!generateDiffs(project.getName(), new File(ProjectPaths.getProjectPath(branch.getProjectDir(), repositoryFolder, false)), branch.tWProjectRevision.toArray())) {
									RevisionDiffs.setOverrideFlag(true);
									return false;
								}
							}
						}
					}
				}
			}
		}
		// Reached only when the module is unconfigured or every project and branch succeeded.
		RevisionDiffs.setBgDataCompatible(true);
		return true;
	}

}
