/*
 * Runs a background daemon thread that turns outdated topic-content rows into PNG thumbnails, one
 * batch per loop pass, and ends when a batch query returns no rows. Each pass reads rows under the
 * service lock, resolves each row's branch or project by twId, checks out the matching project
 * file under a user session from resolveSource, and imports it into a ProjectDocument. The loaded
 * document is reused for up to ten renders of the same file. Every row read is then passed to an
 * update query, whether it was rendered or skipped, so it is not picked up again.
 */
package app.pelviria;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.TWProjectRevisionCriteria;
import com.vp.vpserver.server.model.TWPublisherUpdate;
import com.vp.vpserver.server.model.TWPublisherUpdateCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserInfoCriteria;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import app.org.InstanceConfig;
import app.org.PublishDiagramHelper;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;

import v.AppLog.ErrorLogger;
import core.cache.ModelCache;
import core.index.ModelIndexer;
import core.event.EventSink;
import core.listeners.ListenerAdapter;
import util.size.SizeFormatter;
import core.services.AppServices;
import core.project.ImportTask;
import core.project.ProjectDocument;
import core.context.ContextHolder;
import core.context.RepositoryThreadContext;
import core.model.DiagramUtils;
import core.model.ProjectEntry;
import core.model.WireframeData;
import core.importer.ImportFlags;
import core.importer.ImportOptions;
import core.diagram.DiagramElement;
import core.diagram.DiagramModel;
import core.diagram.DiagramRenderParams;
import core.diagram.DiagramShape;
import core.diagram.RenderMode;
import core.diagram.ViewOptions;
import core.diagram.Viewport;
import core.diagram.WireframeDiagram;
import core.diagram.WireframeOptions;
import core.model.ModelListenerHub;

class TopicThumbnailGenerator extends Thread {
	/**
	 * Supplies the lock object and the started flag that this thread clears when it runs out of
	 * work.
	 */
	final PublishThumbnailService service;

	/**
	 * setDaemon is called here because Thread only accepts it before start(); once it is set, this
	 * thread does not keep the JVM alive.
	 */
	public TopicThumbnailGenerator(PublishThumbnailService service) {
		super("TopicThumbnailGenerator WorkerThread");
		this.service = service;
		setDaemon(true);
	}

	@Override
	public void run() {
		// A one-second initial delay; an interrupt is only logged and the thread carries on.
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			ErrorLogger.logException(e);
		}

