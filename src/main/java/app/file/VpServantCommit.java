/*
 * Takes the pending use-case and user-story rows of one organization's project or branch from the
 * database, applies them to a working copy of the project's latest archive, and submits the result
 * to the server as a new revision under a dedicated system user. commit drives the flow: it
 * switches the instance-wide default organization, queries the rows, opens a session through
 * openServantSession, fetches the archive, calls writeDiffFiles to edit it and build the change
 * package, submits it, then resets the rows' sync flags in one transaction. The modelIds map is
 * state shared between steps: createUseCaseElement fills it, and both the archive metadata update
 * and the database update read it.
 */
package app.file;

import com.vp.vpserver.server.model.UxUseCase;
import com.vp.vpserver.server.model.UxUseCaseCriteria;
import com.vp.vpserver.server.model.UxUseCaseDAO;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.VPRole;
import com.vp.vpserver.server.model.VPRoleCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserInfoCriteria;
import com.vp.vpserver.server.model.VPUserInfoDAO;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectDAO;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.checkin.ConnectionSettings;
import app.diskusage.OrganizationIdSequencer;
import app.org.CryptoUtil;
import app.org.InstanceConfig;
import app.project.MergeSource;
import app.project.ProjectLookup;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;

import core.comm.DiffRequest;
import core.dto.DiffResult;
import core.dto.ExportOptions;
import core.io.FileCopier;
import app.org.HtmlEscaper;
import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;
import core.util.PasswordHasher;
import lib.project.ModelElementInfo;
import core.archive.ArchiveElement;
import core.archive.DependencyIndex;
import core.archive.DocumentationFormatter;
import core.archive.HistoryEntry;
import core.archive.ModelDocument;
import core.archive.VppHelper;
import core.naming.UserIdResolver;
import core.json.JsonException;
import core.json.JsonParser2;
import app.json.JsonObject2;
import core.json.JsonValue;
import core.json.JsonWriter2;
import core.json.ModelReference;
import core.modeljson.ModelFactory;
import core.modeljson.ModelWriter;

/**
 * Commits use case and user story changes made in UeXceler Web to a project.
 */
public class VpServantCommit {

	/**
	 * Static, so it is shared by every instance in this JVM; it serializes creation of the servant
	 * user so that two concurrent commits do not both insert it.
	 */
	private static final Object LOCK = new Object();
	private int orgId;
	/**
	 * Matched in openServantSession against both project and branch ids, so it may name either
	 * one.
	 */
	private String projectId;
	/**
	 * Maps the ORM id of each use case that got a new archive element to that element's id. It is
	 * filled by createUseCaseElement, read when the archive's meta content is extended and read
	 * again when the rows are updated after the server accepts the commit. Nothing in this class
	 * clears it.
	 */
	private Map<Integer, String> modelIds = new HashMap<Integer, String>();

	public VpServantCommit(int orgId, String projectId) {
		this.orgId = orgId;
		this.projectId = projectId;
	}

