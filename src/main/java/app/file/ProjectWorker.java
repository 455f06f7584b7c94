/*
 * Runs one background thread that keeps finding use cases, user stories and referenced diagrams
 * flagged as outdated in the design database, re-reads each one from the loaded project model and
 * brings the stored data up to date. Each pass of run() turns the flagged rows into
 * ItemSyncRequest objects, sorts them and opens each project through one shared ProjectLoader. Use
 * cases and user stories become JSON DTO trees written to per-model files, and their
 * dependent-model and context rows are reconciled inside a transaction. Referenced diagrams are
 * rendered to PNG thumbnails. Size changes are summed and, on cloud or embedded instances, added
 * to disk usage. When nothing is flagged the thread waits on its own monitor until wake() or
 * requestStop() notifies it.
 */
package app.file;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vp.vpserver.server.model.UxDependentModel;
import com.vp.vpserver.server.model.UxDependentModelDAO;
import com.vp.vpserver.server.model.UxReferencedDiagram;
import com.vp.vpserver.server.model.UxReferencedDiagramCriteria;
import com.vp.vpserver.server.model.UxReferencedDiagramDAO;
import com.vp.vpserver.server.model.UxUseCase;
import com.vp.vpserver.server.model.UxUseCaseContext;
import com.vp.vpserver.server.model.UxUseCaseContextDAO;
import com.vp.vpserver.server.model.UxUseCaseCriteria;
import com.vp.vpserver.server.model.UxUseCaseDAO;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.UxUserStoryDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.scrum.rest.ScClientController;
import com.vp.vpserver.shared.uexceler.KeyValueDTO;
import com.vp.vpserver.shared.uexceler.vp.VpDiagramDTO;
import com.vp.vpserver.shared.uexceler.vp.VpReferenceDTO;
import com.vp.vpserver.shared.uexceler.vp.VpRequirementDTO;
import com.vp.vpserver.shared.uexceler.vp.VpScenarioDTO;
import com.vp.vpserver.shared.uexceler.vp.VpScenarioExtensionDTO;
import com.vp.vpserver.shared.uexceler.vp.VpScenarioStepDTO;
import com.vp.vpserver.shared.uexceler.vp.VpScenarioTestingProcedureDTO;
import com.vp.vpserver.shared.uexceler.vp.VpStoryBoardDTO;
import com.vp.vpserver.shared.uexceler.vp.VpTestPlanDTO;
import com.vp.vpserver.shared.uexceler.vp.VpUseCaseDTO;
import com.vp.vpserver.shared.uexceler.vp.VpUserStoryDTO;
import com.vp.vpserver.shared.uexceler.vp.VpWireframeDiagramDTO;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import app.org.InstanceConfig;
import app.org.ProjectLoader;
import app.project.MergeSource;
import app.project.ProjectLookup;

import core.reference.JsonHttpClient;
import core.reference.ReferenceLabels;
import util.size.SizeFormatter;
import v.AppLog.ErrorLogger;
import core.project.ProjectDocument;
import core.template.LinkOptions;
import core.template.LinkScope;
import core.template.LinkStyle;
import core.template.TemplateRenderer;
import core.compat.ModelCompat;
import core.naming.UserIdResolver;
import core.model.ActorNameComparator;
import core.model.Classifier;
import core.model.ColumnVisibilityController;
import core.model.DiagramReference;
import core.model.ElementContainer;
import core.model.ElementList;
import core.model.ExtensionList;
import core.model.ModelDetails;
import core.model.ModelRepository;
import core.model.ProjectEntry;
import core.model.ReferenceEntry;
import core.model.ReferenceList;
import core.model.RenderOptions;
import core.model.Requirement;
import core.model.RequirementList;
import core.model.Scenario;
import core.model.ScenarioExtension;
import core.model.ScenarioList;
import core.model.ScenarioStep;
import core.model.StepList;
import core.model.StoryBoard;
import core.model.TaggedValue;
import core.model.TestingProcedure;
import core.model.TestingProcedureContainer;
import core.model.TestingProcedureList;
import core.model.TestingStep;
import core.model.UseCase;
import core.model.ContextContainer;
import core.model.UserStory;
import core.model.WireframeData;
import core.model.WireframeExtension;
import core.model.WireframeList;
import core.model.WireframeItem;
import core.model.WireframeContainer;
import core.model.DiagramUtils;
import core.diagram.DiagramShape;
import core.diagram.ViewOptions;
import core.diagram.DiagramTypeRegistry;
import core.diagram.DiagramElement;
import core.diagram.RenderMode;
import core.diagram.WireframeOptions;
import core.diagram.ZoomMode;
import core.diagram.DiagramRenderParams;
import core.diagram.WireframeDiagram;

/**
 * Extends Thread so the polling loop runs on its own named thread. The static field exposes the
 * most recently constructed worker through getInstance(), and the instance monitor is shared by
 * run(), wake() and requestStop() for waiting and notifying.
 */
public class ProjectWorker extends Thread
{
    /**
     * Assigned by every constructor call, so after more than one construction it refers only to
     * the newest worker, whether or not that worker has been started.
     */
    private static ProjectWorker current;
    /**
     * Read at the top of each pass of run(). Once it is true the loop ends after the current pass,
     * because nothing inside the processing loop checks it.
     */
    private boolean stopped;
        
    /**
     * Names the thread and records this object as the value returned by getInstance(), even before
     * start() is called.
     */
    public ProjectWorker()
    {
        super("UeXcelerProjectWorker");
        current = this;
    }
    
    /**
     * Creates and starts a worker. The new worker replaces any earlier one as the value of
     * getInstance(), but an earlier thread that is still running is not stopped here.
     */
    public static void startWorker()
    {
        new ProjectWorker().start();
    }
    
    /**
     * Returns null until the first worker has been constructed.
     */
    public static ProjectWorker getInstance()
    {
        return current;
    }
    
    /**
     * The flag is set before notify(), so a thread woken from either wait() sees it when it
     * returns to the loop condition and leaves without another database poll. If no thread is
     * waiting, the flag takes effect after the running pass.
     */
    public void requestStop()
    {
        stopped = true;
        
        synchronized (this)
        {
            notify();
        }
    }
    
    /**
     * Only has an effect while the worker is blocked in one of its wait() calls. A notify sent
     * while a pass is processing does nothing, but flags raised then are still found, because the
     * next pass polls again before it can wait.
     */
    public void wake()
    {
        synchronized (this)
        {
            notify();
        }
    }
    
