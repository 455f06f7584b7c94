/*
 * Keeps the database records of published diagrams for a project or branch in step with its
 * project data. It also deletes their thumbnails and cached files, shares new records to
 * subscribers and records per-user update notices. A full sync reads an exported project file and
 * reconciles every record, while updatePublishedDiagrams reads a zipped diff and touches only
 * created, updated or deleted diagrams. A non-null branch always takes precedence over the
 * project. Usage changes are fixed per-row estimates plus real image sizes, reported only on cloud
 * or embedded instances; PublisherThumbnailUpdater.instance is woken with notify under its
 * monitor.
 */
package app.pelviria;

import com.vp.vpserver.client.model.selritia.DiagramDetailDTO;
import com.vp.vpserver.client.model.selritia.DocumentationDTO;
import com.vp.vpserver.client.model.selritia.ProcedureDTO;
import com.vp.vpserver.client.model.selritia.ProcedureStepDTO;
import com.vp.vpserver.client.model.selritia.ShapeDetailDTO;
import com.vp.vpserver.client.model.selritia.foe.FOEExtensionDTO;
import com.vp.vpserver.client.model.selritia.foe.FOEStepDTO;
import com.vp.vpserver.client.model.selritia.foe.FlowOfEventDTO;
import com.vp.vpserver.server.model.PmDiagramShare;
import com.vp.vpserver.server.model.PmDiagramShareDAO;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.TWProjectRevisionCriteria;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishDiagramCriteria;
import com.vp.vpserver.server.model.TWPublishDiagramDAO;
import com.vp.vpserver.server.model.TWPublishDiagramSetCollection;
import com.vp.vpserver.server.model.TWPublishSharedDiagram;
import com.vp.vpserver.server.model.TWPublishSharedDiagramCriteria;
import com.vp.vpserver.server.model.TWPublishSharedDiagramDAO;
import com.vp.vpserver.server.model.TWPublishSharedModel;
import com.vp.vpserver.server.model.TWPublishSharedModelCriteria;
import com.vp.vpserver.server.model.TWPublisherTopicContent;
import com.vp.vpserver.server.model.TWPublisherUpdate;
import com.vp.vpserver.server.model.TWPublisherUpdateCriteria;
import com.vp.vpserver.server.model.TWPublisherUpdateDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.servlet.http.HttpSession;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import projectquery.ProcessVPPJobProcessor;

import app.org.FileUtils2;
import app.org.InstanceConfig;
import app.org.PublishDiagramHelper;
import app.diskusage.DiskUsageManager;
import app.diskusage.OrganizationIdSequencer;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.teamwork.KeyDiagramDiffImporter;
import app.teamwork.SessionUtil;
import app.project.MergeSource;
import app.cyvivel.UpdateLists;

import core.event.EventSink;
import core.listeners.ListenerAdapter;
import core.project.ImportTask;
import core.project.ProjectDocument;
import core.model.DiagramUtils;
import core.diagram.DiagramTypeRegistry;
import core.diagram.DiagramElement;
import core.diagram.DiagramElementGroup;
import core.diagram.DiagramRenderParams;
import core.diagram.DiagramModel;
import core.diagram.WireframeDiagram;
import v.AppLog.ErrorLogger;
import core.importer.ImportOptions;
import core.importer.ImportFlags;
import core.model.DiagramUtils.Wireframe;
import util.size.SizeFormatter;
import core.paths.ProjectPaths;
import core.index.ModelIndexer;
import core.io.FileCopier;
import core.diff.DiffFile;
import core.archive.ArchiveElement;
import app.model.DiagramChange;
import app.model.DiffPropertyEntry;
import core.archive.DependencyIndex;
import app.json.JsonObject2;
import core.json.JsonValue;
import core.json.ModelReference;
import core.json.JsonParser2;
import core.json.JsonException;
import core.resolve.ShapeKindSource;
import common.model.CommitFileInfo;
import core.context.ContextHolder;
import core.context.RepositoryThreadContext;

/**
 * Stateless holder of static helpers with no fields of its own, so calls need no set order. The
 * delete and share paths register transaction synchronizations, so they run inside an open
 * persistence session.
 */
public class PublisherHelper {
	/**
	 * Resolves the login session stored in the HTTP session and runs the repository sync with it;
	 * no other work happens here.
	 */
	public static void syncPublishedDiagrams(final HttpSession session, final TWProject project, final TWBranch branch) {
		syncPublishedDiagramsFromRepository(SessionUtil.getLoginSession(session), project, branch);
	}

	/**
	 * Chooses the branch when one is given, else the project, and fetches the export file only for
	 * publisher repositories. A non-publisher passes a null file, which makes
	 * syncPublishedDiagramsFromFile delete all publish data instead of reading anything. The
	 * one-slot array is an error out-parameter whose value is not read here. A PersistentException
	 * from the fetch is logged and swallowed.
	 */
	public static void syncPublishedDiagramsFromRepository(final UserSession userSession, final TWProject project, final TWBranch branch) {
		final String repoName;
		final boolean isPublisher;

		if (branch != null) {
			repoName = branch.getTwId();
			isPublisher = branch.getPublisher();
		} else {
			repoName = project.getTwId();
			isPublisher = project.getPublisher();
		}

		try {
			File exportedFile = null;

			if (isPublisher) {
				exportedFile = ServerCommFacade.getInstance().getExportFile(userSession, repoName, new String[1]);
			}

			syncPublishedDiagramsFromFile(exportedFile, project, branch);
		} catch (final PersistentException e) {
			ErrorLogger.logException(e);
		}
	}

	/**
	 * A non-publisher repository loses every published record and its whole cache folder, and its
	 * change is the negative of its stored usage. A publisher repository is reconciled against the
	 * exported file instead. In both cases a non-zero change is added to the branch or project
	 * usage on cloud or embedded instances.
	 */
	public static void syncPublishedDiagramsFromFile(final File exportedFile, final TWProject project, final TWBranch branch) {
		final boolean isPublisher;
		final TWPublishDiagramSetCollection publishDiagramSet;

		if (branch != null) {
			isPublisher = branch.getPublisher();
			publishDiagramSet = branch.publishDiagrams;
		} else {
			isPublisher = project.getPublisher();
			publishDiagramSet = project.publishDiagrams;
		}

		final long diskUsageChange;

		if (!isPublisher) {
			final TWPublishDiagram[] existedDiagrams = publishDiagramSet.toArray();

			for (int index = 0; index < existedDiagrams.length; index++) {
				try {
					// Passing false skips the per-user model synchronization; a failure on one
					// record is logged and the loop moves on to the next.
					deleteDiagramPublishData(existedDiagrams[index], false);
				} catch (PersistentException e) {
					ErrorLogger.logException(e);
				}
			}

			if (branch != null) {
				clearBranchCache(branch);
				// The delta is the negated stored usage figure rather than the sum of the deleted
				// rows; the size returned by clearBranchCache is not used.
				diskUsageChange = -branch.getSelritiaDiskUsage();
			} else {
				clearProjectCache(project);
				diskUsageChange = -project.getSelritiaDiskUsage();
			}

			PublisherThumbnailUpdater.instance.requestRefresh();
		} else {
			diskUsageChange = syncPublishedDiagramsToDatabaseFromFile(publishDiagramSet, exportedFile, project, branch);
		}

		// Skipped on zero change and on other deployments. If asking DiskUsageManager about a
		// running transaction throws, fromCaller falls back to true; the flag is passed unchanged
		// to the accumulate call.
		if ((diskUsageChange != 0) && InstanceConfig.isCloudOrEmbedded()) {
			boolean fromCaller = false;

			try {
				fromCaller = DiskUsageManager.isTransactionInProgress();
			} catch (Throwable t) {
				ErrorLogger.logException(t);
				fromCaller = true;
			}

			if (branch != null) {
				InstanceConfig.getInstance().getServerContext().accumulateBranchDiskUsage(branch, diskUsageChange, 'm', fromCaller);
			} else {
				InstanceConfig.getInstance().getServerContext().accumulateProjectDiskUsage(project, diskUsageChange, 'm', fromCaller);
			}
		}
	}