	/**
	 * Writes use cases and user stories to the project.
	 */
	public void commit() {
		
		// The previous default is saved so the outer finally can restore it; the setting is
		// global, and the user-story update query below reads it to restrict rows to this
		// organization.
		int defaultOrgId = InstanceConfig.getDefaultOrganizationId();
		try {
			InstanceConfig.setDefaultOrganizationId(orgId);

			// Stays false unless a submission returns no error; the finally that closes the
			// session then calls deleteItem for the project and logs a failure message.
			boolean success = false;
	
			try {
				// A null result means there is nothing to commit; the method then only restores
				// the organization and closes the persistence session.
				MergeSource source = ProjectLookup.findTarget(projectId, false);
				if (source != null) {
		
					UxUseCaseCriteria useCaseCriteria = new UxUseCaseCriteria();
					// Rows whose flag is anything other than 'n' are pending; they are limited to
					// the parent project's id and to either the branch id or a null branch, so
					// trunk and branch rows never mix.
					useCaseCriteria.syncWithVPP.ne('n');
					useCaseCriteria.twProjectId.eq(source.getParentProject()
							.getTwId());
					if (source.getBranch() != null) {
						useCaseCriteria.twBranchId.eq(source.getTwId2());
					} else {
						useCaseCriteria.twBranchId.isNull();
					}
					// Ordered by Id, so new use case elements are added to the archive in that
					// order.
					useCaseCriteria.Id.order(true);
					UxUseCase[] useCases = useCaseCriteria.listUxUseCase();
		
					UxUserStoryCriteria userStoryCriteria = new UxUserStoryCriteria();
					userStoryCriteria.syncWithVPP.ne('n');
					userStoryCriteria.twProjectId.eq(source.getParentProject()
							.getTwId());
					if (source.getBranch() != null) {
						userStoryCriteria.twBranchId.eq(source.getTwId2());
					} else {
						userStoryCriteria.twBranchId.isNull();
					}
					UxUserStory[] userStories = userStoryCriteria.listUxUserStory();
		
					// With no pending rows, no session is opened and the server is not contacted.
					if (useCases.length > 0 || userStories.length > 0) {
						UserSession session = openServantSession();
						try {
							// The options ask the server for a full copy of the project's latest
							// content.
							ExportOptions options = new ExportOptions();
							options.setProjectId(projectId);
							options.setProjectName(source.getName4());
							options.setVersion(source.getVersion());
							options.setPublicationCount(source.countPublications());
							options.setTimestamp(source.getTimestamp());
							options.setIncludeAll(true);
							options.setLatestOnly(true);
		
							DiffResult file = ServerCommFacade.getInstance().getSearchResult(
									session, options);
							if (file != null && file.getErrorMessage() == null) {
								File outputFile = file.getOutputFile();
								// When the server reports a newer revision than the options carry,
								// the first output is dropped and the latest "vpp" document is
								// fetched instead; if that file is missing, outputFile stays null,
								// nothing is submitted and success stays false.
								if (file.getLatestRevision() > options.getRevision()) {
									outputFile = null;
									DiffRequest request = new DiffRequest(projectId,
											source.getName4(), source.getName4());
									File latest = ServerCommFacade.getInstance()
											.getDocumentVersion(session, request, "vpp")
											.getVersionFile();
									if (latest != null && latest.exists()) {
										outputFile = latest;
									}
								}
			
								if (outputFile != null) {
									try {
										// The working copy of the archive and the change package;
										// both are deleted in the inner finally, whatever happens.
										File vpp = File.createTempFile(
												"vpservant_commit", ".vpp");
										File dif = File.createTempFile(
												"vpservant_commit", ".dif");
			
										FileInputStream report = null;
										FileInputStream log = null;
			
										try {
											// The copy is taken first because the server-side
											// temporary file is deleted right after.
											FileCopier.copyFile(outputFile, vpp);
											ServerCommFacade.getInstance().deleteTempFiles(
													new File[] { outputFile });
			
											// The new revision is one past the latest; for example
											// a latest revision of 41 gives 42, which is written
											// into the archive header and also passed to
											// setRetryCount.
											int revision = file.getLatestRevision() + 1;
											// Edits vpp in place and writes dif; a false result
											// skips the submission, so success stays false.
											boolean changed = writeDiffFiles(vpp, dif, session,
													revision, useCases, userStories);
											if (changed) {
												// The streams are opened only after writeDiffFiles
												// has closed the archive, so they read its final
												// content; they are closed before the files are
												// deleted.
												report = new FileInputStream(vpp);
												log = new FileInputStream(dif);
		
												ConnectionSettings settings = new ConnectionSettings();
												settings.setLabel(projectId);
												settings.setAlias(source.getName4());
												settings.setReportStream(report);
												settings.setLogStream(log);
												settings.setSourceName(session.getFullName()
														+ " Auto Commit");
												settings.setRetryCount(revision);
												settings.setReadOnly(true);
												settings.setDirty(false);
												settings.setLocked(false);
												// The commit counts as successful only when the
												// returned record carries a null error.
												success = ServerCommFacade
														.getInstance().getRecord(session,
																settings).getError() == null;
											}
			
											if (success) {
												// Database flags are changed only after the server
												// has accepted the commit.
												PersistentTransaction t = null;
												try {
													t = VPServerDesignPersistentManager
															.instance().getSession().beginTransaction();
		
													if (useCases.length > 0) {
														// Update the sync status of the committed
														// use cases.
														Map<Integer, UxUseCase> current = new HashMap<Integer, UxUseCase>();
														for (UxUseCase uc : useCases) {
															current.put(uc.getId(), uc);
														}
		
														int[] ids = new int[useCases.length];
														for (int i = 0; i < ids.length; i++) {
															ids[i] = useCases[i].getId();
														}
		
														// Re-reads the same rows under a pessimistic write
														// lock, so edits saved during the commit are seen
														// and cannot change between the comparison and the
														// save.
														UxUseCaseCriteria updateCriteria = new UxUseCaseCriteria();
														updateCriteria.Id.in(ids);
														updateCriteria.setLockMode(LockMode.PESSIMISTIC_WRITE);
		
														UxUseCase[] toUpdate = updateCriteria
																.listUxUseCase();
														for (UxUseCase uc : toUpdate) {
															// Rows flagged 'd' are reset to 'n' and need no
															// comparison.
															if (uc.getSyncWithVPP() == 'd') {
																uc.setSyncWithVPP('n');
																UxUseCaseDAO.save(uc);
																continue;
															}
		
															// Update model IDs of items that were
															// created in this commit.
															if (uc.getSyncWithVPP() == 'c') {
																// Rows flagged 'c' take the element id recorded by
																// createUseCaseElement; a created row whose element
																// already existed has no entry and keeps its model
																// id.
																String modelId = modelIds.get(uc.getORMID());
																if (modelId != null) {
																	uc.setModelId(modelId);
																}
															}
		
															// If name and description still match the snapshot,
															// the row is in sync ('n'); otherwise it becomes 'u'
															// so the next commit carries the later edit.
															// Example: "Login" is committed while a user renames
															// it to "Sign in", so the row ends as 'u'.
															if (uc.getSyncWithVPP() != 'd') {
																UxUseCase cached = current.get(uc.getId());
																String name = cached.getName();
																String desc = cached.getDescription();
																if (textEquals(name, uc.getName()) && textEquals(desc, uc.getDescription())) {
																	uc.setSyncWithVPP('n');
																} else {
																	uc.setSyncWithVPP('u');
																}
															}
				
															UxUseCaseDAO.save(uc);
														}
													}
		
													// Mark the deleted user stories as synchronized.
													List<Integer> userStoryIDs = new ArrayList<Integer>();
													// Only stories flagged 'd' are reset here; stories
													// that writeDiffFiles removed because their use case
													// was deleted keep their current flag.
													for (UxUserStory us : userStories) {
														if (us.getSyncWithVPP() == 'd') {
															userStoryIDs.add(us.getId());
														}
													}
		
													if (!userStoryIDs.isEmpty()) {
														// Bulk HQL update limited to the organization set at
														// the start of commit, with the ids bound as a
														// parameter list.
														Query updateUserStories = VPServerDesignPersistentManager.instance().getSession().createQuery("update "
																+ UxUserStory.class.getName()
																+ " set "
																+ "syncWithVPP"
																+ " = '"
																+ 'n'
																+ "' "
																+ "where "
																+ "orgId"
																+ " = "
																+ InstanceConfig.getDefaultOrganizationId()
																+ " and "
																+ "Id"
																+ " in (:usids)");
														updateUserStories.setParameterList(
																"usids", userStoryIDs);
														updateUserStories.executeUpdate();
													}
		
													// On any exception the error is logged and the
													// transaction rolled back; success is already true,
													// so the server-side item is not deleted and the
													// rows keep their flags.
													t.commit();
												} catch (Exception e) {
													ErrorLogger.logException(e);
													if (t != null) {
														try {
															t.rollback();
														} catch (PersistentException e1) {
															ErrorLogger.logException(e1);
														}
													}
												}
											}
										} finally {
											// Streams are closed before the files are deleted so
											// the deletes are not blocked by open handles.
											if (report != null) {
												report.close();
											}
											if (log != null) {
												log.close();
											}
											vpp.delete();
											dif.delete();
										}
									} catch (IOException e) {
										ErrorLogger.logException(e);
									}
								}
								// Releases the DiffResult; it is skipped when the result is null
								// or carries an error.
								file.close();
							}
						} finally {
							if (!success) {
								ServerCommFacade.getInstance().deleteItem(session,
										projectId);
								ErrorLogger.logMessage("VPServant commit failed, orgId = "
										+ orgId
										+ ", projectId = "
										+ projectId);
							}
							// Runs whenever a session was requested, after success or failure.
							ServerCommFacade.getInstance().logoutSession(session);
						}
					}
				}
			} catch (PersistentException e) {
				ErrorLogger.logException(e);
			}
		} finally {
			// Restores the caller's organization and closes the persistence session used by every
			// query in this call.
			InstanceConfig.setDefaultOrganizationId(defaultOrgId);
			try {
				VPServerDesignPersistentManager.instance().getSession()
						.close();
			} catch (PersistentException e) {
				ErrorLogger.logException(e);
			}
		}
		
	}

