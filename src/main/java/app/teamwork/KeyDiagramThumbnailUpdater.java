/*
 * Background thread that renders the key diagram of each project and branch with a non-null
 * keyDiagramOutdatedPriority into a <twId>.png thumbnail. Each pass reads those rows and sorts
 * them. For each row it clears the priority under a lock, loads the exported project file into a
 * read-only ProjectDocument, and finds or picks the key diagram. It then writes or deletes the
 * thumbnail and charges the size change to disk usage. A loaded document is reused for the same
 * file for up to ten renders. With nothing queued the thread waits up to three minutes or until
 * notified.
 */
package app.teamwork;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

import org.hibernate.LockMode;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import core.cache.ModelCache;
import core.context.ContextHolder;
import core.context.RepositoryThreadContext;
import core.diagram.DiagramElement;
import core.diagram.DiagramElementGroup;
import core.diagram.DiagramModel;
import core.diagram.DiagramRenderParams;
import core.diagram.RenderMode;
import core.diagram.WireframeDiagram;
import core.importer.ImportFlags;
import core.importer.ImportOptions;
import core.index.ModelIndexer;
import v.AppLog.ErrorLogger;
import core.model.ModelListenerHub;
import core.event.EventSink;
import core.project.ImportTask;
import core.project.ProjectDocument;
import core.listeners.ListenerAdapter;
import core.services.AppServices;
import util.size.SizeFormatter;

import app.org.InstanceConfig;
import app.org.ProjectLoader;
import app.org.PublishDiagramHelper;
import app.pelviria.ProjectFileResolver;
import app.pelviria.PublisherHelper;
import app.pelviria.PublisherThumbnailUpdater;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;

/**
 * Thread to generate diagram thumbnails
 */
public class KeyDiagramThumbnailUpdater extends Thread {
    /**
     * Checked only at the top of each pass, so a stop lets the running pass finish all its
     * requests; volatile because requestStop runs on other threads.
     */
    private volatile boolean stopped;
    /**
     * Set from other threads by requestRefresh, checked before each request, and cleared when the
     * next pass starts.
     */
    private volatile boolean refreshRequested = false;