	/**
	 * Every existing record starts as a removal candidate. Each publishable diagram, or wireframe
	 * state, found in the file claims its matching record or gets a new one, and the unclaimed
	 * records are deleted. Returns the normalized usage change. With a null or missing file
	 * nothing is touched and zero is normalized and returned.
	 */
	private static long syncPublishedDiagramsToDatabaseFromFile(final TWPublishDiagramSetCollection publishDiagramSet, final File exportedFile, final TWProject project, final TWBranch branch) {
		long diskUsageChange = 0;

		try {
			final TWPublishDiagram[] existedDiagrams = publishDiagramSet.toArray();
			// A mutable copy, because matched records are removed from it while the file is
			// scanned.
			final Collection<TWPublishDiagram> diagramsToRemove = new ArrayList<TWPublishDiagram>(Arrays.asList(existedDiagrams));

			/*
			 * Import publish diagrams
			 */
			if ((exportedFile != null) && exportedFile.exists()) {
				boolean newDiagram = false;
				// A scratch document used only as the import target; it is disposed in the finally
				// block even if the import fails.
				final ProjectDocument publishingDoc = PublishDiagramHelper.createListener();

				try {
					// parse diagrams
					ImportOptions options = new ImportOptions(publishingDoc, null);

					// Only diagrams are needed, so attachments and history are not read.
					options.setLoadMode(false, false);
					options.setShowProgress(false);

					ImportFlags flags = new ImportFlags();

					flags.setReadDiagrams(true);
					flags.setReadAttachments(false);
					flags.setReadHistory(false);

					options.setFlags(flags);

					ImportTask importTask = publishingDoc.createImportTask(exportedFile, options, false, null);

					importTask.run();

					DiagramModel diagramModel = publishingDoc.getDiagramModel();
					Iterator<DiagramElementGroup> groups = diagramModel.groups();

					while (groups.hasNext()) {
						DiagramElementGroup group = groups.next();
						String gType = group.getType();
						Iterator<DiagramElement> iterator = group.diagrams();

						while (iterator.hasNext()) {
							DiagramElement element = iterator.next();

							if (isPublishableDiagramType(element.getDiagramType())) {
								if (!DiagramUtils.WIREFRAME_DIAGRAM_TYPES.contains(element.getDiagramType())) {// normal diagram
									TWPublishDiagram publishDiagram = null;

									// Normal diagrams are matched on model id alone. The break
									// right after remove matters: going on with the for-each over
									// the ArrayList after removing would throw
									// ConcurrentModificationException.
									for (TWPublishDiagram twPublishDiagram : diagramsToRemove) {
										if (twPublishDiagram.getVpId().equals(element.getId())) {
											publishDiagram = twPublishDiagram;
											diagramsToRemove.remove(twPublishDiagram);

											break;
										}
									}

									if (publishDiagram == null) {
										// An unmatched diagram costs a fixed 4096-byte estimate,
										// the same figure deleteDiagramPublishData subtracts for
										// one record.
										diskUsageChange += 4096;
										publishDiagram = TWPublishDiagramDAO.createTWPublishDiagram();
										publishDiagram.setDiagramId(OrganizationIdSequencer.getCurrent().nextPublishDiagramId());
										publishDiagram.setVpId(element.getId());
										publishDiagramSet.add(publishDiagram);
									}

									// Here the type comes from the group, while
									// createPublishDiagram takes the element's own diagram type.
									publishDiagram.setType(gType);
									publishDiagram.setName(element.getName());
									publishDiagram.setDocumentation(element.getDocumentation());
									// Every claimed or new record is reset to an outdated
									// thumbnail with priority 0 and no watermark.
									publishDiagram.setThumbnailOutdated(true);
									publishDiagram.setThumbnailUpdatePriority(0);
									publishDiagram.setWatermark(false);
									publishDiagram.setLastModifiedAt(new Timestamp(element.getLastModified()));
									publishDiagram.setLastModifiedByUserName(element.getLastModifiedBy());
								} else {// wireframe diagram
									// A wireframe yields one record per state, matched on both the
									// diagram id and the state id and named after both. For
									// example, diagram "Login" with states "Empty" and "Error"
									// gives records "Login - Empty" and "Login - Error".
									WireframeDiagram wfDiagram = (WireframeDiagram) element;
									Wireframe[] states = wfDiagram.getStates();

									// With no states, no record is claimed for this diagram, so
									// its existing state records stay candidates and are deleted
									// below.
									if (states != null) {
										for (Wireframe state : states) {
											TWPublishDiagram publishDiagram = null;

											for (TWPublishDiagram twPublishDiagram : diagramsToRemove) {
												if (twPublishDiagram.getVpId().equals(element.getId()) && state.getState().getId().equals(twPublishDiagram.getVpWireframeStateId())) {
													publishDiagram = twPublishDiagram;
													diagramsToRemove.remove(twPublishDiagram);

													break;
												}
											}

											if (publishDiagram == null) {
												diskUsageChange += 4096;
												publishDiagram = TWPublishDiagramDAO.createTWPublishDiagram();
												publishDiagram.setDiagramId(OrganizationIdSequencer.getCurrent().nextPublishDiagramId());
												publishDiagram.setVpId(element.getId());
												publishDiagram.setVpWireframeStateId(state.getState().getId());
												publishDiagramSet.add(publishDiagram);
											}

											publishDiagram.setType(gType);
											publishDiagram.setName(element.getName() + " - " + state.getState().getName());
											publishDiagram.setDocumentation(element.getDocumentation());
											publishDiagram.setThumbnailOutdated(true);
											publishDiagram.setWatermark(false);
											publishDiagram.setThumbnailUpdatePriority(0);
											publishDiagram.setLastModifiedAt(new Timestamp(element.getLastModified()));
											publishDiagram.setLastModifiedByUserName(element.getLastModifiedBy());
										}
									}
								}

								// Set for every publishable diagram found, matched or created, so
								// the refresh below fires whenever the file holds at least one.
								newDiagram = true;
							}
						}
					}
				} finally {
					ProjectDocument.dispose(publishingDoc);
				}

				// Leftover records belong to diagrams or states no longer in the file; both their
				// image bytes and their row estimates are subtracted.
				if (!diagramsToRemove.isEmpty()) {
					for (TWPublishDiagram diagram : diagramsToRemove) {
						diskUsageChange -= deleteDiagramImages(diagram);
						diskUsageChange -= deleteDiagramPublishData(diagram, false);
					}
				}

				// Saving the owner persists the records added to its publish set.
				if (branch != null) {
					TWBranchDAO.save(branch);
				} else {
					TWProjectDAO.save(project);
				}

				// notify must be called while holding the updater's monitor, otherwise it throws
				// IllegalMonitorStateException.
				if (newDiagram) {
					PublisherThumbnailUpdater.instance.requestRefresh();

					synchronized (PublisherThumbnailUpdater.instance) {
						PublisherThumbnailUpdater.instance.notify();
					}
				}
			}
		} catch (final PersistentException e) {
			ErrorLogger.logException(e);
		}

		// Also reached after a persistence failure, so the change counted up to that point is
		// still normalized and returned.
		diskUsageChange = SizeFormatter.normalize(diskUsageChange);

		return diskUsageChange;
	}

	/**
	 * @return disk use in bytes
	 */
	private static long deleteDiagramPublishData(final TWPublishDiagram publishDiagram, boolean updateModel) throws PersistentException {
		// Deletes one record and the rows that depend on it, returning a fixed estimate of freed
		// bytes. It counts 2048 per update, 1024 per user share, 512 per resource share and 4096
		// for the record. For example, 2 updates and 1 user share give 2*2048 + 1024 + 4096 =
		// 9216. With updateModel true, the recipients of user shares are collected and handed to a
		// DiagramPublishSynchronization.
		long diskUsage = 0;

		final TWPublisherUpdateCriteria updateCriteria = new TWPublisherUpdateCriteria();
		updateCriteria.diagramId.eq(publishDiagram.getId());

		final TWPublisherUpdate[] diagramUpdates = updateCriteria.listTWPublisherUpdate();

		for (TWPublisherUpdate update : diagramUpdates) {
			TWPublisherUpdateDAO.deleteAndDissociate(update);
			diskUsage += 2048;
		}

		// Recipient ids are read before each share is deleted, since the share is the only link to
		// the user here.
		final Collection<Integer> affectedUsers = new ArrayList<Integer>();

		// toArray takes a snapshot, so deleting and dissociating shares does not disturb the
		// iteration.
		final TWPublishSharedDiagram[] sharedDiagrams = publishDiagram.shared.toArray();

		for (TWPublishSharedDiagram share : sharedDiagrams) {
			if (updateModel) {
				affectedUsers.add(share.getSharedTo().getUser().getInfo().getUserInfoId());
			}

			TWPublishSharedDiagramDAO.deleteAndDissociate(share);

			diskUsage += 1024;
		}

		final PmDiagramShare[] sharedResources = publishDiagram.shares.toArray();

		for (PmDiagramShare share : sharedResources) {
			PmDiagramShareDAO.deleteAndDissociate(share);

			diskUsage += 512;
		}

		// The record goes last, after every row that refers to it.
		TWPublishDiagramDAO.deleteAndDissociate(publishDiagram);

		diskUsage += 4096;

		if (updateModel) {
			// Registered on the current transaction, so it runs when the transaction completes
			// rather than now.
			VPServerDesignPersistentManager.instance().getSession().getTransaction().registerSynchronization(new DiagramPublishSynchronization(affectedUsers, publishDiagram));
		}

		return diskUsage;
	}

	/**
	 * Removes the three PNG files for a record, named id.png, idl.png and ids.png. They sit in the
	 * thumbnail folder of the owning project, or of the branch when the record has no project.
	 * File.length() is 0 for a missing file, so absent images add nothing, and the result of
	 * delete is ignored. Returns the sum of the sizes measured before deleting.
	 */
	public static long deleteDiagramImages(final TWPublishDiagram publishDiagram) {
		final TWProject project = publishDiagram.getProject();
		final TWBranch branch = publishDiagram.getBranch();

		final File cacheDir;

		if (project != null) {
			// The folder lookup creates the thumbnail folder when absent, even though this method
			// only deletes.
			cacheDir = getProjectThumbnailDir(project);
		} else {
			cacheDir = getBranchThumbnailDir(branch);
		}

		long diskUsage = 0;
		final int diagramId = publishDiagram.getId();

		final File imgSmallFile = new File(cacheDir, diagramId + ".png");

		diskUsage += imgSmallFile.length();

		imgSmallFile.delete();

		final File imgLargeFile = new File(cacheDir, diagramId + "l.png");

		diskUsage += imgLargeFile.length();

		imgLargeFile.delete();

		final File imgThumbnailFile = new File(cacheDir, diagramId + "s.png");

		diskUsage += imgThumbnailFile.length();

		imgThumbnailFile.delete();

		return diskUsage;
	}