	/**
	 * Tests the specified strings for equality. Any null references are
	 * transformed into empty strings.
	 * 
	 * @param value1
	 *            the first string.
	 * @param value2
	 *            the second string.
	 * @return true if the strings are equal.
	 */
	private boolean textEquals(String value1, String value2) {
		// Null and empty text compare equal; for example null against "" returns true, and null
		// against "x" returns false.
		if (value1 == null) {
			value1 = "";
		}
		if (value2 == null) {
			value2 = "";
		}
		return value1.equals(value2);
	}

	/**
	 * Opens a session for the VPServant system user, creating the user and
	 * its project link when missing.
	 * 
	 * @return the user session or null if unsuccessful.
	 */
	private UserSession openServantSession() {
		UserSession session = null;

		try {
			// The servant user is found through its info email "VPServant".
			VPUserCriteria userCriteria = new VPUserCriteria();
			userCriteria.createInfoCriteria().email.eq("VPServant");
			VPUser servantUser = userCriteria.uniqueVPUser();

			if (servantUser == null) {
				// Double-checked creation: the query is repeated under LOCK so a user created by a
				// concurrent caller is found instead of being inserted again.
				synchronized (LOCK) {
					servantUser = userCriteria.uniqueVPUser();

					if (servantUser == null) {
						// The new user gets the role named "User"; if none exists, the role is
						// null.
						VPRoleCriteria roleCriteria = new VPRoleCriteria();
						roleCriteria.Name.eq("User");
						VPRole userRole = roleCriteria.uniqueVPRole();

						// Every generated id (user info id, vp id, baggage id, teamwork id) comes
						// from a fresh call, so no two are shared.
						servantUser = new VPUser();
						{
							servantUser.setInfo(VPUserInfoDAO
									.createVPUserInfo());
							servantUser.getInfo().setName("VPServant");
							servantUser.getInfo().setEmail("VPServant");
							servantUser.getInfo().setActive(true);
							servantUser.getInfo().setModifiedAt(
									System.currentTimeMillis());
							servantUser.getInfo().setUserInfoId(
									OrganizationIdSequencer.getCurrent()
											.nextUserInfoId());
							servantUser.getInfo().setVpId(IdGenerator.next());
							servantUser.getInfo()
									.setBaggageId(IdGenerator.next());
							servantUser.setvPRole(userRole);

							// The password is derived from a generated id; the login call below
							// passes the email but no password.
							String password = CryptoUtil.toUtf8String(IdGenerator
									.next());
							servantUser.setPassword(password);

							// A system user that may access teamwork and update projects, but has
							// no admin, user, group or project create/delete rights.
							servantUser.setSystemUser(true);
							servantUser.setAdminSystem(false);
							servantUser.setAdminRole(false);
							servantUser.setCreateUser(false);
							servantUser.setUpdateUser(false);
							servantUser.setCreateGroup(false);
							servantUser.setUpdateGroup(false);
							servantUser.setAccessTeamwork(true);
							servantUser.setTwActive(true);
							servantUser.setTwId(IdGenerator.next());
							servantUser.setDefaultAuthentication(true);
							servantUser.setLdapAuthentication(false);
							servantUser.setCreateTWProject(false);
							servantUser.setUpdateTWProject(true);
							servantUser.setDeleteTWProject(false);
							servantUser.setAccessElaborview(false);
							servantUser.setManagerRole(false);

							VPUserDAO.save(servantUser);
						}
					}
				}
			}

			// The link may point at a project or a branch; either one matching projectId counts.
			boolean found = false;

			// Look for project or branch link in user.
			VPUser_TWProject[] projectLinks = servantUser.vPUser_TWProject
					.toArray();
			for (VPUser_TWProject projectLink : projectLinks) {
				if ((projectLink.gettWProject() != null && projectLink
						.gettWProject().getTwId().equals(projectId))
						|| (projectLink.gettWBranch() != null && projectLink
								.gettWBranch().getTwId().equals(projectId))) {
					found = true;
					break;
				}
			}

			// If no link found, add one.
			if (!found) {

				// If the lookup returns null, no link is added but the login is still attempted.
				MergeSource source = ProjectLookup.findTarget(projectId,
						false);
				if (source != null) {
					VPUser_TWProject projectLink = VPUser_TWProjectDAO
							.createVPUser_TWProject();
					// A project target is linked as a project; otherwise the source's branch is
					// linked.
					if (source.getProject() != null) {
						projectLink.settWProject(source.getProject());
					} else {
						projectLink.settWBranch(source.getBranch());
					}
					projectLink.setUpdateProject(true);
					servantUser.vPUser_TWProject.add(projectLink);
					VPUserDAO.save(servantUser);
				}
			}

			// A PersistentException anywhere above skips the login and returns null.
			session = ServerCommFacade.getInstance()
					.loginForResult(servantUser.getInfo().getEmail(),
							"127.0.0.1", true, "web", "http://127.0.0.1/")
					.getSession();
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
		}

		return session;
	}