    /**
     * Registers this object as the shared instance that KeyDiagramDiffImporter and requestUpdate
     * signal; a later construction replaces it.
     */
    public KeyDiagramThumbnailUpdater() {
        super("KeyDiagramThumbnailUpdateThread");
        instance = this;
        try {
            VPServerDesignPersistentManager.instance().getSession().close();
        } catch (PersistentException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The flag is set before notifying, so a thread woken from the idle wait sees it at the next
     * loop check.
     */
    public void requestStop() {
        stopped = true;
        synchronized (this) {
            notify();
        }
    }

    /**
     * Null until the constructor runs; requestUpdate does nothing while it is null.
     */
    public static KeyDiagramThumbnailUpdater instance;

    public void run() {

        // Polls every 10 seconds until the server worker is ready; stopped is not checked during
        // this.
        while (ServerCommFacade.getInstance().isWorkerReady() == false) {
            try {
                sleep(10000);
            } catch (InterruptedException e1) {
                ErrorLogger.log(e1);
            }
        }

        ErrorLogger.log("[KeyDiagramThumbnailUpdateThread] start");
        while (stopped == false) {
            try {
                // Cleared before querying, so a refresh requested during the queries makes the
                // coming pass break at its first request.
                refreshRequested = false;

                ErrorLogger.log("[KeyDiagramThumbnailUpdateThread] query diagram(s) need to update");
                List requestList = new ArrayList();
                // find pending project and branch for update list

                Object[] projects = VPServerDesignPersistentManager.instance().getSession().createQuery(
                        "select TwId, orgId, keyDiagramOutdatedPriority" +
                                " from " + TWProject.class.getName() +
                                " where keyDiagramOutdatedPriority" +
                                " is not null").list().toArray();
                // Both queries take rows whose priority is non-null, including 0; false marks a
                // project request and true a branch request.
                for (int i = 0; i < projects.length; ++i) {
                    Object[] row = (Object[]) projects[i];
                    String twId = (String) row[0];
                    int orgId = (Integer) row[1];
                    long priority = (Long) row[2];
                    requestList.add(new ThumbnailRequest(this, twId, false, orgId, priority));
                }

                Object[] branches = VPServerDesignPersistentManager.instance().getSession().createQuery(
                        "select TwId, orgId, keyDiagramOutdatedPriority" +
                                " from " + TWBranch.class.getName() +
                                " where keyDiagramOutdatedPriority" +
                                " is not null").list().toArray();
                for (int i = 0; i < branches.length; ++i) {
                    Object[] row = (Object[]) branches[i];
                    String twId = (String) row[0];
                    int orgId = (Integer) row[1];
                    long priority = (Long) row[2];
                    requestList.add(new ThumbnailRequest(this, twId, true, orgId, priority));
                }
                ThumbnailRequest[] requests = (ThumbnailRequest[]) requestList.toArray(new ThumbnailRequest[requestList.size()]);
                Arrays.sort(requests, comparator);

                try {
                    // The query session is closed so each request below opens its own session.
                    VPServerDesignPersistentManager.instance().getSession().close();
                } catch (PersistentException e) {
                    ErrorLogger.log(e);
                }

                ErrorLogger.log("[KeyDiagramThumbnailUpdateThread] found " + requests.length + " key diagram update request");

                if (requests.length > 0) {
                    int renderCount = 0;
                    File lastFile = null;


                    // A document exists from the start so the rebuild step below always has a
                    // previous one to dispose.
                    ProjectDocument listener = PublishDiagramHelper.createListener();

                    ModelIndexer modelIndexer = null;
                    ModelCache eventHandler = null;


                    try {
                    for (int i = 0; i < requests.length; ++i) {

                        // A refresh request abandons the rest of this sorted list; the next pass
                        // queries the rows again.
                        if (refreshRequested) {
                            ErrorLogger.log("[KeyDiagramThumbnailUpdateThread] refresh queue requested");
                            break;
                        }

                        ThumbnailRequest request = requests[i];

                        // InstanceConfig.getOrganization below depends on this, and it is reset to
                        // null after the request.
                        InstanceConfig.setDefaultOrganizationId(request.orgId);

                        ErrorLogger.log("[KeyDiagramThumbnailUpdateThread] processing (" + (i + 1) + "/" + requests.length + "); Project: " + request.twId + ", "
                                + request.orgId);

                        String diagramTwId = null;
                        File thumbnailDir = null;
                        boolean projectMissing = false;

                        PersistentSession session = null;
                        PersistentTransaction transaction = null;
                        try {
                            session = VPServerDesignPersistentManager.instance().getSession();
                            // Clearing drops cached entities so the row is read fresh under the
                            // lock.
                            session.clear();

                            transaction = session.beginTransaction();
                            File dir = null;

                            if (request.branch) {
                                // The priority is cleared in its own committed transaction, so the
                                // row leaves later queries even if rendering below fails.
                                TWBranch branch = TWBranchDAO.loadByTwId(request.twId, LockMode.PESSIMISTIC_WRITE);
                                branch.setKeyDiagramOutdatedPriority(null);
                                TWBranchDAO.save(branch);
                                diagramTwId = branch.getKeyDiagramTwId();
                                // A deleted record or an unknown organization counts as missing:
                                // no thumbnail directory is looked up and no revision is loaded
                                // below.
                                projectMissing = (branch.getDelete() || InstanceConfig.getOrganization() == null);
                                dir = !projectMissing ? PublisherHelper.getBranchThumbnailDir(branch) : null;
                            } else {
                                TWProject project = TWProjectDAO.loadByTwId(request.twId, LockMode.PESSIMISTIC_WRITE);
                                project.setKeyDiagramOutdatedPriority(null);
                                TWProjectDAO.save(project);
                                diagramTwId = project.getKeyDiagramTwId();
                                projectMissing = (project.getDeleted() || InstanceConfig.getOrganization() == null);
                                dir = !projectMissing ? PublisherHelper.getProjectThumbnailDir(project) : null;
                            }

                            transaction.commit();

                            // Thumbnails go to the parent of the directory PublisherHelper
                            // returns, named after the project or branch id.
                            thumbnailDir = (dir != null ? dir.getParentFile() : null);
                        } catch (PersistentException e) {
                            ErrorLogger.log(e);
                            if (transaction != null) {
                                try {
                                    transaction.rollback();
                                } catch (PersistentException e1) {
                                    ErrorLogger.log(e1);
                                }
                            }
                        } finally {
                            if (session != null) {
                                try {
                                    session.close();
                                } catch (PersistentException e) {
                                    ErrorLogger.log(e);
                                }
                            }
                        }

                        // Bytes added to or removed from the thumbnail directory; it can be
                        // negative after a deletion.
                        long dataSizeDelta = 0;

                        // A null key id with a positive priority deletes the thumbnail; with
                        // priority 0 a key diagram is instead chosen from the model below.
                        if (diagramTwId == null && request.outdatedPriority > 0) {

                            if (thumbnailDir != null) {
                                File thumbnailFile = new File(thumbnailDir, request.twId + ".png");
                                if (thumbnailFile.exists()) {
                                    dataSizeDelta -= thumbnailFile.length();
                                    thumbnailFile.delete();
                                }
                            }

                        } else {
                            // No revision is looked up for a missing project, so file stays null
                            // and nothing is rendered.
                            UserSession userSession = (projectMissing ? null : ProjectLoader.findRevision(request.twId, request.branch));
                            File file = (userSession != null ? ServerCommFacade.getInstance().getExportFile(userSession, request.twId, new String[1]) : null);

                            if (file != null && file.exists()) {

                                // Rebuilds when the export file differs from the last one loaded
                                // or after ten renders of the same one; e.g. three requests for
                                // the same file in a row load it once and render three times.
                                if (!file.equals(lastFile) || renderCount >= 10) {
                                    if (modelIndexer != null) {
                                        modelIndexer.dispose();
                                        modelIndexer = null;
                                    }
                                    if (eventHandler != null) {
                                        eventHandler.dispose();
                                        eventHandler = null;
                                    }
                                    // The previous document and its listeners are released before
                                    // the new one replaces them.
                                    PublishDiagramHelper.unregisterListener(listener);
                                    ProjectDocument.dispose(listener);
                                    listener = PublishDiagramHelper.createListener();
                                    renderCount = 0;


                                    ImportOptions options = new ImportOptions(listener, null);
                                    options.setLoadOptions(false, true);
                                    options.setShowProgress(false);


                                    // The document is only rendered, so it is imported read-only,
                                    // without resolving references or validating.
                                    ImportFlags importFlags = new ImportFlags();
                                    importFlags.setReadOnly(true);

                                    importFlags.setResolveReferences(false);
                                    importFlags.setValidate(false);
                                    options.setFlags(importFlags);

                                    ImportTask importTask = listener.createImportTask(file, options, false, null);

                                    // The thread context points at a resolver for this revision
                                    // only while the import runs, and is restored in finally even
                                    // if the import throws.
                                    RepositoryThreadContext orginalContext = ContextHolder.get();

                                    try {
                                        ContextHolder.set(new ProjectFileResolver(userSession));

                                        importTask.execute();
                                    } finally {
                                        ContextHolder.set(orginalContext);
                                    }

                                    DiagramModel model = listener.getDiagramModel();
                                    final EventSink resultHolder = new EventSink();
                                    final ThumbnailRenderListener diagramRenderListener = new ThumbnailRenderListener(this, resultHolder);
                                    // Render callbacks go to ThumbnailRenderListener, which
                                    // reports into resultHolder; the indexer and cache below
                                    // listen on that holder's hub.
                                    model.addRenderCallback(new ListenerAdapter(diagramRenderListener));

                                    PublishDiagramHelper.registerListener(listener);

                                    eventHandler = new ModelCache(AppServices.getInstance().getEventDispatcher());
                                    modelIndexer = new ModelIndexer(listener.getModel());

                                    ModelListenerHub hub = resultHolder.getListenerHub();
                                    hub.addListener(modelIndexer);
                                    hub.addListener(eventHandler);

                                    // Remembered so the next request can reuse this document when
                                    // it resolves to the same file.
                                    lastFile = file;
                                }

                                // Counts renders on the current document; a rebuild resets it to 0
                                // first, so the rebuilding request counts as 1.
                                renderCount++;

                                DiagramModel model = listener.getDiagramModel();
                                // A stored id not found in the model leaves key null, and the
                                // thumbnail is deleted below.
                                DiagramElement key = (diagramTwId != null ? model.findDiagram(diagramTwId) : null);

                                // With no stored key diagram, the smallest order wins among
                                // publishable diagrams that have shapes and all wireframe
                                // diagrams; the strict comparison keeps the first found on ties,
                                // so orders 5, 2, 2 pick the first diagram with order 2.
                                if (diagramTwId == null) {
                                    Long minOrderZval = null;
                                    Iterator itor = model.groups();
                                    while (itor.hasNext()) {
                                        DiagramElementGroup group = (DiagramElementGroup) itor.next();
                                        int count = group.size();
                                        for (int j = 0; j < count; ++j) {
                                            DiagramElement e = group.get(j);
                                            if ((PublisherHelper.isPublishableDiagramType(e.getDiagramType()) && e.getShapeCount() > 0) || e instanceof WireframeDiagram) {
                                                if ((minOrderZval == null) || (minOrderZval > e.getOrder())) {
                                                    key = e;
                                                    minOrderZval = Long.valueOf(key.getOrder());
                                                }
                                            }
                                        }
                                    }

                                    if (key != null) {
                                        diagramTwId = key.getId();

                                        // The chosen id is stored so later requests reuse it; for
                                        // a project the thumbnail directory is also looked up
                                        // here. A failure is logged and rolled back, and rendering
                                        // goes on with the chosen diagram.
                                        session = VPServerDesignPersistentManager.instance().getSession();
                                        session.clear();
                                        transaction = session.beginTransaction();
                                        try {
                                            if (request.branch) {
                                                TWBranch branch = TWBranchDAO.loadByTwId(request.twId, LockMode.PESSIMISTIC_WRITE);
                                                branch.setKeyDiagramTwId(diagramTwId);
                                                TWBranchDAO.save(branch);
                                            } else {
                                                TWProject project = TWProjectDAO.loadByTwId(request.twId, LockMode.PESSIMISTIC_WRITE);
                                                project.setKeyDiagramTwId(diagramTwId);
                                                thumbnailDir = PublisherHelper.getProjectThumbnailDir(project).getParentFile();
                                                TWProjectDAO.save(project);
                                            }
                                            transaction.commit();
                                        } catch (Throwable t) {
                                            ErrorLogger.error(t);
                                            if (transaction != null) {
                                                try {
                                                    transaction.rollback();
                                                } catch (PersistentException e) {
                                                    ErrorLogger.log(e);
                                                }
                                            }
                                        }
                                    }

                                }

                                if (key != null) {
                                    // Decision table diagrams count as non-empty without shapes; a
                                    // UserInterfaceDiagram always gets the placeholder, and any
                                    // other wireframe diagram is always rendered.
                                    boolean emptyDiagram = (key.getShapeCount() == 0 && !"DTBDecisionTableEditorDiagram".equals(key.getDiagramType()));
                                    if ("UserInterfaceDiagram".equals(key.getDiagramType()) && !emptyDiagram) {
                                        emptyDiagram = true;
                                    } else if (key instanceof WireframeDiagram) {
                                        emptyDiagram = false;
                                    }

                                    DiagramRenderParams params = new DiagramRenderParams();
                                    params.diagram = key;
                                    params.antiAlias = true;
                                    params.textAntiAlias = true;
                                    params.imageType = BufferedImage.TYPE_4BYTE_ABGR;
                                    params.renderMode = RenderMode.NORMAL;
                                    params.bounds = new Rectangle();
                                    // The rendered image is capped at 1000 by 128, while empty
                                    // diagrams get a 128 by 128 placeholder instead.
                                    params.maxSize = new Dimension(1000, 128);

                                    Image ti = null;
                                    if (emptyDiagram) {
                                        ti = new BufferedImage(128, 128, BufferedImage.TYPE_4BYTE_ABGR);
                                        PublisherThumbnailUpdater.drawEmptyPlaceholder((BufferedImage) ti);
                                    } else {
                                        ti = model.renderImage(params);
                                    }

                                    if (ti != null) {
                                        File thumnailFile = new File(thumbnailDir, request.twId + ".png");

                                        // The old size is subtracted before overwriting and the
                                        // new size added after; e.g. replacing 4096 bytes with
                                        // 6144 bytes gives a delta of 2048. If the write fails,
                                        // the file's length after the attempt is added.
                                        if (thumnailFile.exists()) {
                                            dataSizeDelta -= thumnailFile.length();
                                        }
                                        try {
                                            ImageIO.write((RenderedImage) ti, "png", thumnailFile);
                                        } catch (IOException e) {
                                            ErrorLogger.log(e);
                                        }
                                        dataSizeDelta += thumnailFile.length();

                                    } else {
                                        ErrorLogger.warn("Failed to generate image for " + diagramTwId);
                                    }
                                } else {
                                    // No key diagram at all: any existing thumbnail is deleted and
                                    // its size subtracted.
                                    ErrorLogger.log("[KeyDiagramThumbnailUpdateThread] no any diagrams found in " + (request.branch ? "branch" : "trunk") + " (" + request.twId + ")");
                                    File thumnailFile = new File(thumbnailDir, request.twId + ".png");
                                    if (thumnailFile.exists()) {
                                        dataSizeDelta -= thumnailFile.length();
                                        thumnailFile.delete();
                                    }
                                }

                            }
                        }

                        // update model size when thumbnail changed
                        if (dataSizeDelta != 0 && InstanceConfig.isCloudOrEmbedded()) {

                            // Only on cloud or embedded instances, and only for a non-zero delta,
                            // the bytes are converted to kilobytes and charged to the record,
                            // which is loaded here without a lock.
                            long kilobytes = SizeFormatter.toKilobytes(dataSizeDelta);
                            if (request.branch) {
                                InstanceConfig.getInstance().getServerContext().accumulateBranchDiskUsage(TWBranchDAO.loadByTwId(request.twId), kilobytes, 'p', false);
                            } else {
                                InstanceConfig.getInstance().getServerContext().accumulateProjectDiskUsage(TWProjectDAO.loadByTwId(request.twId), kilobytes, 'p', false);
                            }
                        }


                        // Reset so the next request does not run under this request's
                        // organization.
                        InstanceConfig.setDefaultOrganizationId(null);

                        // A following request with priority 0 starts after one second; otherwise
                        // the pause is 3 seconds with debug logging on and 10 seconds without.
                        try {
                            // Faster execute next request if has
                            if ((requests.length > i + 1) && (requests[i + 1].outdatedPriority == 0)) {
                                sleep(1 * 1000);
                            } else {
                                sleep(ErrorLogger.isDebugEnabled() ? 3 * 1000 : 10 * 1000);
                            }
                        } catch (InterruptedException e) {
                            ErrorLogger.log(e);
                        }
                    }

                    } finally {
                    // The last document and its listeners are released when the loop ends, even on
                    // an exception; inside it they are released only when replaced.
                    if (modelIndexer != null) {
                        modelIndexer.dispose();
                    }
                    if (eventHandler != null) {
                        eventHandler.dispose();
                    }
                    if (listener != null) {
                        PublishDiagramHelper.unregisterListener(listener);
                        ProjectDocument.dispose(listener);
                    }
                    }


                } else {

                    // Nothing queued: any open session is closed before idling; getSession(false)
                    // may give null, which is checked.
                    PersistentSession session = VPServerDesignPersistentManager.instance().getSession(false);

                    if (session != null) {
                        session.close();
                    }

                    synchronized (this) {
                        try {
                            // Waits at most three minutes; requestUpdate and requestStop notify to
                            // end the wait early.
                            wait(3 * 60 * 1000);
                        } catch (InterruptedException e) {
                            ErrorLogger.log(e);
                        }
                    }
                }
            } catch (Exception e) {
                // A failure in a pass is logged and the loop starts a new pass; the finally above
                // has already released the document.
                ErrorLogger.log(e);
            }
        }
    }

    /**
     * Orders each pass's requests before processing; the order is the one PriorityComparator
     * defines.
     */
    private Comparator<ThumbnailRequest> comparator = new PriorityComparator(this);

    /**
     * Only sets the flag: a running pass breaks before its next request, but a thread idling in
     * wait is not woken; requestUpdate does both.
     */
    public void requestRefresh() {
        refreshRequested = true;
    }

    /**
     * Wakes the idle wait so queued rows are read at once; with refreshNeeded true it also makes a
     * running pass requery.
     */
    public static void requestUpdate(boolean refreshNeeded) {
        if (instance != null) {
            if (refreshNeeded) {
                instance.requestRefresh();
            }

            synchronized (instance) {
                instance.notify();
            }
        }
    }
}