	public static long clearBranchCache(final TWBranch branch) {
		return clearCache(InstanceConfig.getOrganization().getRepositoryFolder(), branch.getProjectDir());
	}

	public static long clearProjectCache(final TWProject project) {
		return clearCache(InstanceConfig.getOrganization().getRepositoryFolder(), project.getProjectDir());
	}

	/**
	 * Measures and then deletes the whole cache folder of one repository. That folder also holds
	 * the thumbnail, old and current SVG folders and twFiles.xml used elsewhere in this file.
	 * Returns the size measured before deletion.
	 */
	private static long clearCache(final String repositoryFolder, final String projectDir) {
		final String repositoryPath = ProjectPaths.resolve(projectDir, repositoryFolder, false);
		final File cacheDir = new File(repositoryPath, "cache");

		final long usage = FileUtils2.totalSize(cacheDir);

		FileUtils2.deleteRecursively(cacheDir);

		return usage;
	}

	/**
	 * Thumbnails live in cache/thumnail under the resolved repository path; the folder is created
	 * on every call, and deleteDiagramImages reads this same path.
	 */
	public static File getBranchThumbnailDir(final TWBranch branch) {
		final String repositoryPath = ProjectPaths.resolve(branch.getProjectDir(), InstanceConfig.getOrganization().getRepositoryFolder(), false);
		final File cacheDir = new File(new File(repositoryPath, "cache"), "thumnail");
		cacheDir.mkdirs();

		return cacheDir;
	}

	public static File getProjectThumbnailDir(final TWProject project) {
		final String repositoryPath = ProjectPaths.resolve(project.getProjectDir(), InstanceConfig.getOrganization().getRepositoryFolder(), false);
		final File cacheDir = new File(new File(repositoryPath, "cache"), "thumnail");
		cacheDir.mkdirs();

		return cacheDir;
	}

	/**
	 * Uses the branch id as the branch name; a null branch leads to the "trunk" folder in
	 * ensureDiagramImageDir.
	 */
	public static File getPublishDir(final TWProject project, final TWBranch branch) {
		final String branchName = (branch != null) ? branch.getTwId() : null;

		return getRepositoryPublishDir(project.getOrgId(), project.getTwId(), branchName);
	}

	/**
	 * Images are stored under the diagramImageFolder setting rather than under the repository
	 * folder.
	 */
	public static File getRepositoryPublishDir(int orgId, String projectName, String branchName) {
		String storeTo = InstanceConfig.getDataStudioSettings().diagramImageFolder;

		final File publishDir = ensureDiagramImageDir(storeTo, orgId, projectName, branchName);

		return publishDir;
	}

	/**
	 * A null or blank branch becomes "trunk"; for example org 7, project "Demo" and no branch give
	 * "7/Demo/trunk". ensureDiagramImageDir builds the same string itself, so the two must change
	 * together.
	 */
	public static String buildProjectPath(int orgId, String projectName, String branchName) {
		if ((branchName == null) || (branchName.trim().length() == 0)) {
			branchName = "trunk";
		}

		return orgId + "/" + projectName + "/" + branchName;
	}

	/**
	 * Resolves the org/project/branch path against storeTo and creates it if needed. A failed
	 * mkdirs is only logged, so callers still get a File that may not exist.
	 */
	public static File ensureDiagramImageDir(String storeTo, int orgId, String projectName, String branchName) {
		if ((branchName == null) || (branchName.trim().length() == 0)) {
			branchName = "trunk";
		}

		String projectPath = orgId + "/" + projectName + "/" + branchName;

		projectPath = ProjectPaths.resolve(projectPath, storeTo, false);

		final File publishDir = new File(projectPath);

		if (!publishDir.exists() && !publishDir.mkdirs()) {
			ErrorLogger.logError("failed to ready folder to store diagram image: " + publishDir.getAbsolutePath() + ", " + projectPath + ", " + InstanceConfig.getOrganization().getRepositoryFolder());
		}

		return publishDir;
	}

	/**
	 * Wires the document's diagram model to an element cache through a listener adapter, registers
	 * the publish listener, and adds a model indexer to the event sink's target. Nothing is
	 * rendered here.
	 */
	public static void readyProjectForRender(final ProjectDocument projectDoc) {
		ErrorLogger.logMessage("readyProjectForRenderDiagram: " + projectDoc.getProjectName());

		final DiagramModel dm = projectDoc.getDiagramModel();
		final EventSink sink = new EventSink();
		final ElementCacheAdapter cache = new ElementCacheAdapter(sink);
		final ListenerAdapter adapter = new ListenerAdapter(cache);

		dm.addListener(adapter);

		PublishDiagramHelper.registerListener(projectDoc);

		final ModelIndexer modelIndexer = new ModelIndexer(projectDoc.getModelStore());

		sink.getTarget().addIndexer(modelIndexer);
	}

	/**
	 * Renders through a fresh DiagramImageRenderer; the returned params are whatever its render
	 * call produces.
	 */
	private static DiagramRenderParams buildDiagramViewOfType(final DiagramElement element, final DiagramModel diagramModel, int viewType, final ImageSink imageSink) {
		final DiagramImageRenderer renderer = new DiagramImageRenderer(element, diagramModel, viewType, imageSink);

		return renderer.render();
	}

	/**
	 * Always requests view type 2.
	 */
	public static DiagramRenderParams buildDiagramView(final DiagramElement element, final DiagramModel diagramModel, final ImageSink imageSink) {
		return buildDiagramViewOfType(element, diagramModel, 2, imageSink);
	}

	/**
	 * Topic images are PNGs named by image id under SelriTia/topic in the repository folder, which
	 * is created on each call.
	 */
	public static File getTopicImageFile(int imageId) {
		final File dir = new File(InstanceConfig.getOrganization().getRepositoryFolder(), "SelriTia" + "/" + "topic");
		dir.mkdirs();

		return new File(dir, imageId + ".png");
	}

	/**
	 * Old SVGs are kept per revision; for example revision 12 of record 40 maps to
	 * cache/old/v12/40.svg, with the folder created on demand.
	 */
	public static File getOldDiagramSvgFile(final String projectDir, final TWPublishDiagram diagram, final int revision) {
		final String repositoryPath = ProjectPaths.resolve(projectDir, InstanceConfig.getOrganization().getRepositoryFolder(), false);
		File cacheDir = new File(new File(repositoryPath, "cache/old"), "v" + revision);
		cacheDir.mkdirs();

		return new File(cacheDir, diagram.getId() + ".svg");
	}

	/**
	 * Current SVGs are one file per record, cache/current/<id>.svg, with the folder created on
	 * demand.
	 */
	public static File getCurrentDiagramSvgFile(final String projectDir, final TWPublishDiagram diagram, final int version) {
		final String repositoryPath = ProjectPaths.resolve(projectDir, InstanceConfig.getOrganization().getRepositoryFolder(), false);

		File cacheDir = new File(new File(repositoryPath, "cache"), "current");
		cacheDir.mkdirs();

		return new File(cacheDir, diagram.getId() + ".svg");
	}

	/**
	 * Looks up the revision row with this revision and branch id and returns its VPP revision.
	 * Returns -1 when no row exists or the query fails.
	 */
	public static int findBranchVppRevision(final TWBranch branch, final int revision) {
		try {
			final TWProjectRevisionCriteria revisionCriteria = new TWProjectRevisionCriteria();
			revisionCriteria.Revision.eq(revision);
			revisionCriteria.tWBranchId.eq(branch.getId());

			final TWProjectRevision projectRevision = revisionCriteria.uniqueTWProjectRevision();

			if (projectRevision == null) {
				return -1;
			} else {
				return projectRevision.getVppRevision();
			}
		} catch (final PersistentException e) {
			ErrorLogger.logException(e);
		}

		return -1;
	}

	/**
	 * Same as the branch lookup but keyed by project id; -1 means not found or failed.
	 */
	public static int findProjectVppRevision(final TWProject project, final int version) {
		try {
			final TWProjectRevisionCriteria revisionCriteria = new TWProjectRevisionCriteria();
			revisionCriteria.Revision.eq(version);
			revisionCriteria.tWProjectId.eq(project.getId());

			final TWProjectRevision projectRevision = revisionCriteria.uniqueTWProjectRevision();

			if (projectRevision == null) {
				return -1;
			} else {
				return projectRevision.getVppRevision();
			}
		} catch (final PersistentException e) {
			ErrorLogger.logException(e);
		}

		return -1;
	}

	/**
	 * Finds at most one revision row whose branch has this branch's id string and whose revision
	 * is the branch's current version. When none exists or the query fails, the branch version
	 * itself is returned, not -1, so callers cannot tell a mapped value from the fallback.
	 */
	public static int getLatestBranchVppRevision(final TWBranch branch) {
		try {
			final TWProjectRevisionCriteria revisionCriteria = new TWProjectRevisionCriteria();
			revisionCriteria.createTWBranchCriteria().TwId.eq(branch.getTwId());
			revisionCriteria.Revision.eq(branch.getVersion());

			revisionCriteria.setMaxResults(1);

			final TWProjectRevision[] result = revisionCriteria.listTWProjectRevision();

			if (result.length < 1) {
				return branch.getVersion();
			}

			return result[0].getVppRevision();
		} catch (final PersistentException e) {
			ErrorLogger.logException(e);
		}

		return branch.getVersion();
	}