	/**
	 * Applies the changes to the VPP file and writes the DIF file that
	 * contains the changes that need to be committed.
	 * 
	 * @param vppFile
	 *            the VPP file.
	 * @param difFile
	 *            the DIF file.
	 * @param session
	 *            the user session.
	 * @param revision
	 *            the new revision.
	 * @param useCases
	 *            the use cases to commit.
	 * @param userStories
	 *            the user stories to commit.
	 * @return true if there were any changes.
	 * @throws IOException
	 *             if a file cannot be read or written.
	 */
	private boolean writeDiffFiles(File vppFile, File difFile,
			UserSession session, int revision, UxUseCase[] useCases,
			UxUserStory[] userStories) throws IOException {

		boolean changed = false;

		// Reserves a unique temporary path and deletes the file so the path is free when the index
		// is opened; the path is deleted again in the outer finally.
		File vppdifFile = File.createTempFile("vpservant_commit", ".vppdif");
		vppdifFile.delete();

		// Opens the working copy with vppdifFile as the second store; that file is later packed
		// into the archive as diff.vppdif.
		DependencyIndex vppIndex = DependencyIndex.open(vppFile, false, false,
				vppdifFile);
		try {
			List<HistoryEntry> entries = new ArrayList<HistoryEntry>();
			try {
				// The index must be prepared and loaded before any element lookup below.
				VppHelper.prepare(vppIndex);
				vppIndex.load();

				// Classify changes.
				List<UxUseCase> created = new ArrayList<UxUseCase>();

				Set<UxUseCase> updated = new HashSet<UxUseCase>();
				Set<UxUseCase> deleted = new HashSet<UxUseCase>();

				Set<UxUserStory> deletedStories = new HashSet<UxUserStory>();

				// Rows are sorted by flag: 'c' into created, 'u' into updated, 'd' into deleted;
				// any other flag is ignored.
				for (UxUseCase uc : useCases) {
					switch (uc.getSyncWithVPP()) {
					case 'c':
						created.add(uc);
						break;
					case 'u':
						updated.add(uc);
						break;
					case 'd':
						deleted.add(uc);
						break;
					}
				}

				for (UxUserStory us : userStories) {
					if (us.getSyncWithVPP() == 'd') {
						deletedStories.add(us);
					}
				}

				// Find stories that are associated with deleted use cases.
				if (!deleted.isEmpty()) {
					// Stories whose use case is deleted are also removed from the archive, even
					// when not flagged themselves; if this query fails the error is logged and
					// only flagged stories are removed.
					List<Integer> deletedUseCaseIDs = new ArrayList<Integer>();
					for (UxUseCase uc : deleted) {
						deletedUseCaseIDs.add(uc.getId());
					}

					try {
						UxUserStoryCriteria storyCriteria = new UxUserStoryCriteria();
						storyCriteria.useCaseId.in(deletedUseCaseIDs
								.toArray(
										new Integer[deletedUseCaseIDs.size()]));
						for (UxUserStory us : storyCriteria.listUxUserStory()) {
							if (!deletedStories.contains(us)) {
								deletedStories.add(us);
							}
						}
					} catch (PersistentException e) {
						ErrorLogger.logException(e);
					}
				}

				// Look up the stereotypes.
				ArchiveElement[] ste;

				// The first match for each stereotype is used; each stays null when the archive
				// has none, and later steps then skip it.
				ArchiveElement ucStereotype = null;
				ste = vppIndex.elements().findByTypeAndName("UseCase",
						"Stereotype");
				if (ste != null && ste.length > 0) {
					ucStereotype = ste[0];
				}

				ArchiveElement usStereotype = null;
				ste = vppIndex.elements().findByTypeAndName("Case Story",
						"Stereotype");
				if (ste != null && ste.length > 0) {
					usStereotype = ste[0];
				}

				// Remove the story stereotype from deleted use cases.
				String[] ids = new String[deleted.size()];
				int index = 0;
				for (UxUseCase uc : deleted) {
					ids[index++] = uc.getModelId();
				}

				ArchiveElement[] elements = vppIndex.elements().findByIds(
						ids);
				for (ArchiveElement e : elements) {
					removeStereotype(e, usStereotype);
					vppIndex.elements().update(e);

					entries.add(new HistoryEntry('a', 'U', e.getModelId(),
							null));
					changed = true;
				}

				// Match embedded IDs to updated elements.
				Map<String, UxUseCase> embededIDMap = new HashMap<String, UxUseCase>();

				for (UxUseCase uc : updated) {
					embededIDMap.put(uc.getModelId(), uc);
				}

				ids = new String[embededIDMap.keySet().size()];
				embededIDMap.keySet().toArray(ids);
				elements = vppIndex.elements().findByIds(ids);

				// Update use cases.
				for (ArchiveElement e : elements) {
					// With a null author and stereotype, only the name and documentation are
					// replaced.
					updateUseCaseElement(null, e, embededIDMap.get(e
							.getModelId()), null, null);
					vppIndex.elements().update(e);

					entries.add(new HistoryEntry('a', 'U', e.getModelId(),
							null));
					changed = true;
				}

				// Create new use cases.
				for (UxUseCase uc : created) {
					// The author's email becomes the PM author; the default text is kept only when
					// the query throws.
					int authorID = uc.getAuthorUserInfoId();
					String pmAuthor = "UeXceler Web";
					try {
						VPUserInfoCriteria infoCriteria = new VPUserInfoCriteria();
						infoCriteria.userInfoId.eq(authorID);
						infoCriteria.setProjection(Projections
								.property("email"));
						pmAuthor = (String) infoCriteria.uniqueResult();
					} catch (PersistentException e) {
						ErrorLogger.logException(e);
					}

					// A created row whose model id already exists in the archive updates that
					// element, logged as 'U'; otherwise a new element is added and logged as 'A'.
					ArchiveElement e = vppIndex.elements().findById(
							uc.getModelId());
					if (e == null) {
						ArchiveElement newElement = createUseCaseElement(
								pmAuthor, uc, ucStereotype, usStereotype,
								vppIndex);
						vppIndex.elements().add(newElement);
						entries.add(new HistoryEntry('a', 'A', newElement
								.getModelId(), null));
					} else {
						updateUseCaseElement(pmAuthor, e, uc, usStereotype,
								vppIndex);
						vppIndex.elements().update(e);
						entries.add(new HistoryEntry('a', 'U', e
								.getModelId(), null));
					}

					changed = true;
				}

				// Remove deleted user stories from VPP.
				ids = new String[deletedStories.size()];
				index = 0;
				for (UxUserStory us : deletedStories) {
					ids[index++] = us.getModelId();
				}

				elements = vppIndex.elements().findByIds(ids);
				for (ArchiveElement e : elements) {
					vppIndex.elements().remove(e);

					entries.add(new HistoryEntry('a', 'D', e.getModelId(),
							null));
					changed = true;
				}

				// The header and meta content are rewritten only when something changed, so an
				// unchanged archive keeps its revision.
				if (changed) {
					// Update version and timestamp in VPP.
					ModelDocument mainDoc = vppIndex.getDocument();
					try {
						JsonObject2 contentObject = JsonParser2.parse(mainDoc
								.getContent());
						ModelElementInfo info = ModelFactory.create(contentObject);
						info.setRevision(revision);
						info.setTimestamp(System.currentTimeMillis());
						info.setDescription(session.getFullName() + " Auto Commit");
						info.setAuthor(session.getFullName());
						
						ModelWriter.writeInfo(info, contentObject);
						mainDoc.setContent(JsonWriter2.serialize(contentObject));

						JsonObject2 metaContentObject = JsonParser2.parse(mainDoc
								.getMetaContent());
						JsonValue valueNode = metaContentObject.getValueNode();
						if (valueNode != null) {
							Object[] oldItems = valueNode.getItems();
							// The meta content item list is extended with a reference per new
							// element; for example 3 existing items and 2 new ids give a 5-item
							// array.
							Object[] items = new Object[oldItems.length
									+ modelIds.size()];
							System.arraycopy(oldItems, 0, items, 0,
									oldItems.length);
							int itemIndex = oldItems.length;
							for (String modelId : modelIds.values()) {
								items[itemIndex++] = new ModelReference(modelId);
							}
							metaContentObject.setElements(items, false);
							mainDoc.setMetaContent(JsonWriter2
									.serialize(metaContentObject));
						}
						
						vppIndex.saveDocument(mainDoc);
					} catch (JsonException e) {
						ErrorLogger.logException(e);
					}
				}
			} finally {
				// Closed and disposed before the package is written so both files hold their final
				// content.
				vppIndex.close();
				vppIndex.dispose();
			}

			// Without changes no package is written and the dif file stays empty.
			if (changed) {
				writeHistoryArchive(difFile, vppdifFile, vppFile, entries
						.toArray(new HistoryEntry[entries.size()]));
			}
		} catch (SQLException e) {
			ErrorLogger.logException(e);
		} finally {
			vppdifFile.delete();
		}

		return changed;
	}

