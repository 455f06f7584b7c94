/*
 * Deletes all revisions of a project up to and including a chosen revision number. File revisions
 * still referenced by later revisions are kept and moved onto the next revision.
 * deleteProjectRevisions passes a class-wide guard, loads the project and gets a FileBatch from
 * the server facade. Inside one persistent transaction it queries, moves or deletes the records,
 * updates usage tracking and commits; only then does it run the batch. The guard flag is cleared
 * in the outer finally on every path after the guard is passed.
 */
package app.teamwork;

import com.vp.vpserver.client.rpc.teamworkserver.TeamworkServerControllerException;
import com.vp.vpserver.server.model.TWFileRevision;
import com.vp.vpserver.server.model.TWFileRevisionCriteria;
import com.vp.vpserver.server.model.TWFileRevisionDAO;
import com.vp.vpserver.server.model.TWProcessActionResult;
import com.vp.vpserver.server.model.TWProcessActionResultDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.TWProjectRevisionCriteria;
import com.vp.vpserver.server.model.TWProjectRevisionDAO;
import com.vp.vpserver.server.model.TWProjectRevisionDetail;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpSession;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import app.org.FileBatch;
import app.org.InstanceConfig;
import app.servercomm.ServerCommFacade;
import util.size.SizeFormatter;
import v.AppLog.ErrorLogger;

public class ProjectRevisionDeleter {
	
	/**
	 * A static flag, so a single delete is allowed per JVM across all instances. It is volatile,
	 * and it is checked and set under the class lock, so only one of two concurrent calls passes.
	 */
	private static volatile boolean deleteInProgress = false;
	
