/*
 * Serves one client's requests about a single published diagram. It renders or reads cached
 * diagram tiles, builds the diagram payload with its discussion topics, posts new topics with
 * uploaded attachments, and manages viewer shares and public share codes. Each instance is bound
 * to a user session, a client refresh hash and a TWPublishDiagram row id. The server-side refresh
 * hash is fetched lazily by client id and caches this client's view state: the showing diagram,
 * the selected model, the detail flag and the topics hash. getDiagram, getTopics and the detail
 * methods update that state. Results are wrapped in SelriTiaRequestResult together with the client
 * refresh hash, whose topics hash is copied from the server hash after each topic listing.
 */
package app.pelviria;

import com.vdurmont.emoji.EmojiParser;
import com.vp.selritia.model.TWKSelriTiaShareLink;
import com.vp.vpserver.client.model.selritia.AuthorLookupDTO;
import com.vp.vpserver.client.model.selritia.ContentMarkDTO;
import com.vp.vpserver.client.model.selritia.DiagramDTO;
import com.vp.vpserver.client.model.selritia.DiagramDetailDTO;
import com.vp.vpserver.client.model.selritia.DiagramImageDTO;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.PostTopicResult;
import com.vp.vpserver.client.model.selritia.ShapeDetailDTO;
import com.vp.vpserver.client.model.selritia.TopicContentDTO;
import com.vp.vpserver.client.model.selritia.TopicSummaryDTO;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;
import com.vp.vpserver.client.rpc.AuthorizationException;
import com.vp.vpserver.server.model.PmAttachment;
import com.vp.vpserver.server.model.PmAttachmentDAO;
import com.vp.vpserver.server.model.PmDiagramShare;
import com.vp.vpserver.server.model.PmDiagramShareCriteria;
import com.vp.vpserver.server.model.PmDiagramShareDAO;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishDiagramCriteria;
import com.vp.vpserver.server.model.TWPublishDiagramDAO;
import com.vp.vpserver.server.model.TWPublishDiagramLayer;
import com.vp.vpserver.server.model.TWPublishSharedDiagram;
import com.vp.vpserver.server.model.TWPublishSharedDiagramCriteria;
import com.vp.vpserver.server.model.TWPublishSharedDiagramDAO;
import com.vp.vpserver.server.model.TWPublisherTopic;
import com.vp.vpserver.server.model.TWPublisherTopicContent;
import com.vp.vpserver.server.model.TWPublisherTopicContentCriteria;
import com.vp.vpserver.server.model.TWPublisherTopicContentDAO;
import com.vp.vpserver.server.model.TWPublisherTopicCriteria;
import com.vp.vpserver.server.model.TWPublisherTopicDetachedCriteria;
import com.vp.vpserver.server.model.TWPublisherTopicSelection;
import com.vp.vpserver.server.model.TWPublisherUpdate;
import com.vp.vpserver.server.model.TWPublisherUpdateCriteria;
import com.vp.vpserver.server.model.TWPublisherUpdateDAO;
import com.vp.vpserver.server.model.TWPublisherUpdateDetachedCriteria;
import com.vp.vpserver.server.model.TWPublisherViewer;
import com.vp.vpserver.server.model.TWPublisherViewerCriteria;
import com.vp.vpserver.server.model.TWPublisherViewerDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserDetachedCriteria;
import com.vp.vpserver.server.publisher.model.SelriTiaServerRefreshHash;
import com.vp.vpserver.server.publisher.model.ShowingSelriTiaDiagram;

import java.io.File;
import java.security.SecureRandom;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.locks.ReadWriteLock;

import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.AccessChecker;
import app.org.HtmlEscaper;
import app.org.InstanceConfig;
import app.org.ProjectLoader;
import app.org.PublishDiagramHelper;
import app.servercomm.UserSession;
import app.cyvivel.SelriTia;
import app.task.MemberTaskService;
import app.diskusage.OrganizationIdSequencer;
import app.diskusage.OrganizationManager;
import app.publish.refresh.TopicsRefreshPool;

import core.event.EventSink;
import core.listeners.ListenerAdapter;
import core.project.ProjectDocument;
import core.diagram.DiagramElement;
import core.diagram.DiagramModel;
import core.cache.ModelCache;
import core.index.ModelIndexer;
import core.model.ModelListenerHub;
import util.xml.XmlElement;
import core.xml.XmlParser;
import core.services.AppServices;
import util.size.SizeFormatter;
import core.io.FileCopier;
import v.AppLog.ErrorLogger;

/**
 * Service for SelriTia client API, handling diagram, topic, and share operations.
 */
public class SelriTiaDiagramService {

	/**
	 * TW id of the owning project. It is filled by resolveTwIds only when the diagram is
	 * project-scoped, so it stays null for branch-scoped diagrams.
	 */
	private String projectTwId;
	/**
	 * TW id of the owning branch. It is filled by resolveTwIds only when the diagram belongs to a
	 * branch rather than a project.
	 */
	private String branchTwId;
	/**
	 * Cached diagram TW id. It is null until resolveTwIds runs, and it is overwritten on every
	 * resolveTwIds call.
	 */
	private String diagramTwId;
	/**
	 * Cached wireframe state TW id. A null value is normal for diagrams without a wireframe state.
	 */
	private String wireframeStateId;
	/**
	 * A value of 0 means the row id is unknown. resolveTwIds searches by TW ids only while it is
	 * 0, and reloads TW ids from the row only while it is positive.
	 */
	private int diagramId; // TWPublishDiagram.id
	private UserSession userSession;
	/**
	 * Client-side hashes that are returned inside every SelriTiaRequestResult. Topic-listing
	 * methods update its topics hash from the server hash.
	 */
	private SelriTiaClientRefreshHash clientRefreshHash;
	/**
	 * Server-side per-client state. It is filled once by loadServerRefreshHash, or given directly
	 * to the four-argument constructor.
	 */
	private SelriTiaServerRefreshHash serverRefreshHash;

	/**
	 * Takes the diagram id from the diagram that the server hash says this client is showing. If
	 * there is no hash or no showing diagram, only a warning is logged and diagramId stays 0.
	 */
	public SelriTiaDiagramService(UserSession userSession, SelriTiaClientRefreshHash clientRefreshHash) {
		this.userSession = userSession;
		this.clientRefreshHash = clientRefreshHash;
		// The local variable shadows the field, but loadServerRefreshHash has already stored the
		// same object in the field.
		SelriTiaServerRefreshHash serverRefreshHash = loadServerRefreshHash();
		if (serverRefreshHash == null) {
			ErrorLogger.warn("No server refresh hash");
		} else if (serverRefreshHash.getShowingDiagram() == null) {
			ErrorLogger.warn("No showing diagram");
		} else {
			diagramId = serverRefreshHash.getShowingDiagram().getDiagramId();
		}
	}

	public String getProjectTwId() {
		return projectTwId;
	}

	public String getBranchTwId() {
		return branchTwId;
	}

	/**
	 * Resolves lazily, and only when a positive diagramId is known. resolveTwIds(null, ...) first
	 * clears the cached ids and then refills them from the diagram row. A lookup failure leaves
	 * null, and the query is retried on each later call.
	 */
	public String getDiagramTwId() {
		if (diagramTwId == null) {
			if (diagramId > 0) {
				resolveTwIds(null, null, null, null);
			}
		}
		return diagramTwId;
	}

	/**
	 * Because a diagram without a wireframe state keeps this field null, each call on such a
	 * diagram queries the row again through resolveTwIds.
	 */
	public String getWireframeStateId() {
		if (wireframeStateId == null) {
			if (diagramId > 0) {
				resolveTwIds(null, null, null, null);
			}
		}
		return wireframeStateId;
	}
	
	/**
	 * Binds the service to a known diagram row id. The server hash is looked up only when a method
	 * first needs it.
	 */
	public SelriTiaDiagramService(UserSession userSession, int diagramId, SelriTiaClientRefreshHash clientRefreshHash) {
		this.userSession = userSession;
		this.diagramId = diagramId;
		this.clientRefreshHash = clientRefreshHash;
	}
	
	/**
	 * Supplying the server hash here skips the controller lookup in loadServerRefreshHash.
	 */
	public SelriTiaDiagramService(UserSession userSession, int diagramId, SelriTiaClientRefreshHash clientRefreshHash, SelriTiaServerRefreshHash serverRefreshHash) {
		this.userSession = userSession;
		this.diagramId = diagramId;
		this.clientRefreshHash = clientRefreshHash;
		this.serverRefreshHash = serverRefreshHash;
	}
	