	/**
	 * Creates a new use case element.
	 * 
	 * @param pmAuthor
	 *            the name of the PM author.
	 * @param uc
	 *            the use case.
	 * @param usecaseStereotype
	 *            the use case stereotype.
	 * @param useCaseStereotype
	 *            the user story stereotype.
	 * @return the use case elemnt.
	 * @throws IOException
	 *             if the element cannot be serialized.
	 */
	private ArchiveElement createUseCaseElement(String pmAuthor, UxUseCase uc,
			ArchiveElement usecaseStereotype, ArchiveElement useCaseStereotype,
			DependencyIndex vppIndex) throws IOException {
		// Uses the row's model id, or a generated one when it is null; modelIds records whichever
		// id results.
		JsonObject2 container = newModelNode(uc.getModelId(),
				uc.getName(), "UseCase");
		stampPmAuthor(container, pmAuthor, vppIndex);

		// The user id is resolved through the index for the element id and stored both in the
		// content and on the element.
		String userId = UserIdResolver.resolve(vppIndex, container.getId());
		container.put("userID", userId, false);

		String desc = uc.getDescription();
		// The formatted text is stored as documentation, and its escaped form as
		// documentation_plain.
		desc = DocumentationFormatter.format(desc);
		container.put("documentation", desc, false);

		desc = HtmlEscaper.escape(desc);
		container.put("documentation_plain", desc, false);

		// The use case stereotype comes first, then the story stereotype; either is left out when
		// null.
		List<ModelReference> stereotypes = new ArrayList<ModelReference>();
		if (usecaseStereotype != null) {
			stereotypes.add(new ModelReference(usecaseStereotype
					.getModelId()));
		}
		if (useCaseStereotype != null) {
			stereotypes.add(new ModelReference(useCaseStereotype
					.getModelId()));
		}
		container.put("stereotypes",
				stereotypes.toArray(new ModelReference[stereotypes.size()]),
				false);

		// Collect the tagged values of the stereotypes and the defaults.
		JsonObject2 taggedValues = newTaggedValueContainer("",
				"TaggedValueContainer");

		List<Object> values = new ArrayList<Object>();
		if (usecaseStereotype != null) {
			addStereotypeTaggedValues(pmAuthor, usecaseStereotype, values,
					vppIndex);
		}
		if (useCaseStereotype != null) {
			addStereotypeTaggedValues(pmAuthor, useCaseStereotype, values,
					vppIndex);
		}
		addDefaultTaggedValues(pmAuthor, values, vppIndex);

		taggedValues.setElements(values.toArray(new Object[values.size()]),
				false);
		container.put("taggedValues", taggedValues, false);

		Date now = new Date();
		// Creation and modification times are the same moment.
		ArchiveElement newElement = new ArchiveElement(container.getId(), userId,
				null, "UseCase", null, uc.getName(), JsonWriter2
						.serialize(container), null, pmAuthor, now, now);

		// Recorded so that commit can write the new id back to the row and the meta content can
		// reference it.
		modelIds.put(uc.getORMID(), container.getId());
		return newElement;
	}