	/**
	 * Delete all project revisions till the selected 
	 * project revision. 
	 * 
	 * Only one deletion may run at a time; a concurrent call is rejected.
	 */
	public void deleteProjectRevisions(int projectId, int revId, final HttpSession session) throws TeamworkServerControllerException {
		
		// The check and the set run under one class lock, so only one caller gets through. A
		// rejected caller throws before the try, so it never resets the flag that the running
		// deletion owns.
		synchronized (ProjectRevisionDeleter.class) {
			if (deleteInProgress)
				throw new TeamworkServerControllerException("Delete project in progress, please try again later.");
			deleteInProgress = true;
		}
		
		try {		
			TWProject tWProject = TWProjectDAO.loadTWProjectByORMID(projectId);

			// An unknown project returns quietly; the outer finally still clears the flag.
			if (tWProject == null)
				return;
			
			// revId must be below the current version: with version 10, revId 10 is rejected and
			// revId 9 is accepted.
			if (tWProject.getVersion() <= revId)
				throw new TeamworkServerControllerException("Cannot delete latest revision.");
			
			FileBatch batch = null;
			
			// A null batch ends the call before any persistent session or transaction is opened.
			batch = ServerCommFacade.getInstance().getItemCount(SessionUtil.getLoginSession(session), tWProject.getTwId(), revId);
			
			if (batch == null)
				return;
		
			PersistentSession s = VPServerDesignPersistentManager.instance().getSession();
			PersistentTransaction t = s.beginTransaction();
			try {
	
				TWProjectRevisionCriteria tWProjectRevisionCriteria = null;
	
				tWProjectRevisionCriteria = new TWProjectRevisionCriteria();
				// Selects this project's revisions numbered at most revId, in descending order;
				// these are the ones to delete.
				tWProjectRevisionCriteria.Revision.le(revId);
				tWProjectRevisionCriteria.Revision.order(false);
				tWProjectRevisionCriteria.tWProjectId.eq(projectId);
	
				TWProjectRevision revisions[] = tWProjectRevisionCriteria.listTWProjectRevision();
				
				long totalBytes = batch.getTotalBytes();
				long totalTransferredBytes = batch.getTransferredBytes();
				
		        // Estimates the new size as 8192 bytes less per deleted revision: with 3 revisions
		        // and 100000 total bytes, it gives 75424.
		        long newProjectSize = totalBytes - (revisions.length * 8192L);
		        
		        // collect the ids of the revisions to delete
		        List<Integer> revIds = new ArrayList<Integer>();
		        for (TWProjectRevision revision : revisions)
		        	revIds.add(revision.getId());
		        
		        tWProjectRevisionCriteria = new TWProjectRevisionCriteria();
		        // The revision right after the cut, which takes over any file revisions that must
		        // survive.
		        tWProjectRevisionCriteria.Revision.eq(revId + 1);
		        tWProjectRevisionCriteria.tWProjectId.eq(projectId);
		        
		        TWProjectRevision nextRevision = tWProjectRevisionCriteria.uniqueTWProjectRevision();
		        
		        Set<Integer> childIds = null;
		        
		        childIds = new HashSet<Integer>();
		        
		        TWFileRevisionCriteria twFileRevisionCriteria = null;
		
		        twFileRevisionCriteria = new TWFileRevisionCriteria();
		        TWProjectRevisionCriteria ptwProjectRevisionCriteria = null;
		        // Finds file revisions at or before revId + 1 that are the oldParent of file
		        // revisions in revisions after revId + 1. The projection returns only the parent
		        // ids, which go into childIds; these are kept rather than deleted.
		        ptwProjectRevisionCriteria = twFileRevisionCriteria.createTWProjectRevisionCriteria();
		        
		        ptwProjectRevisionCriteria.tWProjectId.eq(projectId);
		        ptwProjectRevisionCriteria.Revision.gt(revId + 1);
		        
		        TWFileRevisionCriteria ppTwFileRevisionCriteria = null;
		        ppTwFileRevisionCriteria = twFileRevisionCriteria.createOldParentCriteria();
		        ppTwFileRevisionCriteria.Revision.le(revId + 1);
		
		        twFileRevisionCriteria.setProjection(Projections.property("oldParent" + ".Id"));
		        
		        List<Number> list = twFileRevisionCriteria.list();
		        
		        for (Number n : list)
		        	childIds.add(n.intValue());
		        
		        TWFileRevisionCriteria tWFileRevisionCriteria = new TWFileRevisionCriteria();
		        tWFileRevisionCriteria.tWProjectRevisionId.eq(nextRevision.getId());
		        // The next revision's file revisions with an action other than 'C' are either
		        // moved onto it again or deleted, depending on childIds.
		        tWFileRevisionCriteria.Action.ne(String.valueOf('C'));
		        
		        for (TWFileRevision fRev : tWFileRevisionCriteria.listTWFileRevision()) {
		        	if (childIds.contains(fRev.getId())) {
		        		fRev.settWProjectRevision(nextRevision);
		        		TWFileRevisionDAO.save(fRev);
		        	} else {
		        		TWFileRevisionDAO.deleteAndDissociate(fRev);
		        	}
		        }
				
		        // With no matching revisions this block is skipped, but the pass above and usage
		        // tracking still run.
		        if (!revIds.isEmpty()) {
			        // Bulk HQL delete, limited to the default organization, of the details whose
			        // previousRevision is one of the deleted revisions. It runs before the
			        // revision rows themselves are removed.
			        s.createQuery(
			        		"delete " + TWProjectRevisionDetail.class.getName() + " TWProjectRevisionDetail" +
			        		" where TWProjectRevisionDetail." + "orgId" + " = :orgId" + 
			        		" and TWProjectRevisionDetail." + "previousRevision" + "." + "Id" + " in :revs")
			        		.setInteger("orgId", InstanceConfig.getDefaultOrganizationId())
			        		.setParameterList("revs", revIds.toArray(new Integer[revIds.size()]))
			        		.executeUpdate();
			        
			        for (TWProjectRevision revision : revisions) {
			        	
			        	int fileCount = 0;
		        		// Copies the collection into an array so the loop does not walk the
		        		// collection that deleteAndDissociate changes.
		        		Object[] objs = revision.tWFileRevision.toArray();
			        	
			        	TWFileRevision[] tWFileRevisions = new TWFileRevision[objs.length];
			        	
			        	for (int i = 0; i < tWFileRevisions.length; i++)
			        		tWFileRevisions[i] = (TWFileRevision)objs[i];
			        	
			        	objs = null;
			        	
			        	for (TWFileRevision fileRevision : tWFileRevisions) {
			        		if (childIds.contains(fileRevision.getId())) {
			        			fileRevision.settWProjectRevision(nextRevision);
			        			TWFileRevisionDAO.save(fileRevision);
			        		} else {
			        			TWFileRevisionDAO.deleteAndDissociate(fileRevision);
			        			fileCount++;
			        		}
			        	}
			        	
			        	// Lowers the transferred total by 2048 bytes per deleted file revision: 5
			        	// deletions take off 10240.
			        	totalTransferredBytes -= fileCount * 2048L;
			        	
			        	//delete project revision action results
			        	objs = revision.actionResults.toArray();
			        	
			        	TWProcessActionResult[] pActionResults = new TWProcessActionResult[objs.length];
			        	
			        	for (int i = 0; i < pActionResults.length; i++)
			        		pActionResults[i] = (TWProcessActionResult) objs[i];
			        	
			        	objs = null;
			        	
			        	// Action results are removed before their owning revision is deleted just
			        	// below.
			        	for (TWProcessActionResult pAR : pActionResults)
				        	TWProcessActionResultDAO.deleteAndDissociate(pAR);
			        	
		    			TWProjectRevisionDAO.deleteAndDissociate(revision);
			        }
		        }
		        
				if (InstanceConfig.isUsageTrackingEnabled()) {
	
					InstanceConfig.getInstance().getUsageTracker().updateUsage(tWProject, SizeFormatter.format(newProjectSize), 'p', true);
					
					// Transferred usage is reported only when it is nonzero; the size usage is
					// always reported when tracking is on.
					if (totalTransferredBytes != 0) {
						InstanceConfig.getInstance().getUsageTracker().updateUsage(tWProject, SizeFormatter.format(totalTransferredBytes), 'f', true);
					}
				}

				// Commits first, so the batch runs only after the database changes are stored; if
				// executeAll throws, the commit stands.
				t.commit();
				
				batch.executeAll();
				
			} finally {
				
				// Rolls back when the commit was never reached, for example after an exception in
				// the block above.
				if (t.getStatus().canRollback()) {
					t.rollback();
				}
			}
		} catch (PersistentException e) {
			ErrorLogger.log(e);
			// Only PersistentException is logged and wrapped; other exceptions propagate
			// unchanged.
			throw new TeamworkServerControllerException(e.getMessage());
		} finally {
			// Clears the guard on every exit after it was taken, so a failed deletion does not
			// block later calls.
			deleteInProgress = false;
		}
	}

}