	/**
	 * Works in two modes. With diagramId 0 and a non-null isProject, it stores scopeTwId as the
	 * project or branch id and searches for the row id by the three TW ids, leaving 0 when nothing
	 * matches. With a positive diagramId, the arguments are discarded and all ids are reread from
	 * the row. With diagramId 0 and isProject null, only the two assignments below take effect.
	 */
	public void resolveTwIds(String scopeTwId, String diagramTwId, String wireframeTwId, Boolean isProject){
		// These two assignments run in every mode, so a call with null arguments clears the cached
		// ids before the row lookup refills them.
		this.diagramTwId = diagramTwId;
		this.wireframeStateId = wireframeTwId;
		if (diagramId == 0 && isProject != null) {
			if (isProject) {
				this.projectTwId = scopeTwId;
			} else {
				this.branchTwId = scopeTwId;
			}
			diagramId = findDiagramIdByScope(scopeTwId, diagramTwId, wireframeTwId, isProject);
		} else if (diagramId > 0) {
			try {
				TWPublishDiagramCriteria criteria = new TWPublishDiagramCriteria();
				criteria.diagramId.eq(diagramId);
				// Fetches four columns in one row instead of loading the entity. The order fixes
				// the indexes used below: 0 is vpId, 1 is the wireframe state, 2 is the project, 3
				// is the branch.
				criteria.setProjection(Projections.projectionList()
						.add(Projections.property("vpId"))
						.add(Projections.property("vpWireframeStateId"))
						.add(Projections.property("project"))
						.add(Projections.property("branch")));
				Object[] row = (Object[]) criteria.uniqueResult();
				this.diagramTwId = (String) row[0];
				this.wireframeStateId = (String) row[1];
				// The project is checked first, so when a row carries both a project and a branch,
				// only projectTwId is set.
				if (row[2] instanceof TWProject) {
					this.projectTwId = ((TWProject) row[2]).getTwId();
				} else if (row[3] instanceof TWBranch) {
					this.branchTwId = ((TWBranch) row[3]).getTwId();
				}
			} catch (PersistentException e) {
				ErrorLogger.log(e);
			}
		}
	}

	/**
	 * Asks the refresh controller for the hash on the first call and caches it in the field. A
	 * null result is not cached, so the controller is asked again on the next call.
	 */
	private SelriTiaServerRefreshHash loadServerRefreshHash() {
		if (serverRefreshHash == null) {
			serverRefreshHash = SelriTiaRefreshController.getInstance().findHash(clientRefreshHash.getClientId());
		}
		return serverRefreshHash;
	}
	
	/**
	 * Reads the user info id held in the server refresh hash. This requires that hash to be
	 * present.
	 */
	public int getUserInfoId3() {
		return loadServerRefreshHash().getUserInfoId();
	}
	
	/**
	 * Converts the session's user info id into the VPUser primary key ("Id") through a
	 * single-column projection. It returns null when no user has that info id.
	 */
	public Integer findUserId() throws PersistentException {
		return (Integer) createUserCriteriaByInfoId(getUserInfoId3()).setProjection(Projections.property("Id")).uniqueResult();
	}

	/**
	 * Loads the whole VPUser whose joined info row has the given userInfoId.
	 */
	static VPUser loadUserByInfoId(int userInfoId) throws PersistentException {
		return createUserCriteriaByInfoId(userInfoId).uniqueVPUser();
	}

	/**
	 * Joins the user's info row and filters on userInfoId. Callers add either a projection or a
	 * unique-entity fetch.
	 */
	static VPUserCriteria createUserCriteriaByInfoId(int userInfoId) throws PersistentException {
		VPUserCriteria criteria = new VPUserCriteria();
		criteria.createInfoCriteria().userInfoId.eq(userInfoId);
		return criteria;
	}

	// ---- Diagram API ----

	public SelriTiaRequestResult<DiagramImageDTO> getDiagramImage(int version) throws DecisionTableException, AuthorizationException {
		// Returns the image layout for a historical version. The version is mapped to a VPP
		// revision, and the result comes from that revision's old-tiles folder: it is read from
		// the saved info XML when the folder exists, and rendered into the folder otherwise.
		try {
			// Load diagram
			TWPublishDiagramCriteria dcriteria = new TWPublishDiagramCriteria();
			// diagramId is the TWPublishDiagram row id, not the diagram's TW id.
			dcriteria.diagramId.eq(diagramId);
			TWPublishDiagram diagram = dcriteria.uniqueTWPublishDiagram();
			if (diagram == null) {
				throw new DecisionTableException("Diagram not found");
			}
			TWProject project = diagram.getProject();
			TWBranch branch = diagram.getBranch();
			// Throws AuthorizationException before any revision lookup or rendering. The scope
			// checked is the branch TW id when the diagram has a branch, and the project TW id
			// otherwise.
			AccessChecker.checkAccess(VPUserDAO.loadByTwId(userSession.getUserTwId()).getId(), 
					branch == null ? project.getTwId() : branch.getTwId(), diagram.getId());

			// Resolve VPP revision
			int vppRevision;
			if (branch != null) {
				vppRevision = PublisherHelper.findBranchVppRevision(branch, version);
			} else {
				vppRevision = PublisherHelper.findProjectVppRevision(project, version);
			}
			// Both revision finders return -1 when the requested version has no matching revision.
			if (vppRevision == -1) {
				throw new DecisionTableException("Revision not found (" + version + ")");
			}

			// Get diagram cache folder
			DiagramImageDTO dto = null;
				// This folder is keyed by project directory, diagram and revision, so each version
				// has its own cache.
				File tilesFolder = DiagramCache.getOldTilesDir(
						branch != null ? branch.getProjectDir() : project.getProjectDir(),
						diagram, vppRevision);
				TimedFileCache.scheduleExpiry(tilesFolder);
				ReadWriteLock lock = DiagramCache.getDiagramLock(diagram.getId());
				// The write lock is taken even when the folder already exists, so every request
				// for this diagram's old tiles runs one at a time.
				lock.writeLock().lock();
				try {
				// The folder's existence is the cache marker. It is created before rendering and
				// deleted if rendering throws.
				if (!tilesFolder.exists()) {
					tilesFolder.mkdirs();
					ProjectDocument projectDocument = null;
					try {
						// If a shared revision session exists for this diagram and access level,
						// the project is opened with it instead of the caller's session.
						UserSession newUserSession = ProjectLoader.findSharedRevision(diagram.getId(), userSession.getAccessLevel());
						projectDocument = PublisherHelper.openProjectForRendering(newUserSession != null ? newUserSession : userSession, branch == null ? project.getTwId() : branch.getTwId(),
								vppRevision);
						DiagramModel diagramModel = projectDocument.getDiagramModel();
						DiagramElement element = diagramModel.findDiagram(diagram.getVpId());
						if (element != null) {
							// The event sink, model cache and indexer are attached before
							// rendering and torn down right after it: the indexer is disposed, the
							// cache cleared, then the element released.
							EventSink eventSink = new EventSink();
							ModelElementLoader mel = new ModelElementLoader(this, eventSink);
							diagramModel.addListener(new ListenerAdapter(mel));
							PublishDiagramHelper.registerListener(projectDocument);
							ModelCache psmlModelCache = new ModelCache(AppServices.getInstance().getCacheSettings());
							ModelIndexer modelIndexer = new ModelIndexer(projectDocument.getModelRoot());
							ModelListenerHub modelListenerHub = eventSink.getHub();
							modelListenerHub.addIndexer(modelIndexer);
							modelListenerHub.addCache(psmlModelCache);
							dto = PublishDiagramImageRenderer.render(projectDocument, diagram, element, tilesFolder, diagram.getVpWireframeStateId());
							modelIndexer.dispose();
							psmlModelCache.clear();
							// Saves the layout next to the tiles so that later requests for this
							// revision can rebuild the DTO through readImageInfo without
							// rendering.
							writeImageInfo(diagram.getId(), tilesFolder, dto);
							eventSink.release(element);
						} else {
							ErrorLogger.error("Diagram " + diagram.getVpId() + " not found");
						}
					} catch (Throwable ex) {
						ErrorLogger.log(ex);
						FileCopier.delete(tilesFolder);
					} finally {
						// The project is always closed when it was opened. unregisterListener
						// pairs with registerListener above.
						if (projectDocument != null) {
							PublishDiagramHelper.unregisterListener(projectDocument);
							ProjectDocument.close(projectDocument);
						}
					}
				} else {
					// Cache hit: the DTO is rebuilt only from the info XML, and no project is
					// opened.
					dto = new DiagramImageDTO();
					readImageInfo(diagram.getId(), tilesFolder, dto);
				}
				} finally {
					// The lock is released before DiagramCache.removeLock is asked to drop it.
					lock.writeLock().unlock();
					DiagramCache.removeLock(diagram.getId());
				}
			// The DTO can be null here if rendering failed or the diagram element was not found in
			// the model.
			return new SelriTiaRequestResult(clientRefreshHash, dto);
		} catch (PersistentException e) {
			ErrorLogger.log(e);
			throw new DecisionTableException(e);
		}
	}