    /**
     * Each iteration is one pass: poll for flagged rows under the monitor, sleep if there are
     * none, otherwise process them all with one loader, then close the loader and the session
     * before polling again.
     */
    @Override
    public void run()
    {
        while (!stopped)
        {
            // Rebuilt on every pass, so requests never carry over between passes. Rows that are
            // still flagged after a pass are simply found again by the next poll.
            List<ItemSyncRequest> syncList = new ArrayList<ItemSyncRequest>();
            
            // The poll and the empty-list wait share the monitor. A wake() that arrives while the
            // queries run blocks until this thread leaves the block or releases the monitor inside
            // wait(), so that wake-up is not lost.
            synchronized (this)
            {
                try
                {
                    // request types: 1 = use case, 2 = user story, 3 = referenced diagram
                    List result = VPServerDesignPersistentManager.instance().getSession().createQuery(
                            "select useCaseId, modelId, twProjectId, twBranchId, orgId from " + UxUseCase.class.getName() + " " +
                            "where " + "designPropertyOutdated" + " = true").list();
                    
                    // Each row is an Object[] in select order: id, model id, project id, branch
                    // id, org id. Numeric columns are read through Number, so any integral type
                    // the query returns works.
                    for (Object x : result)
                    {
                        Object[] values = (Object[]) x; 
                        int useCaseId = ((Number) values[0]).intValue();
                        String modelId = (String) values[1];
                        String projectId = (String) values[2];
                        String branchId = (String) values[3];
                        int orgId = ((Number) values[4]).intValue();
                        
                        // Use case rows become type 1 requests keyed by the numeric use case id,
                        // which the refresh call after syncing uses.
                        syncList.add(new ItemSyncRequest(useCaseId, projectId, branchId, modelId, orgId, (byte) 1));
                    }
                    
                    // Same shape of query for user stories, reusing the result variable. Its rows
                    // become type 2 requests keyed by the numeric story id.
                    result = VPServerDesignPersistentManager.instance().getSession().createQuery(
                            "select userStoryId, modelId, twProjectId, twBranchId, orgId from " + UxUserStory.class.getName() + " " +
                            "where " + "designPropertyOutdated" + " = true").list();
                    
                    for (Object x : result)
                    {
                        Object[] values = (Object[]) x; 
                        int userStoryId = ((Number) values[0]).intValue();
                        String modelId = (String) values[1];
                        String projectId = (String) values[2];
                        String branchId = (String) values[3];
                        int orgId = ((Number) values[4]).intValue();
                        
                        syncList.add(new ItemSyncRequest(userStoryId, projectId, branchId, modelId, orgId, (byte) 2));
                    }
                    
                    // Referenced diagrams are selected with distinct, so several referencing rows
                    // for one diagram and state give one type 3 request. Their item id is 0
                    // because the type 3 handling in this class never reads it.
                    result = VPServerDesignPersistentManager.instance().getSession().createQuery(
                            "select distinct diagramVpId, stateId, twProjectId, twBranchId, orgId from " + UxReferencedDiagram.class.getName() + " " +
                            "where " + "outdated" + " = true").list();
                    
                    for (Object x : result)
                    {
                        Object[] values = (Object[]) x; 
                        // For type 3 the first column is the diagram id, carried in the model id
                        // slot of the request and used later for both the lookup and the flag
                        // reset.
                        String modelId = (String) values[0];
                        String stateId = (String) values[1];
                        String projectId = (String) values[2];
                        String branchId = (String) values[3];
                        int orgId = ((Number) values[4]).intValue();
                        
                        ItemSyncRequest request = new ItemSyncRequest(0, projectId, branchId, modelId, orgId, (byte) 3);
                        // The state id is set after construction because only type 3 requests use
                        // it. A null value renders the plain diagram rather than a wireframe
                        // state.
                        request.stateId = stateId;
                        syncList.add(request);
                    }
                }
                catch (Exception x)
                {
                    // A failed query is only logged. Rows gathered before the failure are still
                    // processed below, and rows from later queries wait for the next poll.
                    ErrorLogger.log(x);
                }
                finally
                {
                    try
                    {
                        // Closed after polling whether or not the queries succeeded. A close
                        // failure is logged and does not stop the pass.
                        VPServerDesignPersistentManager.instance().getSession().close();
                    }
                    catch (PersistentException ex)
                    {
                        ErrorLogger.log(ex);
                    }
                }
                
                // With nothing flagged the thread waits with no timeout, so it polls again only
                // after wake() or requestStop(), and continue returns to the loop condition. If
                // the wait is interrupted, the exception is logged and the pass goes on with the
                // empty list, which only opens and closes a loader.
                if (syncList.isEmpty())
                {
                    try
                    {    
                        wait();
                        continue;
                    }
                    catch (InterruptedException ex)
                    {
                        ErrorLogger.log(ex);
                    }
                }
            }
            
            // Sorting happens outside the monitor, so callers of wake() and requestStop() are not
            // blocked during processing. The processing order is whatever ItemComparator defines.
            Collections.sort(syncList, new ItemComparator(this));
            
            // Declared outside the try so the finally block can close it. It stays null if the
            // constructor throws, which the finally block checks.
            ProjectLoader loader = null;
            
            try
            {
                // One loader serves every request in this pass and is closed when the pass ends.
                loader = new ProjectLoader();
                
                for (ItemSyncRequest request : syncList)
                {
                    // The default organization is switched for each request before any other work,
                    // because the disk-usage update below reads it back through
                    // getDefaultOrganizationId().
                    InstanceConfig.setDefaultOrganizationId(request.orgId);
                    
                    // Requests whose project cannot be found are skipped before their flags are
                    // cleared, so the next poll finds them again.
                    MergeSource target = ProjectLookup.findTarget(request.projectId, false);

                    if (target == null) continue;
                    
                    // A branch request opens the branch id with the branch flag set; other
                    // requests open the project id. The third argument is true only for diagram
                    // requests. The document may be null, and both branches below handle that.
                    ProjectDocument document = loader.openProject(request.branchId != null ? request.branchId : request.projectId, request.branchId != null, request.type == 3);
                    
                    // Use cases and user stories run inside one transaction per request. Diagram
                    // requests take the else branch, whose flag reset opens its own transaction
                    // inside refreshReferencedDiagram.
                    if (request.type != 3)
                    {
                        // A null document, or an id missing from it, leaves entry null and leads
                        // to the cleanup branch below, which treats the model as removed.
                        ProjectEntry entry = document == null ? null : document.getEntries().find(request.modelVpId);
                        
                        org.orm.PersistentTransaction t = null;
                        
                        try
                        {
                            t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

                            // Running total of bytes added (positive) or freed (negative) by this
                            // request, from real file lengths plus fixed amounts per database row.
                            long sizeDiff = 0;
                            
                            // Collects the diagrams that the converted model references while its
                            // DTO tree is built. The collected set is applied only after the item
                            // has been handled, at applyChanges below.
                            ReferencedDiagramSync referencedDiagramSync = new ReferencedDiagramSync(request.modelVpId, request.projectId, request.branchId);

                            // Filled by syncUseCase with tasks that run only after t.commit().
                            // They are skipped if anything before the commit throws.
                            ArrayList callbacks = new ArrayList();
                            
                            // An excluded use case or a missing entry falls to the else branch,
                            // which removes the stored data for the model. Any other entry goes
                            // through the type checks below, which handle only use cases and user
                            // stories.
                            if (entry != null && !isExcludedCase(entry))
                            {
                                if (entry instanceof UseCase)
                                {
                                    try
                                    {
                                        // The returned byte change covers the dependent-model and
                                        // context rows at 1024 bytes each, plus the difference in
                                        // size of the JSON file.
                                        sizeDiff += syncUseCase(request.projectId, request.branchId, (UseCase) entry, target.getProjectDir(), referencedDiagramSync, callbacks);

                                        RefreshController.getInstance().applyGroupUpdate(request.projectId, request.itemId, false, 0L, null);
                                    }
                                    finally
                                    {
                                        // Clearing sits in finally, so it is attempted even when
                                        // syncing or the refresh call throws. It runs on the same
                                        // session, inside this request's transaction.
                                        clearUseCaseOutdated(request);
                                    }
                                }
                                else if (entry instanceof UserStory)
                                {
                                    try
                                    {
                                        // User stories pass no callback list. Their refresh and
                                        // the notice to the scrum client controller, addressed
                                        // with the parent project's id and the story id, happen
                                        // directly here before the commit.
                                        sizeDiff += syncUserStory(request.projectId, request.branchId, (UserStory) entry, target.getProjectDir(), referencedDiagramSync);

                                        RefreshController.getInstance().applyLargeUpdate(request.projectId, request.itemId, null, 0L, null, false, false);
                                        ScClientController.instance().userStoryDetailUpdatedFromVp(target.getParentProject().getProjectId(), request.itemId);
                                    }
                                    finally
                                    {
                                        clearUserStoryOutdated(request);
                                    }
                                }
                            }
                            else
                            {
                                try
                                {
                                    // Cleanup for a removed or excluded model: every
                                    // referenced-diagram row owned by this model in the project
                                    // and branch is deleted together with its thumbnail file.
                                    UxReferencedDiagramCriteria criteria = new UxReferencedDiagramCriteria();
                                    criteria.twProjectId.eq(request.projectId);
                                    
                                    // A null branch must be matched with isNull, because an SQL
                                    // equality test against null matches no row.
                                    if (request.branchId == null)
                                        criteria.twBranchId.isNull();
                                    else
                                        criteria.twBranchId.eq(request.branchId);

                                    criteria.modelVpId.eq(request.modelVpId);

                                    UxReferencedDiagram[] referencedDiagrams = criteria.listUxReferencedDiagram();

                                    for (UxReferencedDiagram referencedDiagram : referencedDiagrams)
                                    {
                                        UxReferencedDiagramDAO.delete(referencedDiagram);
                                        
                                        // Each deleted row counts as a fixed 2048 bytes freed, on
                                        // top of the real size of its thumbnail.
                                        sizeDiff -= 2048L;

                                        // The thumbnail path is rebuilt from the row's own branch,
                                        // diagram and state ids, so the image of each state is
                                        // removed.
                                        File file = ModelSyncService.getThumbnailFile(target.getProjectDir(), referencedDiagram.getTwBranchId(), referencedDiagram.getDiagramVpId(), referencedDiagram.getStateId());

                                        if (file.exists())
                                        {
                                            sizeDiff -= file.length();
                                            file.delete();
                                        }
                                    }

                                    // This lookup filters by project, model and the deleted flag
                                    // only, with no branch condition.
                                    UxUseCaseCriteria ucCriteria = new UxUseCaseCriteria();
                                    ucCriteria.twProjectId.eq(request.projectId);
                                    ucCriteria.modelId.eq(request.modelVpId);
                                    ucCriteria.deleted.eq(false);

                                    UxUseCase uuc = ucCriteria.uniqueUxUseCase();
                                    
                                    if (uuc != null)
                                    {
                                        // Every dependent model is detached from the use case and
                                        // deleted, and each one counts as 1024 bytes freed.
                                        for (UxDependentModel dependentModel : uuc.primaryActorModels.toArray())
                                        {
                                            uuc.primaryActorModels.remove(dependentModel);
                                            UxDependentModelDAO.delete(dependentModel);
                                            
                                            sizeDiff -= 1024L;
                                        }
                                        
                                        // Saved once after the loop, even when there were no links
                                        // to remove.
                                        UxUseCaseDAO.save(uuc);
                                    }

                                    // The model's JSON file goes last. Its length is subtracted
                                    // before the delete, while the file still exists to be
                                    // measured.
                                    File file = ModelSyncService.getModelJsonFile(target.getProjectDir(), request.modelVpId);

                                    if (file.exists())
                                    {
                                        sizeDiff -= file.length();
                                        file.delete();
                                    }
                                }
                                finally
                                {
                                    // The flag is cleared according to the request type, because
                                    // both kinds of item can reach this branch. Type 3 requests
                                    // never get here.
                                    if (request.type == 1)
                                        clearUseCaseOutdated(request);
                                    else if (request.type == 2)
                                        clearUserStoryOutdated(request);
                                }
                            }
                            
                            // Applied after either branch. On the cleanup path nothing has been
                            // added to the collection before this call.
                            sizeDiff += referencedDiagramSync.applyChanges(target.getProjectDir());
                            
                            // Disk usage is tracked only on cloud or embedded instances. The byte
                            // total is normalized by SizeFormatter before it is added for the
                            // current organization and project.
                            if (InstanceConfig.isCloudOrEmbedded())
                            {
                                long usageSize = SizeFormatter.normalize(sizeDiff);

                                InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), request.projectId, usageSize, true);
                            }
                            
                            // The commit comes before the callbacks, so a failure before this line
                            // leaves them unrun.
                            t.commit();
                            
                            for (Object x : callbacks)
                                ((Runnable) x).run();
                        } 
                        catch (PersistentException ex) 
                        {
                            // A persistence failure rolls back this request's changes and is
                            // rethrown. That ends the whole pass, and the outer catch logs it and
                            // then waits ten minutes.
                            if (t != null)
                                t.rollback();
                            
                            throw ex;
                        }   
                    }
                    else
                    {
                        // Diagram requests look the diagram up by the id carried in modelVpId.
                        // Missing or unsupported diagrams produce no image but still reach the
                        // flag reset below.
                        DiagramElement diagram = document == null ? null : document.getDiagrams().find(request.modelVpId);

                        if (diagram != null && DiagramTypeRegistry.isSupported(diagram.getDiagramType()))
                        {
                            try
                            {
                                // The first render uses actual size (fit false). For wireframe
                                // states a second, fitted render follows below.
                                Image image = renderDiagramImage(document, diagram, request.stateId, false);

                                if (image != null)
                                {
                                    // Thumbnails written here go under the parent project's
                                    // directory, named by branch, diagram and state.
                                    File file = ModelSyncService.getThumbnailFile(target.getParentProject().getProjectDir(), request.branchId, request.modelVpId, request.stateId);

                                    try
                                    {
                                        // The size change is the new length minus the old one. For
                                        // example, replacing a 30,000-byte PNG with a 32,000-byte
                                        // one adds 2,000.
                                        long sizeDiff = 0;
                                        
                                        if (file.exists())
                                            sizeDiff -= file.length();
                                        
                                        // ImageIO needs a RenderedImage, so the rendered Image is
                                        // cast to one before it is written as PNG.
                                        ImageIO.write((RenderedImage) image, "png", file);

                                        sizeDiff += file.length();
                                        
                                        // Wireframe states also get a fitted variant in a second
                                        // file, so each state has two images on disk and both
                                        // count toward the size change.
                                        if (request.stateId != null)
                                        {
                                            Image largeImage = renderDiagramImage(document, diagram, request.stateId, true);
                                            
                                            if (largeImage != null)
                                            {
                                                File largeFile = ModelSyncService.getThumbnailFileVariant(target.getParentProject().getProjectDir(), request.branchId, request.modelVpId, request.stateId, true);

                                                if (largeFile.exists())
                                                    sizeDiff -= largeFile.length();
                                                
                                                ImageIO.write((RenderedImage) largeImage, "png", largeFile);
                                                
                                                sizeDiff += largeFile.length();
                                            }
                                        }
                                        
                                        // Usage is updated once, after both files are written, so
                                        // one call covers both size changes.
                                        if (InstanceConfig.isCloudOrEmbedded())
                                        {
                                            long usageSize = SizeFormatter.normalize(sizeDiff);
                                            
                                            InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), request.projectId, usageSize, false);
                                        }
                                    }
                                    catch (IOException ex)
                                    {
                                        // Write failures are logged and do not stop the request.
                                        // The loader notice and the flag reset below still run.
                                        ErrorLogger.log(ex);
                                    }
                                }
                            }
                            finally
                            {
                                // Called in finally, so the loader is told about the diagram even
                                // if rendering throws.
                                loader.onModelChange(diagram);
                            }
                        }
                        
                        // Runs for every diagram request, including missing or unsupported
                        // diagrams, so the outdated flag is cleared even when no image was
                        // produced.
                        refreshReferencedDiagram(request);
                    }
                }
                
            }
            catch (Exception ex) 
            {
                // Any failure aborts the rest of this pass. Requests not yet handled keep their
                // flags and are found again once the back-off below ends.
                ErrorLogger.log(ex);
                
                synchronized (this)
                {
                    try
                    {
                        // 10*60*1000 ms is 600,000 ms, or ten minutes. A call to wake() or
                        // requestStop() can cut the wait short.
                        wait(10*60*1000);
                    }
                    catch (InterruptedException ex1)
                    {
                        ErrorLogger.log(ex1);
                    }
                }
            }
            finally
            {
                try
                {
                    // The loader is closed at the end of every pass, so each pass starts with a
                    // new loader.
                    if (loader != null)
                        loader.close();
                }
                catch (Exception ex)
                {
                    ErrorLogger.log(ex);
                }
                
                try
                {
                    // Closed in finally, so it happens after success and failure alike. Close
                    // errors are only logged.
                    VPServerDesignPersistentManager.instance().getSession().close();
                }
                catch (PersistentException ex)
                {
                    ErrorLogger.log(ex);
                }
            }
        }
    }
    
    /**
     * Resets the flag on every user story row with this model, project and branch, not only on the
     * row whose id was polled. It opens no transaction itself, so the caller's transaction covers
     * the update.
     */
    private void clearUserStoryOutdated(ItemSyncRequest request) throws PersistentException
    {
        String branchExpression;
        
        // The branch condition is built as text because a null branch needs "is null" and no
        // parameter. The branchId parameter is then bound only when its placeholder is in the
        // query.
        if (request.branchId == null)
            branchExpression = "is null";
        else
            branchExpression = "= :branchId";
        
        Query q = VPServerDesignPersistentManager.instance().getSession().createQuery("update " + UxUserStory.class.getName() + " set " + "designPropertyOutdated" + " = false" + " where " + "modelId" + " = :modelId and "  + "twProjectId" + " = :projectId" + " and " + "twBranchId" + " " + branchExpression);
        q.setString("modelId", request.modelVpId);
        q.setString("projectId", request.projectId);
        
        if (request.branchId != null)
            q.setString("branchId", request.branchId);

        q.executeUpdate();
    }
    
    /**
     * Same reset as for user stories, but on use case rows. Neither reset has a condition on the
     * deleted flag, so deleted rows with the same ids are reset too.
     */
    private void clearUseCaseOutdated(ItemSyncRequest request) throws PersistentException
    {        
        String branchExpression;
        
        if (request.branchId == null)
            branchExpression = "is null";
        else
            branchExpression = "= :branchId";
        
        Query q = VPServerDesignPersistentManager.instance().getSession().createQuery("update " + UxUseCase.class.getName() + " set " + "designPropertyOutdated" + " = false" + " where " + "modelId" + " = :modelId and "  + "twProjectId" + " = :projectId" + " and " + "twBranchId" + " " + branchExpression);
        
        q.setString("modelId", request.modelVpId);
        q.setString("projectId", request.projectId);
        
        if (request.branchId != null)
            q.setString("branchId", request.branchId);
        
        q.executeUpdate();
    }
    
    /**
     * Returns true for a use case whose classifier lookup returns null or whose classifier lacks
     * the "Case Story" stereotype. Every other kind of entry is never excluded.
     */
    private boolean isExcludedCase(ProjectEntry entry)
    {
        if (entry instanceof UseCase)
        {
            UseCase uc = (UseCase) entry;
            
            Classifier cls = uc.d(false);
            
            if (cls == null)
                return true;
            
            return !cls.hasStereotype("Case Story");
        }
        
        return false;
    }
    
    /**
     * Builds a user story DTO from its scenarios, storyboards and sub-diagrams, and reconciles the
     * stored dependent-model rows with the wireframe states its storyboards use. It then writes
     * the DTO as JSON to the model's file and returns the net change in that file's size. Database
     * errors during reconciliation are logged, and the JSON is still written.
     */
    private long syncUserStory(String projectId, String branchId, UserStory story, String projectDir, ReferencedDiagramSync referencedDiagramSync)
    {
        ModelRepository modelRepository = story.getModelRepository();
        
        VpUserStoryDTO userStoryDTO = new VpUserStoryDTO();
        
        // Either the list or its array may be null. In both cases the DTO's scenario list is left
        // unset rather than empty.
        ScenarioList scenarios = story.getScenarios(false);
        
        if (scenarios != null)
        {
            Scenario[] scenariosArray = scenarios.getScenarios();

            if (scenariosArray != null)
            {
                List<VpScenarioDTO> scenarioDTOList = new ArrayList<VpScenarioDTO>();

                for (Scenario s : scenariosArray)
                    scenarioDTOList.add(toScenarioDTO(s, referencedDiagramSync));

                userStoryDTO.setScenarios(scenarioDTOList);
            }
        }

        List<String> dependentModelIds = new ArrayList<String>();
        // Storyboards are the "WFScenario" children. Each one is cast to StoryBoard, so a child of
        // another type throws ClassCastException.
        ProjectEntry[] wfScenarios = story.toChildrenArray("WFScenario");
        
        if (wfScenarios != null)
        {
            List<VpStoryBoardDTO> stotyBoardList = new ArrayList<VpStoryBoardDTO>();

            for (ProjectEntry entry : wfScenarios)
            {
                StoryBoard sb = (StoryBoard) entry;

                VpStoryBoardDTO storyBoardDTO = new VpStoryBoardDTO();

                storyBoardDTO.setVpId(sb.getId());
                storyBoardDTO.setName(sb.getName());
                // The last-modified value is held as text and parsed as a long. Non-numeric text
                // throws NumberFormatException, which is not caught in this method and aborts the
                // current pass.
                storyBoardDTO.setLastModified(Long.parseLong(sb.getLastModified()));

                WireframeList wfList = sb.getWireframes(false);
                if (wfList != null)
                {
                    ArrayList<VpWireframeDiagramDTO> wireframeDTOList = new ArrayList<VpWireframeDiagramDTO>();

                    WireframeExtension[] wfExtensionArray = wfList.getItems();
                    
                    if (wfExtensionArray != null)
                    {
                        for (WireframeExtension wfExt : wfExtensionArray)
                        {
                            // Each wireframe is converted, its state id is recorded as a dependent
                            // model, and its diagram and state pair is queued with the
                            // referenced-diagram sync under the kind "wireframe".
                            wireframeDTOList.add(toWireframeDTO(wfExt, modelRepository.getModel()));
                            
                            WireframeData wfData = wfExt.getWireframeData();

                            dependentModelIds.add(wfData.getId());
                            
                            referencedDiagramSync.addPending(wfExt.getId(), "wireframe", wfData.getDiagramVpId(), wfData.getId());
                        }
                    }

                    storyBoardDTO.setDiagrams(wireframeDTOList);
                }

                stotyBoardList.add(storyBoardDTO);
            }

            userStoryDTO.setStoryBoards(stotyBoardList);
        }
        
        try
        {
            // Finds the story's stored row in this project and branch. The row is needed for
            // dependent-model reconciliation only; the JSON below is written either way.
            UxUserStoryCriteria topCriteria = new UxUserStoryCriteria();
            topCriteria.deleted.eq(false);
            topCriteria.twProjectId.eq(projectId);
            topCriteria.modelId.eq(story.getId());
            
            if (branchId == null)
                topCriteria.twBranchId.isNull();
            else
                topCriteria.twBranchId.eq(branchId);

            // Throws if more than one undeleted row matches in this project and branch.
            UxUserStory uus = topCriteria.uniqueUxUserStory();

            if (uus != null)
            {
                List<UxDependentModel> removedModels = new ArrayList<UxDependentModel>();

                // Each stored id found in the current list is struck from it, stored ids not found
                // are marked for deletion, and whatever remains in the list is new. Example:
                // stored {a, b} and current [b, c] delete a, add c and keep b. If one state
                // appears twice in the list, one copy survives the matching and a second row is
                // added.
                for (UxDependentModel dependentModel : uus.dependentModels.toArray())
                {
                    if (!dependentModelIds.remove(dependentModel.getModelId()))
                        removedModels.add(dependentModel);
                }

                // The row is saved only when something was removed or added. Unlike the use case
                // path, these changes add nothing to the size total.
                if (!removedModels.isEmpty() || !dependentModelIds.isEmpty())
                {
                    for (UxDependentModel dependentModel : removedModels)
                    {
                        uus.dependentModels.remove(dependentModel);
                        UxDependentModelDAO.delete(dependentModel);
                    }

                    for (String modelId : dependentModelIds)
                    {
                        UxDependentModel dependentModel = UxDependentModelDAO.createUxDependentModel();
                        dependentModel.setModelId(modelId);
                        uus.dependentModels.add(dependentModel);
                    }

                    UxUserStoryDAO.save(uus);
                }
            }
        }
        catch (PersistentException ex)
        {
            ErrorLogger.log(ex);
        }
        
        // Sub-diagrams are listed by id, type and name, and each is queued as a "subdiagram"
        // reference with no state.
        DiagramElement[] subDiagrams = story.toSubDiagramArray();
        
        if (subDiagrams != null)
        {
            List<VpDiagramDTO> diagramList = new ArrayList<VpDiagramDTO>();
            
            for (DiagramElement diagram : subDiagrams)
            {
                VpDiagramDTO diagramDTO = new VpDiagramDTO();
                diagramDTO.setId(diagram.getId());
                diagramDTO.setType(diagram.getDiagramType());
                diagramDTO.setName(diagram.getDiagramName());
                diagramList.add(diagramDTO);
                
                referencedDiagramSync.addPending(null, "subdiagram", diagram.getId(), null);
            }
            
            userStoryDTO.setDesigns(diagramList);
        }
        
        long sizeDiff = 0;
        
        try
        {
            // The file is overwritten in place, with its old length subtracted first, so the
            // result is the net change: 4,096 bytes replaced by 5,000 gives +904. If writing
            // throws, only the old length has been subtracted, so the result is negative by that
            // amount.
            File file = ModelSyncService.getModelJsonFile(projectDir, story.getId());
            
            if (file.exists())
                sizeDiff -= file.length();
            
            new ObjectMapper().writeValue(file, userStoryDTO);
            
            sizeDiff += file.length();
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
        
        return sizeDiff;
    }
    
    /**
     * Converts a scenario into a DTO with its steps, its "Extension" children and the names of its
     * testing procedures. Each list stays unset when its source list or array is missing.
     */
    private VpScenarioDTO toScenarioDTO(Scenario position, ReferencedDiagramSync referencedDiagramSync)
    {
        VpScenarioDTO result = new VpScenarioDTO();
        
        result.setVpId(position.getId());
        result.setName(position.getName());
        
        StepList steps = position.getSteps(false);
        
        if (steps != null)
        {
            ScenarioStep[] stepArray = steps.getSteps();
            
            if (stepArray != null)
            {
                List<VpScenarioStepDTO> stepDTOList = new ArrayList<VpScenarioStepDTO>();
                
                for (ScenarioStep step : stepArray)
                    stepDTOList.add(toScenarioStepDTO(step, referencedDiagramSync));
                
                result.setSteps(stepDTOList);
            }
        }
         
        ProjectEntry[] children = position.toChildrenArray("Extension");
        
        if (children != null)
        {
            List<VpScenarioExtensionDTO> extensions = new ArrayList<VpScenarioExtensionDTO>();
            
            for (ProjectEntry child : children)
                extensions.add(toExtensionDTO((ScenarioExtension) child, referencedDiagramSync));
            
            result.setExtensions(extensions);
        }
        
        TestingProcedureList tp = position.getTestingProcedures(false);
        if (tp != null)
        {
            TestingProcedure[] procedures= tp.getProcedures();
            
            if (procedures != null)
            {
                ArrayList<String> list = new ArrayList<String>();
                
                // Only procedure names are kept at scenario level, while steps and extensions
                // carry full testing-procedure DTOs built by toTestingProcedureDTOs.
                for (TestingProcedure procedure : procedures)
                    list.add(procedure.getName());
                
                result.setTestingProcedures(list);
            }
        }
        
        return result;
    }

    /**
     * Converts an extension with its rendered name, type, wireframe references, nested steps and
     * testing procedures. This method and toScenarioStepDTO call each other, so the recursion
     * follows the nesting of steps and extensions in the model.
     */
    private VpScenarioExtensionDTO toExtensionDTO(ScenarioExtension extension, ReferencedDiagramSync referencedDiagramSync)
    {
        VpScenarioExtensionDTO scenarioExtensionDTO = new VpScenarioExtensionDTO();
        
        scenarioExtensionDTO.setName(renderName(extension));
        scenarioExtensionDTO.setType(extension.getType());
        
        // Wireframes come from the extension's reference list. toWireframeDTOs also queues each
        // one with the referenced-diagram sync, so extension wireframes are tracked like
        // storyboard ones.
        scenarioExtensionDTO.setWireframes(toWireframeDTOs(extension.getModelRepository().getModel(), extension.getReferences(false), referencedDiagramSync));
        
        StepList steps = extension.getSteps(false);
        
        if (steps != null)
        {
            ScenarioStep[] stepArray = steps.getSteps();
            
            if (stepArray != null)
            {
                ArrayList<VpScenarioStepDTO> stepDTOList = new ArrayList<VpScenarioStepDTO>();
                
                for (ScenarioStep step : stepArray)
                    stepDTOList.add(toScenarioStepDTO(step, referencedDiagramSync));
                
                scenarioExtensionDTO.setSteps(stepDTOList);
            }
        }

        scenarioExtensionDTO.setTestingProcedures(toTestingProcedureDTOs(extension.getTestingProcedures(false)));
        
        return scenarioExtensionDTO;
    }
    
    /**
     * Converts a step with its rendered name, type, wireframes, extensions, sub-steps and testing
     * procedures. The wireframe and testing-procedure lists are null when the step has none.
     */
    private VpScenarioStepDTO toScenarioStepDTO(ScenarioStep step, ReferencedDiagramSync referencedDiagramSync)
    {
        VpScenarioStepDTO scenarioStepDTO = new VpScenarioStepDTO();
                
        scenarioStepDTO.setName(renderName(step));
        scenarioStepDTO.setType(step.getType());
        scenarioStepDTO.setWireframes(toWireframeDTOs(step.getModelRepository().getModel(), step.getReferences(false), referencedDiagramSync));
        
        ExtensionList extensions = step.getExtensions(false);
        
        if (extensions != null)
        {
            ScenarioExtension[] extensionArray = extensions.getExtensionArray();
            
            if (extensionArray != null)
            {
                ArrayList<VpScenarioExtensionDTO> extensionDTOList = new ArrayList<VpScenarioExtensionDTO>();
                
                for (ScenarioExtension extension : extensionArray)
                    extensionDTOList.add(toExtensionDTO(extension, referencedDiagramSync));
                
                scenarioStepDTO.setExtensions(extensionDTOList);
            }
        }
        
        // Sub-steps are converted by this same method, so a step tree of any depth becomes a
        // matching tree of DTOs.
        StepList steps = step.getSteps(false);
        
        if (steps != null)
        {
            ScenarioStep[] stepArray = steps.getSteps();
            
            if (stepArray != null)
            {
                ArrayList<VpScenarioStepDTO> stepDTOList = new ArrayList<VpScenarioStepDTO>();
                
                for (ScenarioStep a_step : stepArray)
                    stepDTOList.add(toScenarioStepDTO(a_step, referencedDiagramSync));
                
                scenarioStepDTO.setSteps(stepDTOList);
            }
        }
        
        scenarioStepDTO.setTestingProcedures(toTestingProcedureDTOs(step.getTestingProcedures(false)));
        
        return scenarioStepDTO;
    }
    
    /**
     * Renders an entry's name through the template renderer, using the link template for the two
     * cases named below and the plain template otherwise. The link options are built with this
     * worker, a new-window style and external scope, and their target is set to _blank.
     */
    private String renderName(ProjectEntry entry)
    {
        String template = TemplateRenderer.PLAIN_TEMPLATE;
        
        // extension type 1 and step type 8 are rendered with the link template
        if (entry instanceof ScenarioExtension && ((ScenarioExtension) entry).getType() == 1 || 
                entry instanceof ScenarioStep && ((ScenarioStep) entry).getType() == 8)
            template = TemplateRenderer.LINK_TEMPLATE;
        
        LinkOptions linkOptions = new HtmlContentRenderer(this, LinkStyle.NEW_WINDOW, LinkScope.EXTERNAL);
        linkOptions.setTarget("_blank");
        
        return TemplateRenderer.render(entry.getName(), template, entry, entry.getModelRepository(), linkOptions, new RenderOptions(), null);
    }
    
    /**
     * Returns null for a missing container or array. Otherwise it returns a list with one DTO per
     * testing step that has a test case; steps without one are dropped, so the list can be empty.
     */
    private List<VpScenarioTestingProcedureDTO> toTestingProcedureDTOs(TestingProcedureContainer tp)
    {
        if (tp != null)
        {
            TestingStep[] procedures = tp.getProcedures();
            
            if (procedures != null)
            {
                List<VpScenarioTestingProcedureDTO> dto = new ArrayList<VpScenarioTestingProcedureDTO>();
                
                for (TestingStep scenarioTestingProcedure : procedures)
                {
                    if (scenarioTestingProcedure.getTestCase() != null)
                    {
                        VpScenarioTestingProcedureDTO testingProcedureDTO = new VpScenarioTestingProcedureDTO();
                        testingProcedureDTO.setName(scenarioTestingProcedure.getTestCase().getName());
                        testingProcedureDTO.setProcedures(scenarioTestingProcedure.getProcedures());
                        testingProcedureDTO.setExpectedResults(scenarioTestingProcedure.getExpectedResults());
                        dto.add(testingProcedureDTO);
                    }
                }
        
                return dto;
            }
        }
        
        return null;
    }
    
    /**
     * Returns null when there is no container or item array. Otherwise each item is converted
     * against the given document and queued under "wireframe" with its diagram and state ids.
     */
    private ArrayList<VpWireframeDiagramDTO> toWireframeDTOs(ProjectDocument document, WireframeContainer wfc, ReferencedDiagramSync referencedDiagramSync)
    {
        if (wfc != null)
        {
            WireframeItem[] array = wfc.getItems();
            
            if (array != null)
            {
                ArrayList<VpWireframeDiagramDTO> list = new ArrayList<VpWireframeDiagramDTO>();

                for (WireframeItem item : array)
                {
                    list.add(toWireframeDTO(item, document));
                    
                    WireframeData wfData = item.getWireframeData();
                    
                    referencedDiagramSync.addPending(item.getId(), "wireframe", wfData.getDiagramVpId(), wfData.getId());
                }

                return list;
            }
        }
        
        return null;
    }
    
    /**
     * Builds a wireframe DTO from either a WireframeItem or a WireframeExtension and returns null
     * for any other entry. Besides the naming data it computes the pointer position: the stored
     * pointer offset is shifted by the distance from the top-left corner of all top-level
     * elements, less a 2-pixel margin, to a device frame element when one exists.
     */
    private VpWireframeDiagramDTO toWireframeDTO(ProjectEntry entry, ProjectDocument document)
    {
        VpWireframeDiagramDTO wireframeDTO = new VpWireframeDiagramDTO();
        WireframeData wfData;
        int type;
        int direction;
        int px;
        int py;
        String duration;
        
        if (entry instanceof WireframeItem)
        {
            WireframeItem wfItem = (WireframeItem) entry;
            wfData = wfItem.getWireframeData();
            type = wfItem.getPointerType();
            direction = wfItem.getPointerDirection();
            px = wfItem.getX();
            py = wfItem.getY();
            duration = wfItem.getDuration();
        }
        else if (entry instanceof WireframeExtension)
        {
            WireframeExtension ext = (WireframeExtension) entry;
            wfData = ext.getWireframeData();
            type = ext.getPointerType();
            direction = ext.getPointerDirection();
            px = ext.getX();
            py = ext.getY();
            duration = ext.getDuration();
        }
        else
            return null;
        
        // The DTO id is the diagram id, and its state id is the id of the wireframe data itself.
        wireframeDTO.setId(wfData.getDiagramVpId());
        
        // The diagram type is filled in only when the diagram is found in the document; otherwise
        // it stays unset.
        DiagramElement diagram = document.getDiagrams().find(wfData.getDiagramVpId());
        
        if (diagram != null)
            wireframeDTO.setType(diagram.getDiagramType());
        
        wireframeDTO.setName(wfData.getName());
        wireframeDTO.setDescription(wfData.getDescription());
        wireframeDTO.setStateId(wfData.getId());
        wireframeDTO.setPointerType(type);
        wireframeDTO.setPointerDirection(direction);
        
        Point topLeft = null;
        Point target = null;
        
        // Scans the elements for the smallest x and smallest y among top-level elements and for
        // the position of a device frame. Nested elements, elements without bounds and annotation
        // elements are ignored.
        ElementContainer ec = wfData.getElements(false);
        
        if (ec != null)
        {
            for (ProjectEntry sub : ec.toMetaModelElementArray())
            {                
                // Elements with a parent element, found directly or through enclosing wireframe
                // data, are skipped, so only top-level positions count.
                if (findParentElement(sub, wfData) != null)
                    continue;
                
                Point position = findPosition(sub, wfData);
                
                if (position == null)
                    continue;
                
                String modelType = sub.getModelType();
                
                if ("WFWebAnnotation".equals(modelType))
                    continue;
                
                // Any of these frame types becomes the target. With several frames, the last one
                // scanned wins.
                if ("WFIPad".equals(modelType) || "WFIPhone".equals(modelType) || "WFDesktopFrame".equals(modelType) || "WFAndroidTablet".equals(modelType) || "WFAndroidPhone".equals(modelType) || "WFWebBrowser".equals(modelType))
                    target = new Point(position);
                
                // topLeft is the running minimum of x and y taken separately, so it can be a point
                // no element occupies: elements at (10, 50) and (40, 20) give (10, 20).
                if (topLeft == null)
                    topLeft = new Point(position);
                else
                {
                    if (position.x < topLeft.x)
                        topLeft.x = position.x;

                    if (position.y < topLeft.y)
                        topLeft.y = position.y;
                }
            }
        }
        
        // Without both a frame and a top-left point, the pointer keeps its own coordinates plus
        // the same 2-pixel margin.
        if (topLeft == null || target == null)
        {
            wireframeDTO.setPointerX(px + 2);
            wireframeDTO.setPointerY(py + 2);
        }
        else
        {
            // Example: top-left (10, 20) becomes (8, 18), and with a frame at (30, 40) and a
            // pointer at (5, 5) the result is (5 + 22, 5 + 22) = (27, 27). When the frame itself
            // is the top-left element the offset is 2, which matches the fallback above.
            topLeft.x -= 2;
            topLeft.y -= 2;

            wireframeDTO.setPointerX(px + (target.x - topLeft.x));
            wireframeDTO.setPointerY(py + (target.y - topLeft.y));
        }
        
        wireframeDTO.setPointerDuration(duration);
        
        return wireframeDTO;
    }
    
    /**
     * Returns the element's "parentElement" property. When that is absent and the wireframe data
     * sits inside other wireframe data, it finds the element with the same id in the parent's
     * elements and checks again there. The recursion walks up the chain and returns null at the
     * top or when the id is missing at some level.
     */
    private String findParentElement(ProjectEntry sub, WireframeData wfData)
    {
        String parentElement = sub.getModelPropertyAsString("parentElement");
        if (parentElement != null)
            return parentElement;
        
        if ((Object) wfData.getParent() instanceof WireframeData)
        {
            WireframeData parent = (WireframeData) (Object) wfData.getParent();
            
            ElementContainer ec2 = parent.getElements(false);
            
            if (ec2 != null)
            {
                for (ProjectEntry peer : ec2.toMetaModelElementArray())
                {
                    if (peer.getId().equals(sub.getId()))
                    {
                        return findParentElement(peer, parent);
                    }
                }
            }
        }
        
        return null;
    }
    
    /**
     * Returns the element's x and y when it has bounds. Otherwise it takes the position of the
     * element with the same id in the parent wireframe data, walking up the same chain as
     * findParentElement, and returns null when no level has bounds.
     */
    private Point findPosition(ProjectEntry sub, WireframeData wfData)
    {
        if (sub.getModelPropertyAsBoolean("hasBounds"))
            return new Point(sub.getModelPropertyAsInt("x"), sub.getModelPropertyAsInt("y"));
        
        if ((Object) wfData.getParent() instanceof WireframeData)
        {
            WireframeData parent = (WireframeData) (Object) wfData.getParent();
            
            ElementContainer ec2 = parent.getElements(false);
            
            if (ec2 != null)
            {
                for (ProjectEntry peer : ec2.toMetaModelElementArray())
                {
                    if (peer.getId().equals(sub.getId()))
                    {
                        return findPosition(peer, parent);
                    }
                }
            }
        }
        
        return null;
    }
        
    /**
     * Updates the stored use case rows (dependent-model links, primary-actor text and ordered
     * contexts) from the model, then writes a full use case DTO as JSON and returns the total size
     * change. Persistence errors in the first part are logged and the JSON is still written. Each
     * row whose actors or contexts changed queues a UseCaseUpdateTask for the caller to run after
     * commit.
     */
    private long syncUseCase(String projectId, String branchId, UseCase useCase, String projectDir, ReferencedDiagramSync referencedDiagramSync, List<Runnable> callbacks)
    {
        long sizeDiff = 0;
        
        try
        {
            StringBuffer s = null;
            // The ids of primary actors and requirements together form the set of dependent models
            // that the stored links must match.
            Set<String> allLinks = new HashSet<String>();
            
            ElementList ac = useCase.getPrimaryActors(false);
            
            if (ac != null)
            {
                ColumnVisibilityController[] array = ac.getActors();
                
                if (array != null)
                {
                    // Actors are sorted by ActorNameComparator before they are joined, so the
                    // stored text follows that comparator's order rather than the model's order.
                    Arrays.sort(array, new ActorNameComparator());

                    for (ColumnVisibilityController actor : array)
                    {
                        if (s == null)
                            s = new StringBuffer(actor.getName());
                        else
                            s.append(", ").append(actor.getName());

                        allLinks.add(actor.getId());
                    }
                }
            }
            
            RequirementList rl = useCase.getRequirements(false);
            if (rl != null)
            {
                Requirement[] reqs = rl.getRequirements();
                
                if (reqs != null)
                {
                    for (Requirement req : reqs)
                        allLinks.add(req.getId());
                }
            }
            
            // No actors gives an empty string, which matches a null stored value once that value
            // is normalized below.
            String primaryActors = s == null ? "" : s.toString();
            
            UxUseCaseCriteria uuc = new UxUseCaseCriteria();
            uuc.deleted.eq(false);
            uuc.modelId.eq(useCase.getId());
            uuc.twProjectId.eq(projectId);

            if (branchId == null)
                uuc.twBranchId.isNull();
            else
                uuc.twBranchId.eq(branchId);
            
            // Every undeleted row matching model, project and branch is processed in turn.
            // allLinks is consumed by the matching below, so later rows are compared against what
            // earlier rows left.
            for (UxUseCase uxUC : uuc.listUxUseCase())
            {
                List<UxDependentModel> removedLinks = new ArrayList<UxDependentModel>();
                
                for (UxDependentModel dependentModel : uxUC.primaryActorModels.toArray())
                {
                    // Same strike-off matching as in syncUserStory: stored ids found in the set
                    // are removed from it, missing ones are queued for deletion and leftovers are
                    // added. Each added or removed link counts as 1024 bytes.
                    if (!allLinks.remove(dependentModel.getModelId()))
                        removedLinks.add(dependentModel);
                }
                
                // Link changes are saved right away and do not set changed, so on their own they
                // neither update the modified time nor queue a callback.
                if (!allLinks.isEmpty() || !removedLinks.isEmpty())
                {
                    for (String modelId : allLinks)
                    {
                        UxDependentModel dependentModel = UxDependentModelDAO.createUxDependentModel();
                        dependentModel.setModelId(modelId);
                        uxUC.primaryActorModels.add(dependentModel);
                        sizeDiff += 1024L;
                    }
                    
                    for (UxDependentModel dependentModel : removedLinks)
                    {
                        uxUC.primaryActorModels.remove(dependentModel);
                        UxDependentModelDAO.delete(dependentModel);
                        
                        sizeDiff -= 1024L;
                    }
                    
                    UxUseCaseDAO.save(uxUC);
                }
                
                boolean changed = false;
                
                // A null stored value counts as empty, so a use case without actors is not marked
                // changed on every sync.
                String actors2 = uxUC.getPrimaryActors();
                
                if (actors2 == null)
                    actors2 = "";
                
                if (!actors2.equals(primaryActors))
                {
                    uxUC.setPrimaryActors(primaryActors);
                    
                    changed = true;
                }

                // Stored contexts are indexed by model id. Each one still present in the model is
                // removed from this map, leaving only the contexts that no longer exist.
                Map<String, UxUseCaseContext> contexts2 = new HashMap<String, UxUseCaseContext>();

                for (UxUseCaseContext uuctc : uxUC.contexts.toArray())
                    contexts2.put(uuctc.getUseCaseModelId(), uuctc);

                ContextContainer cc = useCase.getContexts(false);

                if (cc != null)
                {
                    // Contexts are reordered to match the model: nextRank is the position the
                    // current model context must occupy, and a stored context found elsewhere is
                    // moved there. Stored [X, Y] with model [Y, X] moves Y to 0, giving [Y, X],
                    // and X is then already at 1.
                    int nextRank = 0;
                    
                    for (Iterator it = cc.metaModelElementIterator(); it.hasNext(); )
                    {
                        ProjectEntry nextCtx = (ProjectEntry) it.next();
                        String ctxModelId = nextCtx.getId();

                        UxUseCaseContext uxContext = contexts2.remove(ctxModelId);

                        if (uxContext == null)
                        {
                            uxContext = UxUseCaseContextDAO.createUxUseCaseContext();
                            uxContext.setUseCaseModelId(ctxModelId);
                            uxContext.setUseCaseName(nextCtx.getName());
                            // New contexts are inserted at their rank and count 1024 bytes each.
                            // The context name is set only when the row is created.
                            uxUC.contexts.add(nextRank, uxContext);
                            
                            sizeDiff += 1024L;
                            
                            changed = true;
                        }
                        else if (uxUC.contexts.get(nextRank) != uxContext)
                        {
                            uxUC.contexts.remove(uxContext);
                            uxUC.contexts.add(nextRank, uxContext);
                            
                            changed = true;
                        }

                        nextRank++;
                    }
                }

                // These leftovers no longer exist in the model, so their rows are deleted at 1024
                // bytes each.
                for (UxUseCaseContext removedContext : contexts2.values())
                {
                    uxUC.contexts.remove(removedContext);
                    
                    UxUseCaseContextDAO.delete(removedContext);
                    
                    sizeDiff -= 1024L;
                    
                    changed = true;
                }

                // Only actor or context changes update the modified time and queue the task that
                // runs after commit.
                if (changed)
                {
                    uxUC.setModifiedAt(System.currentTimeMillis());
                    UxUseCaseDAO.save(uxUC);
                    
                    callbacks.add(new UseCaseUpdateTask(this, uxUC));
                }
            }
        }
        catch (PersistentException ex)
        {
            ErrorLogger.log(ex);
        }
        
        // The DTO is built even when the database part failed, so the JSON file is refreshed
        // either way.
        ModelRepository modelRepository = useCase.getModelRepository();
        
        VpUseCaseDTO useCaseDTO = new VpUseCaseDTO();
        useCaseDTO.setRank(useCase.getRank());
        useCaseDTO.setId(useCase.getUserID());
        useCaseDTO.setJustification(useCase.getJustification());
        ElementList supportingActors = useCase.getSupportingActors(false);
        
        StringBuffer buffer = new StringBuffer();
        
        if (supportingActors != null)
        {
            ColumnVisibilityController[] actors = supportingActors.getActors();
            
            // Supporting actors are joined in model order, without the sorting used for primary
            // actors.
            for (int i = 0; i < actors.length; i++)
            {
                if (i > 0)
                    buffer.append(", ");
                    
                buffer.append(actors[i].getName());
            }
        }
        
        useCaseDTO.setSupportingActors(buffer.toString());
        
        ModelDetails tvl = useCase.getDetails();
        if (tvl != null)
        {
            List<KeyValueDTO> details = new ArrayList<KeyValueDTO>();

            ProjectEntry[] array = tvl.toChildrenArray("TaggedValue");

            // Each tagged value becomes a key and value pair. A value that contains the character
            // with code 2 is passed through the template renderer first.
            for (ProjectEntry pe : array)
            {
                KeyValueDTO dto = new KeyValueDTO();
                dto.setKey(pe.getName());
                String value = ((TaggedValue) pe).getValue();

                if (value != null && value.indexOf(2) >= 0)
                    value = TemplateRenderer.render(value, useCase, modelRepository);
                
                if (value != null && value.length() > 0)
                {
                    int type = ((TaggedValue) pe).getValueType();
                    
                    // 8: date value stored as milliseconds, 9: time value
                    if (type == 8)
                    {
                        try
                        {
                            // A numeric value is read as milliseconds and formatted as abbreviated
                            // month, two-digit day and four-digit year, using the default locale
                            // and time zone. Non-numeric text keeps its raw value.
                            long ts = Long.parseLong(value);
                            
                            DateFormat f = new SimpleDateFormat("MMM dd, yyyy");
                            
                            Date d = new Date(ts);
                            
                            value = f.format(d);
                        }
                        catch (NumberFormatException nfe)
                        {
                        }
                    }
                    else if (type == 9)
                    {
                        try
                        {
                            // Times are reparsed from hours:minutes:seconds into a 12-hour form:
                            // "14:5:9" becomes "2:05:09 PM" in an English locale. Text that cannot
                            // be parsed keeps its raw value.
                            DateFormat f1 = new SimpleDateFormat("H:m:s");
                            
                            Date d = f1.parse(value);
                            
                            DateFormat f2 = new SimpleDateFormat("h:mm:ss a");
                            
                            value = f2.format(d);
                        }
                        catch (Exception ex)
                        {
                        }
                    }
                }
                
                // Null or empty values are stored as they are, without type formatting.
                dto.setValue(value);
                details.add(dto);
            }

            useCaseDTO.setDetails(details);
        }
                
        RequirementList rl = useCase.getRequirements(false);
        if (rl != null)
        {
            List<VpRequirementDTO> requirements = new ArrayList<VpRequirementDTO>();
            for (Requirement requirement : rl.getRequirements())
            {
                VpRequirementDTO requirementDTO = new VpRequirementDTO();
                
                requirementDTO.setName(requirement.getName());
                requirementDTO.setKind(requirement.getKind());
                
                // When the model passes the compatibility check, it is loaded before the id is
                // resolved through UserIdResolver. Otherwise the requirement's own user id is
                // used.
                if (ModelCompat.isSupported(modelRepository.getModel()))
                {
                    modelRepository.getModel().ensureLoaded();
                    
                    requirementDTO.setId(UserIdResolver.resolveId(requirement));
                    
                }
                else
                    requirementDTO.setId(requirement.getUserID());
                
                requirements.add(requirementDTO);
            }

            useCaseDTO.setRequirements(requirements);
        }
        
        VpTestPlanDTO testPlanDTO = new VpTestPlanDTO();
        testPlanDTO.setConfigurations(useCase.getTestingConfig());
        testPlanDTO.setSetup(useCase.getTestingSetup());
        useCaseDTO.setTestPlan(testPlanDTO);
        
        // Sub-diagrams are listed and queued as "subdiagram" references with no state, as on the
        // user story path.
        DiagramElement[] subDiagrams = useCase.toSubDiagramArray();
        
        if (subDiagrams != null)
        {
            List<VpDiagramDTO> diagramList = new ArrayList<VpDiagramDTO>();
            
            for (DiagramElement diagram : subDiagrams)
            {
                VpDiagramDTO diagramDTO = new VpDiagramDTO();
                diagramDTO.setId(diagram.getId());
                diagramDTO.setType(diagram.getDiagramType());
                diagramDTO.setName(diagram.getDiagramName());
                diagramList.add(diagramDTO);
                
                referencedDiagramSync.addPending(null, "subdiagram", diagram.getId(), null);
            }
            
            useCaseDTO.setDiagrams(diagramList);
        }
        
        // References are converted only when the list exists; conversion may also queue referenced
        // diagrams.
        ReferenceList refList = useCase.getReferences(false);
        
        if (refList != null)
            useCaseDTO.setReferences(toReferenceDTOs(modelRepository, refList, referencedDiagramSync));
        
        try
        {
            // Same overwrite-and-measure step as for user stories. The returned total combines the
            // row amounts above with the file's net change.
            File file = ModelSyncService.getModelJsonFile(projectDir, useCase.getId());
            
            if (file.exists())
                sizeDiff -= file.length();
            
            new ObjectMapper().writeValue(file, useCaseDTO);
            
            sizeDiff += file.length();
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
        
        return sizeDiff;
    }
    
    /**
     * Converts each reference entry by copying its id, name, path and description, then refining
     * path and name by kind. For diagram, shape and model-element kinds the target is looked up in
     * the model; an unresolved target moves the entry's name into the path and blanks the name.
     * Only diagram references are queued with the referenced-diagram sync.
     */
    private List<VpReferenceDTO> toReferenceDTOs(ModelRepository modelRepository, ReferenceList refList, ReferencedDiagramSync referencedDiagramSync)
    {
        List<VpReferenceDTO> list = new ArrayList<VpReferenceDTO>();
        
        for (ReferenceEntry entry : refList.getItems())
        {
            VpReferenceDTO dto = new VpReferenceDTO();
            
            dto.setVpId(entry.getId());
            dto.setName(entry.getName());
            dto.setPath(entry.getPath());
            dto.setDescription(entry.getDescription());
            
            // reference kinds: 0 file, 1 url, 2 diagram, 3 folder, 4 shape, 5 model element
            switch (entry.getKind())
            {
                case 2:
                {
                    dto.setKind(VpReferenceDTO.KIND_DIAGRAM);
                    
                    // An unresolved diagram is still queued, using the entry's raw path as the
                    // diagram id and no state.
                    DiagramReference ref = JsonHttpClient.findDiagram(modelRepository.getModel(), entry.getPath());
                    
                    if (!DiagramReference.isResolved(ref))
                    {
                        dto.setPath(entry.getName());
                        dto.setName("");
                        
                        referencedDiagramSync.addPending(null, "reference", entry.getPath(), null);
                    }
                    else
                    {
                        // A null resolved path falls back to the entry name. Shapes and model
                        // elements use the same fallback below.
                        String path = ReferenceLabels.resolvePath(ref);
                        if (path == null)
                            path = entry.getName();
                        
                        dto.setPath(path);
                        dto.setName(ref.getName());
                        
                        // A resolved diagram is queued with the resolved element's id, plus the
                        // owner's id as the state when there is an owner.
                        referencedDiagramSync.addPending(null, "reference", ref.getElement().getId(), ref.getOwner() == null ? null : ref.getOwner().getId());
                    }
                }
                break;
                
                case 1:
                    dto.setKind(VpReferenceDTO.KIND_URL);
                    break;
                    
                case 0:
                    dto.setKind(VpReferenceDTO.KIND_FILE);
                    break;
                    
                case 3:
                    dto.setKind(VpReferenceDTO.KIND_FOLDER);
                    break;
                    
                case 4:
                {
                    dto.setKind(VpReferenceDTO.KIND_SHAPE);
                    
                    DiagramShape shape = JsonHttpClient.findShape(modelRepository.getModel(), entry.getPath());
                    if (shape == null)
                    {
                        dto.setPath(entry.getName());
                        dto.setName("");
                    }
                    else
                    {
                        String path = ReferenceLabels.resolvePath(shape);
                        if (path == null)
                            path = entry.getName();
                        
                        dto.setPath(path);
                        dto.setName(ReferenceLabels.displayName(shape));
                    }
                }
                break;
                    
                case 5:
                {
                    dto.setKind(VpReferenceDTO.KIND_MODEL_ELEMENT);
                    
                    ProjectEntry ref = JsonHttpClient.findElement(modelRepository.getModel(), entry.getPath());
                    if (ref == null)
                    {
                        dto.setPath(entry.getName());
                        dto.setName("");
                    }
                    else
                    {
                        String path = ReferenceLabels.resolvePath(ref);
                        if (path == null)
                            path = entry.getName();
                        
                        dto.setPath(path);
                        dto.setName(ReferenceLabels.displayName(ref));
                    }
                }
                break;
            }
            
            // Every entry is added. Kinds outside the handled cases are added with no kind set.
            list.add(dto);
        }
        
        return list;
    }

    /**
     * Runs after a diagram has been re-rendered. It resets servers for the project if any of its
     * referenced rows points to this diagram, then clears the outdated flag on the matching rows
     * in its own committed transaction. Finally it sends refresh notices for every undeleted user
     * story and use case whose model references the diagram.
     */
    private void refreshReferencedDiagram(ItemSyncRequest request) throws PersistentException
    {
        UxReferencedDiagram[] referencedDiagrams = ModelSyncService.loadReferencedDiagrams(request.projectId);

        for (UxReferencedDiagram referencedDiagram : referencedDiagrams)
        {
            // One match is enough, hence the break after the first row with this diagram id.
            if (referencedDiagram.getDiagramVpId().equals(request.modelVpId))
            {
                RefreshController.getInstance().resetType2Servers(request.projectId);
                break;
            }
        }
        
        org.orm.PersistentTransaction t = null;

        try
        {
            t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

            String stateExpression = "";
            
            String branchExpression;
            
            // State and branch conditions are both text fragments, so null values use "is null"
            // and bind no parameter, while orgId is always bound.
            if (request.stateId != null)
                stateExpression = " and " + "stateId" + " = :stateId";
            else
                stateExpression = " and " + "stateId" + " is null";
            
            if (request.branchId == null)
                branchExpression = "is null";
            else
                branchExpression = "= :branchId";
            
            Query q = VPServerDesignPersistentManager.instance().getSession().createQuery("update " + UxReferencedDiagram.class.getName() + " set " + "outdated" + " = false" + " where " + "diagramVpId" + " = :diagramId" + " and " + "twProjectId" + " = :projectId" + " and " + "twBranchId" + " " + branchExpression + " and " + "orgId" + " = :orgId" + stateExpression);
            q.setString("diagramId", request.modelVpId);
            q.setString("projectId", request.projectId);
            
            if (request.branchId != null)
                q.setString("branchId", request.branchId);
            
            q.setInteger("orgId", request.orgId);
            
            if (request.stateId != null)
                q.setString("stateId", request.stateId);
            
            q.executeUpdate();

            // The flag update is committed before the notices below are sent.
            t.commit();

            // Finds the models that reference this diagram as a projection of their ids. Unlike
            // the update above, a null branch or a null state adds no condition here, so all
            // branches or all states match.
            UxReferencedDiagramCriteria uxRefDiagramCriteria = new UxReferencedDiagramCriteria();
            uxRefDiagramCriteria.twProjectId.eq(request.projectId);
            
            if (request.branchId != null)
                uxRefDiagramCriteria.twBranchId.eq(request.branchId);
            
            uxRefDiagramCriteria.diagramVpId.eq(request.modelVpId);

            if (request.stateId != null)
                uxRefDiagramCriteria.stateId.eq(request.stateId);
            
            uxRefDiagramCriteria.setProjection(Projections.property("modelVpId"));

            List _ids = uxRefDiagramCriteria.list();

            // Stories and use cases are looked up only when some model references the diagram, by
            // an in-list of those model ids.
            if (!_ids.isEmpty())
            {
                String[] modelVpIds = new String[_ids.size()];

                for (int i = 0; i < modelVpIds.length; i++)
                    modelVpIds[i] = (String) _ids.get(i);

                UxUserStoryCriteria storyCriteria = new UxUserStoryCriteria();
                storyCriteria.modelId.in(modelVpIds);
                storyCriteria.twProjectId.eq(request.projectId);
                
                if (request.branchId != null)
                    storyCriteria.twBranchId.eq(request.branchId);
                
                storyCriteria.deleted.eq(false);
                storyCriteria.setProjection(Projections.property("userStoryId"));

                for (Object x : storyCriteria.list())
                {
                    // Each story gets the same large-update call and scrum notice that a directly
                    // synced story gets in run().
                    int storyId = ((Number) x).intValue();
                    
                    RefreshController.getInstance().applyLargeUpdate(request.projectId, storyId, null, 0L, null, false, false);

                    MergeSource target = ProjectLookup.findTarget(request.projectId, false);

                    ScClientController.instance().userStoryDetailUpdatedFromVp(target.getParentProject().getProjectId(), storyId);
                }

                UxUseCaseCriteria uuc = new UxUseCaseCriteria();
                uuc.modelId.in(modelVpIds);
                uuc.twProjectId.eq(request.projectId);
                
                if (request.branchId != null)
                    uuc.twBranchId.eq(request.branchId);
                
                uuc.deleted.eq(false);
                uuc.setProjection(Projections.property("useCaseId"));

                for (Object x : uuc.list())
                {
                    // Use cases get the same group update that follows a direct use case sync.
                    int useCaseId = ((Number) x).intValue();
                    
                    RefreshController.getInstance().applyGroupUpdate(request.projectId, useCaseId, false, 0L, null);
                }
            }
        } 
        catch (PersistentException ex) 
        {        
            if (t != null)
                t.rollback();

            throw ex;
        }
    }
    
    /**
     * Renders a diagram with background, border and detail level 3 in default mode, capped at 7680
     * by 4320. With a state id it also enables compact wireframe mode rooted at that state's data,
     * using actual-size zoom or, when fit is true, fitted zoom.
     */
    private Image renderDiagramImage(ProjectDocument document, DiagramElement diagram, String stateId, boolean fit)
    {                    
        DiagramRenderParams renderParams = new DiagramRenderParams();
        renderParams.diagram = diagram;
        renderParams.drawBackground = true;
        renderParams.drawBorder = true;
        renderParams.detailLevel = 3;
        renderParams.renderMode = RenderMode.DEFAULT;
        renderParams.clipBounds = new Rectangle();
        renderParams.maxSize = new Dimension(7680, 4320);
        
        if (stateId != null)
        {
            WireframeOptions wireframeOptions = new WireframeOptions();
            wireframeOptions.setEnabled(true);

            // If the state id is not found, wireframe mode stays enabled but no root element is
            // set.
            ProjectEntry wfDataEntry = document.getEntries().find(stateId);

            if (wfDataEntry != null)
            {
                // The found entry is cast to WireframeData and the diagram to WireframeDiagram, so
                // entries of any other type throw ClassCastException.
                wireframeOptions.setRootElement(DiagramUtils.toRootElement((WireframeDiagram) (Object) diagram, (WireframeData) wfDataEntry));
            }

            wireframeOptions.setCompact(true);
            wireframeOptions.setViewOptions(new ViewOptions());

            ZoomMode zoomMode = fit ? ZoomMode.FIT : ZoomMode.ACTUAL;

            wireframeOptions.setZoomMode(zoomMode);

            renderParams.wireframeOptions = wireframeOptions;
        }

        // May return null, which run() treats as having no image to write.
        return document.getDiagrams().render(renderParams);
    }
}