	/**
	 * Project counterpart of getLatestBranchVppRevision, with the same fallback to the project
	 * version.
	 */
	public static int getLatestProjectVppRevision(final TWProject project) {
		try {
			final TWProjectRevisionCriteria revisionCriteria = new TWProjectRevisionCriteria();
			revisionCriteria.createTWProjectCriteria().TwId.eq(project.getTwId());
			revisionCriteria.Revision.eq(project.getVersion());

			revisionCriteria.setMaxResults(1);

			final TWProjectRevision[] result = revisionCriteria.listTWProjectRevision();

			if (result.length < 1) {
				return project.getVersion();
			}

			return result[0].getVppRevision();
		} catch (final PersistentException e) {
			ErrorLogger.logException(e);
		}

		return project.getVersion();
	}

	/**
	 * Applies one commit's diff: the zip's diff.vppdif entry is applied to the database, its ids
	 * are gathered, and records of deleted diagrams are removed. When renderThumnail is set, the
	 * full projectFile is loaded to create, refresh or delete records and share new ones. A
	 * processing job may then be queued and the usage change reported. Nothing happens if diffFile
	 * does not exist.
	 */
	public static void updatePublishedDiagrams(boolean renderThumnail, boolean scheduleJob, TWProject project, TWBranch branch, File projectFile, File diffFile, int fromRevision, int toRevision, String repository, CommitFileInfo commitFile, String author, boolean needWatermark, UserSession userSession, Date modifyDate, String modifyBy, String projectModelId, int twFileId) {
		// Records of the branch when one is given, else of the project; new records are added to
		// this same set.
		final TWPublishDiagramSetCollection alreadyPublishedDiagrams = (branch != null) ? branch.publishDiagrams : project.publishDiagrams;

		if (diffFile.exists()) {
			try {
				/*
				 * Updated diagrams
				 */
				final Collection<String> changedDiagrams = new ArrayList<String>();
				// changedDiagrams holds diagrams the diff created. changedWireframes holds every
				// updated diagram, wireframe or not, plus diagrams reached from updated model
				// elements. changedWireframeStates holds ids of updated wireframe states.
				final Collection<String> changedWireframes = new ArrayList<String>();
				final Set<String> changedWireframeStates = new HashSet<String>();
				final StringCollections changedElements = new StringCollections();

				long diskUsageAdd = 0;

				// read diff
				try {
					// The zip is closed in the outer finally. Without a diff.vppdif entry nothing
					// is collected, so no rendering or job follows.
					final ZipFile zipFile = new ZipFile(diffFile);

					try {
						final ZipEntry diffEntry = zipFile.getEntry("diff.vppdif");

						if (diffEntry != null) {
							// DiffFile.read takes a file, so the entry is copied to a temporary
							// file that is deleted in the finally block.
							final File tmpDiffFile = File.createTempFile("vptw", ".vppdif");
							FileCopier.copy(zipFile.getInputStream(diffEntry), tmpDiffFile);

							try {
								final DiffFile diff = DiffFile.read(tmpDiffFile);

								// The database is updated from the diff before any publish record
								// is touched, and the diff is closed in the matching finally.
								try {

								// apply changes to db first
								KeyDiagramDiffImporter.applyDiffChanges(project, branch, diff);

								// Each change kind goes into its own StringCollections list:
								// created, updated and deleted model elements, then diagrams, then
								// properties. The job message is built from these lists, so the
								// pairing of kind and add method must stay as it is.
								for (final ArchiveElement e : diff.getModelElements('c')) {
									changedElements.addId(e.getElementId());
								}

								for (final ArchiveElement e : diff.getModelElements('u')) {
									changedElements.addName(e.getElementId());
								}

								for (final String deleted : diff.getDeletedModelElements()) {
									changedElements.addNote(deleted);
								}

								for (final DiagramChange dc : diff.getDiagrams('c')) {
									changedElements.addValue(dc.getDiagramId());
								}

								for (final DiagramChange dc : diff.getDiagrams('u')) {
									changedElements.addTag(dc.getDiagramId());
								}

								for (final String deleted : diff.getDeletedDiagrams()) {
									changedElements.addKey(deleted);
								}

								for (final DiffPropertyEntry pc : diff.getProperties('c')) {
									changedElements.addRefid(pc.getPropertyId());
								}

								for (final DiffPropertyEntry pc : diff.getProperties('u')) {
									changedElements.addLabel(pc.getPropertyId());
								}

								for (final String deleted : diff.getDeletedProperties()) {
									changedElements.addExtra(deleted);
								}

								for (final DiagramChange d : diff.getDiagrams('c')) {
									changedDiagrams.add(d.getDiagramId());
								}

								for (final DiagramChange d : diff.getDiagrams('u')) {
									changedWireframes.add(d.getDiagramId());
								}

								// Every record of a deleted diagram is removed with updateModel
								// true. A normal diagram has one record, so the search stops at
								// the first match; a wireframe has one per state, so the search
								// continues.
								for (final String deleted : diff.getDeletedDiagrams()) {
									// delete TWPublishDiagram
									for (final TWPublishDiagram publishDiagram : alreadyPublishedDiagrams.toArray()) {
										if (publishDiagram.getVpId().equals(deleted)) {
											try {
												diskUsageAdd -= deleteDiagramImages(publishDiagram);
												diskUsageAdd -= deleteDiagramPublishData(publishDiagram, true);
											} catch (final PersistentException e) {
												ErrorLogger.logException(e);
											}

											if (publishDiagram.getVpWireframeStateId() == null) {
												break;
											}
										}
									}
								}

								// read model views referer diagrams
								for (final ArchiveElement e : diff.getModelElements('u')) {
									// Each updated model element is parsed as JSON. The container
									// of every model view is queued so the diagrams showing it are
									// refreshed, and a decision table queues its diagram. An
									// updated wireframe state is kept for the dependency lookup. A
									// parse error is logged and the next element is tried.
									try {
										final JsonObject2 model = JsonParser2.parse(e.getContent());
										final JsonValue jVal = model.get("_modelViews");
										
										if((jVal != null) && jVal.hasValue()){
											for (final JsonObject2 modelView : jVal.asObjectArray()) {
												final JsonValue containerVal = modelView.get("container");
												
												if((containerVal != null) && containerVal.hasValue()){
													final ModelReference container = containerVal.asReference();
													
													if (!changedWireframes.contains(container.getId())) {
														changedWireframes.add(container.getId());
													}
												}
											}
										}

										if ("DTBDecisionTable".equals(model.getType())) {
											final JsonValue diagramIdVal = model.get("_diagramId");
											
											if((diagramIdVal != null) && diagramIdVal.hasValue()){
												final String diagramId = diagramIdVal.asString();
												
												if (!changedWireframes.contains(diagramId)) {
													changedWireframes.add(diagramId);
												}
											}
										} else if ("WFDState".equals(model.getType())) {
											changedWireframeStates.add(model.getId());
										}
									} catch (final JsonException exception) {
										ErrorLogger.logException(exception);
									}
								}

								} finally {
									// Closed in a finally block, so a failure while reading
									// does not leave it open; the temp file is still deleted.
									diff.close();
								}
							} finally {
								tmpDiffFile.delete();
							}
						}
					} finally {
						zipFile.close();
					}
				} catch (final IOException e) {
					// A read failure is logged and the method goes on with whatever was gathered
					// before it.
					ErrorLogger.logException(e);
				}

				/*
				 * Render thumnail
				 */
				final Collection<TWPublishDiagram> newPublishDiagrams = new ArrayList<TWPublishDiagram>();
				// Maps each new or refreshed record to its parent model id, so
				// shareDiagramsToModels can hand it to users subscribed to that model.
				final Map<TWPublishDiagram, String> newDiagramToModel = new HashMap<TWPublishDiagram, String>();

				if (renderThumnail && ((!changedDiagrams.isEmpty()) || (!changedWireframes.isEmpty()))) {
					final Set<String> toBeRenderedWireframeState = new HashSet<String>();

					// populate existing wireframe (diagram ID + stage ID)
					for (final TWPublishDiagram p : alreadyPublishedDiagrams.toArray()) {
						// Keys are the diagram id followed by the state id, and a null state id
						// concatenates as "null". For example, normal diagram "abc" gives
						// "abcnull" and its state "s1" gives "abcs1", which is why the
						// normal-diagram check appends "null".
						toBeRenderedWireframeState.add(p.getVpId() + p.getVpWireframeStateId());
					}

					// load diagram
					boolean shouldClearWatermark = false;

					// read diagram
					final ProjectDocument projectDoc = PublishDiagramHelper.createListener();

					try {
						// parse diagrams
						ImportOptions options = new ImportOptions(projectDoc, null);

						options.setLoadMode(false, false);
						options.setShowProgress(false);

						ImportFlags flags = new ImportFlags();

						flags.setReadDiagrams(true);
						flags.setReadAttachments(false);
						flags.setReadHistory(false);

						options.setFlags(flags);

						// The full project file is imported here, not the diff, so the current
						// diagrams and states can be read.
						ImportTask importTask = projectDoc.createImportTask(projectFile, options, false, null);

						importTask.run();

						// find depending diagrams
						final Set<String> dependencies = new HashSet<String>();

						// Expands each updated wireframe state into itself plus every element that
						// refers to it, directly or indirectly.
						for (String stateId : changedWireframeStates) {
							collectDependencyDiagrams(projectDoc.getDependencyIndex(), stateId, dependencies);
						}

						/*
						 * Render diagram
						 */
						boolean added = false;
						boolean updated = false;

						final DiagramModel dm = projectDoc.getDiagramModel();

						for (final String diagramId : changedDiagrams) {
							final DiagramElement element = dm.findDiagram(diagramId);

							if (element == null) {
								ErrorLogger.logError("Cannot get diagram by ID " + diagramId);
							} else if (isPublishableDiagramType(element.getDiagramType())) {
								// A created normal diagram gets a record only if none exists yet;
								// one already published is left to the updated-diagram loop.
								if (!DiagramUtils.WIREFRAME_DIAGRAM_TYPES.contains(element.getDiagramType())) {// normal diagram
									// check if diagram is already existed
									if (!toBeRenderedWireframeState.contains(element.getId() + "null")) {
										diskUsageAdd += 4096;

										// create new TWPublishDiagram object
										final TWPublishDiagram publishDiagram = createPublishDiagram(element, null);
										publishDiagram.setWatermark(needWatermark);
										// One un-watermarked record is enough to strip the
										// watermark from all records of the repository further
										// down.
										shouldClearWatermark |= (!needWatermark);

										// add to publish
										alreadyPublishedDiagrams.add(publishDiagram);

										newPublishDiagrams.add(publishDiagram);

										toBeRenderedWireframeState.add(publishDiagram.getVpId() + publishDiagram.getVpWireframeStateId());

										if (element.getParentModel() != null) {
											// model may be modified, need to update shared content
											newDiagramToModel.put(publishDiagram, element.getParentModel().getId());
										}
									}
								} else {// wireframe diagram
									Wireframe[] states = ((WireframeDiagram) element).getStates();

									if (states != null) {
										for (final Wireframe s : states) {
											// check if diagram is already existed
											if (toBeRenderedWireframeState.contains(element.getId() + s.getState().getId())) {
												continue;
											}

											diskUsageAdd += 4096;

											// create new TWPublishDiagram object
											final TWPublishDiagram publishDiagram = createPublishDiagram(element, s.getState().getId());
											publishDiagram.setWatermark(needWatermark);

											shouldClearWatermark |= (!needWatermark);

											// add to publish
											alreadyPublishedDiagrams.add(publishDiagram);

											newPublishDiagrams.add(publishDiagram);

											toBeRenderedWireframeState.add(publishDiagram.getVpId() + publishDiagram.getVpWireframeStateId());

											if (element.getParentModel() != null) {
												// model may be modified, need to update shared content
												newDiagramToModel.put(publishDiagram, element.getParentModel().getId());
											}
										}
									}
								}

								// Set for every publishable created diagram, even when all its
								// records already existed.
								added = true;
							}
						}

						for (final String diagramId : changedWireframes) {
							final DiagramElement element = dm.findDiagram(diagramId);

							if (element == null) {
								ErrorLogger.logError("Cannot get diagram by ID " + diagramId);
							} else if (isPublishableDiagramType(element.getDiagramType())) {
								// For a wireframe, wireframeStateIds starts as its current states
								// and remainingPublishes as its existing state records; both
								// shrink as records are matched. For a normal diagram both stay
								// null.
								Set<String> wireframeStateIds = null;
								Set<TWPublishDiagram> remainingPublishes = null;
								final TWPublishDiagram[] existedPublishes = alreadyPublishedDiagrams.toArray();

								if (DiagramUtils.WIREFRAME_DIAGRAM_TYPES.contains(element.getDiagramType())) {
									wireframeStateIds = new HashSet<String>();
									remainingPublishes = new HashSet<TWPublishDiagram>();

									final Wireframe[] states = ((WireframeDiagram) element).getStates();

									if (states != null) {
										for (final Wireframe s : states) {
											wireframeStateIds.add(s.getState().getId());
										}
									}

									// add all published states of this diagram
									for (final TWPublishDiagram p : existedPublishes) {
										if (p.getVpId().equals(diagramId) && (p.getVpWireframeStateId() != null)) {
											remainingPublishes.add(p);
										}
									}
								}

								for (final TWPublishDiagram p : existedPublishes) {
									if (p.getVpId().equals(diagramId)) {
										// For a wireframe, records without a state or whose state
										// is gone are skipped and stay in remainingPublishes. For
										// example, with states {s1, s2} and records for s1 and s3,
										// s1 is matched and leaves both sets. s3 is skipped and
										// later deleted, and s2 is left for a new record.
										if ((wireframeStateIds != null) && ((p.getVpWireframeStateId() == null) || (wireframeStateIds.remove(p.getVpWireframeStateId()) == false))) {
											continue;
										}

										if (element.getParentModel() != null) {
											// model may be modified, need to update shared content
											newDiagramToModel.put(p, element.getParentModel().getId());
										}

										if (remainingPublishes != null) {
											// remove non-existed wireframe states
											remainingPublishes.remove(p);
										}

										// Normal records are always refreshed; a wireframe state
										// record only when its state is in the dependency set
										// built from the updated states.
										if ((p.getVpWireframeStateId() == null) || dependencies.contains(p.getVpWireframeStateId())) {
											updated = true;

											// A record already outdated with the right watermark
											// is left as is. Otherwise it is flagged, given the
											// current time as priority, and its cached render is
											// cleared.
											if (!p.getThumbnailOutdated() || (p.getWatermark() != needWatermark)) {
												p.setThumbnailOutdated(true);
												p.setThumbnailUpdatePriority(System.currentTimeMillis());
												p.setWatermark(needWatermark);

												shouldClearWatermark |= (!needWatermark);

												// clear from cache
												if (branch != null) {
													DiagramCache.clearCache(branch.getProjectDir(), p);
												} else {
													DiagramCache.clearCache(project.getProjectDir(), p);
												}
											}

											// The name is rebuilt with the state suffix so renames
											// of the diagram or the state reach the record.
											String storedName = element.getName();

											if ((p.getVpWireframeStateId() != null) && (element instanceof WireframeDiagram)) {
												Wireframe[] states = ((WireframeDiagram) element).getStates();

												if (states != null) {
													for (final Wireframe s : states) {
														if (p.getVpWireframeStateId().equals(s.getState().getId())) {
															storedName += " - " + s.getState().getName();

															break;
														}
													}
												}
											}

											p.setName(storedName);
											p.setDocumentation(element.getDocumentation());
											p.setLastModifiedAt(new Timestamp(element.getLastModified()));
											p.setLastModifiedByUserName(element.getLastModifiedBy());

											TWPublishDiagramDAO.save(p);
										}

										// A normal diagram stops after its one record; a wireframe
										// stops once every existing state record has been matched.
										if ((remainingPublishes == null) || remainingPublishes.isEmpty()) {
											break;
										}
									}
								}

								// States still left have no record and get one, each counted at
								// 4096 bytes.
								if ((wireframeStateIds != null) && !wireframeStateIds.isEmpty()) {
									for (final String wsId : wireframeStateIds) {
										diskUsageAdd += 4096;

										// create new TWPublishDiagram object
										final TWPublishDiagram publishDiagram = createPublishDiagram(element, wsId);
										publishDiagram.setWatermark(needWatermark);

										shouldClearWatermark |= (!needWatermark);

										// add to publish
										alreadyPublishedDiagrams.add(publishDiagram);

										newPublishDiagrams.add(publishDiagram);

										toBeRenderedWireframeState.add(publishDiagram.getVpId() + publishDiagram.getVpWireframeStateId());

										if (element.getParentModel() != null) {
											// model may be modified, need to update shared content
											newDiagramToModel.put(publishDiagram, element.getParentModel().getId());
										}
									}
								}

								// Records still left belong to states that no longer exist and are
								// deleted with their images.
								if ((remainingPublishes != null) && !remainingPublishes.isEmpty()) {
									// remove non-existed wireframe states
									for (final TWPublishDiagram publish : remainingPublishes) {
										try {
											diskUsageAdd -= deleteDiagramImages(publish);
											diskUsageAdd -= deleteDiagramPublishData(publish, true);
										} catch (final PersistentException e) {
											ErrorLogger.logException(e);
										}
									}
								}
							}
						}

						// share diagram to models if neccesary
						if (!newPublishDiagrams.isEmpty() || !newDiagramToModel.isEmpty()) {
							try {
								long tmp = shareDiagramsToModels(project, branch, newPublishDiagrams, newDiagramToModel, author, needWatermark);

								diskUsageAdd += tmp;

								// A positive result means at least one share was created.
								if (tmp > 0) {
									shouldClearWatermark |= (!needWatermark);
								}
							} catch (final Throwable e) {
								ErrorLogger.logException(e);
							}
						}

						// Removes the watermark from every record of the repository that has one,
						// marking each outdated, saving it and clearing its cached render.
						if (shouldClearWatermark) {
							for (TWPublishDiagram d : alreadyPublishedDiagrams.toArray()) {
								if (d.getWatermark()) {
									d.setWatermark(false);
									d.setThumbnailOutdated(true);
									TWPublishDiagramDAO.save(d);

									// clear from cache
									if (branch != null) {
										DiagramCache.clearCache(branch.getProjectDir(), d);
									} else {
										DiagramCache.clearCache(project.getProjectDir(), d);
									}
								}
							}
						}

						// A refresh is requested only for additions; the updater is woken for
						// additions and updates, under its monitor as notify requires.
						if (added) {
							PublisherThumbnailUpdater.instance.requestRefresh();
						}

						if (added || updated) {
							synchronized (PublisherThumbnailUpdater.instance) {
								PublisherThumbnailUpdater.instance.notify();
							}
						}
					} finally {
						ProjectDocument.dispose(projectDoc);
					}
				}

				/*
				 * Run processing job
				 */
				if (scheduleJob && !changedElements.isEmpty()) {
					scheduleProcessingJob(project, branch, changedElements, modifyDate, modifyBy, projectModelId, twFileId);
				}

				/*
				 * Update disk usage
				 */
				if ((diskUsageAdd != 0) && InstanceConfig.isCloudOrEmbedded()) {
					diskUsageAdd = SizeFormatter.normalize(diskUsageAdd);

					ScheduledFuture<?> future = null;

					if (branch != null) {
						future = InstanceConfig.getInstance().getServerContext().accumulateBranchDiskUsage(branch, diskUsageAdd, 'm', true);
					} else {
						future = InstanceConfig.getInstance().getServerContext().accumulateProjectDiskUsage(project, diskUsageAdd, 'm', true);
					}
					
					if(future != null){
						future.cancel(false);
					}
				}
			} catch (final PersistentException e) {
				ErrorLogger.logException(e);
			}
		}
	}