	/**
	 * Builds the diagram payload for the latest revision and records the diagram as this client's
	 * showing diagram. Non-swing clients also receive the image layout, layers and shapes, with
	 * the tile cache filled on first use. All clients receive the topics changed after updateTime
	 * and the followed flag; swing clients also receive the member list. Finally it marks this
	 * user's diagram updates as read and stamps the share visit.
	 */
	public SelriTiaRequestResult<DiagramDTO> getDiagram(Long updateTime) throws DecisionTableException, AuthorizationException {
		try {
			// Load diagram
			TWPublishDiagramCriteria dcriteria = new TWPublishDiagramCriteria();
			dcriteria.diagramId.eq(diagramId);
			TWPublishDiagram diagram = dcriteria.uniqueTWPublishDiagram();
			DiagramDTO dto = null;
			if (diagram == null) {
				throw new DecisionTableException("Diagram not found");
			} else {
				dto = new DiagramDTO();
				dto.setId(diagramId);
				dto.setName(diagram.getName());
				dto.setType(diagram.getType());
				// For branch-scoped diagrams the branch TW id is placed in the projectTwId field.
				dto.setProjectTwId(diagram.getProject() == null ? diagram.getBranch().getTwId() : diagram.getProject().getTwId());
				dto.setShareLayerOption(diagram.getShareLayerOption());
				// Layer ids keep the order of the layers collection.
				TWPublishDiagramLayer[] diagramLayers = diagram.layers.toArray();
				if (diagramLayers != null) {
					String[] layerIds = new String[diagramLayers.length];
					for (int i = 0; i < layerIds.length; i++) {
						layerIds[i] = diagramLayers[i].getLayerId();
					}
					dto.setLayerIds(layerIds);
				}
				if (diagram.getLastModifiedAt() != null) {
					dto.setLastModified(diagram.getLastModifiedAt().getTime());
				}

				TWProject project = diagram.getProject();
				TWBranch branch = diagram.getBranch();
				// The access check runs after the basic fields are filled but before any
				// rendering. On failure the exception propagates and the partly built DTO is
				// discarded.
				AccessChecker.checkAccess(VPUserDAO.loadByTwId(userSession.getUserTwId()).getId(),
						branch == null ? project.getTwId() : branch.getTwId(),
						diagram.getId());

				// Latest revision
				int vppRevision;
				// vppRevision selects what to render. The projectRevision set below is the project
				// or branch version, a separate value.
				if (branch != null) {
					vppRevision = PublisherHelper.getLatestBranchVppRevision(branch);
				} else {
					vppRevision = PublisherHelper.getLatestProjectVppRevision(project);
				}
				dto.setProjectRevision(branch != null ? branch.getVersion() : project.getVersion());
				
				SelriTiaServerRefreshHash serverRefreshHash = loadServerRefreshHash();
				// Swing clients skip the tile cache, the export and the layers and shapes.
				if (!"swing".equals(serverRefreshHash.getClientType())) {
					// Unlike getOldTilesDir, this folder takes no revision, so it holds the latest
					// rendering.
					File tilesFolder = DiagramCache.getTilesDir(
							branch != null ? branch.getProjectDir() : project.getProjectDir(),
							diagram);
					ReadWriteLock lock = DiagramCache.getDiagramLock(diagram.getId());
					// A read lock is taken first, so concurrent readers of an existing cache do
					// not block each other.
					lock.readLock().lock();
					try {
						boolean cacheExists = tilesFolder.exists();
						if (!cacheExists) {
							// Release read lock to allow acquiring write lock, 
							// re-check after acquiring write lock in case another thread fill the cache.
							lock.readLock().unlock();
							lock.writeLock().lock();
							try {
								cacheExists = tilesFolder.exists();
								if (!cacheExists) {
									tilesFolder.mkdirs();
									ProjectDocument projectDocument = null;
									try {
										UserSession newUserSession = ProjectLoader.findSharedRevision(diagram.getId(), userSession.getAccessLevel());
										projectDocument = PublisherHelper.openProjectForRendering(newUserSession != null ? newUserSession : userSession, branch == null ? project.getTwId() : branch.getTwId(),
												vppRevision);
										DiagramModel diagramModel = projectDocument.getDiagramModel();
										DiagramElement element = diagramModel.findDiagram(diagram.getVpId());
										if (element != null) {
											EventSink eventSink = new EventSink();
											ModelElementLoaderCopy mel = new ModelElementLoaderCopy(this, eventSink);
											diagramModel.addListener(new ListenerAdapter(mel));
											PublishDiagramHelper.registerListener(projectDocument);
											ModelCache psmlModelCache = new ModelCache(AppServices.getInstance().getCacheSettings());
											ModelIndexer modelIndexer = new ModelIndexer(projectDocument.getModelRoot());
											ModelListenerHub modelListenerHub = eventSink.getHub();
											modelListenerHub.addIndexer(modelIndexer);
											modelListenerHub.addCache(psmlModelCache);
											// The rendered layout goes straight into the DTO, so a
											// fresh render needs no read-back from the info XML.
											DiagramImageDTO diagramImage = PublishDiagramImageRenderer.render(projectDocument, diagram, element, tilesFolder, diagram.getVpWireframeStateId());
											dto.setDiagramImage(diagramImage);
											modelIndexer.dispose();
											psmlModelCache.clear();
											// Saves the layout for later readers, which take the
											// cacheExists path.
											writeImageInfo(diagram.getId(), tilesFolder, diagramImage);
											eventSink.release(element);
											// Export diagram data; the returned size counts toward quota
											long byteCount = PublishExporter.exportDiagram(
													branch != null ? branch.getProjectDir() : project.getProjectDir(),
													diagram, element, projectDocument, vppRevision, diagramImage.getTopLeftX(), diagramImage.getTopLeftY(), diagram.getVpWireframeStateId());
											// Quota is accrued only in cloud or embedded mode and
											// only for a non-zero export size. It is charged in
											// megabytes to the branch if there is one, otherwise
											// to the project.
											if (InstanceConfig.isCloudOrEmbedded() && byteCount != 0L) {
												long quotaMb = SizeFormatter.toMegabytes(byteCount);
												if (branch != null) {
													InstanceConfig.getInstance().getServerContext().accumulateBranchDiskUsage(branch, quotaMb, 'm', false);
												} else {
													InstanceConfig.getInstance().getServerContext().accumulateProjectDiskUsage(project, quotaMb, 'm', false);
												}
											}
										} else {
											ErrorLogger.error("Diagram " + diagram.getVpId() + " not found");
										}
									} catch (Throwable ex) {
										// Any failure removes the folder. cacheExists stays false,
										// so the read-back below is skipped and the DTO keeps only
										// an image set before the failure.
										ErrorLogger.log(ex);
										FileCopier.delete(tilesFolder);
									} finally {
										if (projectDocument != null) {
											PublishDiagramHelper.unregisterListener(projectDocument);
											ProjectDocument.close(projectDocument);
										}
									}
								}
								// Downgrades the lock: the read lock is taken before the write
								// lock is released, so the outer finally, which always unlocks a
								// read lock, stays balanced on this path too.
								lock.readLock().lock();
							} finally {
								lock.writeLock().unlock();
							}
						}
						// After a fresh render cacheExists is still false. Only a cache found by
						// the first check or the recheck is read back here.
						if (cacheExists) {
							DiagramImageDTO diagramImage = new DiagramImageDTO();
							readImageInfo(diagram.getId(), tilesFolder, diagramImage);
							dto.setDiagramImage(diagramImage);
						}
					} finally {
						lock.readLock().unlock();
						// The read lock is released before removeLock, matching the order used in
						// getDiagramImage.
						DiagramCache.removeLock(diagram.getId());
					}

					// Runs for every non-swing request, even when rendering failed.
					PublishExporter.fillDiagramLayersAndShapes(dto, project, branch, diagram.getId());
				} // End if not swing client

				// The showing diagram must be stored before listTopics runs, because listTopics
				// reads it back from the server hash when no topic matches and updateTime is
				// given. The TW id getters may query the database through resolveTwIds.
				ShowingSelriTiaDiagram showingPms = new ShowingSelriTiaDiagram();
				showingPms.setDiagramId(diagramId);
				showingPms.setTwId(getDiagramTwId(), getWireframeStateId(), getProjectTwId(), getBranchTwId());
				serverRefreshHash.setShowingDiagram(showingPms);
				serverRefreshHash.setDiagramReload(false);

				dto.setTopics(listTopics(showingPms, updateTime));

				// The followed flag is set when any watcher's TW id equals the session user's TW
				// id. The loop stops at the first match.
				VPUser[] watchedBy = diagram.watchedBy.toArray();
				for (VPUser watchedUser : watchedBy) {
					if (watchedUser.getTwId().equals(userSession.getUserTwId())) {
						dto.setFollowed(true);
						break;
					}
				}

				if ("swing".equals(serverRefreshHash.getClientType())) {
					dto.setDiagramMembers(findAuthors(project, branch));
				}
				// listTopics has just stored the new topics hash in the server hash; this copies
				// it to the client hash returned with the result.
				clientRefreshHash.setTopicsHash(serverRefreshHash.getTopicsHash());
				// Failures while marking updates read or stamping the visit are only logged, and
				// the diagram payload is still returned.
				try {
					markUpdatesRead();
					markSharedDiagramVisited();
				} catch (PersistentException e) {
					ErrorLogger.log(e);
				}
			}
			return new SelriTiaRequestResult<DiagramDTO>(clientRefreshHash, dto);
		} catch (PersistentException e) {
			ErrorLogger.log(e);
			throw new DecisionTableException(e);
		}
	}
	
