/*
 * Keeps a server-side SQLite store of document templates, folders, styles, table styles, Word
 * template files and settings in step with clients. syncTemplates takes a time-limited single-user
 * lock, applies the client's changes section by section in one database transaction, raises the
 * store version when anything changed, and returns a copy of the database plus the repository
 * files the client should fetch. findTemplateFile looks up the stored file for a folder and
 * version. isInside keeps every client-supplied path within the repository and temporary folders.
 */
package app.checkin;

import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.LockMode;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.InstanceConfig;
import app.servercomm.UserSession;
import core.docmodel.DbDialect;
import core.docmodel.DocTemplate;
import core.docmodel.TableStyle;
import core.docmodel.Template;
import core.docmodel.TemplateFolder;
import core.docmodel.TemplateSettings;
import core.docmodel.TemplateStyle;
import core.docstore.TemplateDb;
import core.docstore.TemplateStore;
import core.docsync.TemplateSyncResult;
import core.i18n.Messages;
import core.io.FileCopier;
import v.AppLog;
import v.AppLog.IdGenerator;

/**
 * Document Template Server, manages the document template repository
 *
 */
public class TemplateSync {
	private static final String TEMPLATE_REPO_DIR = "doc_template_repo";
    private static final String DOC_TEMPLATES_DIR = "DocTemplates";

    private static final String SYNC_INFO_SUFFIX = ".syncinfo.xml";
	private static final String BACKUP_INFIX = ".backup.";
    private static final int MAX_ATTEMPTS = 10;
    /**
     * Ten minutes (600000 ms); an older lock is treated as free once this has passed.
     */
    private static final long SYNC_TIMEOUT_MS = 600000L;

	private String rootDir;
	/**
	 * User name holding the sync lock, or null; read and written only inside synchronized blocks.
	 */
	private String syncingUser;
	/**
	 * Time the current lock was taken; also serves as a token so a finishing sync releases only
	 * its own lock.
	 */
	private long syncStartTime;

	public TemplateSync(String root) {
		rootDir = root;
	}

    private File getRepoDir() {
		return new File(rootDir, TEMPLATE_REPO_DIR);
	}

	public File findTemplateFile(
            UserSession session,
            String folderId,
            long version) {
		File dbFile = new File(getRepoDir(), "Customized.sqlite");
        if (!dbFile.exists()) {
            return null;
        }

		TemplateDb p = TemplateDb.open("Server", dbFile,
				DbDialect.SQLITE, false); //$NON-NLS-1$
        try {
            p.beginTransaction();
            TemplateStore s = new TemplateStore(p);
            try {
		        String fn = s.findTemplatePath(folderId, version);
                // An unknown path, a missing database or a missing file on disk all give null to
                // the caller.
                if (fn == null) {
                    return null;
                }
		        File f = new File(getRepoDir(), fn);
		        if (!f.exists()) {
			        return null;
			    } else {
                    return f;
                }
            } finally {
                // The lookup commits the transaction it began and closes the store on every return
                // path, including the nulls above.
                p.commit();
                s.close();
            }
		} catch (SQLException e) {
			AppLog.logException(e);
		}
        return null;
	}

