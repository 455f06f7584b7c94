/*
 * Adds a UeXceler flag column to TWProject and a LastAccessAt column to Session, choosing the DDL
 * by step number. In the background phase it walks every organization's undeleted projects whose
 * UeXceler flag is still false. Each project file, and each non-deleted branch of type 0, goes
 * through patchProjectFile. There it is written through a ProjectWriter with one shared
 * ProjectMigrationListener, and use case diagram references from its UeXcelerInfo element are
 * saved. When the listener reports project data, the project's user story and UeXceler fields are
 * updated in the same per-project transaction, and any Failed result stops the whole run with
 * false.
 */
package app.db.migrations;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.UxReferencedDiagram;
import com.vp.vpserver.server.model.UxReferencedDiagramDAO;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.io.File;
import java.util.List;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import app.upgrade.BackgroundPatch;
import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;
import app.org.InstanceConfig;
import app.org.ProjectLoader;
import app.file.ProjectWorker;
import app.export.ProjectMigrationListener;
import app.project.MergeSource;
import app.project.ProjectLookup;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;

import v.AppLog;
import common.vpp.VppHeaders;
import core.io.FileCopier;
import core.archive.ArchiveElement;
import core.archive.DependencyIndex;
import app.model.DiagramChange;
import common.util.NumberUtil;
import core.json.JsonParser2;
import app.json.JsonObject2;
import core.json.JsonValue;
import core.conversion.FileChecker;
import core.project.ProjectFile;
import core.project.ProjectWriteContext;
import core.project.ProjectWriter;

public class UeXcelerPatch extends DbPatch implements BackgroundPatch {
	/**
	 * Returned by getVersion and also written into the per-file debug log line.
	 */
	public static final String VERSION = "20151120";