	/**
	 * Lists active users whose info email is not the literal "Admin", taken from two groups. The
	 * first group is viewers whose viewer record has a share of this diagram. The second is
	 * non-viewer members of the project, or of the branch when there is no project. If both scopes
	 * are null, the member filter has no scope restriction.
	 */
	@Deprecated
	private AuthorLookupDTO[] findAuthors(TWProject twProject, TWBranch twBranch) throws PersistentException {
		// Find viewers
		VPUserDetachedCriteria vdc = new VPUserDetachedCriteria();
		// Subquery of viewer ids: active users with PmViewer true who are linked to a
		// shared-diagram row for this diagram.
		vdc.TwActive.eq(true);
		vdc.createInfoCriteria().email.ne("Admin");
		vdc.PmViewer.eq(true);
		vdc.createPublisherViewersCriteria().createSharedDiagramsCriteria().createPublishDiagramCriteria().diagramId.eq(diagramId);
		vdc.setProjection(Projections.property("Id"));
		// Find users with access to the project/branch
		VPUserDetachedCriteria udc = new VPUserDetachedCriteria();
		udc.TwActive.eq(true);
		udc.createInfoCriteria().email.ne("Admin");
		udc.PmViewer.eq(false);
		if (twProject != null) {
			udc.createVPUser_TWProjectCriteria().tWProjectId.eq(twProject.getId());
		} else if (twBranch != null) {
			udc.createVPUser_TWProjectCriteria().tWBranchId.eq(twBranch.getId());
		}
		udc.setProjection(Projections.property("Id"));
		VPUserCriteria uc = new VPUserCriteria();
		// Users from either subquery appear once, because the outer query selects users rather
		// than joining.
		uc.add(Restrictions.or(Subqueries.propertyIn("Id", vdc.getDetachedCriteria()), 
				Subqueries.propertyIn("Id", udc.getDetachedCriteria())));
		// The alias makes the "info." property paths in the projection below resolvable.
		uc.createAlias("info", "info");
		uc.setProjection(Projections.projectionList()
				.add(Projections.property("info.userInfoId"))
				.add(Projections.property("info.name"))
				.add(Projections.property("info.email"))
				.add(Projections.property("info.modifiedAt"))
				.add(Projections.property("InvitedByVPUserId"))
				.add(Projections.property("AcceptInviteAt"))
				.add(Projections.property("PmViewer")));
		java.util.List list = uc.list();
		java.util.List<AuthorLookupDTO> r = new ArrayList<AuthorLookupDTO>();
		for (Object o : list) {
			Object[] oo = (Object[]) o;
			AuthorLookupDTO author = new AuthorLookupDTO();
			author.setId((Integer) oo[0]);
			author.setName((String) oo[1]);
			author.setEmail((String) oo[2]);
			author.setModifiedAt((Long) oo[3]);
			Object invitedByVPUserId = oo[4];
			Object acceptInviteAt = oo[5];
			// A user counts as accepted when never invited or when the invite has an acceptance
			// time. For example, invitedBy 5 with acceptInviteAt null gives false, and invitedBy
			// null gives true.
			author.setAccepted(invitedByVPUserId == null || acceptInviteAt != null);
			author.setViewer((Boolean) oo[6]);
			r.add(author);
		}
		return r.toArray(new AuthorLookupDTO[r.size()]);
	}
	
	/**
	 * Runs the topic query, converts each topic for this client type, and stores a topics hash in
	 * the server hash. The hash is the newest lastReplyAt among the results. When nothing matched
	 * and updateTime was given, the pool's last reply time is used instead; otherwise the hash is
	 * 0.
	 */
	private TopicSummaryDTO[] listTopics(ShowingSelriTiaDiagram showingPms, Long updateTime) throws PersistentException {
		SelriTiaServerRefreshHash serverRefreshHash = loadServerRefreshHash();
		long refreshTopicsHash = 0L;
		java.lang.Integer userId = findUserId();
		
		TWPublisherTopicCriteria cri = buildTopicCriteria(showingPms, updateTime, userId);
		TWPublisherTopic[] topics2 = cri.listTWPublisherTopic();
		
		
		int length = topics2.length;
		TopicSummaryDTO[] topicSummaryDtos = new TopicSummaryDTO[length];
		for (int i = 0; i < length; i++) {
			topicSummaryDtos[i] = toTopicSummary(topics2[i], serverRefreshHash.getClientType());
		}
		if (length > 0) {
			// The query sorts by lastReplyAt descending, so index 0 is the newest. For example,
			// topics last replied at 1000 and 900 give a hash of 1000.
			refreshTopicsHash = topics2[0].getLastReplyAt().getTime();
		} else if (updateTime != null) {
			// This reads the showing diagram from the server hash, not the showingPms argument, so
			// the two need to match.
			refreshTopicsHash = TopicsRefreshPool.getLastTopicReplyTime(
					serverRefreshHash.getShowingDiagram(), 
					userId, serverRefreshHash.getClientType(), null);
		}
		serverRefreshHash.setTopicsHash(refreshTopicsHash);
		return topicSummaryDtos;
	}
	
	/**
	 * Builds a two-level query. The inner subquery selects topic ids by diagram, wireframe state,
	 * reply time and, for non-swing clients, this user's update records. The outer query filters
	 * those ids by selected model and project and sorts them newest first.
	 */
	private TWPublisherTopicCriteria buildTopicCriteria(ShowingSelriTiaDiagram showingPms, Long updateTime, java.lang.Integer userId) throws PersistentException {
		TWPublishDiagramCriteria criDiagram = new TWPublishDiagramCriteria();
		criDiagram.diagramId.eq(diagramId);
		// The diagram row is required to exist; its vpId, wireframe state and row id all feed the
		// filters below.
		TWPublishDiagram publisherDiagram = criDiagram.uniqueTWPublishDiagram();

		TWPublisherTopicDetachedCriteria topicIdCri = new TWPublisherTopicDetachedCriteria();

		if (updateTime != null) {
			// The comparison is strict. With updateTime 1000, a topic last replied at exactly 1000
			// is excluded and one at 1001 is included.
			topicIdCri.lastReplyAt.gt(new Date(updateTime.longValue()));
		}
		// The diagram filter applies when no model is selected or when the diagram has a wireframe
		// state. With a model selected on a diagram without one, topics on that model from any
		// diagram can match.
		if (showingPms.getSelectedModelId() == null
				|| publisherDiagram.getVpWireframeStateId() != null) {
			topicIdCri.diagramId.eq(publisherDiagram.getVpId());
		}
		// A null wireframe state is matched with isNull, because eq(null) does not match SQL NULL.
		if (publisherDiagram.getVpWireframeStateId() == null ){
			topicIdCri.wireframeStateId.isNull();
		}else{
			topicIdCri.wireframeStateId.eq(publisherDiagram.getVpWireframeStateId());
		}

		String clientType = loadServerRefreshHash().getClientType();
		// Non-swing clients see only topics that have a reply referenced by one of this user's
		// update records for this diagram. Those records are keyed by the diagram row id, not by
		// vpId.
		if (!"swing".equals(clientType)) {
			TWPublisherUpdateDetachedCriteria dcriTopicNonReplied = new TWPublisherUpdateDetachedCriteria();
			dcriTopicNonReplied.userId.eq(userId);
			dcriTopicNonReplied.diagramId.eq(publisherDiagram.getId());
			dcriTopicNonReplied.topicContentId.isNotNull();
			dcriTopicNonReplied.setProjection(Projections.property("topicContent.Id"));
			topicIdCri.createRepliesCriteria().Id.in(dcriTopicNonReplied);
		}

		// Distinct is needed because the replies join can repeat a topic id once per matching
		// reply.
		topicIdCri.setProjection(Projections.distinct(Projections.property("Id")));

		TWPublisherTopicCriteria cri = new TWPublisherTopicCriteria();
		// With no selected model, only topics not tied to any model are returned.
		if (showingPms.getSelectedModelId() != null) {
			cri.modelId.eq(showingPms.getSelectedModelId());
		} else {
			cri.modelId.isNull();
		}
		// Matches against the project TW id recorded on the showing diagram.
		cri.projectId.eq(showingPms.getProjectTwId());
		cri.Id.in(topicIdCri);
		// Newest reply first, with ties broken by descending id. listTopics relies on element 0
		// being the newest.
		cri.lastReplyAt.order(false);
		cri.Id.order(false);
		return cri;
	}

	/**
	 * Lists topics for the showing diagram that changed after updateTime. It first clears the
	 * showing topic and resets the client replies hash to 0, so the client is treated as back on
	 * the topic list.
	 */
	public SelriTiaRequestResult<TopicSummaryDTO[]> getTopics(Long updateTime) throws DecisionTableException {
		SelriTiaServerRefreshHash serverRefreshHash = loadServerRefreshHash();
		serverRefreshHash.setShowingTopic(null);
		clientRefreshHash.setRepliesHash(0);
		TopicSummaryDTO[] r = null;
		try {
			r = listTopics(serverRefreshHash.getShowingDiagram(), updateTime);
			clientRefreshHash.setTopicsHash(serverRefreshHash.getTopicsHash());
		} catch (PersistentException e) {
			ErrorLogger.log(e);
			throw new DecisionTableException(e);
		}
		SelriTiaRequestResult<TopicSummaryDTO[]> result2 = new SelriTiaRequestResult<TopicSummaryDTO[]>(clientRefreshHash, r);
		return result2;
	}
	
	/**
	 * Rebuilds a DiagramImageDTO from "<diagramId>_info.xml" in the tiles folder. Tile fields are
	 * read only when the tile flag is true; otherwise only the full image path is read. For
	 * example, two Level children yield scale and path arrays of length 2 in document order.
	 */
	public static void readImageInfo(int diagramId, File folder, DiagramImageDTO diagramImage) {
		File file = new File(folder, diagramId + "_info.xml");
		XmlParser xmlParser = new XmlParser();
		// Only the first Info child is read, which matches the single child that writeImageInfo
		// adds.
		XmlElement xmlElement = xmlParser.parse(file).getChild("Info", 0);
		diagramImage.setTopLeftX(xmlElement.getInt("left"));
		diagramImage.setTopLeftY(xmlElement.getInt("top"));
		diagramImage.setWidth(xmlElement.getInt("width"));
		diagramImage.setHeight(xmlElement.getInt("height"));
		diagramImage.setTile(xmlElement.getBoolean("tile"));
		if (diagramImage.isTile()) {
			diagramImage.setOverviewRelativePath(xmlElement.getString("overviewRelativePath"));
			diagramImage.setTileWidth(xmlElement.getInt("tileWidth"));
			diagramImage.setTileHeight(xmlElement.getInt("tileHeight"));
			// The number of Level elements sets the length of both arrays.
			int scaleCount = xmlElement.getChildCount("Level");
			float[] tileScaleLevels = new float[scaleCount];
			String[] tileRelativePaths = new String[scaleCount];
			for (int i = 0; i < scaleCount; i++) {
				XmlElement levelElement = xmlElement.getChild("Level", i);
				tileScaleLevels[i] = levelElement.getFloat("scale");
				tileRelativePaths[i] = levelElement.getString("tileRelativePaths");
			}
			diagramImage.setTileScaleLevels(tileScaleLevels);
			diagramImage.setTileRelativePaths(tileRelativePaths);
		} else {
			diagramImage.setFullImageRelativePath(xmlElement.getString("fullImageRelativePath"));
		}
		xmlParser.close();
	}