		// Polls every ten seconds with no upper bound until the server worker is ready.
		while (ServerCommFacade.getInstance().isWorkerReady() == false) {
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				ErrorLogger.logException(e);
			}
		}
		// Each pass handles one batch; the break inside the synchronized block is the only way out
		// of this loop.
		topicContentIdLabel: while (true) {
			// Declared outside the try so ids gathered before an exception are still marked in the
			// update step below.
			List topicContentIds = new ArrayList();
			List sharedDiagramPairs = new ArrayList();
			try  {
				List<DiagramElementInfo> topicContentInfos = new ArrayList<DiagramElementInfo>();
				// The query and the empty check both run under service.lock, so clearing started
				// and seeing an empty result happen as one step for other holders of that lock.
				synchronized (service.lock) {
					PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
					try {
						org.hibernate.Query query = session.createQuery(PublishThumbnailService.SELECT_TOPIC_CONTENT_QUERY);
						for (Object c : query.list()) {
							DiagramElementInfo info = new DiagramElementInfo();
							// Column mapping: 0 typeCode, 1 zoom, 2 to 5 x, y, width and height, 6
							// the twId, 7 the element id in label, 8 the revision kept in width, 9
							// the organization id kept in height, 10 an image entry id, 11 a link
							// entry id.
							Object[] A = (Object[])c;
							info.kind = 2;
							info.typeCode = ((Number)A[0]).intValue();
							info.zoom = ((Number)A[1]).intValue();

							// bounds stays null unless all four columns are numbers, and a null
							// bounds later selects the max-size render path.
							if (A[2] instanceof Number && A[3] instanceof Number
									&& A[4] instanceof Number && A[5] instanceof Number) {
								info.bounds = new Rectangle(((Number) A[2]).intValue(), ((Number) A[3]).intValue(), ((Number) A[4]).intValue(), ((Number) A[5]).intValue());
							}

							info.nameText = (String) A[6];
							info.label= (String) A[7];
							info.width = ((Number)A[8]).intValue();
							info.height = ((Number)A[9]).intValue();

							info.imageUrl = (String) A[10];
							info.link = (String) A[11];
							topicContentInfos.add(info);
						}
					}
					finally {
						session.close();
					}

					if( topicContentInfos.isEmpty() ) {
						service.started = false;
						break topicContentIdLabel;
					}
				}

				if(topicContentInfos.isEmpty() == false) {
					// Starts as an empty document and is replaced whenever a new file is imported;
					// the finally at the end releases whichever one is current.
					ProjectDocument listener = PublishDiagramHelper.createListener();
					// Counts renders against the current document and is reset on every reload.
					int renderCount = 0;
					java.io.File currentFile = null;
					ModelIndexer indexer = null;
					ModelCache cache = null;
					try {
					for (DiagramElementInfo current : topicContentInfos) {
						boolean rendered = false;

						String twId = current.nameText;
						int vbpRevision = current.width;
						Integer vppRevision = null;
						InstanceConfig.setDefaultOrganizationId(current.height);
						java.io.File file = null;
						UserSession uesUserSession = null;

						Object obj = null;
						Object lastRevision = null;

						// check whether the twId exists in the database
						PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
						// Loads run in their own session, which the finally closes even when a
						// load throws; the exception then reaches the outer catch and ends the
						// batch.
						TWBranch branch;
						TWProject project;
						try {
							branch = TWBranchDAO.loadByTwId(twId);
							project = TWProjectDAO.loadByTwId(twId);
							boolean markForCollection = false;
							// Deleted or missing branches or projects are not rendered, but still
							// fall through to the rendered == false path so their rows are still
							// marked.
							if (branch != null && branch.getDelete()) {
								markForCollection = true;
							} else if (project != null && project.getDeleted()) {
								markForCollection = true;
							} else if (branch == null && project == null) {
								markForCollection = true;
							}
							if( !markForCollection ) {

								// twId still exists
								if (current.kind == 2) {
									// Takes the revision from at most one publisher update for
									// this row. If it has a revision, that replaces the row's
									// revision, so a row revision of 5 with an update revision of
									// 7 looks up revision 7.
									TWPublisherUpdateCriteria cri = new TWPublisherUpdateCriteria();
									cri.topicContentId.eq(current.typeCode);
									cri.setMaxResults(1);
									TWPublisherUpdate update = cri.uniqueTWPublisherUpdate();
									if (update != null && update.getRevision() != null) {
										vbpRevision = update.getRevision();
									}
								}

								// try to get the vpp revision
								TWProjectRevisionCriteria rev = new TWProjectRevisionCriteria();
								// The revision is matched against the branch when one exists,
								// otherwise against the project.
								rev.Revision.eq(vbpRevision);
								if (branch != null) {
									rev.createTWBranchCriteria().TwId.eq(twId);
								} else {
									rev.createTWProjectCriteria().TwId.eq(twId);
								}
								TWProjectRevision twRev = rev.uniqueTWProjectRevision();
								// When no revision row matches, vppRevision stays null, which
								// selects getExportFile below instead of the cached revision file.
								if (twRev != null) {
									vppRevision = twRev.getVppRevision();
								} else if (current.kind == 2) {
									ErrorLogger.logError("Cannot find vpp revision from TopicContent " + current.typeCode);
								} else {
									ErrorLogger.logError("Cannot find vpp revision from SharedDiagram " + current.typeCode);
								}

								// check out vpp file
								uesUserSession = resolveSource(branch == null ? project.getTwId() : branch.getTwId(), branch != null);
								// The session comes from resolveSource with the branch's twId when
								// a branch exists, else the project's twId. The project is
								// non-null there, because rows with neither branch nor project
								// were marked for collection and skipped.
								if (vppRevision != null) {
									file = ServerCommFacade.getInstance().getFileCached(uesUserSession, twId, vppRevision, new String[1]);
								} else {
									file = ServerCommFacade.getInstance().getExportFile(uesUserSession, twId, new String[1]);
								}
							}
						} finally {
							session.close();
						}

						// file is null for rows marked for collection; those rows fall through to
						// the rendered == false path.
						if (file != null && file.exists()) {
							EventSink generator = null;
							// Reloads when the file changes or ten renders have used this
							// document. Example: eleven rows on one file import it once for the
							// first ten, and the eleventh triggers a fresh import.
							if (!file.equals(currentFile) || renderCount >= 10) {
								// The previous indexer, cache and document are closed and released
								// before a new document is created, so only one is open at a time.
								if (indexer != null) {
									indexer.close();
									indexer = null;
								}
								if (cache != null) {
									cache.close();
									cache = null;
								}
								PublishDiagramHelper.unregisterListener(listener);
								ProjectDocument.release(listener);

								listener = PublishDiagramHelper.createListener();
								renderCount = 0;

								java.io.File importFile = file;
								ImportOptions importOptions = new ImportOptions(listener, null);
								importOptions.setPartial(false, true);
								importOptions.setMerge(false);
								ImportFlags flags = new ImportFlags();
								flags.setOverwrite(true);
								flags.setValidate(false);
								flags.setStrict(false);
								importOptions.setFlags(flags);
								ImportTask importTask = listener.createImportTask(importFile, importOptions, false, null);
								// The thread context is swapped to a ProjectFileResolver only for
								// the import, and the finally restores it even if execute throws.
								RepositoryThreadContext prevTC = ContextHolder.get();
								try {
									ContextHolder.set(new ProjectFileResolver(uesUserSession));
									importTask.execute();
								} finally {
									ContextHolder.set(prevTC);
								}

								DiagramModel model = listener.getDiagramModel();
								generator = new EventSink();
								// generator is only created on a pass that loads a file, so the
								// release in the finally below runs only for that pass.
								model.addListener(new ListenerAdapter(new RenderCallback(this, generator)));

								PublishDiagramHelper.registerListener(listener);
								cache = new ModelCache(AppServices.getInstance().getCacheStore());
								indexer = new ModelIndexer(listener.getRootModel());

								// The hub built from the generator feeds model events to the new
								// indexer and cache.
								ModelListenerHub hub = generator.build();
								hub.addListener(indexer);
								hub.addListener(cache);
								currentFile = file;
							}
							++renderCount;

							DiagramModel model = listener.getDiagramModel();
							// The element is looked up by the row's label column; if it is
							// missing, the row is recorded through the rendered == false path.
							DiagramElement element = model.findElement(current.label);
							if (element != null) {
								try {
									long delta = 0;
									// bestFit is true only for kind code 0 elements outside the
									// listed table, matrix, chart and wireframe types; a
									// UserInterfaceDiagram always gets true.
									boolean bestFit = (element.getKindCode() == 0)
													&& !"DTBDecisionTableEditorDiagram".equals(element.getTypeName()) && !"MatrixDiagram".equals(element.getTypeName())
													&& !"ChartDiagram".equals(element.getTypeName()) && !DiagramUtils.WIREFRAME_DIAGRAM_TYPES.contains(element.getTypeName());
									if ("UserInterfaceDiagram".equals(element.getTypeName())) {
										if (!bestFit) {
											bestFit = true;
										}
									}
									DiagramRenderParams params = new DiagramRenderParams();
									params.element = element;
									params.fullRender = true;
									params.cropToContent = true;
									params.quality = 6;
									params.mode = RenderMode.DEFAULT;
									params.clipBounds = new Rectangle();

									if (element instanceof WireframeDiagram) {
										WireframeOptions options = new WireframeOptions();
										options.setVisible(true);

										// View options come from the project entry named by the
										// link column; without that entry a default ViewOptions is
										// used.
										ProjectEntry entry = listener.getProjectEntries().findEntry(current.link);
										if (entry != null) {
											options.setViewOptions(DiagramUtils.buildViewOptions((WireframeDiagram) element, (WireframeData) entry));
										} else {
											options.setViewOptions(new ViewOptions());
										}
										options.setLabelled(true);
										params.wireframeOptions = options;
									}

									// The image file is keyed by the zoom column. If it already
									// exists, no rendering or disk accounting happens, but the row
									// still counts as rendered.
									java.io.File imgfile = PublisherHelper.getTopicImageFile(current.zoom);
									if (!imgfile.exists()) {
										if (current.imageUrl != null) {
											ProjectEntry entry = listener.getProjectEntries().findEntry(current.imageUrl);
											if (entry != null) {
												DiagramShape shape = element.findShape(entry);
												if (shape != null) {
													// The shape of the image entry, padded by 20 on each
													// side, replaces the row bounds. A shape at (100,
													// 50) sized 200 by 80 gives Rectangle(80, 30, 240,
													// 120).
													current.bounds = new Rectangle(shape.getX() - 20, shape.getY() - 20, shape.getWidth() + 40, shape.getHeight() + 40);
												}
											}
										}

										Image image;
										// With usable bounds the render uses a viewport capped at
										// 960 wide; otherwise the whole element is capped at 960
										// by 5000.
										if (current.bounds != null && current.bounds.width > 0 && current.bounds.height > 0) {
											params.viewport = new Viewport();
											params.viewport.bounds = current.bounds;
											params.viewport.maxWidth = 960;
											image = PublishDiagramHelper.renderImage(model, params, bestFit);
										} else {
											params.maxSize = new Dimension(960, 5000);
											image = PublishDiagramHelper.renderImage(model, params, bestFit);
										}

										if (image != null) {
											// delta ends as the file size after writing minus any
											// size before. File.length returns 0 for a missing
											// file, so a failed write adds nothing.
											if (imgfile.exists()) {
												delta -= imgfile.length();
											}

											try {
												ImageIO.write((RenderedImage) image, "png", imgfile);
											} catch (IOException e) {
												ErrorLogger.logException(e);
											}

											delta += imgfile.length();
										}
										else {
											ErrorLogger.logError("Failed to generate image for topic content " + current.zoom);
										}

										// Only a non-zero delta is charged, and only in cloud or
										// embedded mode, rounded up, to the branch when present,
										// otherwise to the project.
										if (delta != 0 && InstanceConfig.isCloudOrEmbedded()) {
											long roundedDelta = SizeFormatter.roundUp(delta);
											if (branch != null) {
												InstanceConfig.getInstance().getServerContext().accumulateBranchDiskUsage(branch, roundedDelta, 'm', false);
											} else {
												InstanceConfig.getInstance().getServerContext().accumulateProjectDiskUsage(project, roundedDelta, 'm', false);
											}
										}
									}
									InstanceConfig.setDefaultOrganizationId((Integer) null);
									if (current.kind == 2) {
										topicContentIds.add(current.typeCode);
									} else {
										IntTriple A = new IntTriple();
										A.first = current.typeCode;
										Dimension size = model.getElementSize(element);
										A.second = size.width;
										A.third = size.height;
										sharedDiagramPairs.add(A);
									}
									// Reached only if every step above succeeded; the finally
									// still releases the element from the generator either way.
									rendered = true;
								} finally {
									if (generator != null)
										generator.release(element);
								}
							}
						}
						// Skipped or failed rows are recorded as well, kind 2 rows by id and
						// others as a triple with zero width and height.
						if (rendered == false) {
							if (current.kind == 2) {
								topicContentIds.add(current.typeCode);
							} else {
								IntTriple A = new IntTriple();
								A.first = current.typeCode;
								A.second = 0;
								A.third = 0;
								sharedDiagramPairs.add(A);
							}
						}
					}
					} finally {
						// Closes whatever indexer, cache and document are current when the batch
						// ends or throws.
						if (indexer != null) {
							indexer.close();
						}
						if (cache != null) {
							cache.close();
						}
						if (listener != null) {
							PublishDiagramHelper.unregisterListener(listener);
							ProjectDocument.release(listener);
						}
					}
				}
			} catch (Exception e) {
				// Any batch failure is logged, and the loop continues to the marking step and then
				// to the next pass.
				ErrorLogger.logException(e);
			}
			// The block runs when either list has entries, but the update query is only issued for
			// topic-content ids, bound as the ids parameter list in one transaction.
			if (topicContentIds.isEmpty() == false || sharedDiagramPairs.isEmpty() == false) {
				try {
					PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
					try {
						PersistentTransaction tx = session.beginTransaction();
						if (topicContentIds.isEmpty() == false) {
							org.hibernate.Query query = session.createQuery(PublishThumbnailService.UPDATE_THUMBNAIL_OUTDATED_QUERY);
							query.setParameterList("ids", topicContentIds);
							query.executeUpdate();
						}
						tx.commit();
					} finally {
						session.close();
					}
				} catch (Exception e) {
					ErrorLogger.logException(e);
				}
			}
		}
	}

	/**
	 * Finds the check-in user name of one revision of the branch or project, then the user whose
	 * info email equals that name. It returns a session built from that user's TwId and info id,
	 * or null when no user matches.
	 */
	public UserSession resolveSource(String twId, boolean isBranch) throws PersistentException {
		TWProjectRevisionCriteria revCri = new TWProjectRevisionCriteria();
		if (isBranch) {
			revCri.createTWBranchCriteria().TwId.eq(twId);
		} else {
			revCri.createTWProjectCriteria().TwId.eq(twId);
		}
		// Only the CheckInUserName column is selected, sorted by VppRevision and then Revision,
		// and the first row is taken.
		revCri.setProjection(Projections.property("CheckInUserName"));
		revCri.VppRevision.order(false);
		revCri.Revision.order(true);
		revCri.setMaxResults(1);

		String checkinUsername = (String) revCri.uniqueResult();

		VPUserCriteria userCri = new VPUserCriteria();
		VPUserInfoCriteria userInfoCri = new VPUserInfoCriteria(userCri.createCriteria("info", "info"));
		userInfoCri.email.eq(checkinUsername);

		userCri.setProjection(Projections.projectionList().add(Projections.property("TwId")).add(Projections.property("info.userInfoId")));
		userCri.setMaxResults(1);

		// The projection yields the user's TwId at index 0 and the info id at index 1.
		Object[] A = (Object[]) userCri.uniqueResult();
		if (A != null) {
			return new app.checkin.UserSession((String) A[0], ((Number) A[1]).intValue(), true);
		}
		return null;
	}
}
