/*
 * Opens the latest exported copy of a project as an in-memory document and keeps one document
 * loaded between calls. openProject finds a user session for the latest revision and fetches the
 * export file. It re-imports only when the file differs from the last one or the document has
 * served ten owner loads. Each reload disposes the previous document, indexer and cache, then
 * wires a fresh EventSink whose hub feeds a new ModelIndexer and ModelCache. onModelChange pushes
 * diagram elements into that sink, and close deletes resolved copies and releases the session.
 */
package app.org;

import com.vp.vpserver.server.model.TWProjectRevisionCriteria;
import com.vp.vpserver.server.model.TWPublishSharedDiagramCriteria;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserInfoCriteria;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import app.task.ProjectAccess;
import app.task.ProjectRef;
import app.pelviria.ProjectFileResolver;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import core.listeners.ListenerAdapter;
import core.cache.ModelCache;
import core.context.ContextHolder;
import core.context.RepositoryThreadContext;
import core.diagram.DiagramElement;
import core.diagram.DiagramModel;
import core.archive.ArchiveException;
import core.event.EventSink;
import core.files.CanonicalFiles;
import core.importer.ImportFlags;
import core.importer.ImportOptions;
import core.index.ModelIndexer;
import core.model.ModelListenerHub;
import core.project.ImportTask;
import core.project.ProjectDocument;
import core.services.AppServices;

public class ProjectLoader {
  /**
   * Replaced on every reload. The initial value gives the first releaseSession a document to
   * unregister and dispose.
   */
  private ProjectDocument dataSession = PublishDiagramHelper.createListener();
  /**
   * Counts owner loads of the current document. With the same file and owner callers, a reload
   * leaves it at 1, the tenth call brings it to 10, and the eleventh call reloads and restarts it
   * at 1. Non-owner calls never change it.
   */
  private int modelLoadCount = 0;
  private File currentFile = null;
  private ModelIndexer modelIndexer = null;
  private ModelCache modelCache = null;
  private EventSink eventSink = null;
  
  // maps each exported file to its resolved copy, deleted on close
  private Map<File, File> resolvedFiles = new HashMap<File, File>();
  /**
   * Export files for which CanonicalFiles.resolve returned null; they are opened directly and
   * never resolved again.
   */
  private Set<File> unresolvedFiles = new HashSet<File>();
  
    public ProjectDocument openProject(String projectId, boolean isBranch, boolean isOwner) throws PersistentException, ArchiveException {
    	UserSession session = findRevision(projectId, isBranch);
        File file = ServerCommFacade.getInstance().getExportFile(session, projectId, new String[1]);
        if (file == null || !file.exists())
          return null;

        // reload when a different file is requested or after 10 owner loads
        if (!file.equals(currentFile) || modelLoadCount >= 10) {
          releaseSession();
          dataSession = PublishDiagramHelper.createListener();
          modelLoadCount = 0;

          File fileToOpen = file;
          // Each export file is resolved at most once: a cached copy is reused, otherwise resolve
          // is tried and its outcome recorded in one of the two collections.
          if (unresolvedFiles.contains(fileToOpen)) {
            fileToOpen = file;
          } else {
        	fileToOpen = resolvedFiles.get(fileToOpen);
        	if (fileToOpen == null) {
          	  File resolved = CanonicalFiles.resolve(file);
          	  if (resolved != null) {
                fileToOpen = resolved;
        		resolvedFiles.put(file, resolved);
              } else {
            	fileToOpen = file;
        		unresolvedFiles.add(file);
              }
        	}
          }

          ImportOptions options = new ImportOptions(dataSession, null);
          options.setEventOptions(false, true);
          options.setTimeLimit(false);
          ImportFlags f = new ImportFlags();
          f.setImportAsIs(true);
          f.setUsePrivateModel(false);
          f.setImportSpecAndCondition(false);
          options.setFlags(f);
          ImportTask task = dataSession.createImportTask(fileToOpen, options, false, null);
          // The import runs with a ProjectFileResolver for this session as the thread's repository
          // context. The previous context is restored even if the import throws.
          RepositoryThreadContext current = ContextHolder.get();
          try {
          	ContextHolder.set(new ProjectFileResolver(session));
            task.execute();
          } finally {
          	ContextHolder.set(current);
          }
          
          DiagramModel model = dataSession.getDiagramModel();
          eventSink = new EventSink();
          model.addListener(new ListenerAdapter(new ResourceLoader(this, eventSink)));
          
          PublishDiagramHelper.registerListener(dataSession);
          modelCache = new ModelCache(AppServices.getInstance().getResourceStore());

          modelIndexer = new ModelIndexer(dataSession.getProjectModel());
          ModelListenerHub hub = eventSink.getListenerHub();
          hub.register(modelIndexer);
          hub.register(modelCache);

          // Set only after import and wiring succeed, so a failed import makes the next call
          // reload again.
          currentFile = file;
        }

        if (isOwner)
          modelLoadCount++;
        return dataSession;
    }