	/**
	 * Writes the layout with the same element and attribute names that readImageInfo expects, so
	 * the two methods must change together.
	 */
	public static void writeImageInfo(int diagramId, File folder, DiagramImageDTO diagramImage) {
		File file = new File(folder, diagramId + "_info.xml");
		XmlParser xmlParser = new XmlParser();
		XmlElement xmlElement = xmlParser.getRoot().addChild("Info");
		xmlElement.setInt("left", diagramImage.getTopLeftX());
		xmlElement.setInt("top", diagramImage.getTopLeftY());
		xmlElement.setInt("width", diagramImage.getWidth());
		xmlElement.setInt("height", diagramImage.getHeight());
		xmlElement.setBoolean("tile", diagramImage.isTile());
		if (diagramImage.isTile()) {
			xmlElement.setString("overviewRelativePath", diagramImage.getOverviewRelativePath());
			xmlElement.setInt("tileWidth", diagramImage.getTileWidth());
			xmlElement.setInt("tileHeight", diagramImage.getTileHeight());
			float[] tileScaleLevels = diagramImage.getTileScaleLevels();
			String[] tileRelativePaths = diagramImage.getTileRelativePaths();
			// The tile path array is required to be at least as long as the scale array, since
			// both are indexed by i.
			for (int i = 0; i < tileScaleLevels.length; i++) {
				XmlElement levelElement = xmlElement.addChild("Level");
				levelElement.setFloat("scale", tileScaleLevels[i]);
				levelElement.setString("tileRelativePaths", tileRelativePaths[i]);
			}
		} else {
			xmlElement.setString("fullImageRelativePath", diagramImage.getFullImageRelativePath());
		}
		// Saves the document to the file before closing the parser.
		xmlParser.save(file);
		xmlParser.close();
	}

	public SelriTiaRequestResult<PostTopicResult> postTopic(String replyToUserName, int actionItem,
			String topicTitle, Integer replyToTopicId, String tags, String[] markOnModelIds,
			String actionItemTo, int markX, int markY, int uiWidthAtPublish, int uiHeightActPublish,
			int[] viewerIds, String[][] attachmentKeys, String[][] attachmentNames, String[][] attachmentMimeTypes, 
			TopicContentDTO... replies) throws DecisionTableException {
		// Creates a topic on the showing diagram from replies[0], then stores replies[1..] as
		// further content of the same topic, with their uploaded attachments copied into
		// attachment storage. replies must contain at least one element. The attachment arrays run
		// parallel to replies: slot 0 goes to createTopic and slot i to reply i. All writes after
		// beginTransaction are committed together, and upload files are deleted only after the
		// commit.
		SelriTiaServerRefreshHash serverRefreshHash = loadServerRefreshHash();
		TWPublisherTopicContent firstContent;
		PostTopicResult r = null;
		PersistentTransaction t = null;
		try {
			ShowingSelriTiaDiagram showingPms = serverRefreshHash.getShowingDiagram();
			VPUser twUser = loadUserByInfoId(getUserInfoId3());
			// Runs before the transaction below and uses its own transaction in shareDiagram, so
			// these shares stay committed even if topic creation later rolls back.
			shareWithViewers(twUser, viewerIds);
			String clientType = loadServerRefreshHash().getClientType();
			// For android and web clients, viewerIds is replaced by the info id of the user who
			// shared the diagram, unless that user is the poster. For example, a viewer shared by
			// user 3 posts with viewerIds {3}. The replacement affects only createTopic, because
			// sharing has already run.
			if ("android".equals(clientType) || "web".equals(clientType)) {
				// For android and web clients, address the topic to the user who shared the diagram.
				TWPublishSharedDiagramCriteria criteria = new TWPublishSharedDiagramCriteria();
				criteria.createSharedToCriteria().userId.eq(twUser.getId());
				criteria.createPublishDiagramCriteria().diagramId.eq(showingPms.getDiagramId());
				criteria.setProjection(Projections.property("sharedBy"));
				Object sharedByObj = criteria.uniqueResult();
				// A non-Number result, such as null when no share row exists, leaves viewerIds
				// unchanged.
				if (sharedByObj instanceof Number) {
					int sharedByUserId = ((Number) sharedByObj).intValue();
					if (sharedByUserId != loadServerRefreshHash().getUserInfoId()) {
						viewerIds = new int[] { sharedByUserId };
					}
				}
			}
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			// A null reply-to topic id becomes 0.
			int replyToTopicId2 = replyToTopicId == null ? 0 : replyToTopicId;
			// Only the first attachment slot goes to createTopic. A null or empty outer array
			// becomes null.
			String[] keys = attachmentKeys == null || attachmentKeys.length == 0 ? null : attachmentKeys[0];
			String[] originalNames = attachmentNames == null || attachmentNames.length == 0 ? null : attachmentNames[0];
			String[] mimeTypes = attachmentMimeTypes == null || attachmentMimeTypes.length == 0 ? null : attachmentMimeTypes[0];
			firstContent = SelriTia.getInstance().createTopic(twUser, showingPms.getDiagramTwId(), showingPms.getWireframeStateId(),
					null, actionItemTo, tags, markOnModelIds,
					showingPms.getProjectTwId(), actionItem, topicTitle, replies[0].getContent(),
					markX, markY, viewerIds, true, replyToTopicId2, replyToUserName, 
					keys, originalNames, mimeTypes);
			firstContent.setVisibleWidth(uiWidthAtPublish);
			firstContent.setVisibleHeight(uiHeightActPublish);
			// The first content's text is stored with emoji converted to HTML decimal entities.
			// The later replies below keep their raw text.
			firstContent.setContent(EmojiParser.parseToHtmlDecimal(replies[0].getContent()));
			firstContent.setMarkIndex(replies[0].getMarkIndex());
			firstContent.setMarkX(replies[0].getMarkX());
			firstContent.setMarkY(replies[0].getMarkY());

			// Count attachment file length
			long byteCount = 0;
			// Counting starts at reply 1, so slot-0 attachments are not counted here. Each
			// existing upload adds its length plus 2048; for example, a 10000-byte file adds
			// 12048.
			int attachmentCount = replies.length;
			for (int i = 1; i < attachmentCount; i++) {
				if (attachmentKeys != null && i < attachmentKeys.length && attachmentKeys[i] != null) {
					for (String key : attachmentKeys[i]) {
						File file = MemberTaskService.getUploadFile(serverRefreshHash.getUserInfoId(), key);
						if (file.exists()) {
							byteCount += file.length();
							byteCount += 2048L;
						}
					}
				}
			}
			// Quota is accrued only in cloud or embedded mode, for a positive size, and only while
			// the organization limit is not reached.
			if (byteCount > 0 && InstanceConfig.isCloudOrEmbedded()) {
				byteCount = SizeFormatter.toMegabytes(byteCount);
				if (!OrganizationManager.isLimitReached()){
					InstanceConfig.getInstance().getServerContext().accumulateOrganizationDiskUsage(byteCount, false);
				}
			}
			int replyCount = replies.length;
			for (int i = 1; i < replyCount; i++) {
				TWPublisherTopicContent content = TWPublisherTopicContentDAO.createTWPublisherTopicContent();
				content.setAuthor(twUser);
				content.setContent(replies[i].getContent());
				// Extra replies share the first content's post date and topic and are marked as
				// non-reply content.
				content.setPostDate(firstContent.getPostDate());
				content.setReplyToTopic(firstContent.getReplyToTopic());
				content.setIsReply(false);
				content.setMarkIndex(replies[i].getMarkIndex());
				content.setMarkX(replies[i].getMarkX());
				content.setMarkY(replies[i].getMarkY());
				// Each extra content gets its id from the current organization's sequencer.
				content.setTopicContentId(OrganizationIdSequencer.getCurrent().nextTopicContentId());

				// A reply without a matching attachment slot gets null and stores no attachments.
				String[] keys2 = attachmentKeys == null || attachmentKeys.length <= i ? null : attachmentKeys[i];
				String[] originalNames2 = attachmentNames == null || attachmentNames.length <= i ? null : attachmentNames[i];
				String[] mimeTypes2 = attachmentMimeTypes == null || attachmentMimeTypes.length <= i ? null : attachmentMimeTypes[i];
				if (keys2 != null) {
					for (int j = 0; j < keys2.length; j++) {
						File file = MemberTaskService.getUploadFile(serverRefreshHash.getUserInfoId(), keys2[j]);
						// Upload keys whose file no longer exists are skipped without error.
						// originalNames2 and mimeTypes2 are required to have entries at the same
						// index j.
						if (file.exists()) {
							PmAttachment attachment = PmAttachmentDAO.createPmAttachment();
							attachment.setCreatedAt(firstContent.getReplyToTopic().getCreateDate().getTime());
							attachment.setName(originalNames2[j]);
							attachment.setSize(file.length());
							attachment.setMimeType(mimeTypes2[j]);
							SelriTia.saveAttachment(firstContent.getReplyToTopic().getId(), attachment);
							// The attachment is saved first so that its file path can be used as
							// the copy target.
							FileCopier.copy(file, SelriTiaService.getAttachmentFile(attachment.getFilePath()));
							content.attachments.add(attachment);
						}
					}
				}
				TWPublisherTopicContentDAO.save(content);
			}
			// The topic, its extra contents and their attachments become visible together at this
			// commit.
			t.commit();

			try {
				// Remove files.
				if (attachmentKeys != null) {
					for (String[] attachmentKeys1 : attachmentKeys) {
						if (attachmentKeys1 != null) {
							for (String key : attachmentKeys1) {
								File file = MemberTaskService.getUploadFile(serverRefreshHash.getUserInfoId(), key);
								if (file.exists() && file.isFile()) {
									file.delete();
								}
							}
						}
					}
				}
			} catch (Throwable e) {
				ErrorLogger.log(e);
			}

			r = new PostTopicResult();
			
			r.setTopicId(firstContent.getReplyToTopic().getTopicId());
			r.setPostDate(firstContent.getPostDate().getTime());
			// Uses the client's current topics hash as the updateTime, so only topics replied to
			// after it are returned. The client hash is then moved forward to the new server
			// value.
			r.setTopicSummaryDTOs(getTopicSummaries());
			clientRefreshHash.setTopicsHash(serverRefreshHash.getTopicsHash());
			try {
				// A failure to update the posted counter does not undo the post.
				incrementPostedCount();
			} catch (PersistentException e) {
				ErrorLogger.log(e);
			}
		} catch (Exception e) {
			// Any exception rolls back the transaction if it began and is rethrown as
			// DecisionTableException. Shares made by shareWithViewers are not affected.
			if (t != null) {
				try {
					t.rollback();
				} catch (PersistentException e1) {
					ErrorLogger.log(e1);
				}
			}
			throw new DecisionTableException(e);
		}
		// Notification and the thumbnail worker start run only after a successful post, because
		// the failure path throws before reaching here.
		SelriTiaRefreshController.getInstance().notifyTopicChanged(diagramId);
		PublishThumbnailService.getInstance().startWorker();
		
		SelriTiaRequestResult<PostTopicResult> result = new SelriTiaRequestResult<PostTopicResult>(clientRefreshHash, r);
		return result;
	}