	/**
	 * Builds the JSON request from the change lists and posts it to the processing queue.
	 */
	private static void scheduleProcessingJob(TWProject project, TWBranch branch, StringCollections changes, Date createdAt, String author, String repositoryPath, int revision) {
		ProcessVPPJobProcessor.postMessageToQueue(new UpdateRequestBuilder(project, branch, changes, createdAt, author, repositoryPath, revision).buildJson());
	}

	/**
	 * @return disk usage in bytes
	 */
	private static long shareDiagramsToModels(TWProject project, TWBranch branch, final Collection<TWPublishDiagram> affectedDiagrams, final Map<TWPublishDiagram, String> modelToSharedDiagrams, final String uploadedFrom, boolean shouldBeSharedWatermark) throws PersistentException {
		/*
		 * Populate shared model list
		 */
		final TWPublishSharedModelCriteria sharedModelCriteria = new TWPublishSharedModelCriteria();
		// Finds the subscriptions to this repository's models, filtering on the project's id
		// string when a project is given and on the branch's otherwise. Each missing share adds
		// 1024 bytes and an update notice. The affected users are handed to a
		// ClearCacheSynchronization registered on the current transaction.
		sharedModelCriteria.twProjectId.eq((project == null) ? branch.getTwId() : project.getTwId());
		final TWPublishSharedModel[] sharedModels = sharedModelCriteria.listTWPublishSharedModel();

		long diskUsageAdd = 0;

		if (sharedModels.length > 0) {
			final Set<Integer> affectedUsers = new HashSet<Integer>();
			
			// Branch records report the parent project's numeric id and the branch version.
			final int repositoryId = (branch != null) ? branch.gettWProject().getId() : project.getId();
			final int repositoryRevision = (branch != null) ? branch.getVersion() : project.getVersion();

			for (final TWPublishSharedModel sharedModel : sharedModels) {
				// populate diagram to be shared to model
				final Collection<TWPublishDiagram> diagramsToBeShared = new ArrayList<TWPublishDiagram>();

				// A null model id marks a subscriber to all diagrams; only new records go to them,
				// while refreshed records reach only model subscribers through the map.
				if (sharedModel.getModelId() == null) {
					// all-diagrams-sharing-user
					diagramsToBeShared.addAll(affectedDiagrams);
				} else {
					Iterator<Map.Entry<TWPublishDiagram, String>> iterator = modelToSharedDiagrams.entrySet().iterator();

					// model-specifified-sharing-user, need to check modelId
					while (iterator.hasNext()) {
						final Map.Entry<TWPublishDiagram, String> link = iterator.next();

						if (sharedModel.getModelId().equals(link.getValue())) {
							diagramsToBeShared.add(link.getKey());
						}
					}
				}

				// check if already shared before
				if (!diagramsToBeShared.isEmpty()) {
					for (final TWPublishDiagram diagramToBeShared : diagramsToBeShared) {
						boolean addShare = true;
						final TWPublishSharedDiagram[] existingShares = diagramToBeShared.shared.toArray();

						for (final TWPublishSharedDiagram existingShare : existingShares) {
							// Recipients are compared by reference, not with equals.
							if (existingShare.getSharedTo() == sharedModel.getSharedTo()) {
								addShare = false;

								break;
							}
						}

						if (addShare) {
							// Only a diagram's first share re-flags its thumbnail with the
							// requested watermark. thumbnailNeed is set on every new share, and
							// regenerateThumbnails reads that flag later.
							boolean shouldMergeDiskUsage = diagramToBeShared.shared.isEmpty();

							if (shouldMergeDiskUsage && (!diagramToBeShared.getThumbnailOutdated() || (diagramToBeShared.getWatermark() != shouldBeSharedWatermark))) {
								diagramToBeShared.setThumbnailOutdated(true);
								diagramToBeShared.setThumbnailUpdatePriority(System.currentTimeMillis());
								diagramToBeShared.setWatermark(shouldBeSharedWatermark);
							}

							diagramToBeShared.setThumbnailNeed(true);

							// create shared diagram
							final TWPublishSharedDiagram sharedDiagram = new TWPublishSharedDiagram();
							sharedDiagram.setSharedAt(System.currentTimeMillis());
							sharedDiagram.setSharedBy(sharedModel.getSharedBy());
							sharedDiagram.setSharedTo(sharedModel.getSharedTo());
							sharedDiagram.setPublishDiagram(diagramToBeShared);

							diskUsageAdd += 1024;

							// The sharer is stored as a user info id, so the VPUser is looked up
							// through that id for the notice.
							VPUserCriteria criteria = new VPUserCriteria();
							criteria.createInfoCriteria().userInfoId.eq(sharedModel.getSharedBy());

							// generate notification data
							UpdateRecorder.recordUpdate(uploadedFrom, criteria.uniqueVPUser(), sharedModel.getSharedTo().getUser(), repositoryId, sharedModel.getTwProjectId(), diagramToBeShared.getId(), repositoryRevision, null, false, null, true);

							affectedUsers.add(sharedModel.getSharedTo().getUser().getInfo().getUserInfoId());
						}
					}
				}
			}

			if (!affectedUsers.isEmpty()) {
				VPServerDesignPersistentManager.instance().getSession().getTransaction().registerSynchronization(new ClearCacheSynchronization(affectedUsers));
			}
		}

		return diskUsageAdd;
	}