	/**
	 * Adds the default tagged values to the specified list.
	 * 
	 * @param pmAuthor
	 *            the name of the user who created the default tagged values.
	 * @param elements
	 *            the list of tagged value containers.
	 * @param vppIndex
	 *            the VPP index.
	 */
	private void addDefaultTaggedValues(String pmAuthor, List<Object> elements,
			DependencyIndex vppIndex) {
		// Uses the first default container whose baseType is "UseCase"; containers whose content
		// fails to parse are logged and skipped.
		ArchiveElement defTVContainerElement = null;
		ArchiveElement[] defTVContainers = vppIndex.elements()
				.findByStereotype("DefaultTaggedValueContainer");
		for (ArchiveElement element : defTVContainers) {
			try {
				JsonObject2 contentObject = JsonParser2.parse(element
						.getContent());
				JsonValue property = contentObject
						.getProperty("baseType");
				if (property != null && property.isPresent()
						&& "UseCase".equals(property.asString())) {
					defTVContainerElement = element;
					break;
				}
			} catch (JsonException e) {
				ErrorLogger.logException(e);
			}
		}

		if (defTVContainerElement != null) {
			// Each child of the container becomes a new tagged value named after the child.
			ArchiveElement[] children = vppIndex.elements().findChildren(
					defTVContainerElement.getModelId());
			if (children != null) {
				for (ArchiveElement child : children) {
					JsonObject2 tvContainer = newTaggedValueContainer(child
							.getName(), "TaggedValue");
					stampPmAuthor(tvContainer, pmAuthor, vppIndex);

					try {
						// Separate all tagged value properties so they can be
						// added to the container.
						JsonObject2 properties = JsonParser2.parse(child
								.getContent());
						JsonValue property = properties
								.getProperty("defaultValue");
						// A missing default value becomes an empty string; type and multiplicity
						// are copied only when present. If parsing fails, the tagged value is
						// still added with only its name and PM fields.
						tvContainer
								.put(
										"value_string",
										(property != null && property
												.isPresent() ? property
												.asString() : ""), false);
						if ((property = properties.getProperty("type")) != null
								&& property.isPresent())
							tvContainer.put("type", property.asRawString(),
									false);
						if ((property = properties
								.getProperty("multiplicity")) != null
								&& property.isPresent())
							tvContainer.put("multiplicity", property.asString(),
									false);
					} catch (JsonException e) {
						ErrorLogger.logException(e);
					}

					elements.add(tvContainer);
				}
			}
		}
	}

	/**
	 * Adds the tagged values for the specified stereotype to the specified
	 * list.
	 * 
	 * @param pmAuthor
	 *            the name of the user who contributed the new tagged values.
	 * @param stereotype
	 *            the stereotype.
	 * @param elements
	 *            the list of tagged value containers.
	 * @param vppIndex
	 *            the VPP index.
	 */
	private void addStereotypeTaggedValues(String pmAuthor,
			ArchiveElement stereotype, List<Object> elements,
			DependencyIndex vppIndex) {
		try {
			JsonObject2 stereotypeObject = JsonParser2.parse(stereotype
					.getContent());

			// Tagged values come from the stereotype's taggedValueDefinitions object; items that
			// are not objects are skipped.
			JsonValue property = stereotypeObject
					.getProperty("taggedValueDefinitions");
			if (property != null && property.isPresent()) {
				JsonObject2 tvDefContainer = property.asObject();

				JsonValue collection = tvDefContainer.getValueNode();
				if (collection != null) {
					for (Object value : collection.getItems()) {
						if (!(value instanceof JsonObject2)) {
							continue;
						}

						JsonObject2 tvDefEntry = (JsonObject2) value;

						// Create tagged value.
						JsonObject2 container = newTaggedValueContainer(
								tvDefEntry.getName(), "TaggedValue");
						stampPmAuthor(container, pmAuthor, vppIndex);

						// Set stereotype.
						container.put("tagDefinitionStereotype",
								new ModelReference(stereotype.getModelId()),
								false);

						// Set the tag definition reference.
						container
								.put(
										"tagDefinition",
										new ModelReference(stereotype
												.getModelId()
												+ "$"
												+ tvDefContainer.getId()
												+ "$" + tvDefEntry.getId()),
										false);

						// Separate all tagged value properties so they can be
						// added to the container.
						JsonValue tvProperty = tvDefEntry
								.getProperty("defaultValue");
						// An absent default value becomes an empty string.
						container
								.put(
										"value_string",
										(tvProperty != null && tvProperty
												.isPresent() ? tvProperty
												.asString() : ""), false);

						if ((tvProperty = tvDefEntry.getProperty("type")) != null
								&& tvProperty.isPresent())
							container.put("type", tvProperty.asRawString(),
									false);

						elements.add(container);
					}
				}
			}
		} catch (JsonException e) {
			// A parse failure is logged; tagged values added before it stay in the list.
			ErrorLogger.logException(e);
		}
	}