	public TemplateSyncResult syncTemplates(
            UserSession session,
            int lastSynVersion,
            boolean incremental,
            String dtMinVersion,
            Template[] templates,
            TemplateFolder[] templateFolders,
            TemplateStyle[] styles,
            TableStyle[] tableStyles,
            DocTemplate[] docTemplates,
            TemplateSettings dtSettings,
			File tempfFolder) {
		TemplateSyncResult res = new TemplateSyncResult();
		boolean shouldSync = false;
		long lockStart = 0L;
		synchronized (this) {
			// The lock is free if nobody holds it or the holder took it at least SYNC_TIMEOUT_MS
			// ago; a holder from 11 minutes ago is displaced.
			if (syncingUser == null
					|| (System.currentTimeMillis() - syncStartTime) >= SYNC_TIMEOUT_MS) {
				shouldSync = true;
			} else if (!syncingUser.equals(session.getUserName())) {
				res.setErrorMessage(Messages.getInstance().format(
						"{0} is synchronizing document templates, please try again later.", new String[] {syncingUser}));
			} else {
				// The same user syncing again simply takes the lock anew with a fresh start time.
				releaseSyncLock();
				shouldSync = true;
			}
			if (shouldSync) {
				syncingUser = session.getUserName();
				syncStartTime = System.currentTimeMillis();
				// Remembered so the finally block can tell whether this call still owns the lock.
				lockStart = syncStartTime;
			}
		}
		// The database work runs outside the monitor, so other callers are turned away, not
		// blocked, during a sync.
		if (!shouldSync) {
			return res;				
		}
		try {
			boolean result = true;
			File dbFile = new File(getRepoDir(), "Customized.sqlite");
			TemplateDb stmt;
			if (dbFile.exists()) {
				stmt = TemplateDb.open("Server", dbFile,
						DbDialect.SQLITE, false); //$NON-NLS-1$
			} else {
				dbFile.getParentFile().mkdirs();
				stmt = TemplateDb.create("Server", dbFile, //$NON-NLS-1$
						DbDialect.SQLITE);
			}
			boolean isChanged = false;
			Map tmpfNames = new HashMap();
			stmt.beginTransaction();
			TemplateStore s = new TemplateStore(stmt);
			try {
				// Read once before any change; every incoming item is stamped with this version.
				int curVersion = TemplateStore.getCurrentVersion(stmt);
				if (incremental) {
					// Incremental syncs first migrate an out-of-date store, which counts as a
					// change.
					if (!s.isUpToDate()) {
						s.migrate();
						isChanged = true;
					}
				}

                String v = s.getMinVersion();
                // Plain string comparison; the stored minimum version is only ever raised, never
                // lowered.
                if (v.compareTo(dtMinVersion) < 0) {
                    s.setMinVersion(dtMinVersion);
                }

				// Each section runs only if all earlier ones succeeded; the first failing item
				// logs, sets an error naming it and stops the loop, and the false result makes the
				// finally block roll back everything.
				if (templates != null) {
					for (Template tmpl: templates) {
						isChanged = true;
					    tmpl.setVersion(curVersion);

                        if (tmpl.isDeleted()) {
                            result = s.deleteTemplate(tmpl.getId());
                        } else {
                            if (s.findTemplate(
                                    tmpl.getId()) == null) {
                                result &= s.insertTemplate(tmpl, tmpl.getContent(), true);
                            } else {
                                result &= s.updateTemplate(tmpl, tmpl.getContent());
                            }
							// The modified-by stamp is written only after a successful insert or
							// update.
							if (result) {
								result &= s.setTemplateModifiedBy(tmpl.getId(),
									session.getFullName());
							}
                        }

						if (!result) {
							AppLog.error("Update template failed: " + tmpl.getId()); //$NON-NLS-1$
							res.setErrorMessage(
								"Update template failed: " + tmpl.getName());//$NON-NLS-1$
							break;
						}
					}
				}
				
				if (result) {
					if (templateFolders != null) {
						for (TemplateFolder t: templateFolders) {
							isChanged = true;
							t.setVersion(curVersion);
							if (t.isDeleted()) {
								result &= s.deleteFolder(t.getId());
							} else {
								if (s.findFolder(
										t.getId(), true) == null) {
									result &= s.insertFolder(t);
								} else {
									result &= s.updateFolder(t);
								}
								if (result) {
									result &= s.setFolderModifiedBy(t.getId(),
										session.getFullName());
								}
							}

							if (!result) {
								AppLog.error("Update template folder failed: " +
											  t.getId()); //$NON-NLS-1$
								res.setErrorMessage(
									"Update template folder failed: " + //$NON-NLS-1$
									t.getName());
								break;
							}
						}
					}
				}

				if (result) {
					if (styles != null) {
						for (TemplateStyle st: styles) {
							isChanged = true;
							st.setVersion(curVersion);
							boolean insertOrUpdate = true;

							if (st.isDeleted()) {
								result &= s.styles.delete(st.getId());
							} else {
								TemplateStyle exState = s.styles.
										find(st.getId(), false);
								if (exState == null) {
									result &= s.styles.insert(st, true);
								} else if (exState.getDefinition().equals(st.getDefinition())) {
									insertOrUpdate = false;
								} else {
									result &= s.styles.update(st);
								}
								if (result && insertOrUpdate) {
									result &= s.styles.setModifiedBy(st.getId(),
										session.getFullName());
								}
							}
							if (!result) {
								AppLog.error("Update template style failed: " + st.getId());
								res.setErrorMessage(
									"Update template style failed: " + st.getName());//$NON-NLS-1$
								break;
							}
						}
					}
				}
				
				if (result) {
					if (tableStyles != null) {
						for (TableStyle st: tableStyles) {
							isChanged = true;
							st.setVersion(curVersion);
							boolean insertOrUpdate = true;

							if (st.isDeleted()) {
								result &= s.tableStyles.delete(st.getId());
							} else {
								TableStyle exState = s.tableStyles.
										find(st.getId(), false);
								if (exState == null) {
									result &= s.tableStyles.insert(st, true);
								} else if (exState.getDefinition().equals(st.getDefinition())) {
									insertOrUpdate = false;
								} else {
									result &= s.tableStyles.update(st);
								}
								if (result && insertOrUpdate) {
									result &= s.tableStyles.setModifiedBy(st.getId(),
										session.getFullName());
								}
							}
							if (!result) {
								AppLog.error("Update template table style failed: " + st.getId());
								res.setErrorMessage(
									"Update template table style failed: " + st.getName());//$NON-NLS-1$
								break;
							}
						}
					}
				}

				if (result) {
					if (docTemplates != null) {
						for (DocTemplate t: docTemplates) {
							isChanged = true;
							t.setVersion(curVersion);
							if (t.isDeleted()) {
								result &= s.deleteDocTemplate(t.getId());
							} else {
								// Copy the file from FS
								File tmpf = new File(getRepoDir(), t.getFilePath());
								// File paths come from the client, so the path must resolve inside
								// both the repository and the temporary upload folder; otherwise
								// the IOException is caught below and the whole sync rolls back.
								if (!isInside(getRepoDir(), tmpf)
										|| !isInside(tempfFolder, new File(tempfFolder, t.getFilePath()))) {
									throw new IOException("Invalid doc template path: " + t.getFilePath()); //$NON-NLS-1$
								}
								tmpf.getParentFile().mkdirs();
								FileCopier.transfer(new File(
										tempfFolder, t.getFilePath()), tmpf);
								// Identical checksums with no old checksum on either side mean the
								// file is unchanged, so there is no update and no snapshot copy.
								boolean insertOrUpdate = true;
								DocTemplate exT = s.findDocTemplate(
										t.getId());
								if (exT == null) {
									result &= s.insertDocTemplate(t, true);
								} else if (exT.getOldChecksum() == null
										&& t.getOldChecksum() == null
										&& exT.getChecksum().equals(t.getChecksum()))
								{
									insertOrUpdate = false;
								} else {
									// With no old checksum from the client, the current checksum
									// becomes the old one and the new checksum becomes current:
									// checksum A and new checksum B give old A, current B.
									if (t.getOldChecksum() == null) {
										t.setOldChecksum(t.getChecksum());
										t.setChecksum(t.getNewChecksum());
									}
									result &= s.updateDocTemplate(t);
								}
								if (result && insertOrUpdate) {
									// Copy to the doc_template_repo
									String f = DOC_TEMPLATES_DIR +
											"/" + //$NON-NLS-1$
											t.getId() +
											"/" + //$NON-NLS-1$
											t.getName() +
											"/" + //$NON-NLS-1$
											IdGenerator.newId() +
											".docx"; //$NON-NLS-1$
									// Each accepted change keeps its own snapshot at
									// DocTemplates/<id>/<name>/<new id>.docx; the name comes from
									// the client, so the path is checked against the repository
									// again, and the relative path is stored with the modified-by
									// record.
									File f2 = new File(getRepoDir(), f);
									if (!isInside(getRepoDir(), f2)) {
										throw new IOException("Invalid doc template name: " + t.getName()); //$NON-NLS-1$
									}
									f2.getParentFile().mkdirs();
									FileCopier.copy(tmpf, f2);
									result &= s.setDocTemplateModifiedBy(t.getId(),
										session.getFullName(), f);
								}
							}
							
							if (!result) {
								AppLog.error("Update doc template failed: " + t.getId()); //$NON-NLS-1$
								res.setErrorMessage(
									"Update doc template failed: " + t.getName());//$NON-NLS-1$
								break;
							}
						}
					}
				}
				
				if (result) {
					if (dtSettings != null) {
						isChanged = true;
						if (s.getSettings() == null) {
							s.insertSettings(dtSettings);
						} else {
							s.updateSettings(dtSettings);
						}
						result &= s.setSettingsModifiedBy(session.getFullName());
					}
				}
				if (result) {
					// Maps the file paths of the doc templates the store returns for the client's
					// last synced version to their repository files, minus those the client just
					// sent, so the result names only files the client lacks.
					DocTemplate[] deletedTemplates = s.getDocTemplatesSince(lastSynVersion);
					if (deletedTemplates != null) {
						for (DocTemplate t: deletedTemplates) {
							tmpfNames.put(t.getFilePath(),
								new File(getRepoDir(), t.getFilePath()));
						}
						if (docTemplates != null) {
							for (DocTemplate t: docTemplates) {
								tmpfNames.remove(t.getFilePath());
							}
						}
					}
				}

				if (isChanged) {
					TemplateStore.increaseVersion(stmt);
                    PersistentTransaction tranaction = null;
                    try {
                        // Records the sync time on the organization row in a separate ORM
                        // transaction under a pessimistic write lock; a failure here is rolled
                        // back and logged but does not fail the template sync.
                        tranaction = VPServerDesignPersistentManager.instance(
                            ).getSession().beginTransaction();
                        VPOrganization org = VPOrganizationDAO.
                            loadVPOrganizationByORMID(InstanceConfig.
                                getOrganization().getId(),
                                LockMode.PESSIMISTIC_WRITE);
                        org.setDocTemplateLastSyncAt(
                            System.currentTimeMillis());
                        VPOrganizationDAO.save(org);
                        if (tranaction != null) {
                            tranaction.commit();
                        }
                    } catch (PersistentException ex) {
                        if (tranaction != null) {
                            tranaction.rollback();
                        }
                        AppLog.logException(ex);
                    }
				}
			} catch (Exception e) {
                // Any exception, including the path checks above, becomes a rollback with the
                // exception text as the error.
                result = false;
				AppLog.logException(e);
				res.setErrorMessage(e.toString());
			} finally {
				if (result) {
					stmt.commit();
				} else {
					stmt.rollback();
                }
				s.close();
			}

			res.setSuccess(result);
			
			if (result && dbFile.exists()) {
				// The client receives a copy of the committed database in a temporary file, not
				// the live file.
				File sdbFile = File.createTempFile("doc_template",
                    ".sqlite"); //$NON-NLS-1$ //$NON-NLS-2$
				FileCopier.copy(dbFile, sdbFile);
				res.setDatabaseFile(sdbFile);
				res.setTemplateFiles(tmpfNames);
			}
        } catch (Exception ex) {
            // Reached when opening or creating the database or copying it out fails; the lock is
            // still released below.
            AppLog.logException(ex);
            res.setSuccess(false);
            res.setErrorMessage(ex.toString());
        } finally {
			synchronized (this) {
				// Clears the lock only if no later caller took it over after a timeout: if A locks
				// at t=0 and B takes over at t=11 min, A finishing later sees a different start
				// time and leaves B's lock alone.
				if (syncStartTime == lockStart) {
					clearSyncingUser();
				}
			}
        }
		return res;
	}

	private static boolean isInside(File dir, File f) throws IOException {
		// Appending the separator stops a sibling such as "repo2" from matching "repo" and
		// excludes the directory itself; canonical paths resolve ".." and links.
		String d = dir.getCanonicalPath() + File.separator;
		return f.getCanonicalPath().startsWith(d);
	}


	private void releaseSyncLock() {
		clearSyncingUser();		
	}

	private void clearSyncingUser() {
		syncingUser = null;
	}

}