	/**
	 * Collects the given id and, recursively, the ids of the elements referring to it.
	 * 
	 * @param dependencyIndex
	 * @param diagramId
	 *            The element id
	 * @param collectedDiagrams
	 *            The container collection
	 */
	private static void collectDependencyDiagrams(final DependencyIndex dependencyIndex, final String diagramId, final Set<String> collectedDiagrams) {
		if (!collectedDiagrams.contains(diagramId)) {
			collectedDiagrams.add(diagramId);

			final ArchiveElement[] refs = dependencyIndex.getReverseIndex().findReferences(diagramId);

			if (refs != null) {
				for (final ArchiveElement ref : refs) {
					collectDependencyDiagrams(dependencyIndex, ref.getElementId(), collectedDiagrams);
				}
			}
		}
	}

	public static TWPublishDiagram createPublishDiagram(final DiagramElement element, final String wfStateId) throws PersistentException {
		// Creates, fills and saves a record with a new id from the organization sequencer. The
		// watermark is not set here, so callers set it. For a wireframe state the state's name is
		// appended; an unknown state id keeps the plain name.
		final TWPublishDiagram publishDiagram = TWPublishDiagramDAO.createTWPublishDiagram();
		publishDiagram.setDiagramId(OrganizationIdSequencer.getCurrent().nextPublishDiagramId());
		publishDiagram.setVpId(element.getId());
		publishDiagram.setType(element.getDiagramType());
		publishDiagram.setVpWireframeStateId(wfStateId);

		String name = element.getName();

		if ((wfStateId != null) && (element instanceof WireframeDiagram)) {
			Wireframe[] states = ((WireframeDiagram) element).getStates();

			if (states != null) {
				for (final Wireframe s : states) {
					if (wfStateId.equals(s.getState().getId())) {
						name += " - " + s.getState().getName();
						break;
					}
				}
			}
		}

		publishDiagram.setName(name);
		publishDiagram.setDocumentation(element.getDocumentation());
		publishDiagram.setThumbnailOutdated(true);
		publishDiagram.setThumbnailUpdatePriority(0);
		publishDiagram.setLastModifiedAt(new Timestamp(element.getLastModified()));
		publishDiagram.setLastModifiedByUserName(element.getLastModifiedBy());

		TWPublishDiagramDAO.save(publishDiagram);

		return publishDiagram;
	}

	public static boolean isPublishableDiagramType(final String diagramType) {
		// Use case description diagrams are never published; other types must be supported by
		// DiagramTypeRegistry.
		return !diagramType.equals("UseCaseDescriptionDiagram") && DiagramTypeRegistry.isSupported(diagramType);
	}

	public static void deleteTwFilesIndex(final TWProject project, final TWBranch branch) {
		// Removes cache/twFiles.xml of the branch when given, else of the project; a missing file
		// is left alone.
		final String projectDir = (branch != null) ? branch.getProjectDir() : project.getProjectDir();
		final String repositoryPath = ProjectPaths.resolve(projectDir, InstanceConfig.getOrganization().getRepositoryFolder(), false);

		File file = new File(new File(repositoryPath, "cache"), "twFiles.xml");

		if (file.exists()) {
			file.delete();
		}
	}