	/**
	 * viewerIds are user info ids. A null or empty array does nothing, a missing diagram is
	 * skipped, and database failures are logged, not thrown. Existing shares keep their original
	 * sharer because updateSharedById is false.
	 */
	void shareWithViewers(VPUser sharedByUser, int[] viewerIds) {
		if (viewerIds != null && viewerIds.length > 0) {
			try {
				TWPublishDiagramCriteria dcriteria = new TWPublishDiagramCriteria();
				dcriteria.diagramId.eq(diagramId);
				TWPublishDiagram diagram = dcriteria.uniqueTWPublishDiagram();
				if (diagram != null) {
					VPUserCriteria usercriteria = new VPUserCriteria();
					usercriteria.createInfoCriteria().userInfoId.in(viewerIds);
					VPUser[] sharedTo = usercriteria.listVPUser();
					shareDiagram(diagram, sharedByUser.getInfo().getUserInfoId(), sharedTo, false);
				}
			} catch (PersistentException e) {
				ErrorLogger.log(e);
			}
		}
	}

	// Shares the diagram with the given users (TWPublisherViewer and TWPublishSharedDiagram).
	public static void shareDiagram(TWPublishDiagram diagram, int sharedById, VPUser[] sharedTo, boolean updateSharedById) throws PersistentException {
		// Runs in its own transaction. On PersistentException it rolls back and rethrows, so no
		// share, viewer or quota change from this call is kept.
		TWBranch branch = diagram.getBranch();
		TWProject project = diagram.getProject();
		PersistentTransaction transaction = null;
		boolean toCreateThumb = false;
		try {
			long byteCount = 0;
			transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			for (VPUser viewerUser : sharedTo) {
				// Find TWPublisherViewer with global publisher access.
				TWPublisherViewerCriteria cri2 = new TWPublisherViewerCriteria();
				// Only the viewer record with neither project nor branch is used or created for
				// each user.
				cri2.branchId.isNull();
				cri2.projectId.isNull();
				cri2.userId.eq(viewerUser.getId());
				TWPublisherViewer tViewer = cri2.uniqueTWPublisherViewer();

				TWPublishSharedDiagram sharedTask = null;
				// A new viewer record is created already accepted and adds 1024 bytes to the quota
				// count. Such a viewer cannot have an existing share, so sharedTask stays null.
				if (tViewer == null) {
					tViewer = new TWPublisherViewer();
					tViewer.setUser(viewerUser);
					tViewer.setAcceptInviteAt(new Date());
					TWPublisherViewerDAO.save(tViewer);
					byteCount += 1024L;
				} else {
					TWPublishSharedDiagramCriteria cri = new TWPublishSharedDiagramCriteria();
					cri.publishDiagramId.eq(diagram.getId());
					cri.sharedToId.eq(tViewer.getID());
					sharedTask = cri.uniqueTWPublishSharedDiagram();
				}
				boolean shareAlreadyExists = sharedTask != null;
				if (!shareAlreadyExists) {
					// Diagram not yet shared with this viewer
					toCreateThumb |= diagram.shared.isEmpty() || !diagram.getThumbnailNeed();

					// On the first share of the diagram the thumbnail is marked outdated, with the
					// current time as its update priority, unless it is already outdated.
					if (diagram.shared.isEmpty()) {
						// Mark the thumbnail outdated and prioritize it by the current time.
						if (!diagram.getThumbnailOutdated()) {
							diagram.setThumbnailOutdated(true);
							diagram.setThumbnailUpdatePriority(System.currentTimeMillis());
						}
					}
					// Every new share marks the thumbnail as needed. toCreateThumb above was
					// computed from the flag's earlier value.
					diagram.setThumbnailNeed(true);
					
					sharedTask = new TWPublishSharedDiagram();
					sharedTask.setSharedAt(System.currentTimeMillis());
					sharedTask.setSharedTo(tViewer);
					sharedTask.setSharedBy(sharedById);
					sharedTask.setPublishDiagram(diagram);
					// Each new share adds another 1024 bytes. For example, a user with no viewer
					// record adds 2048 in total.
					byteCount += 1024L;
					TWPublishSharedDiagramDAO.save(sharedTask);
					
					// Add notification for updated shares
					SelriTiaRefreshController.getInstance().notifyProjectChanged(viewerUser.getInfo().getUserInfoId());
					// Both the viewer's project list and inbox are notified for each newly created
					// share.
					SelriTiaRefreshController.getInstance().notifyInboxChanged(viewerUser.getInfo().getUserInfoId(), null);
				} else if (updateSharedById) {
					sharedTask.setSharedBy(sharedById);
					TWPublishSharedDiagramDAO.save(sharedTask);
				}
			}
			// Update quota
			if (InstanceConfig.isCloudOrEmbedded() && byteCount > 0) {
				byteCount = SizeFormatter.toMegabytes(byteCount);
				if (branch != null) {
					InstanceConfig.getInstance().getServerContext().accumulateBranchDiskUsage(
							branch, byteCount, 'm', true);
				} else {
					InstanceConfig.getInstance().getServerContext().accumulateProjectDiskUsage(
							project, byteCount, 'm', true);
				}
			}
			transaction.commit();
			// Wakes the thumbnail updater after the commit. Java requires the monitor to be held
			// when calling notify, hence the synchronized block.
			if (toCreateThumb) {
				// Notify thumbnail updater
				synchronized (PublisherThumbnailUpdater.instance) {
					PublisherThumbnailUpdater.instance.notify();
				}
			}
		} catch (PersistentException e) {
			if (transaction != null) {
				try {
					transaction.rollback();
				} catch (PersistentException e2) {
					ErrorLogger.log(e2);
				}
			}
			throw e;
		}
	}

	/**
	 * Lists topics for the showing diagram that were replied to after the client's current topics
	 * hash, which also refreshes the server topics hash.
	 */
	public TopicSummaryDTO[] getTopicSummaries() throws PersistentException {
		TopicSummaryDTO[] summaries = listTopics(
				loadServerRefreshHash().getShowingDiagram(),
				clientRefreshHash.getTopicsHash());
		return summaries;
	}