	/**
	 * Creates a new tagged value container element.
	 * 
	 * @param name
	 *            the tagged value name.
	 * @param modelType
	 *            the tagged value type.
	 * @return the container.
	 */
	private JsonObject2 newTaggedValueContainer(String name, String modelType) {
		// Tagged value nodes always get a freshly generated id.
		return newModelNode(null, name, modelType);
	}

	/**
	 * Creates a new element node.
	 * 
	 * @param elementId
	 *            the element ID.
	 * @param name
	 *            the element name.
	 * @param modelType
	 *            the element modelType.
	 * @return the node.
	 */
	private JsonObject2 newModelNode(String elementId, String name, String modelType) {
		JsonObject2 o = new JsonObject2();
		{
			// A null element id is replaced by a generated one.
			o.setId(elementId != null ? elementId : IdGenerator.next());
			o.setName(name);
			o.setType(modelType);
			o.put("_modelEditable", true, false);
			o.put("_modelViews", (JsonObject2[]) null, false);
		}
		return o;
	}

	/**
	 * Adds PM properties to the specified node.
	 * 
	 * @param container
	 *            the node.
	 * @param pmAuthor
	 *            the PM author.
	 * @param vppIndex
	 *            the VPP index.
	 */
	private void stampPmAuthor(JsonObject2 container, String pmAuthor,
			DependencyIndex vppIndex) {
		// Creation and last-modified stamps share the same millisecond value.
		long dateTime = System.currentTimeMillis();
		container.put("pmAuthor", pmAuthor, false);
		container.put("pmCreateDateTime", String.valueOf(dateTime), false);
		container.put("pmLastModified", String.valueOf(dateTime), false);

		// Each PM default is copied from the first container of its kind; a missing container or
		// default leaves the property unset.
		copyPmDefault(container, "pmStatus", "PMStatusContainer", vppIndex);
		copyPmDefault(container, "pmDifficulty", "PMDifficultyContainer",
				vppIndex);
		copyPmDefault(container, "pmDiscipline", "PMDisciplineContainer",
				vppIndex);
		copyPmDefault(container, "pmIteration", "PMIterationContainer",
				vppIndex);
		copyPmDefault(container, "pmPhase", "PMPhaseContainer", vppIndex);
		copyPmDefault(container, "pmPriority", "PMPriorityContainer", vppIndex);
		copyPmDefault(container, "pmVersion", "PMVersionContainer", vppIndex);
	}

	/**
	 * Copies default project management PM properties from the repository.
	 * 
	 * @param container
	 *            the container in which to store the default property.
	 * @param propertyModelId
	 *            the name of the property.
	 * @param defaultsContainerId
	 *            the kind of the container of defaults to look up.
	 * @param vppIndex
	 *            the dependency index.
	 */
	private void copyPmDefault(JsonObject2 container, String propertyModelId,
			String defaultsContainerId, DependencyIndex vppIndex) {
		// Only the first matching container is read.
		ArchiveElement[] elements = vppIndex.elements().findByStereotype(
				defaultsContainerId);
		if (elements != null && elements.length > 0) {
			try {
				JsonObject2 contentObject = JsonParser2.parse(elements[0]
						.getContent());
				JsonValue property = contentObject
						.getProperty("defaultValue");
				if (property != null && property.isPresent()) {
					container.put(propertyModelId, property.asValue(),
							false);
				}
			} catch (JsonException e) {
				ErrorLogger.logException(e);
			}
		}
	}

	/**
	 * Removes the specified stereotype from the element.
	 * 
	 * @param element
	 *            the element.
	 * @param stereotype
	 *            the stereotype.
	 */
	private void removeStereotype(ArchiveElement element,
			ArchiveElement stereotype) {
		String text = element.getContent();
		try {
			JsonObject2 contentObject = JsonParser2.parse(text);
			JsonValue stereotypes = contentObject
					.getProperty("stereotypes");
			// Only the first reference matching the stereotype's id is dropped; the new array is
			// one shorter and keeps the remaining order. The content is written back even when
			// nothing was removed.
			if (stereotypes != null && stereotype != null) {
				ModelReference[] stereotypeArray = stereotypes
						.asArray();
				if (stereotypeArray != null && stereotypeArray.length > 0) {
					for (ModelReference item : stereotypeArray) {
						if (item.getId().equals(stereotype.getModelId())) {
							ModelReference[] newArray = new ModelReference[stereotypeArray.length - 1];

							int index = 0;
							for (ModelReference itemToKeep : stereotypeArray) {
								if (itemToKeep != item) {
									newArray[index++] = itemToKeep;
								}
							}

							stereotypes.setArray(newArray);
							break;
						}
					}
				}
			}
			element.setContent(JsonWriter2.write(contentObject));
		} catch (JsonException e) {
			ErrorLogger.logException(e);
		} catch (IOException e) {
			ErrorLogger.logException(e);
		}
	}