	public static int getMimeTypeCode(final String fileName) {
		// Maps a file name to a small code by extension: images 1, ".pdf" 2, ".ppt" 3, ".vpp" 4,
		// Word 5, ".zip" 6, ".xls" 7, anything else 0. Only the listed extensions match, so
		// "deck.pptx" gives 0 while "Report.DOCX" gives 5. A null name throws inside the try and
		// yields 0.
		try {
			final String ext = getFileExtension(fileName);

			if (ext == null) {
				return 0;
			}

			// getFileExtension already lowercases, so this second pass changes nothing.
			final String lowerCasedExt = ext.toLowerCase();

			if (".jpg".equals(lowerCasedExt) || ".jpeg".equals(lowerCasedExt) || ".png".equals(lowerCasedExt) || ".bmp".equals(lowerCasedExt) || ".gif".equals(lowerCasedExt)) {
				return 1;
			} else if (".pdf".equals(lowerCasedExt)) {
				return 2;
			} else if (".ppt".equals(lowerCasedExt)) {
				return 3;
			} else if (".vpp".equals(lowerCasedExt)) {
				return 4;
			} else if (".doc".equals(lowerCasedExt) || ".docx".equals(lowerCasedExt)) {
				return 5;
			} else if (".zip".equals(lowerCasedExt)) {
				return 6;
			} else if (".xls".equals(lowerCasedExt)) {
				return 7;
			}
		} catch (final Throwable e) {
			ErrorLogger.logError("Cannot parse mime type from filename: " + fileName);
		}

		return 0;
	}

	public static String getFileExtension(final String fileName) {
		// Returns the text from the last dot to the end, dot included and lowercased, or null when
		// there is no dot. For example "a.tar.GZ" gives ".gz" and ".env" gives ".env".
		int index = fileName.lastIndexOf(".");

		if (index >= 0) {
			return fileName.substring(index).toLowerCase();
		}

		return null;
	}