  /**
   * Closes the indexer and releases the cache if present, then unregisters and disposes the
   * current document. It does not clear the fields.
   */
  private void releaseSession() {
    if (modelIndexer != null) {
      modelIndexer.close();
    }
    
    if (modelCache != null)
    	modelCache.release();
    
    PublishDiagramHelper.unregisterListener(dataSession);
    ProjectDocument.dispose(dataSession);
  }

  /**
   * Takes the check-in user name of the first revision row for the project or branch after
   * ordering by VppRevision and Revision, then finds the user whose info email equals it. Failing
   * that, it uses the first participant with teamwork access. Returns a session from that user's
   * TwId and userInfoId, or null when neither query finds one.
   */
  public static UserSession findRevision(String projectId, boolean isBranch) throws PersistentException {
      TWProjectRevisionCriteria criteria = new TWProjectRevisionCriteria();
	  if (isBranch)
		  criteria.createTWBranchCriteria().TwId.eq(projectId);
	  else
		  criteria.createTWProjectCriteria().TwId.eq(projectId);
	  
      criteria.setProjection(Projections.property("CheckInUserName"));
      criteria.VppRevision.order(false);
      criteria.Revision.order(true);
      criteria.setMaxResults(1);

      String checkInUser = (String)criteria.uniqueResult();
      VPUserCriteria userCriteria = new VPUserCriteria();
      new VPUserInfoCriteria(userCriteria.createCriteria("info", "info")).email.eq(checkInUser);
      userCriteria.setProjection(
        Projections.projectionList().add(Projections.property("TwId")).add(Projections.property("info.userInfoId")));
      userCriteria.setMaxResults(1);
      Object[] userDetailArray = (Object[])userCriteria.uniqueResult();
      if (userDetailArray == null) {
    	  VPUserCriteria voucherUserCriteria = ProjectAccess.queryParticipants(ProjectRef.forTwId(projectId, isBranch), true).userCriteria;
              voucherUserCriteria.AccessTeamwork.eq(true);
              voucherUserCriteria.setProjection(
                Projections.projectionList().add(Projections.property("TwId")).add(Projections.property("info.userInfoId")));
              voucherUserCriteria.setMaxResults(1);

              userDetailArray = (Object[])voucherUserCriteria.uniqueResult();
      }
      if (userDetailArray != null) {
        return new app.checkin.UserSession((String)userDetailArray[0], ((Number)userDetailArray[1]).intValue(), true);
      }
      return null;
  }

  /**
   * Looks up who shared the diagram with the given user. The sharedBy value is matched as a
   * userInfoId and reused as the session's ID; a missing or non-numeric value yields null.
   */
  public static UserSession findSharedRevision(int publishDiagramId, int userInfoId) throws PersistentException {
      TWPublishSharedDiagramCriteria criteria = new TWPublishSharedDiagramCriteria();
      criteria.publishDiagramId.eq(publishDiagramId);
      criteria.createSharedToCriteria().createUserCriteria().createInfoCriteria().userInfoId.eq(userInfoId);
      criteria.setProjection(Projections.property("sharedBy"));
      Object userId = criteria.uniqueResult();
      if (userId instanceof Number) {
        int userId2 = ((Number)userId).intValue();
        VPUserCriteria userCriteria = new VPUserCriteria();
        userCriteria.createInfoCriteria().userInfoId.eq(userId2);
        userCriteria.setProjection(Projections.property("TwId"));
        String userTwId = (String)userCriteria.uniqueResult();
        return new app.checkin.UserSession(userTwId, userId2, true);
      }
      return null;
  }
  
	public void close() {
		// Resolved copies are deleted only here, not on reload, so they collect across reloads
		// until close.
		for (File resolved: this.resolvedFiles.values())
			resolved.delete();
		releaseSession();
	}
	
	/**
	 * Ignored until the first successful reload creates the sink.
	 */
	public void onModelChange(DiagramElement diagramModelElement){
		if(eventSink!=null)
			eventSink.dispatch(diagramModelElement);
	}
}
