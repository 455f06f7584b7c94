/*
 * Runs a background thread that regenerates thumbnail images, and tile sets for shared diagrams,
 * for published diagrams flagged as outdated. run waits for the server worker, then repeatedly
 * queries the flagged diagrams in priority order and reopens each one's project or branch through
 * a ProjectLoader shared across the batch. For each diagram it renders up to four PNG sizes into
 * the thumbnail directory, stores the measured thumbnail size and rewrites the type of related
 * pending update rows. Database sessions are closed after each short unit of work, so each diagram
 * is reloaded fresh by id. Other threads steer the loop through requestStop, which wakes an idle
 * wait, and through requestRefresh, which abandons the current batch before its next diagram.
 */
package app.pelviria;

import com.vp.vpserver.client.model.selritia.DiagramImageDTO;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishDiagramCriteria;
import com.vp.vpserver.server.model.TWPublishDiagramDAO;
import com.vp.vpserver.server.model.TWPublishSharedDiagram;
import com.vp.vpserver.server.model.TWPublisherUpdate;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.locks.ReadWriteLock;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import app.org.InstanceConfig;
import app.org.ProjectLoader;
import app.org.PublishDiagramHelper;
import app.servercomm.ServerCommFacade;

import v.AppLog.ErrorLogger;
import util.size.SizeFormatter;
import core.project.ProjectDocument;
import core.model.ProjectEntry;
import core.model.WireframeData;
import core.model.DiagramUtils;
import core.diagram.ViewOptions;
import core.diagram.DiagramElement;
import core.diagram.RenderMode;
import core.diagram.WireframeOptions;
import core.diagram.DiagramRenderParams;
import core.diagram.DiagramModel;
import core.diagram.WireframeDiagram;
import core.watermark.TextWatermark;

public class PublisherThumbnailUpdater extends Thread{

    public PublisherThumbnailUpdater()
    {
        super("PublisherThumbnailUpdateThread");
        instance = this;
        try 
        {
            VPServerDesignPersistentManager.instance().getSession().close();
        }
        catch (PersistentException e) 
        {
            ErrorLogger.logException(e);
        }
    }

    /**
     * This flag is not volatile and is read once per pass of the outer loop in run, so a stop
     * requested during a batch takes effect only after that batch finishes.
     */
    private boolean stopRequested;
    
    public void requestStop()
    {
        // Calling notify under the monitor wakes run from its idle wait, so the stop is seen at
        // once instead of at the timeout.
        stopRequested = true;
        synchronized(this)
        {
            notify();
        }
    }
    
    /**
     * The flag is cleared at the top of each pass and checked before each diagram. Setting it ends
     * the current batch, so the next pass queries again in the current priority order.
     */
    private volatile boolean refreshRequested = false;
    