	public static boolean isDisplayableKind(final ShapeKindSource shapeKind) {
		// Kinds 0 to 5 count as displayable; every other kind does not.
		switch (shapeKind.getKind()) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				return true;
			default:
				return false;
		}
	}

	public static boolean addPublisherUpdate(final VPUser user, final VPUser replier, final int topicType, final MergeSource mergeSource, final Integer diagramId, final String modelId, String elementId, String[] commentIds, final TWPublisherTopicContent replyTopic, final int actionType, int selritiaRevision, String uploadedFrom) throws PersistentException {
		// Same as the full overload with no related update lists.
		return addPublisherUpdate(user, replier, topicType, mergeSource, diagramId, modelId, elementId, commentIds, replyTopic, actionType, selritiaRevision, uploadedFrom, null);
	}

	/**
	 * @return new update or update count increased
	 */
	public static boolean addPublisherUpdate(final VPUser user, final VPUser replier, final int topicType, final MergeSource mergeSource, final Integer diagramId, final String modelId, String elementId, String[] commentIds, final TWPublisherTopicContent replyTopic, final int actionType, int selritiaRevision, String uploadedFrom, UpdateLists related) throws PersistentException {
		// Records a notice for user about a reply on a topic, but only if the user may see the
		// diagram. That means being a participant of the merge source (checked only for
		// non-viewers) or having a share of the diagram. Without permission it returns false and
		// changes nothing. Otherwise it returns true only when a new notice row is created, and
		// false when an existing notice is regrouped.
		boolean created = replyTopic.getReplyToTopic().getAuthor() == user;

		boolean hasPermission = false;

		if (!user.getPmViewer()) {
			hasPermission = mergeSource.isParticipant(user.getTwId());
		}

		if (!hasPermission) {
			/*
			 * Create share-to criteria
			 */
			final TWPublishSharedDiagramCriteria sharedDiagramCriteria = new TWPublishSharedDiagramCriteria();

			sharedDiagramCriteria.createSharedToCriteria().userId.eq(user.getId());
			sharedDiagramCriteria.publishDiagramId.eq(diagramId);
			// Counts the user's shares of this diagram; a non-numeric result leaves permission
			// false.
			sharedDiagramCriteria.setProjection(Projections.rowCount());

			final Object count = sharedDiagramCriteria.uniqueResult();

			if (count instanceof Number) {
				hasPermission = ((Number) count).intValue() > 0;
			}
		}

		if (!hasPermission) {
			return false;
		}

		final TWPublisherUpdateCriteria updateCriteria = new TWPublisherUpdateCriteria();
		updateCriteria.createTopicContentCriteria().replyToTopicId.eq(replyTopic.getReplyToTopic().getId());
		updateCriteria.userId.eq(user.getId());

		// Replies to the same topic are grouped into one notice per user, found here by reply-to
		// topic and user.
		final TWPublisherUpdate existingUpdate = updateCriteria.uniqueTWPublisherUpdate();

		boolean newGroup = true;

		TWPublisherUpdate update = null;

		if (existingUpdate != null) {
			update = existingUpdate;

			newGroup = false;

			// A read notice restarts: it becomes unread unless the user wrote the reply, and its
			// count goes back to 1. An unread one counts up from at least 1; for example a count
			// of 0 becomes 2 and a count of 3 becomes 4.
			if (existingUpdate.getIsRead()) {
				if (user != replier) {
					update.setIsRead(false);

					update.setLastReadTopicContentId(replyTopic.getTopicContentId());
				}

				update.setGroupedCount(1);
			} else// update
			{
				int count = update.getGroupedCount();

				if (count < 1) {
					count = 1;
				}

				update.setGroupedCount(count + 1);
			}
		} else {
			update = TWPublisherUpdateDAO.createTWPublisherUpdate();
			update.setUser(user);
			update.setGroupedCount(1);
			// A new notice is already read when the user wrote the reply; owned records whether
			// the user authored the topic being replied to.
			update.setIsRead(user == replier);

			update.setOwned(created);
		}

		update.setRevision(selritiaRevision);
		update.setType(topicType);

		// The user's own reply does not overwrite who, when, which topic content or what text of
		// an existing notice; someone else's reply always does.
		if ((update.getUpdateBy() == null) || (replier != user)) {
			update.setUpdateBy(replier);
		}

		if ((update.getUpdateDate() == null) || (replier != user)) {
			update.setUpdateDate(new Timestamp(System.currentTimeMillis()));
		}

		update.setDiagramId(diagramId);
		update.setModelId(modelId);
		update.setActionType(actionType);

		if (mergeSource.getBranch() != null) {
			update.setProjectId(mergeSource.getBranch().gettWProject().getId());
			update.setTwProjectId(mergeSource.getBranch().getTwId());
		} else {
			update.setProjectId(mergeSource.getProject().getId());
			update.setTwProjectId(mergeSource.getProject().getTwId());
		}

		if ((update.getTopicContent() == null) || (replier != user)) {
			update.setTopicContent(replyTopic);
		}

		if ((update.getContent() == null) || (replier != user)) {
			String contentAsString = replyTopic.getContent();

			// Long content is cut to 252 characters plus "...", so a 300-character reply is stored
			// as 255 characters.
			if ((contentAsString != null) && (contentAsString.length() > 255)) {
				contentAsString = contentAsString.substring(0, 252) + "...";
			}

			update.setContent(contentAsString);
		}

		// With a model id, the shape's details are read for the user. Action 3 falls through to 5
		// and 6, and 5 to 6, so a later case overwrites the summary when it finds the element
		// named by elementId. Other action types only set the shape name.
		if ((modelId != null)) {
			final ShapeDetailDTO shapeDetail = PublishExporter.readShapeDetail(user.getInfo().getUserInfoId(), mergeSource.getProject(), mergeSource.getBranch(), modelId);

			if (shapeDetail != null) {
				update.setShapeName(shapeDetail.getName());

				switch (actionType) {
					case 3:
						// Documentation is cut at 255 characters without an ellipsis; null plain
						// text stores an empty summary.
						DocumentationDTO documentation = shapeDetail.getDocumentation();

						if (documentation != null) {
							String content = documentation.getPlain();

							if (content != null) {
								if (content.length() > 255) {
									content = content.substring(0, 255);
								}

								update.setSummary(content);
							} else {
								update.setSummary("");
							}
						}
						// falls through
					case 5:
						ProcedureDTO[] procedures = shapeDetail.getProcedures();

						// Step summaries need comment ids; with none, the earlier summary stays.
						if ((procedures != null) && (commentIds != null)) {
							for (final ProcedureDTO procedure : procedures) {
								if (procedure.getId().equals(elementId)) {
									update.setCompsiteName(procedure.getName());
									StringBuffer stringBuffer = new StringBuffer();
									appendProcedureStepSummary(procedure.getSteps(), commentIds, stringBuffer, "");
									update.setSummary(truncateString(stringBuffer.toString(), 255));
									break;
								}
							}
						}
						// falls through
					case 6:
						FlowOfEventDTO[] flowOfEvents = shapeDetail.getFlowOfEvents();

						if ((flowOfEvents != null) && (commentIds != null)) {
							for (final FlowOfEventDTO foe : flowOfEvents) {
								if (foe.getId().equals(elementId)) {
									update.setCompsiteName(foe.getName());
									StringBuffer stringBuffer = new StringBuffer();
									appendFoeStepSummary(foe.getSteps(), commentIds, stringBuffer, "");
									// Extensions attached directly to the flow are numbered under
									// "#.", for example "#.a.".
									appendFoeExtensionSummary(foe.getExtensions(), commentIds, stringBuffer, "#.");
									update.setSummary(truncateString(stringBuffer.toString(), 255));
									break;
								}
							}
						}
				}
			}
		} else if (actionType == 3) {
			// Without a model id, only action 3 fills a summary, from the diagram's documentation;
			// diagramId must be non-null on this path.
			DiagramDetailDTO diagramDetail = PublishExporter.readDiagramDetail(mergeSource.getProject(), mergeSource.getBranch(), diagramId.intValue());

			if (diagramDetail != null) {
				DocumentationDTO documentation = diagramDetail.getDocumentation();

				if (documentation != null) {
					String content = documentation.getPlain();

					if (content != null) {
						if (content.length() > 255) {
							content = content.substring(0, 255);
						}

						update.setSummary(content);
					} else {
						update.setSummary("");
					}
				}
			}
		}

		TWPublisherUpdateDAO.save(update);

		// The user's refresh is signalled on every save, but an outgoing notice is scheduled only
		// for replies by someone else.
		SelriTiaRefreshController.getInstance().notifyDiagramChanged(user.getInfo().getUserInfoId(), false);

		if (user != replier) {
			PublishScheduler.getInstance().scheduleNotify(uploadedFrom, update, related, false, null);
		}

		return newGroup;
	}

	/**
	 * Writes one "label text" line for each step whose id is in commentIds, numbering steps from 1
	 * under the prefix. For example, under prefix "" step 2 is "2.", its sub-step is "\t2.1." and
	 * its first extension is "2.a.". The trim drops leading tabs, so extension labels are not
	 * indented. Steps with null documentation still get their label line.
	 */
	public static void appendFoeStepSummary(FOEStepDTO[] steps, String[] commentIds, StringBuffer stringBuffer, String prefix) {
		if (steps != null) {
			for (int i = 0; i < steps.length; i++) {
				String prefixStr = prefix + (i + 1) + ".";

				for (final String id : commentIds) {
					if (steps[i].getId().equals(id)) {
						String content = null;

						if (steps[i].getDocumentation() != null) {
							content = steps[i].getDocumentation().getPlain();
						}

						stringBuffer.append(prefixStr).append(" ");

						if (content != null) {
							stringBuffer.append(content);
						}

						stringBuffer.append("\n");
					}
				}

				FOEStepDTO[] subSteps = steps[i].getSteps();

				if ((subSteps != null) && (subSteps.length > 0)) {
					appendFoeStepSummary(subSteps, commentIds, stringBuffer, "\t" + prefixStr);
				}

				FOEExtensionDTO[] extensions = steps[i].getExtensions();

				if ((extensions != null) && (extensions.length > 0)) {
					appendFoeExtensionSummary(extensions, commentIds, stringBuffer, prefixStr.trim());
				}
			}
		}
	}

	public static void appendFoeExtensionSummary(FOEExtensionDTO[] extensions, String[] commentIds, StringBuffer stringBuffer, String prefix) {
		if (extensions != null) {
			for (int i = 0; i < extensions.length; i++) {
				// 97 + i is a lowercase letter: i = 0 gives "a" and i = 1 gives "b".
				String prefixStr = prefix + (char) (97 + i) + ".";

				for (final String id : commentIds) {
					if (extensions[i].getId().equals(id)) {
						String content = null;

						if (extensions[i].getDocumentation() != null) {
							content = extensions[i].getDocumentation().getPlain();
						}

						stringBuffer.append(prefixStr).append(" ");

						if (content != null) {
							stringBuffer.append(content);
						}

						stringBuffer.append("\n");
					}
				}

				FOEStepDTO[] steps = extensions[i].getSteps();

				if ((steps != null) && (steps.length > 0)) {
					// Steps inside an extension restart at "1." behind a tab prefix rather than
					// continuing the extension's label.
					appendFoeStepSummary(steps, commentIds, stringBuffer, "\t");
				}
			}
		}
	}

	/**
	 * Cuts to at most length characters with no marker added; a null string throws.
	 */
	public static String truncateString(String string, int length) {
		if (string.length() > length) {
			string = string.substring(0, length);
		}

		return string;
	}

	/**
	 * Like the flow-of-events version but prints step names and has no extensions: "1. name", then
	 * "\t1.1. name" for a sub-step.
	 */
	public static void appendProcedureStepSummary(ProcedureStepDTO[] steps, String[] commentIds, StringBuffer stringBuffer, String prefix) {
		if (steps != null) {
			for (int i = 0; i < steps.length; i++) {
				String prefixStr = prefix + (i + 1) + ".";

				for (final String id : commentIds) {
					if (steps[i].getId().equals(id)) {
						stringBuffer.append(prefixStr).append(" ").append(steps[i].getName()).append("\n");
					}
				}

				ProcedureStepDTO[] subSteps = steps[i].getSteps();

				if ((subSteps != null) && (subSteps.length > 0)) {
					appendProcedureStepSummary(subSteps, commentIds, stringBuffer, "\t" + prefixStr);
				}
			}
		}
	}

	/**
	 * Matches seven fixed shape type names; a null type gives false.
	 */
	static boolean isConversationOrBpType(String shapeType) {
		if (("ConversationCommunication".equals(shapeType)) || ("SubConversation".equals(shapeType)) || ("CallConversation".equals(shapeType)) || ("BPIntermediateEvent".equals(shapeType)) || ("BPChoreographySubProcess".equals(shapeType)) || ("BPChoreographyTask".equals(shapeType)) || ("BPMessage".equals(shapeType))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Fetches the cached project file for a revision and imports its diagrams into a new document.
	 * A reported error, a null file or a missing file each raise an exception before any import.
	 * Other imports in this file release their document with ProjectDocument.dispose; the returned
	 * document is left for the caller to release.
	 */
	public static ProjectDocument openProjectForRendering(final UserSession loginSession, String projectName, int projectRevision) throws Exception {
		final String[] error = new String[1];

		final File projectFile = ServerCommFacade.getInstance().getFileCached(loginSession, projectName, projectRevision, error);

		if (error[0] != null) {
			throw new Exception("Error for getting project file: " + error[0]);
		}

		if (projectFile == null) {
			throw new Exception("Null project file");
		}

		if (!projectFile.exists()) {
			throw new Exception("Project file \"" + projectFile.getAbsolutePath() + "\" not exists.");
		}

		/*
		 * Read Project file
		 */
		final ProjectDocument projectDoc = PublishDiagramHelper.createListener();

		// parse diagrams
		ImportOptions options = new ImportOptions(projectDoc, null);
		// The load mode differs from the sync imports, which pass false for both values.
		options.setLoadMode(false, true);
		options.setShowProgress(false);

		ImportFlags flags = new ImportFlags();

		flags.setReadDiagrams(true);
		flags.setReadAttachments(false);
		flags.setReadHistory(false);

		options.setFlags(flags);

		ImportTask importTask = projectDoc.createImportTask(projectFile, options, false, null);

		// The thread's context is swapped for a resolver bound to the login session during the
		// import, and restored in finally even if the import fails.
		final RepositoryThreadContext originContext = ContextHolder.get();

		try {
			ContextHolder.set(new ProjectFileResolver(loginSession));

			importTask.run();
		} finally {
			ContextHolder.set(originContext);
		}

		return projectDoc;
	}

	/**
	 * Picks the branch's records flagged as needing a thumbnail.
	 */
	public static void regenerateBranchThumbnails(final TWBranch branch) throws PersistentException {
		/*
		 * Query diagrams to be regenerated
		 */
		final TWPublishDiagramCriteria diagramCriteria = new TWPublishDiagramCriteria();

		diagramCriteria.branchId.eq(branch.getId());
		diagramCriteria.thumbnailNeed.eq(true);
		final TWPublishDiagram[] pendingUnsharedDiagrams = diagramCriteria.listTWPublishDiagram();

		regenerateThumbnails(pendingUnsharedDiagrams);
	}

	public static void regenerateProjectThumbnails(final TWProject project) throws PersistentException {
		/*
		 * Query diagrams to be regenerated
		 */
		final TWPublishDiagramCriteria diagramCriteria = new TWPublishDiagramCriteria();
		diagramCriteria.projectId.eq(project.getId());
		diagramCriteria.thumbnailNeed.eq(true);
		final TWPublishDiagram[] pendingUnsharedDiagrams = diagramCriteria.listTWPublishDiagram();

		regenerateThumbnails(pendingUnsharedDiagrams);
	}

	/**
	 * Each flagged record with no shares and no update rows has its flag cleared, is saved, and
	 * has its image files deleted. Records still shared or referenced by updates keep their flag.
	 * The freed byte count from deleteDiagramImages is not used.
	 */
	private static void regenerateThumbnails(final TWPublishDiagram[] pendingUnsharedDiagrams) throws PersistentException {
		for (final TWPublishDiagram publishDiagram : pendingUnsharedDiagrams) {
			if (publishDiagram.shared.isEmpty()) {
				/*
				 * Query publish updates to make sure no updates are needed
				 */
				final TWPublisherUpdateCriteria updateCriteria = new TWPublisherUpdateCriteria();
				updateCriteria.diagramId.eq(publishDiagram.getId());
				updateCriteria.setProjection(Projections.rowCount());
				final int count = ((Number) updateCriteria.uniqueResult()).intValue();

				if (count == 0) {
					publishDiagram.setThumbnailNeed(false);
					TWPublishDiagramDAO.save(publishDiagram);

					deleteDiagramImages(publishDiagram);
				}
			}
		}
	}
}