	/**
	 * Updates an existing use case element. The associated use case should be
	 * of the type updated or created.
	 * 
	 * @param pmAuthor
	 *            the name of the user who made the last contribution.
	 * @param element
	 *            the existing archive element.
	 * @param uc
	 *            the use case to update from.
	 * @param useCaseStereotype
	 *            the user story stereotype.
	 * @param vppIndex
	 *            the VPP index.
	 */
	private void updateUseCaseElement(String pmAuthor, ArchiveElement element,
			UxUseCase uc, ArchiveElement useCaseStereotype,
			DependencyIndex vppIndex) {
		String existing = element.getContent();
		try {
			JsonObject2 contentObject = JsonParser2.parse(existing);

			// The name is set both in the content and on the element so the two stay consistent.
			contentObject.setName(uc.getName());
			element.setName(uc.getName());

			String desc = uc.getDescription();
			desc = DocumentationFormatter.format(desc);
			contentObject.put("documentation", desc, false);

			desc = HtmlEscaper.escape(desc);
			contentObject.put("documentation_plain", desc, false);

			// The stereotype and its tagged values are added only when the element lacks that
			// stereotype, so repeated updates do not duplicate them; existing tagged values are
			// kept ahead of the new ones.
			if (useCaseStereotype != null) {
				JsonValue property = contentObject
						.getProperty("stereotypes");
				List<ModelReference> stereotypes = new ArrayList<ModelReference>();
				boolean addStereotype = true;
				if (property != null && property.isPresent()) {
					ModelReference[] array = property.asArray();
					for (ModelReference item : array) {
						stereotypes.add(item);

						if (item.getId().equals(useCaseStereotype.getModelId())) {
							addStereotype = false;
						}
					}
				}

				if (addStereotype) {
					stereotypes
							.add(new ModelReference(useCaseStereotype.getModelId()));
					contentObject.put("stereotypes", stereotypes
							.toArray(new ModelReference[stereotypes.size()]),
							false);

					// Add tagged values from the stereotype.
					property = contentObject
							.getProperty("taggedValues");
					List<Object> values = new ArrayList<Object>();
					JsonObject2 containerObject;
					// Without an existing container, a new one with a generated id is created.
					if (property != null && property.isPresent()) {
						containerObject = property.asObject();
						Object[] array = containerObject.getValues();
						if (array != null) {
							for (Object item : array) {
								values.add(item);
							}
						}
					} else {
						containerObject = newTaggedValueContainer("",
								"TaggedValueContainer");
					}

					if (useCaseStereotype != null) {
						addStereotypeTaggedValues(pmAuthor, useCaseStereotype,
								values, vppIndex);
					}

					containerObject.setElements(values
							.toArray(new Object[values.size()]), false);
					contentObject.put("taggedValues", containerObject, false);
				}
			}

			// On a parse or write failure the element keeps its old content.
			element.setContent(JsonWriter2.write(contentObject));
		} catch (JsonException e) {
			ErrorLogger.logException(e);
		} catch (IOException e) {
			ErrorLogger.logException(e);
		}
	}

	/**
	 * Writes the update history zip file.
	 * 
	 * @param file
	 *            the output file.
	 * @param diff
	 *            the 'diff' subfile.
	 * @param vpp
	 *            the VPP file.
	 * @param log
	 *            the change log entries.
	 * @throws IOException
	 *             if the zip file cannot be written.
	 */
	private void writeHistoryArchive(File file, File diff, File vpp,
			HistoryEntry[] log) throws IOException {
		// The package holds four entries in this order: diffMD5.txt, vppMD5.txt, diff.vppdif and
		// history.txt.
		ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(
				new FileOutputStream(file)));
		try {
			{
				// Write diff MD5 hash.
				String md5 = PasswordHasher.hashFile(diff);
				zipOut.putNextEntry(new ZipEntry("diffMD5.txt"));
				zipOut.write(md5.getBytes("UTF-8"));
				zipOut.closeEntry();
			}

			{
				// Write VPP MD5 hash.
				String md5 = "";
				// If hashing the archive throws, the error is logged and an empty hash is written.
				DependencyIndex vppIndex = DependencyIndex.open(vpp, true,
						false);
				try {
					md5 = vppIndex.hash();
				} catch (SQLException e) {
					ErrorLogger.logException(e);
				} finally {
					vppIndex.dispose();
				}

				zipOut.putNextEntry(new ZipEntry("vppMD5.txt"));
				zipOut.write(md5.getBytes("UTF-8"));
				zipOut.closeEntry();
			}

			{
				// Write diff file.
				zipOut.putNextEntry(new ZipEntry("diff.vppdif"));
				FileCopier.copyTo(diff, zipOut);
				zipOut.closeEntry();
			}

			{
				// Write log file.
				zipOut.putNextEntry(new ZipEntry("history.txt"));
				// Each line joins action, type and id with single spaces, adds the detail when
				// non-null, and ends with a newline.
				if (log != null) {
					for (HistoryEntry entry : log) {
						StringBuffer buffer = new StringBuffer();
						buffer.append(entry.getAction()).append(' ');
						buffer.append(entry.getType()).append(' ');
						buffer.append(entry.getId());

						String detail = entry.getDetail();
						if (detail != null) {
							buffer.append(' ').append(detail);
						}

						buffer.append('\n');

						zipOut.write(buffer.toString().getBytes("UTF-8"));
					}
				}
				zipOut.closeEntry();
			}
		} finally {
			// Closing the zip stream also closes the buffered and file streams under it.
			zipOut.close();
		}
	}

}