    @Override
    public void run()
    {    
        // Polls every 10 s until the server worker reports ready; an interrupt is logged and
        // polling continues.
        while(!ServerCommFacade.getInstance().isWorkerReady())
        {
            try 
            {
                Thread.sleep(10000);
            }
            catch (InterruptedException e) 
            {
                ErrorLogger.logException(e);
            }
        }
        
        ErrorLogger.log("PublisherThumbnailUpdateThread: start");
        
        while (true && !stopRequested)
        {
            try
            {
                refreshRequested = false;
                
                ErrorLogger.log("PublisherThumbnailUpdateThread: query diagram(s) need to update");
                
                // Selects diagrams that are both outdated and needed, lowest
                // thumbnailUpdatePriority first. The returned objects outlive the session closed
                // just below, so each one is reloaded by id before any of its fields are changed.
                Object[] update = VPServerDesignPersistentManager.instance().getSession().createQuery("from " + TWPublishDiagram.class.getName() + " where " +
                        "thumbnailOutdated" + " = true" + " and " + 
                        "thumbnailNeed" + " = true" + " order by " + "thumbnailUpdatePriority").list().toArray();
                
                try 
                {
                    VPServerDesignPersistentManager.instance().getSession().close();
                }
                catch (PersistentException e) 
                {
                    ErrorLogger.logException(e);
                }
                
                ErrorLogger.log("PublisherThumbnailUpdateThread: found " + update.length + " thumbnail update request");
                
                if (update.length > 0)
                {                    
                    // One loader is shared by every diagram in the batch. It is closed in the
                    // finally after the loop, even when an exception leaves the loop early.
                    ProjectLoader loader = new ProjectLoader();
                    try
                    {
                        for (int i = 0; i < update.length; i++)
                        {
                            if (refreshRequested)
                            {
                                ErrorLogger.log("PublisherThumbnailUpdateThread: refresh queue requested");
                                break;
                            }
                            
                            TWPublishDiagram diagram = (TWPublishDiagram)update[i];
                            
                            // Sets the default organization to the diagram's own for the work
                            // below; it is cleared again once the diagram is done.
                            InstanceConfig.setDefaultOrganizationId(diagram.getOrgId());
                            
                            ErrorLogger.log("PublisherThumbnailUpdateThread: processing [" +
                                    (i + 1) + "/" + update.length + "] " + 
                                    diagram.getVpId() + ", " + diagram.getName() + ", " + diagram.getOrgId());
                        
                            TWProject project;
                            TWBranch branch;
                            boolean hasShare;
                            boolean largeThumbnail = true;
                            
                            try
                            {
                                TWPublishDiagram d;
                                
                                // Reloads the diagram by id in a fresh session. A row deleted
                                // since the query is logged and skipped.
                                TWPublishDiagramCriteria criteria = new TWPublishDiagramCriteria();
                                criteria.Id.eq(diagram.getId());
                                d = criteria.uniqueTWPublishDiagram();
                                
                                if (d == null)
                                {
                                    ErrorLogger.log("PublisherThumbnailUpdateThread: TWPublishDiagram#" + diagram.getId() + " not found.");
                                    continue;
                                }
                                diagram = d;
                                
                                // The flag and priority are cleared and saved before rendering, so
                                // a request that flags the diagram again while it renders leaves
                                // it queued for a later pass.
                                diagram.setThumbnailOutdated(false);
                                diagram.setThumbnailUpdatePriority(null);
                                TWPublishDiagramDAO.save(diagram);
                                
                                // These calls read project, branch, share and layer data while the
                                // session is still open. That data is then loaded before the
                                // finally closes the session, and the entity is used detached
                                // afterwards.
                                if (diagram.getProject() != null)
                                {
                                    diagram.getProject().getTwId();
                                }
                                
                                if (diagram.getBranch() != null)
                                {
                                    diagram.getBranch().getTwId();
                                }
                                
                                hasShare = !diagram.shared.isEmpty();
                                diagram.layers.toArray();
                                
                                largeThumbnail = true;
                            }
                            catch (PersistentException e)
                            {
                                ErrorLogger.logException(e);
                                continue;
                            }
                            finally 
                            {
                                VPServerDesignPersistentManager.instance().getSession().close();
                            }
                            
                            project = diagram.getProject();
                            branch = diagram.getBranch();
                            
                            // Holds the net change in bytes on disk for this diagram. Each output
                            // subtracts the old file's length before writing and adds the new
                            // length after; for instance, an old 12,000-byte file replaced by a
                            // 15,000-byte one adds 3,000.
                            long diff = 0;
                                                
                            // Opens the branch by TwId when the diagram has one, otherwise the
                            // project. A null document, or a diagram not found in it, skips
                            // rendering but still reaches the organization reset and the wait
                            // below.
                            ProjectDocument doc = loader.openProject(
                                    branch == null ? project.getTwId() : branch.getTwId(), 
                                    branch != null, true);
                            
                            if (doc != null)
                            {
                                DiagramModel model = doc.getDiagramModel();
                                DiagramElement de = model.findDiagram(diagram.getVpId());
                                
                                if (de != null)
                                {
                                    // A diagram with zero elements gets a placeholder unless its
                                    // type is a decision table, matrix, chart or one of the
                                    // wireframe types. For example, an empty matrix is rendered,
                                    // while an empty diagram of another type uses the placeholder.
                                    boolean useEmptyImage = de.getElementCount() == 0 && !"DTBDecisionTableEditorDiagram".equals(de.getDiagramType()) && !"MatrixDiagram".equals(de.getDiagramType()) && !"ChartDiagram".equals(de.getDiagramType()) && !DiagramUtils.WIREFRAME_DIAGRAM_TYPES.contains(de.getDiagramType());
                                    
                                    // A UserInterfaceDiagram always ends up with the placeholder,
                                    // whether or not it is empty.
                                    if ("UserInterfaceDiagram".equals(de.getDiagramType()) && !useEmptyImage)
                                    {
                                        useEmptyImage = true;
                                    }
                                    
                                    try
                                    {
                                        // One params object serves every size below, and only
                                        // imageSize changes between renders, so each render must
                                        // finish before the next size is set.
                                        DiagramRenderParams renderParams = new DiagramRenderParams();
                                        
                                        renderParams.diagram = de;
                                        renderParams.enabled = true;
                                        renderParams.cropToContent = true;
                                        
                                        renderParams.fontRenderHint = 6;
                                        
                                        renderParams.renderMode = RenderMode.DEFAULT;
                                        
                                        renderParams.bounds = new Rectangle();
                                        
                                        // Sizes in order are 1000x128 for the base file, 150x100
                                        // for the s file, 750x575 for the h file and 410x1000 for
                                        // the l file. Placeholders use fixed 128x128 images
                                        // instead, or 128x100 for the s file.
                                        renderParams.imageSize = new Dimension(1000, 128);
                                        
                                        // For diagrams flagged for a watermark, the text is
                                        // applied in every rendered size.
                                        if (diagram.getWatermark())
                                        {
                                            TextWatermark watermark = new TextWatermark();
                                            watermark.setText("evaluation copy");
                                            renderParams.setWatermark(watermark);
                                        }
                                        
                                        // render wireframe diagram
                                        if (de instanceof WireframeDiagram)
                                        {
                                            WireframeOptions wireframeOptions = new WireframeOptions();
                                            wireframeOptions.setStateEnabled(true);
                                            // The saved wireframe state is applied only when its
                                            // id resolves to an entry in this document; otherwise
                                            // the options carry no state.
                                            ProjectEntry projectEntry = doc.getEntryIndex().findEntry(diagram.getVpWireframeStateId());
                                            if (projectEntry != null)
                                                wireframeOptions.setState(DiagramUtils.resolveWireframeState((WireframeDiagram)de, (WireframeData)projectEntry));
                                            wireframeOptions.setViewOptionsEnabled(true);
                                            wireframeOptions.setViewOptions(new ViewOptions());
                                            renderParams.wireframeOptions = wireframeOptions;
                                        }
                                        
                                        renderParams.setShareOption(PublishDiagramHelper.createShareOption(diagram, de, null));
                                        
                                        File dir = null;
                                        // Thumbnails go to the branch directory when the diagram
                                        // belongs to a branch, otherwise to the project directory.
                                        // Each output file is named by the diagram id plus a
                                        // suffix.
                                        dir = branch == null ? 
                                                PublisherHelper.getProjectThumbnailDir(project) :
                                                PublisherHelper.getBranchThumbnailDir(branch);
                                                
                                        {
                                            Image image128;
                                            
                                            if (useEmptyImage)
                                            {
                                                image128 = new BufferedImage(128, 128, 6);
                                                drawEmptyPlaceholder((BufferedImage)image128);
                                            }
                                            else
                                                image128 = model.renderImage(renderParams);
                                            
                                            // A null render is logged and writes nothing, which
                                            // leaves any existing file in place. A failed write is
                                            // logged and processing goes on; diff still adds
                                            // whatever length the file has after the attempt.
                                            if (image128 != null)
                                            {
                                                File output = new File(dir, diagram.getId() + ".png");
                                                if (output.exists())
                                                    diff -= output.length();
                                                try 
                                                {
                                                    ImageIO.write( (RenderedImage)image128, "png", output);
                                                }
                                                catch (IOException e) 
                                                {
                                                    ErrorLogger.logException(e);
                                                }
                                                diff += output.length();
                                            }
                                            else
                                                ErrorLogger.logError("Failed to generate image for " + diagram.getId());
                                        }
                                        
                                        {
                                            Image image100;
                                            
                                            if (useEmptyImage)
                                            {
                                                image100 = new BufferedImage(128, 100, 6);
                                                drawEmptyPlaceholder((BufferedImage)image100);
                                            }
                                            else
                                            {
                                                renderParams.imageSize = new Dimension(150, 100);
                                                image100 = model.renderImage(renderParams);
                                            }
                                            
                                            if (image100 != null)
                                            {
                                                File output = new File(dir, diagram.getId() + "s.png");
                                                if (output.exists())
                                                    diff -= output.length();
                                                try 
                                                {
                                                    ImageIO.write( (RenderedImage)image100, "png", output);
                                                }
                                                catch (IOException e) 
                                                {
                                                    ErrorLogger.logException(e);
                                                }
                                                diff += output.length();
                                            }
                                            else
                                                ErrorLogger.logError("Failed to generate image for " + diagram.getId());
                                        }
                                        
                                        // The h image is produced only for diagrams shared with at
                                        // least one recipient.
                                        if (hasShare)
                                        {
                                            Image imageH;
                                            
                                            if (useEmptyImage)
                                            {
                                                imageH = new BufferedImage(128, 128, 6);
                                                drawEmptyPlaceholder((BufferedImage)imageH);
                                            }
                                            else
                                            {
                                                renderParams.imageSize = new Dimension(750, 575);
                                                imageH = model.renderImage(renderParams);
                                            }
                                            if (imageH != null)
                                            {
                                                File output = new File(dir, diagram.getId() + "h.png");
                                                if (output.exists())
                                                    diff -= output.length();
                                                try 
                                                {
                                                    ImageIO.write( (RenderedImage)imageH, "png", output);
                                                }
                                                catch (IOException e) 
                                                {
                                                    ErrorLogger.logException(e);
                                                }
                                                diff += output.length();
                                            }
                                            else
                                                ErrorLogger.logError("Failed to generate image for " + diagram.getId());
                                        }
                                        
                                        // largeThumbnail is true on every path that reaches here,
                                        // so this block runs for every diagram that gets rendered.
                                        if (largeThumbnail)
                                        {
                                            Image imageL;
                                            
                                            if (useEmptyImage)
                                            {
                                                imageL = new BufferedImage(128, 128, 6);
                                                drawEmptyPlaceholder((BufferedImage)imageL);
                                            }
                                            else
                                            {
                                                renderParams.imageSize = new Dimension(410, 1000);
                                                imageL = model.renderImage(renderParams);
                                            }
                                            if (imageL != null)
                                            {
                                                File output = new File(dir, diagram.getId() + "l.png");
                                                if (output.exists())
                                                    diff -= output.length();
                                                try 
                                                {
                                                    ImageIO.write( (RenderedImage)imageL, "png", output);
                                                }
                                                catch (IOException e) 
                                                {
                                                    ErrorLogger.logException(e);
                                                }
                                                diff += output.length();
                                            }
                                            else
                                                ErrorLogger.logError("Failed to generate image for " + diagram.getId());
                                            
                                            final Dimension tsize = new Dimension(); 
                                            // ThumbnailSizeTask computes the size on the Swing
                                            // event thread, and invokeAndWait blocks this thread
                                            // until tsize is filled. An exception from this call
                                            // escapes to the outer catch in run and ends the
                                            // batch.
                                            SwingUtilities.invokeAndWait(new ThumbnailSizeTask(this, tsize, model, de));
                                            Dimension size = tsize;
                                            
                                            // The size is stored in its own transaction under a
                                            // pessimistic write lock on the reloaded row. On
                                            // failure the transaction is rolled back, and the
                                            // pending-update step below still runs.
                                            PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
                                            
                                            try
                                            {
                                                TWPublishDiagram torm = TWPublishDiagramDAO.loadTWPublishDiagramByORMID(diagram.getId(), LockMode.PESSIMISTIC_WRITE);
                                                
                                                torm.setThumbnailWidth(size.width);
                                                torm.setThumbnailHeight(size.height);
                                                TWPublishDiagramDAO.save(torm);
                                                
                                                t.commit();
                                            }
                                            catch (PersistentException ex)
                                            {
                                                t.rollback();
                                                ErrorLogger.logException(ex);
                                            }
                                            
                                            // update the state of the pending thumbnail requests of this diagram
                                            
                                            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();                                            
                                            t = session.beginTransaction();
                                            
                                            try 
                                            {
                                                Query query = null;
                                                
                                                // Within one transaction, pending TWPublisherUpdate
                                                // rows for this diagram and owner move from type 4
                                                // to 3 and from 7 to 6. The owner id is bound as a
                                                // parameter, while the numeric diagram id is
                                                // concatenated into the query text.
                                                query = session.createQuery("update " + TWPublisherUpdate.class.getName() + " set " +
                                                        "type" + " = " + 3 + " where " +
                                                        "type" + " = " + 4 + " and " +
                                                        "twProjectId" + " = :twProjectId and " +
                                                        "diagramId" + " = " + diagram.getId());
                                                
                                                query.setString("twProjectId", branch != null ? branch.getTwId() : project.getTwId());
                                                
                                                query.executeUpdate();
                                                
                                                query = session.createQuery("update " + TWPublisherUpdate.class.getName() + " set " +
                                                        "type" + " = " + 6 + " where " +
                                                        "type" + " = " + 7 + " and " +
                                                        "twProjectId" + " = :twProjectId and " +
                                                        "diagramId" + " = " + diagram.getId());
                                                
                                                query.setString("twProjectId", branch != null ? branch.getTwId() : project.getTwId());
                                                
                                                query.executeUpdate();
                                                
                                                t.commit();
                                            }
                                            catch (PersistentException ex)
                                            {
                                                t.rollback();
                                                ErrorLogger.logException(ex);
                                            }
                                        }
                                        
                                        // Tiles are produced only when the diagram is shared and
                                        // its current tiles directory does not exist yet; existing
                                        // tiles are left as they are.
                                        if (hasShare)
                                        {
                                            int rev = branch != null ?
                                                    PublisherHelper.getLatestBranchVppRevision(branch):
                                                    PublisherHelper.getLatestProjectVppRevision(project);
                                            
                                            File tilesDir = DiagramCache.getTilesDir(
                                                    branch != null ? branch.getProjectDir() : project.getProjectDir(), 
                                                    diagram);
                                            
                                            if (!tilesDir.exists())
                                            {
                                                ReadWriteLock lock = DiagramCache.getDiagramLock(diagram.getId());
                                                
                                                lock.writeLock().lock();
                                                
                                                try
                                                {
                                                    // The existence check is repeated under the
                                                    // per-diagram write lock, so when two threads both
                                                    // see the directory missing, only the first one
                                                    // renders it.
                                                    if (!tilesDir.exists())
                                                    {
                                                        // Renders the tiles into tilesDir and records their
                                                        // image information. It then exports the diagram for
                                                        // the latest revision at the tile origin returned by
                                                        // the render, adding the exporter's returned value
                                                        // to diff.
                                                        DiagramImageDTO imageDTO = PublishDiagramImageRenderer.render(doc, diagram, de, tilesDir, diagram.getVpWireframeStateId());
                                                        
                                                        SelriTiaDiagramService.writeImageInfo(diagram.getId(), tilesDir, imageDTO);
                                                        
                                                        diff += PublishExporter.exportDiagram(
                                                                branch != null ? branch.getProjectDir() : project.getProjectDir(), 
                                                                        diagram, de, doc, rev, imageDTO.getTopLeftX(), imageDTO.getTopLeftY(), diagram.getVpWireframeStateId());
                                                    }
                                                }
                                                finally
                                                {
                                                    // The lock is released and then removed from the
                                                    // cache, even when rendering throws.
                                                    lock.writeLock().unlock();
                                                    DiagramCache.removeLock(diagram.getId());
                                                }
                                            }
                                        }
                                    }
                                    finally
                                    {
                                        // Runs whether rendering succeeded or threw, so the loader
                                        // is told about the diagram after every attempt.
                                        loader.onModelChange(de);
                                    }
                                    
                                    // Disk usage is charged only on cloud or embedded instances
                                    // and only when the net size changed, with the branch as owner
                                    // when present and the project otherwise. The byte difference
                                    // is converted by SizeFormatter.toStorageSize before it is
                                    // accumulated.
                                    if (diff != 0 && InstanceConfig.isCloudOrEmbedded())
                                    {
                                        diff = SizeFormatter.toStorageSize(diff);
                                        
                                        if (branch != null)
                                            InstanceConfig.getInstance().getServerContext().accumulateBranchDiskUsage(branch, diff, 'm', false);
                                        else
                                            InstanceConfig.getInstance().getServerContext().accumulateProjectDiskUsage(project, diff, 'm', false);
                                    }
                                    
                                    // Sends one refresh notice for the diagram itself, then one
                                    // inbox notice for each user the diagram is shared with.
                                    SelriTiaRefreshController.getInstance().notifyMergeRequestChanged(diagram.getDiagramId());
                                    for (TWPublishSharedDiagram shared : diagram.shared.toArray())
                                    {
                                        SelriTiaRefreshController.getInstance().notifyInboxChanged(shared.getSharedTo().getUser().getInfo().getUserInfoId(), null);
                                    }                                    
                                }
                            }
                            
                            // Clears the organization set above; the cast selects the Integer
                            // overload for the null argument.
                            InstanceConfig.setDefaultOrganizationId((Integer)null);
                            
                            // small wait time between request
                            
                            try 
                            {
                                // Sleeps 1 s when the next queued diagram has a priority of
                                // exactly 0, and 10 s otherwise, including after the last one. For
                                // example, with priorities [0, 0, 5] the pauses after the three
                                // diagrams are 1 s, 10 s and 10 s.
                                if (update.length > i + 1 && 
                                        ((TWPublishDiagram)update[i+1]).getThumbnailUpdatePriority() != null && 
                                        ((TWPublishDiagram)update[i+1]).getThumbnailUpdatePriority().longValue() == 0)
                                    Thread.sleep(1000);
                                else
                                    Thread.sleep(10000);
                            }
                            catch (InterruptedException e) 
                            {
                                ErrorLogger.logException(e);
                            }
                        }
                    }
                    finally
                    {
                        loader.close();
                    }
                }
                else
                {
                    PersistentSession session;
                    session = VPServerDesignPersistentManager.instance().getSession(false); // get session without create
                    // Any open session is closed before the idle wait, so none is held through the
                    // three minutes.
                    if (session != null)
                        session.close();
                    
                    // wait
                    
                    synchronized(this)
                    {
                        try
                        {
                            // Waits 3 x 60 x 1000 = 180,000 ms, or less if requestStop calls
                            // notify.
                            wait(3 * 60 * 1000);
                        }
                        catch (InterruptedException e) 
                        {
                            ErrorLogger.logException(e);
                        }
                    }
                }                
            }
            catch (Exception ex)
            {
                // Any other failure closes the current session, pauses 10 s, logs the failure and
                // then starts a new pass with a fresh query.
                try 
                {
                    VPServerDesignPersistentManager.instance().getSession().close();
                }
                catch (PersistentException e) 
                {
                    ErrorLogger.logException(ex);
                }
                
                try 
                {
                    Thread.sleep(10000);
                }
                catch (InterruptedException e) 
                {
                    ErrorLogger.logException(e);
                }
                
                ErrorLogger.logException(ex);
            }
        }
    }
    