	// ---- Topic API ----
	private static TopicSummaryDTO toTopicSummary(TWPublisherTopic t, String clientType) throws PersistentException {
		// Fills one topic summary using up to four content queries. The first post's author and
		// date come from the lowest-id content whose markIndex is null or at most 0. Preview and
		// last replier come from the newest content. The reply count covers entries whose
		// markIndex is null or at most 0. Marks are added for web and swing clients only.
		TopicSummaryDTO r = new TopicSummaryDTO();
		r.setId(t.getTopicId());
		r.setSubject(HtmlEscaper.escape(t.getTitle()));
		r.setCompositeId(t.getCompositeId());
		r.setLastReplyAt(t.getLastReplyAt().getTime());
		r.setActionType(t.getActionType());
		r.setStatus(t.getStatus());

		TWPublisherTopicContentCriteria cri5 = new TWPublisherTopicContentCriteria();
		cri5.replyToTopicId.eq(t.getId());
		cri5.Id.order(true);
		cri5.add(Restrictions.or(Restrictions.isNull("markIndex"), 
				Restrictions.le("markIndex", 0)));
		// The first matching content is required to exist, since oo is read without a null check.
		cri5.setMaxResults(1);
		cri5.setProjection(Projections.projectionList()
				.add(Projections.property("author"))
				.add(Projections.property("authorName"))
				.add(Projections.property("postDate")));
		Object[] oo = (Object[]) cri5.uniqueResult();
		VPUser author = (VPUser) oo[0];
		if (author != null) {
			r.setPostBy(author.getInfo().getUserInfoId());
		}
		r.setPostByName((String) oo[1]);
		r.setPostAt(((Timestamp) oo[2]).getTime());

		// This query ignores markIndex, so the preview can come from a mark entry.
		TWPublisherTopicContentCriteria cri3 = new TWPublisherTopicContentCriteria();
		cri3.replyToTopicId.eq(t.getId());
		cri3.postDate.order(false);
		cri3.setProjection(Projections.projectionList()
				.add(Projections.property("author"))
				.add(Projections.property("content")));
		cri3.setMaxResults(1);
		oo = (Object[]) cri3.uniqueResult();
		VPUser user = (VPUser) oo[0];
		if (user != null) {
			r.setLastReplyByUserId(user.getInfo().getUserInfoId());
		}
		r.setPreviewContent(oo[1] == null ? null : HtmlEscaper.escape((String) oo[1]));
		
		TWPublisherTopicContentCriteria cri4 = new TWPublisherTopicContentCriteria();
		cri4.replyToTopicId.eq(t.getId());
		cri4.add(Restrictions.or(Restrictions.le("markIndex", 0), Restrictions.isNull("markIndex")));
		cri4.setProjection(Projections.rowCount());
		r.setTotalReplyCount(((Number) cri4.uniqueResult()).intValue());
		
		// Marks are matched through the topic's business topicId, while the queries above use the
		// row id t.getId(). Null fields default to index -1 and coordinates 0.
		if ("web".equals(clientType) || "swing".equals(clientType)) {
			TWPublisherTopicContentCriteria cri6 = new TWPublisherTopicContentCriteria();
			cri6.createReplyToTopicCriteria().topicId.eq(t.getTopicId());
			cri6.markIndex.order(true);
			cri6.isReply.eq(false);
			cri6.setProjection(Projections.projectionList()
					.add(Projections.property("markIndex"))
					.add(Projections.property("markX"))
					.add(Projections.property("markY")));
			List l = cri6.list();
	
			ContentMarkDTO[] marks = new ContentMarkDTO[l.size()];
			for (int i = 0; i < marks.length; i++) {
				oo = (Object[]) l.get(i);
				marks[i] = new ContentMarkDTO();
				marks[i].setMarkIndex(oo[0] == null ? -1 : (Integer) oo[0]);
				marks[i].setMarkX(oo[1] == null ? 0 : (Integer) oo[1]);
				marks[i].setMarkY(oo[2] == null ? 0 : (Integer) oo[2]);
			}
			r.setMarks(marks);
		}
		
		// Selected model ids are set only when the topic has selections; otherwise the field is
		// left unset.
		TWPublisherTopicSelection[] selections = t.selections.toArray();
		if (selections.length > 0) {
			String[] modelIds = new String[selections.length];
			for (int j = 0; j < modelIds.length; j++) {
				modelIds[j] = selections[j].getModelId();
			}
			r.setSelectedModelIds(modelIds);
		}
		return r;
	}

	/**
	 * Looks up the diagram in the project scope first, then in the branch scope.
	 * 
	 * @param scopeTwId project or branch TW ID
	 * @param diagramTwId diagram TW ID
	 * @param wireframeStateId wireframe state ID, may be null
	 * @return TWPublishDiagram.id, or 0 if not found
	 */
	public static int findDiagramId(String scopeTwId, String diagramTwId, String wireframeStateId) {
		// Tries the project scope first and falls back to the branch scope with the same scope id.
		// It returns 0 when neither matches.
		int id = findDiagramIdByScope(scopeTwId, diagramTwId, wireframeStateId, true);
		return id > 0 ? id : findDiagramIdByScope(scopeTwId, diagramTwId, wireframeStateId, false);
	}

	/**
	 * Returns the row id of the diagram with this vpId and wireframe state in the given project or
	 * branch. A null wireframe state matches only rows without one. It returns 0 when nothing is
	 * found or when a database error is logged.
	 */
	public static int findDiagramIdByScope(String scopeTwId, String diagramTwId, String wireframeStateId, boolean findProject) {
		try {
			TWPublishDiagramCriteria cri = new TWPublishDiagramCriteria();
			cri.vpId.eq(diagramTwId);
			if (wireframeStateId != null) {
				cri.vpWireframeStateId.eq(wireframeStateId);
			} else {
				cri.vpWireframeStateId.isNull();
			}
			if (findProject) {
				cri.createProjectCriteria().TwId.eq(scopeTwId);
			} else {
				cri.createBranchCriteria().TwId.eq(scopeTwId);
			}
			cri.setProjection(Projections.property("diagramId"));
			Object obj = cri.uniqueResult();
			// The Number check also covers a null result when no row matches.
			return obj instanceof Number ? ((Number) obj).intValue() : 0;
		} catch (PersistentException e) {
			ErrorLogger.log(e);
		}
		return 0;
	}

	/**
	 * Marks this user's unread update rows for this diagram with type 6 or 3 as read, saving each
	 * row separately. The diagram-change notification is sent even when no rows matched.
	 */
	private void markUpdatesRead() throws PersistentException {
		TWPublisherUpdateCriteria criteria = new TWPublisherUpdateCriteria();
		criteria.isRead.eq(false);
		criteria.createUserCriteria().createInfoCriteria().userInfoId.eq(getUserInfoId3());
		criteria.diagramId.eq(diagramId);
		criteria.add(Restrictions.disjunction()
				.add(Restrictions.eq("type", 6))
				.add(Restrictions.eq("type", 3)));
		for (TWPublisherUpdate update : criteria.listTWPublisherUpdate()) {
			update.setIsRead(true);
			TWPublisherUpdateDAO.save(update);
		}
		SelriTiaRefreshController.getInstance().notifyDiagramChanged(getUserInfoId3(), false);
	}

	/**
	 * Lists all topics of the diagram that are not tied to any model.
	 */
	public SelriTiaRequestResult<TopicSummaryDTO[]> getAllTopics(ShowingSelriTiaDiagram showingDiagram) throws DecisionTableException {
		return getTopicsForModel(showingDiagram, (String) null);
	}

	/**
	 * Stores selectedModelId on the given showing diagram, so it stays selected for later
	 * listings. It clears the showing topic and lists every matching topic regardless of reply
	 * time.
	 */
	public SelriTiaRequestResult<TopicSummaryDTO[]> getTopicsForModel(ShowingSelriTiaDiagram showingDiagram, 
			String selectedModelId) throws DecisionTableException {
		try {
			TopicSummaryDTO[] r = null;

			SelriTiaServerRefreshHash serverRefreshHash = loadServerRefreshHash();
			showingDiagram.setSelectedModelId(selectedModelId);
			serverRefreshHash.setShowingTopic(null);
			r = listTopics(showingDiagram, null);

			clientRefreshHash.setTopicsHash(serverRefreshHash.getTopicsHash());
			return new SelriTiaRequestResult<TopicSummaryDTO[]>(clientRefreshHash, r);
		} catch (PersistentException e) {
			ErrorLogger.log(e);
			throw new DecisionTableException(e);
		}
	}

	/**
	 * Only the detail flag is cleared; the selected model is kept. Nothing happens when no diagram
	 * is showing.
	 */
	public SelriTiaClientRefreshHash hideDetail() {
		SelriTiaServerRefreshHash serverRefreshHash = loadServerRefreshHash();
		ShowingSelriTiaDiagram showingDiagram = serverRefreshHash.getShowingDiagram();
		if (showingDiagram != null) {
			showingDiagram.setShowingDetail(false);
		}
		return clientRefreshHash;
	}

	/**
	 * Reads a shape's detail in the user's context and records that shape as selected, with the
	 * detail panel open. This requires a showing diagram in the server hash.
	 */
	public SelriTiaRequestResult<ShapeDetailDTO> getShapeDetail(String modelId) throws DecisionTableException {
		try {
			TWPublishDiagramCriteria cri = new TWPublishDiagramCriteria();
			cri.diagramId.eq(diagramId);
			TWPublishDiagram diagram = cri.uniqueTWPublishDiagram();
			if (diagram == null) {
				throw new DecisionTableException("Diagram not found");
			} else {
				TWProject project = diagram.getProject();
				TWBranch branch = diagram.getBranch();

				ShapeDetailDTO dto = PublishExporter.readShapeDetail(loadServerRefreshHash().getUserInfoId(), project, branch, modelId);

				ShowingSelriTiaDiagram spmd = loadServerRefreshHash().getShowingDiagram();
				spmd.setSelectedModelId(modelId);
				spmd.setShowingDetail(true);
				
				return new SelriTiaRequestResult<ShapeDetailDTO>(clientRefreshHash, dto);
			}
		} catch (PersistentException e) {
			ErrorLogger.log(e);
			throw new DecisionTableException(e);
		}
	}

	/**
	 * Reads the diagram-level detail and clears the selected model, so the detail view refers to
	 * the diagram itself.
	 */
	public SelriTiaRequestResult<DiagramDetailDTO> getDiagramDetail() throws DecisionTableException {
		try {
			TWPublishDiagramCriteria cri = new TWPublishDiagramCriteria();
			cri.diagramId.eq(diagramId);
			TWPublishDiagram diagram = cri.uniqueTWPublishDiagram();
			if (diagram == null) {
				throw new DecisionTableException("Diagram not found");
			} else {
				DiagramDetailDTO dto = PublishExporter.readDiagramDetail(
						diagram.getProject(),
						diagram.getBranch(),
						diagram.getId());
				ShowingSelriTiaDiagram spmd = loadServerRefreshHash().getShowingDiagram();
				spmd.setSelectedModelId(null);
				spmd.setShowingDetail(true);
				
				return new SelriTiaRequestResult<DiagramDetailDTO>(clientRefreshHash, dto);
			}
		} catch (PersistentException e) {
			ErrorLogger.log(e);
			throw new DecisionTableException(e);
		}
	}