	@Override
	public String getVersion() {
		return VERSION;
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Each step gives the same two column additions in a different SQL dialect, each quoting
		// Session with its own identifier quotes; any step outside 1 to 5 yields null.
		switch (getStep()) {
		case 1:
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TWProject ADD UeXceler number(1) DEFAULT 0 NOT NULL",
					"ALTER TABLE \"Session\" ADD LastAccessAt number(20) DEFAULT 0 NOT NULL",
			});
		case 2:
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TWProject ADD COLUMN UeXceler tinyint(1) DEFAULT false NOT NULL",
					"ALTER TABLE `Session` ADD COLUMN LastAccessAt bigint(20) DEFAULT 0 NOT NULL",
			});
		case 3:
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TWProject ADD UeXceler bit DEFAULT 'false' NOT NULL",
					"ALTER TABLE [Session] ADD LastAccessAt bigint DEFAULT 0 NOT NULL",
			});
		case 4:
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TWProject ADD COLUMN UeXceler bool DEFAULT 'false' NOT NULL",
					"ALTER TABLE \"Session\" ADD COLUMN LastAccessAt int8 DEFAULT 0 NOT NULL",
			});
		case 5:
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TWProject ADD COLUMN UeXceler smallint DEFAULT 0 NOT NULL",
					"ALTER TABLE \"Session\" ADD COLUMN LastAccessAt bigint DEFAULT 0 NOT NULL",
			});
		default:
			return null;
		}
	}

	@Override
	protected String[] getDataScripts() {
		return null;
	}

	@Override
	protected boolean apply(PersistentSession session) throws PersistentException {

		// The schema phase needs no session work here; all data changes happen in patchData.
		return true;
	}	
	
	/**
	 * Reads one project or branch revision and records its use case diagrams. Ignore means the
	 * file is missing, unreadable or already new enough. Failed comes from the listener or from an
	 * error during processing.
	 */
	private PatchResult patchProjectFile(MergeSource source, ProjectMigrationListener listener) throws PersistentException {
		// The second argument is true only when the source carries a branch.
		UserSession session = ProjectLoader.findRevision(source.getTwId(), source.getBranch() != null);
		try {
			// One-element out array that getFileCached fills with an error message instead of
			// throwing.
			String[] error = new String[1];
			File file = ServerCommFacade.getInstance().getFileCached(session, source.getTwId(), source.countPublications(), error);
			if (error[0] != null) {
				AppLog.error("Error for getting project file: " + error[0]);
				return PatchResult.Ignore;
			} else if (file == null) {
				AppLog.error("Null project file");
				return PatchResult.Ignore;
			} else if (!file.exists()) {
				AppLog.error("Project file \"" + file.getAbsolutePath() + "\" not exists.");
				return PatchResult.Ignore;
			} else {
				try {
					String buildVersion = VppHeaders.readVersion(file);
					// Versions are compared as strings, character by character, so a header at or
					// above the threshold is skipped as already patched; a header that cannot be
					// read is also ignored rather than failed.
					if ("20151207".compareTo(buildVersion) <= 0) {
						return PatchResult.Ignore;
					}
				} catch (Exception e) {
					AppLog.info(e);
					return PatchResult.Ignore;
				}
			}
			
			try {
				AppLog.debug("Patch " + VERSION + " for Project file: " + file.getAbsolutePath());
				// Work is done on this copy so the cached file is never altered; the outer finally
				// deletes it on every path.
				File tmpProject = File.createTempFile("twk", "vpp");
				try {
					// Work on a temporary copy, converting the file first where needed
					if (FileChecker.needsConversion(file)) {
						ProjectFile archive = new ProjectFile(file);
						try {
							// A failed conversion counts as Ignore, and the converter's scratch
							// file is deleted whether or not it succeeds.
							if (!new FileChecker(file, tmpProject, archive.getTempFile()).convert(false, null)) {
								return PatchResult.Ignore;
							}
						} finally {
							if (archive.getTempFile() != null) {
								archive.getTempFile().delete();
							}
						}
					} else {
						FileCopier.copy(file, tmpProject);
					}
					
					ProjectFile archive = new ProjectFile(tmpProject);
					DependencyIndex depIndex = DependencyIndex.open(tmpProject, false, false);
					try {
						ProjectWriteContext projectProxy = new ProjectWriteContext(archive, depIndex, null);
						// The listener collects success, project data and sprint data while the
						// writer runs, and patchData reads these flags afterwards.
						projectProxy.setListener(listener);
						
						ProjectWriter visitor = new ProjectWriter();
						visitor.write(projectProxy);
						// Diagram references are recorded only when the source has a project.
						if (source.getProject() != null) {
							// Only the first UeXcelerInfo element is read, even if several exist.
							ArchiveElement[] infoArr = depIndex.getElements().findByType("UeXcelerInfo");
							if (infoArr != null && infoArr.length > 0) {
								JsonObject2 json = JsonParser2.parse(infoArr[0].getValue());
								String[] diagramIds = null;
								// The list key wins; the single-id key is used only when the list
								// is absent or empty.
								JsonValue diagramArr = json.get("useCaseDiagramIds");
								if (diagramArr != null && diagramArr.hasValue()) {
									diagramIds = diagramArr.toStringArray();
								} else {
									JsonValue diagramId = json.get("useCaseDiagramId");
									if (diagramId != null && diagramId.hasValue()) {
										diagramIds = new String[] { diagramId.asString() };
									}
								}
								
								if (diagramIds != null) {
									// Keeps the stored order: ids [a, b, c] get list indexes 0, 1
									// and 2. A diagram not found in the index is still saved, only
									// without a name.
									int listIndex = 0;
									for (String id : diagramIds) {
										UxReferencedDiagram diagram = UxReferencedDiagramDAO.createUxReferencedDiagram();
										diagram.setTwProjectId(source.getTwId());
										diagram.setCompositePropertyName("UeXceler");
										DiagramChange model = depIndex.getDiagrams().findById(id);
										if (model != null) {
											diagram.setName(model.getName());
										}
										diagram.setDiagramVpId(id);
										diagram.setUeXcelerDiagramListIndex(listIndex++);
										diagram.setOutdated(true);
										UxReferencedDiagramDAO.save(diagram);
									}
								}
							}							
						}
					} finally {
						// Runs even when the write throws, so the index is closed before the copy
						// is deleted.
						depIndex.close();
						if (archive.getTempFile() != null) {
							archive.getTempFile().delete();
						}
					}
				} finally {
					tmpProject.delete();
				}
			} catch (Exception e) {
				// Any error in processing, including a write failure, becomes Failed after the
				// finally blocks have cleaned up.
				AppLog.info(e);
				return PatchResult.Failed;
			}
			// Otherwise the result depends on what the listener recorded.
			return listener.isSuccessful() ? PatchResult.Success : PatchResult.Failed;
		} catch (PersistentException e) {
			AppLog.info(e);
			return PatchResult.Failed;
		}
	}
	
	@Override
	public boolean patchData() throws PersistentException {
		// The default organization id is set only while this organization's projects are handled
		// and reset to null in the finally block, even when an exception escapes.
		for (VPOrganization org : VPOrganizationDAO.listVPOrganizationByQuery(null, null)) {
			try {
				AppLog.info("Patch for organization: " + org.getId() + " (" + org.getDomain() + ")...");
				InstanceConfig.setDefaultOrganizationId(org.getId());
				TWProjectCriteria criteria = new TWProjectCriteria();
				criteria.Deleted.eq(false);
				criteria.UeXceler.eq(false);
				for (TWProject project : criteria.listTWProject()) {
					PersistentTransaction tran = null;
					try {			
						// One transaction covers the project and all its branches, so a failure on
						// any branch rolls back the diagram rows already saved for that project.
						tran = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
						ProjectMigrationListener listener = new ProjectMigrationListener(project.getTwId(), project.getName());
						PatchResult result = patchProjectFile(ProjectLookup.createSource(project), listener);
						// Returning false here leaves the remaining projects and organizations
						// unprocessed for this run.
						if (result == PatchResult.Failed) {
							if (tran != null) {
								tran.rollback();
							}
							return false;
						} else if (result == PatchResult.Ignore) {
							if (tran != null) {
								tran.rollback();
							}
							continue;
						}

						TWBranch[] branches = project.tWBranch.toArray();
						for (TWBranch branch : branches) {
							// Branch results of Ignore pass silently; only Failed aborts.
							if (branch.getBranchType() == 0 && !branch.getDelete()) {
								// The same listener is reused, so data found in branches also
								// counts toward hasProjectData and hasSprintData.
								listener.setBranch(branch.getTwId(), branch.getBranchName());
								result = patchProjectFile(ProjectLookup.createSource(branch), listener);
								if (result == PatchResult.Failed) {
									if (tran != null) {
										tran.rollback();
									}
									return false;
								}
							}
						}
						// Takes the largest numeric userId among the project's user stories:
						// stored ids "3", "12" and "7" give 12, and no stories gives 0.
						if (listener.hasProjectData()) {
							long lastUserId = 0L;
							UxUserStoryCriteria userStoryCriteria = new UxUserStoryCriteria();
							userStoryCriteria.twProjectId.eq(project.getTwId());
							
							userStoryCriteria.setProjection(Projections.property("userId"));
							List<String> ids = userStoryCriteria.list();
							for (String userId : ids) {
								long id = NumberUtil.toLong(userId);
								if (id > lastUserId) {
									lastUserId = id;
								}
							}							
							
							project.setLastUserStoryUserIdValue(lastUserId);
							project.setUxUseCaseStatement(listener.hasSprintData());
							// Once flagged, the project no longer matches the criteria above, so
							// later runs skip it.
							project.setUeXceler(true);
							TWProjectDAO.save(project);
							
						}
						// Projects without project data are committed unflagged and will be read
						// again on the next run.
						tran.commit();
					} catch (PersistentException e) {
						// Rolls back this project's work, then rethrows, which ends the run.
						if (tran != null) {
							tran.rollback();
						}
						throw e;
					}
				}
			} finally {
				InstanceConfig.setDefaultOrganizationId(null);
			}
		}
		ProjectWorker worker = ProjectWorker.getInstance();
		// The worker can be null, so it is woken only when an instance exists, after every
		// organization is done.
		if (worker != null) {
			worker.wake();
		}
		return true;
	}	
}