    /**
     * Fills the image white and centres the word Empty in light grey 20-point Dialog. x is (width
     * minus text width) / 2, and y puts the top of the text box at (height minus line height) / 2,
     * then adds the ascent to reach the baseline. For instance, in a 128x128 image with text width
     * 50, line height 26 and ascent 20, x = 39 and y = 51 + 20 = 71.
     */
    public static void drawEmptyPlaceholder(BufferedImage bimage)
    {        
        final int width = bimage.getWidth();
        final int height =bimage.getHeight();
        
        Graphics2D g2d = bimage.createGraphics();
                    
        // Fill background
        g2d.setColor(Color.WHITE);
        g2d.fillRect(0, 0, width, height);
        
        // Draw text
        g2d.setColor(Color.LIGHT_GRAY);
        g2d.setFont(new Font("Dialog", Font.PLAIN, 20));
        FontMetrics fm = g2d.getFontMetrics();
        g2d.drawString("Empty", (width - fm.stringWidth("Empty")) / 2, (height - fm.getHeight()) / 2 + fm.getAscent());
        
        g2d.dispose();
    }
    
    /**
     * Only sets the flag: a running batch stops before its next diagram, but an idle wait is not
     * woken and runs on to its timeout.
     */
    public void requestRefresh()
    {
        refreshRequested = true;
    }
    
    /**
     * Assigned on each constructor call, so it refers to the most recently created updater, and it
     * is null until one is constructed.
     */
    public static PublisherThumbnailUpdater instance;
}