	/**
	 * Clears the showing diagram, so later calls that read it from the server hash find null.
	 */
	public void closeDiagram() {
		SelriTiaServerRefreshHash serverRefreshHash = loadServerRefreshHash();
		serverRefreshHash.setShowingDiagram(null);
		serverRefreshHash.setDiagramReload(false);
	}

	/**
	 * Returns this user's existing share code for the diagram if there is one. Otherwise, when
	 * publicAccess is true, it creates and returns a new code; in every other case, including a
	 * missing diagram, it returns null.
	 */
	public String createShareCode(boolean publicAccess, boolean watermark) throws PersistentException {
		TWPublishDiagramCriteria cri = new TWPublishDiagramCriteria();
		cri.diagramId.eq(diagramId);
		TWPublishDiagram diagram = cri.uniqueTWPublishDiagram();
		if (diagram != null) {
			// Verify whether the share code already exists
			PmDiagramShareCriteria criDiagramShare = new PmDiagramShareCriteria();
			criDiagramShare.diagramId.eq(diagram.getId());
			criDiagramShare.sharedBy.eq(loadServerRefreshHash().getUserInfoId());
			PmDiagramShare share = criDiagramShare.uniquePmDiagramShare();
			if (share != null) {
				// Diagram already shared, return the existing sharing code.
				return share.getShareCode();
			} else if (publicAccess) {
				// Serializes code creation only among calls on this same service instance.
				synchronized (this) {
					PersistentTransaction t = null;
					try {
						t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
						
						// The watermark option is saved only while the diagram has no viewer
						// shares.
						if (diagram.shared.isEmpty()) { // If diagram was not shared before
							diagram.setWatermark(watermark);
							// Save new watermark option.
							TWPublishDiagramDAO.save(diagram);
						}
						String code = generateShareCode();
						// Create share code
						PmDiagramShare ds = new PmDiagramShare();
						ds.setDiagram(diagram);
						ds.setSharedBy(loadServerRefreshHash().getUserInfoId());
						ds.setShareCode(code);
						PmDiagramShareDAO.save(ds);
						if (InstanceConfig.isCloudOrEmbedded()) {// Count up quota
							// A fixed 512 bytes is charged per new share code, converted to
							// megabytes before accrual.
							long byteCount = 512;
							byteCount = SizeFormatter.toMegabytes(byteCount);
							TWBranch branch = diagram.getBranch();
							TWProject project = diagram.getProject();
							if (branch != null) {
								InstanceConfig.getInstance().getServerContext().accumulateBranchDiskUsage(
										branch, byteCount, 'm', true);
							} else {
								InstanceConfig.getInstance().getServerContext().accumulateProjectDiskUsage(
										project, byteCount, 'm', true);
							}
						}
						t.commit();
						return ds.getShareCode();
					} catch (PersistentException e) {
						if (t != null) {
							try {
								t.rollback();
							} catch (PersistentException e2) {
								ErrorLogger.log(e2);
							}
						}
						throw e;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Builds 32 characters from the alphabet 0-9 then a-z. For example, n 5 gives '5', 10 gives
	 * 'a' and 35 gives 'z'. It retries until no existing share row has the same code.
	 */
	private String generateShareCode() throws PersistentException {
		Random r = new SecureRandom();
		String code;
		PmDiagramShareCriteria criDiagramShare;
		do {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 32; i++) {
				int n = r.nextInt(36);
				if (n <= 9) {
					sb.append((char) ('0' + n));
				} else {
					sb.append((char) ('a' + (n - 10)));
				}
			}
			code = sb.toString();
			criDiagramShare = new PmDiagramShareCriteria();
			criDiagramShare.shareCode.eq(code);
			criDiagramShare.setProjection(Projections.rowCount());
		} while (((Number)criDiagramShare.uniqueResult()).intValue() != 0);
		return code;
	}

	/**
	 * Deletes only the share code created by this user for this diagram. It returns false when
	 * there is no diagram or no such share.
	 */
	public boolean removeOwnShare() throws PersistentException {
		TWPublishDiagramCriteria cri = new TWPublishDiagramCriteria();
		cri.diagramId.eq(diagramId);
		TWPublishDiagram diagram = cri.uniqueTWPublishDiagram();
		if (diagram != null) {
			PmDiagramShareCriteria criDiagramShare = new PmDiagramShareCriteria();
			criDiagramShare.diagramId.eq(diagram.getId());
			criDiagramShare.sharedBy.eq(loadServerRefreshHash().getUserInfoId());
			PmDiagramShare share = criDiagramShare.uniquePmDiagramShare();
			if (share != null) {
				return PmDiagramShareDAO.deleteAndDissociate(share);
			}
		}
		return false;
	}

	/**
	 * The code must belong to this diagram; a code from another diagram is not removed, and false
	 * is returned.
	 */
	public boolean removeShareByCode(String shareCode) throws PersistentException {
		TWPublishDiagramCriteria cri = new TWPublishDiagramCriteria();
		cri.diagramId.eq(diagramId);
		TWPublishDiagram diagram = cri.uniqueTWPublishDiagram();
		if (diagram != null) {
			PmDiagramShareCriteria criDiagramShare = new PmDiagramShareCriteria();
			criDiagramShare.diagramId.eq(diagram.getId());
			criDiagramShare.shareCode.eq(shareCode);
			PmDiagramShare share = criDiagramShare.uniquePmDiagramShare();
			if (share != null) {
				return PmDiagramShareDAO.deleteAndDissociate(share);
			}
		}
		return false;
	}

	/**
	 * Turns the access check into a boolean. A missing diagram throws, and database errors are
	 * rethrown with only their text.
	 */
	public boolean canAccessDiagram() throws DecisionTableException {
		try {
			TWPublishDiagramCriteria cri = new TWPublishDiagramCriteria();
			cri.diagramId.eq(diagramId);
			TWPublishDiagram diagram = cri.uniqueTWPublishDiagram();
			if (diagram == null) {
				throw new DecisionTableException("Diagram not found");
			} else {
				TWProject project = diagram.getProject();
				TWBranch branch = diagram.getBranch();
				try {
					AccessChecker.checkAccess(VPUserDAO.loadByTwId(userSession.getUserTwId()).getId(),
							branch == null ? project.getTwId() : branch.getTwId(), diagram.getId());
					return true;
				} catch (AuthorizationException e) {
					return false;
				}
			}
		} catch (PersistentException e) {
			ErrorLogger.log(e);
			throw new DecisionTableException(e.toString());
		}
	}
	
	/**
	 * Stamps the current time on this user's share of the diagram. Users who reach the diagram
	 * without a share row are skipped.
	 */
	private void markSharedDiagramVisited() throws PersistentException {
		TWPublishSharedDiagramCriteria criteria = new TWPublishSharedDiagramCriteria();
		criteria.createPublishDiagramCriteria().diagramId.eq(diagramId);
		criteria.createSharedToCriteria().createUserCriteria().createInfoCriteria().userInfoId.eq(getUserInfoId3());
		TWPublishSharedDiagram sharedDiagram = criteria.uniqueTWPublishSharedDiagram();
		if (sharedDiagram != null) {
			sharedDiagram.setLastVisitedAt(System.currentTimeMillis());
			TWPublishSharedDiagramDAO.save(sharedDiagram);
		}
	}
	
	/**
	 * Adds one to this user's posted counter by reading and saving the share row. Nothing happens
	 * without a share row.
	 */
	void incrementPostedCount() throws PersistentException {
		TWPublishSharedDiagramCriteria criteria = new TWPublishSharedDiagramCriteria();
		criteria.createPublishDiagramCriteria().diagramId.eq(diagramId);
		criteria.createSharedToCriteria().createUserCriteria().createInfoCriteria().userInfoId.eq(getUserInfoId3());
		TWPublishSharedDiagram sharedDiagram = criteria.uniqueTWPublishSharedDiagram();
		if (sharedDiagram != null) {
			sharedDiagram.setPostedCount(sharedDiagram.getPostedCount() + 1);
			TWPublishSharedDiagramDAO.save(sharedDiagram);
		}
	}

	/**
	 * Returns every share code of the diagram, whoever created it. The array is empty when the
	 * diagram is missing or has no codes.
	 */
	public TWKSelriTiaShareLink[] getShareLinks() throws PersistentException {
		List l = new ArrayList();
		TWPublishDiagramCriteria cri = new TWPublishDiagramCriteria();
		cri.diagramId.eq(diagramId);
		TWPublishDiagram diagram = cri.uniqueTWPublishDiagram();
		if (diagram != null) {
			PmDiagramShareCriteria criDiagramShare = new PmDiagramShareCriteria();
			criDiagramShare.diagramId.eq(diagram.getId());
			PmDiagramShare[] arrShare = criDiagramShare.listPmDiagramShare();
			for (PmDiagramShare diagramShare: arrShare) {
				TWKSelriTiaShareLink shareLink = new TWKSelriTiaShareLink();
				shareLink.setShareCode(diagramShare.getShareCode());
				shareLink.setSharedBy(diagramShare.getSharedBy());
				l.add(shareLink);
			}
		}
		return (TWKSelriTiaShareLink[]) l.toArray(new TWKSelriTiaShareLink[l.size()]);
	}
	
}
