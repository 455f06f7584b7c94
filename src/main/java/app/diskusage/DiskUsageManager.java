/*
 * Keeps disk usage counters for projects (trunks), their branches and the organization, which live
 * on TWProject, TWBranch and VPOrganization rows. Callers report byte changes through the
 * accumulate and update methods. Each of these writes a VPOrganizationUsageChange row, then queues
 * a task on a single-threaded scheduler. A full recount is requested by marking a trunk or branch
 * with the revision since which its usage is outdated. Each trunk, branch and organization domain
 * has an AtomicBoolean flag, held in maps, that is set while a task for it is pending and is
 * handed to that task; recalculateAllDiskUsage rebuilds every figure from database counts, files
 * on disk and a forms service, and schedulePendingUpdates requeues work found in the database.
 */
package app.diskusage;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vp.vpserver.server.diagram.rest.MatrixAdminClient;
import com.vp.vpserver.server.diagram.rest.WDAssetResource;
import com.vp.vpserver.server.diagram.rest.WDProjectPublisherResource;
import com.vp.vpserver.server.model.PmDiagramShareCriteria;
import com.vp.vpserver.server.model.ScCardCriteria;
import com.vp.vpserver.server.model.ScReleaseCriteria;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.TWPublishDiagramCriteria;
import com.vp.vpserver.server.model.TWPublishSharedDiagramCriteria;
import com.vp.vpserver.server.model.TWPublisherGroupViewerCriteria;
import com.vp.vpserver.server.model.TWPublisherTopic;
import com.vp.vpserver.server.model.TWPublisherTopicContentCriteria;
import com.vp.vpserver.server.model.TWPublisherTopicCriteria;
import com.vp.vpserver.server.model.TWPublisherUpdateCriteria;
import com.vp.vpserver.server.model.TWPublisherViewerCriteria;
import com.vp.vpserver.server.model.TmMessageCriteria;
import com.vp.vpserver.server.model.TmMilestoneCriteria;
import com.vp.vpserver.server.model.TmStoryCriteria;
import com.vp.vpserver.server.model.TmTagCriteria;
import com.vp.vpserver.server.model.TmTaskCriteria;
import com.vp.vpserver.server.model.UxReferencedDiagramCriteria;
import com.vp.vpserver.server.model.UxSprintCriteria;
import com.vp.vpserver.server.model.UxSprintMemberUserStoryCriteria;
import com.vp.vpserver.server.model.UxTagCriteria;
import com.vp.vpserver.server.model.UxUseCase;
import com.vp.vpserver.server.model.UxUseCaseCriteria;
import com.vp.vpserver.server.model.UxUseCaseStatementCriteria;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryConfirmationCriteria;
import com.vp.vpserver.server.model.UxUserStoryConversationCriteria;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPOrganizationUsageChange;
import com.vp.vpserver.server.model.VPOrganizationUsageChangeDAO;
import com.vp.vpserver.server.model.VPProjectPublishCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserGroupCriteria;
import com.vp.vpserver.server.model.VPUserGroup_TWProjectCriteria;
import com.vp.vpserver.server.model.VPUser_TWProjectCriteria;
import com.vp.vpserver.server.model.WebDiagramCriteria;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.internal.SessionImpl;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import app.org.FileUtils2;
import app.org.HttpUtil;
import app.org.InstanceConfig;
import app.org.JwtTokens;
import app.publish.DiagramFiles;
import app.pelviria.PublisherHelper;

import v.AppLog.ErrorLogger;
import util.size.SizeFormatter;

public class DiskUsageManager {
	
	/**
	 * One worker thread runs every scheduled task. Updates and accumulators for different trunks,
	 * branches and organizations therefore run one after another, never at the same time.
	 */
	private ScheduledThreadPoolExecutor scheduler = (ScheduledThreadPoolExecutor)
			Executors.newScheduledThreadPool(1);
	
	/**
	 * Delay before a full trunk or branch update task runs after being scheduled. The accumulator
	 * tasks ignore it and use a fixed two seconds.
	 */
	private final int intervalAmount;
	private final TimeUnit intervalUnit;
	
	/**
	 * Per-trunk flags keyed by twId, set while an update or accumulator task for that trunk is
	 * queued. This plain HashMap is only read or written inside synchronized(trunkLocks) in
	 * getTrunkLock.
	 */
	private HashMap<String, AtomicBoolean> trunkLocks = new HashMap<String, AtomicBoolean>();
	/**
	 * Per-branch flags keyed by branch twId, guarded the same way by getBranchLock.
	 */
	private HashMap<String, AtomicBoolean> branchLocks = new HashMap<String, AtomicBoolean>();
	/**
	 * Keyed by organization domain, not id. Each AtomicBoolean here is both a pending-task flag
	 * and the monitor that recalculateAllDiskUsage, updateOrganizationUsage and the organization
	 * scheduling paths synchronize on.
	 */
	private HashMap<String, AtomicBoolean> organizationLocks = new HashMap<String, AtomicBoolean>();
	
	/**
	 * In debug mode the full-update delay is five seconds instead of one minute, so marked trunks
	 * and branches are recounted soon after being scheduled.
	 */
	public DiskUsageManager() {
		if (ErrorLogger.isDebug()) {
			intervalAmount = 5;
			intervalUnit = TimeUnit.SECONDS;
		} else {
			intervalAmount = 1;
			intervalUnit = TimeUnit.MINUTES;			
		}
	}
	
	/**
	 * Marks a trunk as needing a full recount from the given revision on, then queues a
	 * ProjectTask after the configured interval. When ignorePersistentTransaction is true the
	 * caller owns the transaction: nothing is begun, committed or rolled back here, and the saved
	 * marker only lasts if the caller commits. Errors are logged and swallowed, so the caller gets
	 * no sign of failure.
	 */
	public void scheduleProjectDiskUsageUpdate(TWProject project, int revision, boolean ignorePersistentTransaction) {
		if (project == null) {
			ErrorLogger.error(new RuntimeException("scheduleUpdateDiskUsage on null trunk"));
			return; 
		}
		
		String twId = project.getTwId();
		
		AtomicBoolean lock;
		// The flag is fetched before the outdated check so the same object can be handed to the
		// task; getTrunkLock creates it on first use for this twId.
		try {
			lock = getTrunkLock(twId);
			
			if (lock == null) {
				ErrorLogger.warn("fail to acquire lock for trunk (" + twId + "), rev: " + revision);
				return; 				
			}
		} catch (Throwable e) {
			ErrorLogger.error(e);
			return;
		}
		
		// A non-null marker means a recount is already pending, so the first recorded revision is
		// kept and no second task is queued. This reads the caller's instance, before the reload
		// below.
		if (project.getDiskUsageOutDatedSinceRevision() != null) {
			//already scheduled
			return;
		}

		// trans stays null when the caller owns the transaction, and that null also switches off
		// the commit and rollback steps below.
		PersistentTransaction trans = null;
		try {
			if (!ignorePersistentTransaction) {
				trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			}

			// Reloading takes a pessimistic write lock on the project row, so other writers of the
			// row wait until this transaction ends. If loading fails, the passed-in instance is
			// used instead.
			project = reloadProject(project);
			
			project.setDiskUsageOutDatedSinceRevision(revision);
			TWProjectDAO.save(project);
			
			if (trans != null) {
				trans.commit();
			}
			
			// Scheduling only after save and commit succeed means a failed write queues no task.
			// The task gets the same flag object that getTrunkLock returned.
			scheduleTrunkUpdate(project.getOrgId(), twId, lock);
		} catch(Throwable t) {
			// The flag is not touched on failure, and rollback only happens for a transaction
			// begun in this method.
			ErrorLogger.error(t);
			try {
				if (trans != null) {
					trans.rollback();
				}
			} catch (PersistentException e1) {
				ErrorLogger.error(e1);
			}
		} 
	}	
	
	/**
	 * Branch counterpart of scheduleProjectDiskUsageUpdate. It marks the branch outdated since the
	 * revision, saves it under a pessimistic write lock and queues a BranchDiskUsageUpdater.
	 * Transaction ownership and silent failure work the same way.
	 */
	public void scheduleBranchDiskUsageUpdate(TWBranch branch, int revision, boolean ignorePersistentTransaction) {
		if (branch == null) {
			ErrorLogger.error(new RuntimeException("scheduleUpdateDiskUsage on null branch")); 
			return;
		}
		
		String twId = branch.getTwId();
		
		AtomicBoolean lock;
		try {
			lock = getBranchLock(twId);
			
			if (lock == null) {
				ErrorLogger.warn("fail to acquire lock for branch (" + twId + "), rev: " + revision);
				return; 				
			}
		} catch (Throwable e) {
			ErrorLogger.error(e);
			return;
		}
		
		// An existing marker means an update is already pending, so the earlier revision stays and
		// nothing new is queued.
		if (branch.getDiskUsageOutDatedSinceRevision() != null) {
			//already scheduled
			return;
		}

		PersistentTransaction trans = null;
		try {
			if (!ignorePersistentTransaction) {
				trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			}

			branch = reloadBranch(branch);
			
			branch.setDiskUsageOutDatedSinceRevision(revision);
			TWBranchDAO.save(branch);
			
			if (trans != null) {
				trans.commit();
			}
			
			scheduleBranchUpdate(branch.getOrgId(), twId, lock);
		} catch(Throwable t) {
			ErrorLogger.error(t);
			try {
				if (trans != null) {
					trans.rollback();
				}
			} catch (PersistentException e1) {
				ErrorLogger.error(e1);
			}
		} 		
	}

	/**
	 * Unlike the IfIdle variants, this sets the flag and schedules without checking it. Two calls
	 * for the same trunk therefore queue two ProjectTasks.
	 */
	private void scheduleTrunkUpdate(int orgId, String twId, AtomicBoolean lock) {
		lock.set(true);
		scheduler.schedule(new ProjectTask(this, orgId, twId, lock), intervalAmount, intervalUnit);
	}
	
	/**
	 * Same unconditional scheduling for a branch, queuing a BranchDiskUsageUpdater after the
	 * configured interval.
	 */
	private void scheduleBranchUpdate(int orgId, String twId, AtomicBoolean lock) {
		lock.set(true);
		scheduler.schedule(new BranchDiskUsageUpdater(this, orgId, twId, lock), intervalAmount, intervalUnit);
	}
	
	/**
	 * Queues a TrunkChangeAccumulator two seconds out only when no task is flagged for this trunk.
	 * Returns its future, or null when the flag was already set. Bursts of changes for one trunk
	 * share one pending accumulator instead of queueing one each.
	 */
	private ScheduledFuture<?> scheduleTrunkUpdateIfIdle(int orgId, String twId, AtomicBoolean lock) {
		if (!lock.get()) {
			lock.set(true);
			return scheduler.schedule(new TrunkChangeAccumulator(this, orgId, twId, lock), 2, TimeUnit.SECONDS);
		}
		
		return null;
	}
	
	/**
	 * Same idle check for a branch, queuing a BranchChangeAccumulator.
	 */
	private ScheduledFuture<?> scheduleBranchUpdateIfIdle(int orgId, String twId, AtomicBoolean lock) {
		if (!lock.get()) {
			lock.set(true);
			return scheduler.schedule(new BranchChangeAccumulator(this, orgId, twId, lock), 2, TimeUnit.SECONDS);
		}
		
		return null;
	}
	
	/**
	 * Same idle check for an organization, queuing an OrganizationChangeUpdater. Both callers in
	 * this class hold the flag's monitor while calling it, so the check and set do not interleave
	 * between them.
	 */
	private ScheduledFuture<?> scheduleOrganizationUpdateIfIdle(int orgId, AtomicBoolean lock) {
		if (!lock.get()) {
			lock.set(true);
			return scheduler.schedule(new OrganizationChangeUpdater(this, orgId, lock), 2, TimeUnit.SECONDS);
		}
		
		return null;
	}

	/**
	 * Rebuilds the current organization's usage in one transaction. It optionally zeroes every
	 * counter and deletes all change rows, then estimates organization, project and branch usage
	 * and records each estimate. The run holds the organization flag's monitor, so
	 * updateOrganizationUsage from other threads waits for it; the nested call made below gets
	 * through because Java monitors are reentrant. Any exception rolls everything back, the reset
	 * included.
	 */
	@SuppressWarnings({ "deprecation", "unchecked" })
	public void recalculateAllDiskUsage(boolean resetExistingUsage) {
		VPOrganization organization = InstanceConfig.getOrganization();
		
		synchronized (getOrganizationLock(organization.getDomain())) {
			PersistentTransaction trans = null;
			try {
				trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

				if (resetExistingUsage) {
					// After the reset the organization starts from SizeFormatter.format(2 * 1024)
					// rather than zero, and the online storage counter starts from zero.
					organization.setCurrentDiskUsage(SizeFormatter.format(2 * 1024));							
					organization.setCurrentOnlineStorageUsage(0);
					
					VPOrganizationDAO.save(organization);
					
					VPOrganizationUsageChange[] changes = 
						VPOrganizationUsageChangeDAO.listVPOrganizationUsageChangeByQuery(null, null);
					
					// Every listed change row is deleted, so changes recorded before this run are
					// not applied on top of the fresh estimates.
					for (VPOrganizationUsageChange change : changes) {
						VPOrganizationUsageChangeDAO.delete(change);
					}
					
					TWProject[] projects =
						TWProjectDAO.listTWProjectByQuery(null, null);
					
					// All six project counters and the outdated marker are cleared for every
					// listed project, deleted ones included, since the list is not filtered.
					for (TWProject project : projects) {
						project.setProjectDiskUsage(0);
						project.setSelritiaDiskUsage(0);
						project.setFileDiskUsage(0);
						project.setIxrevanDiskUsage(0);
						project.setUeXcelerDiskUsage(0);
						project.setFormsDiskUsage(0);
						project.setDiskUsageOutDatedSinceRevision(null);
						TWProjectDAO.save(project);

						// Branches are zeroed along with their trunk, but only the three branch
						// counters exist, so ixrevan and forms are not touched here.
						TWBranch[] branches = project.tWBranch.toArray();

						for (TWBranch branch : branches) {
							branch.setProjectDiskUsage(0);
							branch.setSelritiaDiskUsage(0);
							branch.setFileDiskUsage(0);
							branch.setDiskUsageOutDatedSinceRevision(null);
							TWBranchDAO.save(branch);
						}
					}	
					
					// Flushing sends the deletes and zeroed counters to the database before the
					// count queries below run in the same session.
					VPServerDesignPersistentManager.instance().getSession().flush();					
				}

				//
				// Calculate forms data
				//
				Map<Integer, Long> projectFormsDataSize = new HashMap<Integer, Long>();

				// Forms sizes come from the content repository's hook endpoint as a JSON object
				// mapping project ids, written as strings, to byte counts. The request is
				// authorized with an update token for the default organization.
				final String url = InstanceManager.getInstance().getConfig().getContentRepositoryUrl() + "hook/vpserver";
				final String json =  "{\"request\":\"calculateDiskUsage\", \"orgId\": " + InstanceConfig.getDefaultOrganizationId() + "}";
				final Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json");
				headers.put("Authorization", "Bearer " + JwtTokens.createUpdateToken(InstanceConfig.getDefaultOrganizationId(), -1, false));

				// A null reply is logged and the run continues with an empty map, so every forms
				// figure below becomes zero.
				final String result = HttpUtil.postAndReadString(url, headers, json);
				if (result == null) {
					ErrorLogger.severe("Failed to calculate forms disk usage");
				} else {
					JsonElement jsonElement = new JsonParser().parse(result);
					JsonObject jsonObject = jsonElement.getAsJsonObject();
					// Example: {"0": 500, "12": 3000} stores 500 under key 0, later added to the
					// organization total, and 3000 under key 12 for the project whose
					// getProjectId() is 12. A key that is not an integer makes parseInt throw,
					// which rolls back the whole recalculation.
					for (String key: jsonObject.keySet()) {
						int projectId = Integer.parseInt(key);
						long sizeInBytes = jsonObject.get(key).getAsLong();

						projectFormsDataSize.put(projectId, sizeInBytes);
					}
				}

				//
				// Calculate organization assets
				// 
				
				long onlineAssetSizeInBytes = 0;
				// assetSizeInBytes sums fixed per-row estimates for database records, and
				// onlineAssetSizeInBytes sums file lengths measured on disk. Example: 10
				// non-manager users, two groups with 3 and 4 members and 5 tags give 20480 + (2048
				// + 3584) + 20480 = 46592 bytes, before diagrams, forms and matrix storage.
				long assetSizeInBytes = 0;
				
				//users
				VPUserCriteria userCriteria = new VPUserCriteria();
				// Users with the manager role are left out of the 2 KiB-per-user estimate.
				userCriteria.managerRole.eq(false);
				userCriteria.setProjection(Projections.rowCount());				
				Number userCount = (Number) userCriteria.uniqueResult();			
				
				assetSizeInBytes += 2 * 1024L * userCount.intValue();
				
				//groups
				VPUserGroupCriteria groupIdCriteria = new VPUserGroupCriteria();
				groupIdCriteria.setProjection(Projections.property("Id"));
				Object[] groupIds = groupIdCriteria.list().toArray();
				
				// Each group costs 1 KiB plus 512 bytes per member, with one count query per
				// group.
				for (Object groupId : groupIds) {
					assetSizeInBytes += 1*1024;
				
					userCriteria = new VPUserCriteria();
					userCriteria.createGroupsCriteria().Id.eq((Integer)groupId);
					userCriteria.setProjection(Projections.rowCount());
					userCount = (Number) userCriteria.uniqueResult();
					
					assetSizeInBytes += userCount.intValue() * 512L;
				}
				
				//tags
				TmTagCriteria tagCriteria = new TmTagCriteria();
				tagCriteria.setProjection(Projections.rowCount());
				Number tagCount = (Number) tagCriteria.uniqueResult();
				assetSizeInBytes += tagCount.intValue() * 4096L;
				
				//org recent used diagrams
				WebDiagramCriteria recentUsedDiagramCriteria = new WebDiagramCriteria();
				// Web diagrams with projectId 0 are counted here at 1 KiB each. Project diagrams
				// are counted later, in the per-project loop.
				recentUsedDiagramCriteria.projectId.eq(0);
				recentUsedDiagramCriteria.setProjection(Projections.rowCount());				
				Number diagramCount = (Number) recentUsedDiagramCriteria.uniqueResult();
				
				assetSizeInBytes += diagramCount.intValue() * 1024L;
			
				//org diagram thumbnails
				onlineAssetSizeInBytes +=
						getDirectorySize(DiagramFiles.getWebDiagramDir(null));

				//org forms
				if (projectFormsDataSize.get(0) != null) {
					assetSizeInBytes += projectFormsDataSize.get(0);
				}

				//matrix storage
				try {
					// Matrix storage is optional. Any failure to connect or read the size is
					// logged at info level and adds nothing, and close runs whenever initAdmin
					// succeeded.
					MatrixAdminClient matrixAdmin = MatrixAdminClient.initAdmin();
					try {
						assetSizeInBytes += matrixAdmin.getTotalSize();
					}
					finally {
						matrixAdmin.close();
					}
				}
				catch (Exception ex) {
					ErrorLogger.info(ex);
				}

				//org assets
				File[] orgAssets = WDAssetResource.getAssetFolder().listFiles();				
				if (orgAssets != null) {
					for (File file : orgAssets) {
						if (file.isFile()) {
							onlineAssetSizeInBytes += file.length();
						} else if (file.isDirectory()) {
							onlineAssetSizeInBytes += getDirectorySize(file);
						}
					}
				}
				
				// save change to the database
				if (assetSizeInBytes > 0) {
					// Both totals are applied directly inside this transaction, but only when the
					// database estimate is positive; otherwise the online total is skipped too.
					// ignorePersistentTransaction is true so the outer transaction stays in charge
					// of commit and rollback.
					updateOrganizationUsage(
							SizeFormatter.format(assetSizeInBytes), 
							SizeFormatter.format(onlineAssetSizeInBytes),
							false, true);
				}
				
				//
				// Calculate disk usage for individual projects
				//
				TWProject[] projects = TWProjectDAO.listTWProjectByQuery(null, null);
				
				// Deleted projects are skipped. Each remaining project gets five estimates, and
				// each positive one is recorded through accumulateProjectDiskUsage under a letter:
				// 'p' for the project total, 'm' selritia, 't' ixrevan, 'x' uexceler and 'r'
				// forms.
				for (TWProject project : projects) {					
					if (!project.getDeleted()) {	
						// Marks the trunk outdated at revision -1 inside the outer transaction and
						// queues a full ProjectTask. If the marker is still set, the call does
						// nothing.
						scheduleProjectDiskUsageUpdate(project, -1, true);												
						
						// Result indexes 0 to 3 are the file-based starting values for the
						// project, selritia, uexceler and web diagram totals.
						long[] projectStorages = computeProjectStorageUsage(
								project.getProjectDir(), project.getTwId());							
						
						long lProjectDiskUsage = projectStorages[0];
						long lSelritiaDiskUsage = projectStorages[1];
						long lUexcelerDiskUsage = projectStorages[2];
						long lWebDiagramDiskUsage = projectStorages[3];

						
						//user settings
						VPUser_TWProjectCriteria projectUserCriteria = new VPUser_TWProjectCriteria();
						projectUserCriteria.createTWProjectCriteria().Id.eq(project.getId());
						projectUserCriteria.setProjection(Projections.rowCount());				
						Number projectUserCount = (Number) projectUserCriteria.uniqueResult();
						
						// User-project links cost 512 bytes each and group-project links 1 KiB
						// each. Both are matched on the row id getId().
						lProjectDiskUsage += projectUserCount.intValue() * 512L;						
						
						//group settings
						VPUserGroup_TWProjectCriteria groupCriteria = new VPUserGroup_TWProjectCriteria();
						groupCriteria.createTWProjectCriteria().Id.eq(project.getId());
						groupCriteria.setProjection(Projections.rowCount());				
						Number groupCount = (Number) groupCriteria.uniqueResult();
						
						lProjectDiskUsage += groupCount.intValue() * 1024L;		
					
						//recent used diagram
						WebDiagramCriteria recentUsedProjectDiagramCriteria = new WebDiagramCriteria();
						// Recent diagrams are matched on the numeric getProjectId(), not on the
						// row id used by the link queries above.
						recentUsedProjectDiagramCriteria.projectId.eq(project.getProjectId());
						recentUsedProjectDiagramCriteria.setProjection(Projections.rowCount());
						Number recentDiagramCount = (Number) recentUsedProjectDiagramCriteria.uniqueResult();
						
						lProjectDiskUsage += recentDiagramCount.intValue() * 1024L;							
					
						//publisher assets
						VPProjectPublishCriteria publishCriteria = new VPProjectPublishCriteria();
						publishCriteria.projectTwId.eq(project.getTwId());
						publishCriteria.setProjection(Projections.projectionList().add(Projections.property("urlSlug")));
						List<String> slugs = publishCriteria.list();
						
						// Each publish slug has its own asset folder under the project name; a
						// missing folder adds nothing.
						for (String slug : slugs) {
							File assetFolder = WDProjectPublisherResource.getAssetFile(project.getName(), slug);
							
							if (assetFolder.exists()) {
								lProjectDiskUsage += FileUtils2.totalSize(assetFolder);
							}
						}
						
						// save change to the database
						if (lProjectDiskUsage > 0) {
							// The estimate is recorded as a 'p' change row in the outer
							// transaction. A zero total records nothing.
							accumulateProjectDiskUsage(project, SizeFormatter.format(lProjectDiskUsage), 'p', true);
						}						
						
						//
						// publisher
						//						

						//viewers
						TWPublisherViewerCriteria viewerCriteria = new TWPublisherViewerCriteria();
						viewerCriteria.createProjectCriteria().Id.eq(project.getId());
						viewerCriteria.setProjection(Projections.rowCount());
						Number viewerCount = (Number) viewerCriteria.uniqueResult();
						
						// Viewers, group viewers and shared diagrams cost 1 KiB each; diagram
						// shares cost 512 bytes each.
						lSelritiaDiskUsage += viewerCount.intValue() * 1024L;		
						
						//group viewers
						TWPublisherGroupViewerCriteria groupViewerCriteria = new TWPublisherGroupViewerCriteria();
						groupViewerCriteria.createProjectCriteria().Id.eq(project.getId());
						groupViewerCriteria.setProjection(Projections.rowCount());
						Number groupViewerCount = (Number) groupViewerCriteria.uniqueResult();
						
						lSelritiaDiskUsage += groupViewerCount.intValue() * 1024L;									
						
						//shared diagrams
						TWPublishSharedDiagramCriteria sharedDiagramCriteria = new TWPublishSharedDiagramCriteria();
						sharedDiagramCriteria.createPublishDiagramCriteria().createProjectCriteria().Id.eq(project.getId());
						sharedDiagramCriteria.setProjection(Projections.rowCount());
						Number sharedDiagramCount = (Number) sharedDiagramCriteria.uniqueResult();
						
						lSelritiaDiskUsage += sharedDiagramCount.intValue() * 1024L;						
						
						//diagram shares
						PmDiagramShareCriteria diagramShareCriteria = new PmDiagramShareCriteria();
						// Diagram shares reach the project through the diagram's projectId field,
						// compared with the row id getId().
						diagramShareCriteria.createDiagramCriteria().projectId.eq(project.getId());
						diagramShareCriteria.setProjection(Projections.rowCount());
						Number diagramShareCount = (Number) diagramShareCriteria.uniqueResult();
						
						lSelritiaDiskUsage += diagramShareCount.intValue() * 512L;						
						
						//bulletin board
						
						//attachment                      	
						TWPublisherTopicCriteria attachmentCriteria = new TWPublisherTopicCriteria();
						// The topic criteria match on the TwId string, while the ixrevan criteria
						// match on the numeric project id.
						attachmentCriteria.projectId.eq(project.getTwId());
						// Joining topics to replies and then to attachments lets one query sum
						// attachment sizes for the project. The sum is null when no row matches,
						// which the check below handles.
						attachmentCriteria
								.createCriteria("ORM_Replies", "aliasReplies")
								.createCriteria("ORM_Attachments", "aliasAttachments");
						attachmentCriteria.setProjection(Projections.sum("aliasAttachments.size"));
						Number attachmentSize = (Number) attachmentCriteria.uniqueResult();
						if (attachmentSize != null) {
							lSelritiaDiskUsage += attachmentSize.longValue();
						}	
						
						//attachment
						TWPublisherTopicCriteria attachmentCountCriteria = new TWPublisherTopicCriteria();
						attachmentCountCriteria.projectId.eq(project.getTwId());
						attachmentCountCriteria
								.createCriteria("ORM_Replies", "aliasReplies")
								.createCriteria("ORM_Attachments", "aliasAttachments");
						// The restriction counts only joined rows with an attachment id. Each
						// counts 2 KiB on top of the size summed above.
						attachmentCountCriteria.add(Restrictions.isNotNull("aliasAttachments.id"));
						attachmentCountCriteria.setProjection(Projections.rowCount());
						Number attachmentCount = (Number) attachmentCountCriteria.uniqueResult();
						if (attachmentCount != null) {
							lSelritiaDiskUsage += attachmentCount.longValue() * 2048;								
						}
						
						//level 3 publish
						
						TWPublishDiagramCriteria publishedDiagramCriteria = new TWPublishDiagramCriteria();
						publishedDiagramCriteria.createProjectCriteria().Id.eq(project.getId());
						publishedDiagramCriteria.setProjection(Projections.property("Id"));
						Object[] publishedDiagramIds = publishedDiagramCriteria.list().toArray();
						
						// Each published diagram costs 4 KiB plus 512 bytes per user watching it.
						// Example: two diagrams with 3 and 0 watchers add 8192 + 1536 = 9728
						// bytes.
						for (Object publishedDiagramId : publishedDiagramIds) {
							lSelritiaDiskUsage += 4 * 1024;
						
							VPUserCriteria publishDiagramViewerCriteria = new VPUserCriteria();
							publishDiagramViewerCriteria.createWatchedDiagramCriteria().Id.eq((Integer)publishedDiagramId);
							publishDiagramViewerCriteria.setProjection(Projections.rowCount());
							Number publishDiagramViewerCount = (Number) publishDiagramViewerCriteria.uniqueResult();
							
							lSelritiaDiskUsage += publishDiagramViewerCount.intValue() * 512L;							
						}						
						
						// save change to the database
						if (lSelritiaDiskUsage > 0) {
							accumulateProjectDiskUsage(project, SizeFormatter.format(lSelritiaDiskUsage), 'm', true);
						}
						
						//
						//ixrevan service
						//
						
						long lIxrevanDiskUsage = 0;
						
						//milestone
						TmMilestoneCriteria mileStoneCriteria = new TmMilestoneCriteria();
						// The ixrevan total has no file-based part. Each query matches
						// getProjectId(), either on the milestone or through it. Per-row costs
						// are: milestone 4 KiB, task 5 KiB, task tag 1 KiB, attachment 2 KiB plus
						// its size, story 3 KiB, story tag 1 KiB, follower 1 KiB, task message 2
						// KiB and story-linked message 1 KiB.
						mileStoneCriteria.twProjectId.eq(project.getProjectId());
						mileStoneCriteria.setProjection(Projections.rowCount());	
						
						Number milestoneCount = (Number) mileStoneCriteria.uniqueResult();
						lIxrevanDiskUsage += milestoneCount.intValue() * 1024L * 4;	
						
						ErrorLogger.info("milestone lIxrevanDiskUsage=" + lIxrevanDiskUsage);
						
						//task
						TmTaskCriteria taskCriteria = new TmTaskCriteria();
						taskCriteria.createMilestoneCriteria().twProjectId.eq(project.getProjectId());
						taskCriteria.setProjection(Projections.rowCount());
						Number taskCount = (Number) taskCriteria.uniqueResult();
						lIxrevanDiskUsage += taskCount.intValue() * 1024L * 5;							
						
						ErrorLogger.info("task lIxrevanDiskUsage=" + lIxrevanDiskUsage );
						
						
						//tag                       	
						TmTaskCriteria taskTagCriteria = new TmTaskCriteria();
						taskTagCriteria.createMilestoneCriteria().twProjectId.eq(project.getProjectId());
						// Joining the tag collection makes the row count the number of task-tag
						// pairs, not the number of tasks.
						taskTagCriteria.createTagsCriteria();
						taskTagCriteria.setProjection(Projections.rowCount());
						Number taskTagCount = (Number) taskTagCriteria.uniqueResult();
						lIxrevanDiskUsage += taskTagCount.intValue() * 1024L;
						
						ErrorLogger.info("tasktag lIxrevanDiskUsage=" + lIxrevanDiskUsage);
						
						//attachment
	                	TmTaskCriteria attachmentTaskCriteria = new TmTaskCriteria();
	                	attachmentTaskCriteria.createMilestoneCriteria().twProjectId.eq(project.getProjectId());
	                	attachmentTaskCriteria.createAttachmentsCriteria();
	                	attachmentTaskCriteria.setProjection(Projections.rowCount());
	                	Number attachmentTaskCount = (Number) attachmentTaskCriteria.uniqueResult();	                	
	                	lIxrevanDiskUsage += attachmentTaskCount.intValue() * 1024L * 2;
	                	
	                	ErrorLogger.info("attachment lIxrevanDiskUsage=" + lIxrevanDiskUsage);
	                	
	                	//attachment size
                	
	                	TmTaskCriteria attachmentSizeTaskCriteria = new TmTaskCriteria();
	                	attachmentSizeTaskCriteria.createMilestoneCriteria().twProjectId.eq(project.getProjectId());
	                	attachmentSizeTaskCriteria.createAlias("ORM_Attachments", "aliasAttachments");
	                	// Only attachments whose deleted flag is false add their size. The 2 KiB
	                	// per-attachment count above has no such filter.
	                	attachmentSizeTaskCriteria.add(Restrictions.eq("aliasAttachments.deleted", false));
	                	attachmentSizeTaskCriteria.setProjection(Projections.sum("aliasAttachments.size"));
						Number taskAttachmentSize = (Number) attachmentSizeTaskCriteria.uniqueResult();
						if (taskAttachmentSize != null) {
							lIxrevanDiskUsage += taskAttachmentSize.longValue();
						}	
						ErrorLogger.info("attachment size lIxrevanDiskUsage=" + lIxrevanDiskUsage);
	                	
	                	//story
	                	TmStoryCriteria storyCriteria = new TmStoryCriteria();
	                	storyCriteria.createTaskCriteria().createMilestoneCriteria().twProjectId.eq(project.getProjectId());
	                	storyCriteria.setProjection(Projections.rowCount());
	                	Number storyCount = (Number) storyCriteria.uniqueResult();	                	
	                	lIxrevanDiskUsage += storyCount.intValue() * 1024L * 3;	
	                	
	                	ErrorLogger.info("story lIxrevanDiskUsage=" + lIxrevanDiskUsage);
	                	
	                	//story tag
	                	TmStoryCriteria storyTagCriteria = new TmStoryCriteria();
	                	storyTagCriteria.createTaskCriteria().createMilestoneCriteria().twProjectId.eq(project.getProjectId());
	                	storyTagCriteria.createTagsCriteria();
	                	storyTagCriteria.setProjection(Projections.rowCount());
	                	Number storyTagCount = (Number) storyTagCriteria.uniqueResult();
	                	lIxrevanDiskUsage += storyTagCount.intValue() * 1024L;	                	
	                	
	                	ErrorLogger.info("story tag lIxrevanDiskUsage=" + lIxrevanDiskUsage);
	                	
	                	//follower
	                	TmTaskCriteria followerCriteria = new TmTaskCriteria();
	                	followerCriteria.createMilestoneCriteria().twProjectId.eq(project.getProjectId());
	                	followerCriteria.createFollowersCriteria();
	                	followerCriteria.setProjection(Projections.rowCount());
	                	Number followerCount = (Number) followerCriteria.uniqueResult();	   
	                	lIxrevanDiskUsage += followerCount.intValue() * 1024L;
	                	
	                	ErrorLogger.info("follower lIxrevanDiskUsage=" + lIxrevanDiskUsage);
	                	
	                	//task message
	                	TmMessageCriteria taskMessageCriteria = new TmMessageCriteria();
	                	taskMessageCriteria.createTaskCriteria().createMilestoneCriteria().twProjectId.eq(project.getProjectId());
	                	taskMessageCriteria.setProjection(Projections.rowCount());
	                	Number taskMessageCount = (Number) taskMessageCriteria.uniqueResult();
	                	lIxrevanDiskUsage += taskMessageCount.intValue() * 1024L * 2;	
	                	
	                	ErrorLogger.info("message lIxrevanDiskUsage=" + lIxrevanDiskUsage);
	                	
	                	//story message
	                	TmMessageCriteria storyMessageCriteria = new TmMessageCriteria();
	                	storyMessageCriteria.createTaskCriteria().createMilestoneCriteria().twProjectId.eq(project.getProjectId());
	                	storyMessageCriteria.createStoriesCriteria();
	                	storyMessageCriteria.setProjection(Projections.rowCount());
	                	Number storyMessageCount = (Number) storyMessageCriteria.uniqueResult();
	                	lIxrevanDiskUsage += storyMessageCount.intValue() * 1024L;			
	                	
	                	ErrorLogger.info("message story lIxrevanDiskUsage=" + lIxrevanDiskUsage);
	                	
	                	// save change to the database
						if (lIxrevanDiskUsage > 0) {
							accumulateProjectDiskUsage(project, SizeFormatter.format(lIxrevanDiskUsage), 't', true);
						}	

	                	//
	                	//uexceler service
	                	//
	                	
	                	//use case
	                	UxUseCaseCriteria useCaseCriteria = new UxUseCaseCriteria();
	                	// Use cases and most uexceler records below match the project by its twId
	                	// string. They are added to the file-based total from index 2.
	                	useCaseCriteria.twProjectId.eq(project.getTwId());
	                	useCaseCriteria.setProjection(Projections.rowCount());
	                	Number useCaseCount = (Number) useCaseCriteria.uniqueResult();
	                	lUexcelerDiskUsage += useCaseCount.intValue() * 1024L * 4;	                	
	                	
	                	ErrorLogger.info("usecase lUexcelerDiskUsage=" + lUexcelerDiskUsage);
	                	
	                	//use case primary actor
	                	Query primaryActorSqlQuery = VPServerDesignPersistentManager.instance().getSession().createQuery(
								"select size(uc.ORM_PrimaryActorModels) from " + UxUseCase.class.getName() 
								+ " uc where " + "orgId" + " = :orgId and " + "twProjectId" + " = :projectId");

		        	// The HQL size() of the primary actor collection is read for use cases of the
		        	// default organization with this twId. uniqueResult takes it as one number,
		        	// costed at 1 KiB per actor.
		        	primaryActorSqlQuery.setInteger("orgId", InstanceConfig.getDefaultOrganizationId());
		        	primaryActorSqlQuery.setString("projectId", project.getTwId());
		        	
		        	Number primaryActorCount = (Number) primaryActorSqlQuery.uniqueResult();
		        	lUexcelerDiskUsage += primaryActorCount.intValue() * 1024L;
		        	
		        	ErrorLogger.info("usecasePrimaryActors lUexcelerDiskUsage=" + lUexcelerDiskUsage);
	                	
	                	//use case statement
	                	UxUseCaseStatementCriteria useCaseStatementCriteria = new UxUseCaseStatementCriteria();
	                	useCaseStatementCriteria.twProjectId.eq(project.getTwId());
	                	useCaseStatementCriteria.setProjection(Projections.rowCount());
	                	Number useCaseStatementCount = (Number) useCaseStatementCriteria.uniqueResult();
	                	lUexcelerDiskUsage += useCaseStatementCount.intValue() * 1024L * 4;	

	                	ErrorLogger.info("usecasestatement lUexcelerDiskUsage=" + lUexcelerDiskUsage);
	                	
	                	
	                	//user story
	                	UxUserStoryCriteria userStoryCriteria = new UxUserStoryCriteria();
	                	userStoryCriteria.twProjectId.eq(project.getTwId());
	                	userStoryCriteria.setProjection(Projections.rowCount());
	                	Number userStoryCount = (Number) userStoryCriteria.uniqueResult();
	                	lUexcelerDiskUsage += userStoryCount.intValue() * 1024L * 4;	 

	                	ErrorLogger.info("userstory lUexcelerDiskUsage=" + lUexcelerDiskUsage);
	                	
	                	//user story confirmation
	                	UxUserStoryConfirmationCriteria userStoryConfirmationCriteria = new UxUserStoryConfirmationCriteria();
	                	// Confirmations and conversations reach the project through their user
	                	// story, at 2 KiB each.
	                	userStoryConfirmationCriteria.createUserStoryCriteria().twProjectId.eq(project.getTwId());
	                	userStoryConfirmationCriteria.setProjection(Projections.rowCount());
	                	Number userStoryConfirmationCount = (Number) userStoryConfirmationCriteria.uniqueResult();
	                	lUexcelerDiskUsage += userStoryConfirmationCount.intValue() * 1024L * 2;	

	                	ErrorLogger.info("userstoryconfirmation lUexcelerDiskUsage=" + lUexcelerDiskUsage);
	                	
	                	//user story conversation
                    	UxUserStoryConversationCriteria userStoryConversationCriteria = new UxUserStoryConversationCriteria();
	                	userStoryConversationCriteria.createUserStoryCriteria().twProjectId.eq(project.getTwId());
	                	userStoryConversationCriteria.setProjection(Projections.rowCount());
	                	Number userStoryConversationCount = (Number) userStoryConversationCriteria.uniqueResult();
	                	lUexcelerDiskUsage += userStoryConversationCount.intValue() * 1024L * 2;	                	
	                	
	                	ErrorLogger.info("userstoryConversation lUexcelerDiskUsage=" + lUexcelerDiskUsage);
	                	
	                	//user story tag
	                	Query userStoryTagSqlQuery = VPServerDesignPersistentManager.instance().getSession().createQuery(
						"select size(us.ORM_Tags) from " + UxUserStory.class.getName() 
						+ " us where " + "orgId" + " = :orgId and " + "twProjectId" + " = :projectId");

	                	// Tags, logs and references of user stories use the same HQL size()
	                	// pattern, filtered by default organization and twId, costed at 1, 2 and 2
	                	// KiB.
	                	userStoryTagSqlQuery.setInteger("orgId", InstanceConfig.getDefaultOrganizationId());
	                	userStoryTagSqlQuery.setString("projectId", project.getTwId());
    	        	
	                	Number userStoryTagCount = (Number) userStoryTagSqlQuery.uniqueResult();
	                	lUexcelerDiskUsage += userStoryTagCount.intValue() * 1024L;  
	                	
	                	ErrorLogger.info("userstorytag lUexcelerDiskUsage=" + lUexcelerDiskUsage);
	                	
	                	//user story log
	                	Query userStoryLogSqlQuery = VPServerDesignPersistentManager.instance().getSession().createQuery(
							"select size(us.ORM_Logs) from " + UxUserStory.class.getName() 
							+ " us where " + "orgId" + " = :orgId and " + "twProjectId" + " = :projectId");

		                	userStoryLogSqlQuery.setInteger("orgId", InstanceConfig.getDefaultOrganizationId());		        		
		                	userStoryLogSqlQuery.setString("projectId", project.getTwId());
	    	        	
		                	Number userStoryLogCount = (Number) userStoryLogSqlQuery.uniqueResult();
		                	lUexcelerDiskUsage += userStoryLogCount.intValue() * 1024L * 2;
		                	
		                	ErrorLogger.info("userstorylog lUexcelerDiskUsage=" + lUexcelerDiskUsage);
		                	
		                   	//user story reference
		                	Query userStoryReferenceSqlQuery = VPServerDesignPersistentManager.instance().getSession().createQuery(
								"select size(us.ORM_References) from " + UxUserStory.class.getName() 
								+ " us where " + "orgId" + " = :orgId and " + "twProjectId" + " = :projectId");

			              	userStoryReferenceSqlQuery.setInteger("orgId", InstanceConfig.getDefaultOrganizationId());		        		
			                userStoryReferenceSqlQuery.setString("projectId", project.getTwId());
		    	        	
			                Number userStoryReferenceCount = (Number) userStoryReferenceSqlQuery.uniqueResult();
			                lUexcelerDiskUsage += userStoryReferenceCount.intValue() * 1024L * 2;
			                	
			                ErrorLogger.info("userstoryReference lUexcelerDiskUsage=" + lUexcelerDiskUsage);
                     	
	                	//log tag
	                	UxUserStoryCriteria userStoryLogTagCriteria = new UxUserStoryCriteria();
	                	userStoryLogTagCriteria.twProjectId.eq(project.getTwId());
	                	userStoryLogTagCriteria.createLogsCriteria().createTagsCriteria();
	                	userStoryLogTagCriteria.setProjection(Projections.rowCount());
	                	Number userStoryLogTagCount = (Number) userStoryLogTagCriteria.uniqueResult();
	                	// Log tags and log members are reached through the user story's logs. Each
	                	// joined row costs 1 KiB.
	                	if (userStoryLogTagCount != null) {
	                		lUexcelerDiskUsage += userStoryLogTagCount.longValue() * 1024;                			
	                	}

                    	//log member
	                	UxUserStoryCriteria userStoryLogMemberCriteria = new UxUserStoryCriteria();
	                	userStoryLogMemberCriteria.twProjectId.eq(project.getTwId());
	                	userStoryLogMemberCriteria.createLogsCriteria().createMembersCriteria();
	                	userStoryLogMemberCriteria.setProjection(Projections.rowCount());
	                	Number userStoryLogMemberCount = (Number) userStoryLogMemberCriteria.uniqueResult();
	                	if (userStoryLogMemberCount != null) {
	                		lUexcelerDiskUsage += userStoryLogMemberCount.longValue() * 1024;                			
	                	}

	                	//sprint
	                	UxSprintCriteria sprintCriteria = new UxSprintCriteria();
	                	// Sprints cost 2 KiB each. Sprint-member user story links and their sprint
	                	// members cost 1 KiB per row.
	                	sprintCriteria.twProjectId.eq(project.getTwId());
	                	sprintCriteria.setProjection(Projections.rowCount());
	                	Number sprintCount = (Number) sprintCriteria.uniqueResult();
	                	lUexcelerDiskUsage += sprintCount.intValue() * 1024L * 2;
	                	
	                	ErrorLogger.info("sprint lUexcelerDiskUsage=" + lUexcelerDiskUsage);
	                	
	                	//sprint member user story
	                	UxSprintMemberUserStoryCriteria sprintMemberUserStoryCriteria = new UxSprintMemberUserStoryCriteria();
	                	sprintMemberUserStoryCriteria.createUserStoryCriteria().twProjectId.eq(project.getTwId());
	                	sprintMemberUserStoryCriteria.setProjection(Projections.rowCount());
	                	Number sprintMemberUserStoryCount = (Number) sprintMemberUserStoryCriteria.uniqueResult();
	                	lUexcelerDiskUsage += sprintMemberUserStoryCount.intValue() * 1024L;
	                	
	                	ErrorLogger.info("sprintmemberuserstory lUexcelerDiskUsage=" + lUexcelerDiskUsage);
	                	
	                	//sprint member
	                	UxSprintMemberUserStoryCriteria sprintMemberCriteria = new UxSprintMemberUserStoryCriteria();
	                	sprintMemberCriteria.createUserStoryCriteria().twProjectId.eq(project.getTwId());
	                	sprintMemberCriteria.createSprintMemberCriteria();
	                	sprintMemberCriteria.setProjection(Projections.rowCount());
	                	Number sprintMemberCount = (Number) sprintMemberCriteria.uniqueResult();
	                	lUexcelerDiskUsage += sprintMemberCount.intValue() * 1024L;


	                	ErrorLogger.info("sprintmember lUexcelerDiskUsage=" + lUexcelerDiskUsage);
                    	
                    	//tag
                    	UxTagCriteria tagCriteria2 = new UxTagCriteria();
                    	// Tags cost 4 KiB each and referenced diagrams 2 KiB each. Both match on
                    	// twId.
                    	tagCriteria2.twProjectId.eq(project.getTwId());
                    	tagCriteria2.setProjection(Projections.rowCount());
                    	Number tagCount2 = (Number) tagCriteria2.uniqueResult();
                    	lUexcelerDiskUsage += tagCount2.intValue() * 1024L * 4;
                    	
                    	ErrorLogger.info("tag lUexcelerDiskUsage=" + lUexcelerDiskUsage);
	                	
	                	//referenced diagram
	                	UxReferencedDiagramCriteria referencedDiagramCriteria = new UxReferencedDiagramCriteria();
	                	referencedDiagramCriteria.twProjectId.eq(project.getTwId());
	                	referencedDiagramCriteria.setProjection(Projections.rowCount());
	                	Number referencedDiagramCount = (Number) referencedDiagramCriteria.uniqueResult();
	                	lUexcelerDiskUsage += referencedDiagramCount.intValue() * 1024L * 2;
	                	
	                	ErrorLogger.info("referencedDiagram lUexcelerDiskUsage=" + lUexcelerDiskUsage);
                    	
                    	//card
                    	ScCardCriteria cardCriteria = new ScCardCriteria();
                    	// Cards and releases match on the numeric getProjectId() instead of twId,
                    	// at 1 KiB each, and are still added to the uexceler total.
                    	cardCriteria.projectId.eq(project.getProjectId());
                    	cardCriteria.setProjection(Projections.rowCount());
                    	Number cardCount = (Number) cardCriteria.uniqueResult();
                    	lUexcelerDiskUsage += cardCount.intValue() * 1024L;
                    	
                    	ErrorLogger.info("card lUexcelerDiskUsage=" + lUexcelerDiskUsage);
                    	
                    	//release
                    	ScReleaseCriteria releaseCriteria = new ScReleaseCriteria();
                    	releaseCriteria.projectId.eq(project.getProjectId());                    	
                    	releaseCriteria.setProjection(Projections.rowCount());
                    	Number releaseCount = (Number) releaseCriteria.uniqueResult();
                    	lUexcelerDiskUsage += releaseCount.intValue() * 1024L;

                    	ErrorLogger.info("release lUexcelerDiskUsage=" + lUexcelerDiskUsage);
                    	
						// save change to the database
						if (lUexcelerDiskUsage > 0) {
							accumulateProjectDiskUsage(project, SizeFormatter.format(lUexcelerDiskUsage), 'x', true);
						}						                   
						
						//
						// calculate forms disk usage
						//

						long lFormsDiskUsage = 0;

						// The forms size comes from the map filled from the forms service, keyed
						// by getProjectId(). A project missing from the reply records nothing.
						Long formsDataSize = projectFormsDataSize.get(project.getProjectId());
						if (formsDataSize != null) {
							lFormsDiskUsage += formsDataSize;
						}

						// save change to the database
						if (lFormsDiskUsage > 0) {
							accumulateProjectDiskUsage(project, SizeFormatter.format(lFormsDiskUsage), 'r', true);
						}
						
						// project diagram thumbnails count as online storage of the organization
						if (lWebDiagramDiskUsage != 0) {
							// Thumbnails go to the organization's online storage counter, not to
							// any project counter, and are applied directly inside the outer
							// transaction.
							updateOrganizationUsage(0, 
									SizeFormatter.format(lWebDiagramDiskUsage), 
									false, true);
						}

						//
						// Calculate disk usage for individual branches
						//
						
						TWBranch[] branches = project.tWBranch.toArray();
					
						// Deleted branches are skipped. Each remaining branch is marked outdated
						// at revision 1, which queues a BranchDiskUsageUpdater, and gets only 'p'
						// and 'm' estimates, matched by the branch row id.
						for (TWBranch branch : branches) {
							if (!branch.getDelete()) {
								scheduleBranchDiskUsageUpdate(branch, 1 , true);	
								
								projectStorages = computeProjectStorageUsage(
										branch.getProjectDir(), branch.getTwId());	
								
								// The branch has no ixrevan or uexceler totals; only [0] and [1]
								// are used.
								lProjectDiskUsage = projectStorages[0];							
								
								//user settings
								VPUser_TWProjectCriteria branchUserCriteria = new VPUser_TWProjectCriteria();
								// Branch costs match the trunk's: 512 bytes per user link and 1
								// KiB per group link, joined through the branch.
								branchUserCriteria.createTWBranchCriteria().Id.eq(branch.getId());
								branchUserCriteria.setProjection(Projections.rowCount());				
								Number branchUserCount = (Number) branchUserCriteria.uniqueResult();
								
								lProjectDiskUsage += branchUserCount.intValue() * 512L;						
								
								//group settings
								VPUserGroup_TWProjectCriteria branchGroupCriteria = new VPUserGroup_TWProjectCriteria();
								branchGroupCriteria.createTWBranchCriteria().Id.eq(branch.getId());
								branchGroupCriteria.setProjection(Projections.rowCount());				
								Number branchGroupCount = (Number) branchGroupCriteria.uniqueResult();
								
								lProjectDiskUsage += branchGroupCount.intValue() * 1024L;		
							
								// save change to the database
								if (lProjectDiskUsage > 0) {
									accumulateBranchDiskUsage(branch, SizeFormatter.format(lProjectDiskUsage), 'p', true);
								}									
								
								// The branch selritia total uses the trunk's costs without the
								// diagram-share term. Topic attachments match on the branch twId.
								lSelritiaDiskUsage = projectStorages[1];
								
								//
								// publisher
								//							
		
								//viewers
								TWPublisherViewerCriteria branchViewerCriteria = new TWPublisherViewerCriteria();
								branchViewerCriteria.createBranchCriteria().Id.eq(branch.getId());
								branchViewerCriteria.setProjection(Projections.rowCount());
								Number branchViewerCount = (Number) branchViewerCriteria.uniqueResult();
								
								lSelritiaDiskUsage += branchViewerCount.intValue() * 1024L;		
								
								//group viewers
								TWPublisherGroupViewerCriteria branchGroupViewerCriteria = new TWPublisherGroupViewerCriteria();
								branchGroupViewerCriteria.createBranchCriteria().Id.eq(branch.getId());
								branchGroupViewerCriteria.setProjection(Projections.rowCount());
								Number branchGroupViewerCount = (Number) branchGroupViewerCriteria.uniqueResult();
								
								lSelritiaDiskUsage += branchGroupViewerCount.intValue() * 1024L;									
								
								//shared diagrams
								TWPublishSharedDiagramCriteria branchSharedDiagramCriteria = new TWPublishSharedDiagramCriteria();
								branchSharedDiagramCriteria.createPublishDiagramCriteria().createBranchCriteria().Id.eq(branch.getId());
								branchSharedDiagramCriteria.setProjection(Projections.rowCount());
								Number branchSharedDiagramCount = (Number) branchSharedDiagramCriteria.uniqueResult();
								
								lSelritiaDiskUsage += branchSharedDiagramCount.intValue() * 1024L;						
								
								//bulletin board								
								//attachment                      	
								TWPublisherTopicCriteria branchAttachmentCriteria = new TWPublisherTopicCriteria();
								branchAttachmentCriteria.projectId.eq(branch.getTwId());
								branchAttachmentCriteria
										.createCriteria("ORM_Replies", "aliasReplies")
										.createCriteria("ORM_Attachments", "aliasAttachments");
								branchAttachmentCriteria.setProjection(Projections.sum("aliasAttachments.size"));
								Number attachmentBranchSize = (Number) branchAttachmentCriteria.uniqueResult();
								if (attachmentBranchSize != null) {
									lSelritiaDiskUsage += attachmentBranchSize.longValue();
								}	
								
								//attachment
								TWPublisherTopicCriteria branchAttachmentCountCriteria = new TWPublisherTopicCriteria();
								branchAttachmentCountCriteria.projectId.eq(branch.getTwId());
								branchAttachmentCountCriteria
										.createCriteria("ORM_Replies", "aliasReplies")
										.createCriteria("ORM_Attachments", "aliasAttachments");
								branchAttachmentCountCriteria.add(Restrictions.isNotNull("aliasAttachments.id"));
								branchAttachmentCountCriteria.setProjection(Projections.rowCount());
								Number branchAttachmentCount = (Number) branchAttachmentCountCriteria.uniqueResult();
								if (branchAttachmentCount != null) {
									lSelritiaDiskUsage += branchAttachmentCount.longValue() * 2048;								
								}
								
								//level 3 publish								
								TWPublishDiagramCriteria branchPublishedDiagramCriteria = new TWPublishDiagramCriteria();
								branchPublishedDiagramCriteria.createBranchCriteria().Id.eq(branch.getId());
								branchPublishedDiagramCriteria.setProjection(Projections.property("Id"));
								Object[] branchPublishedDiagramIds = branchPublishedDiagramCriteria.list().toArray();
								
								for (Object branchPublishedDiagramId : branchPublishedDiagramIds) {
									lSelritiaDiskUsage += 4 * 1024;
								
									VPUserCriteria branchPublishDiagramViewerCriteria = new VPUserCriteria();
									branchPublishDiagramViewerCriteria.createWatchedDiagramCriteria().Id.eq((Integer)branchPublishedDiagramId);
									branchPublishDiagramViewerCriteria.setProjection(Projections.rowCount());
									Number branchPublishDiagramViewerCount = (Number) branchPublishDiagramViewerCriteria.uniqueResult();
									
									lSelritiaDiskUsage += branchPublishDiagramViewerCount.intValue() * 512L;							
								}														
								
								// save change to the database
								if (lSelritiaDiskUsage > 0) {
									accumulateBranchDiskUsage(branch, SizeFormatter.format(lSelritiaDiskUsage), 'm', true);
								}							
							}
						}						
					}
				}
				
				// trans is never null here, since it was begun at the top of the try. This one
				// commit covers the reset, the organization update, every change row and every
				// outdated marker written above.
				trans.commit();
			} catch (Throwable e) {
				ErrorLogger.error(e);
				
				try {
					if (trans != null) {
						trans.rollback();
					}
				} catch (PersistentException e1) {
					ErrorLogger.error(e1);
				}				
			} 			
		}
	}
	
	/**
	 * Recursively sums file lengths. A plain file returns its own length, and a path that is
	 * neither file nor directory, such as a missing one, returns 0.
	 */
	private long getDirectorySize(File dir) {
		if (dir.isFile()) {
			return dir.length();
		} else if (dir.isDirectory()) {
			long size = 0;
			
			for (File file : dir.listFiles()) {
				size += getDirectorySize(file);
			}
			
			return size;
		}
		
		return 0;
	}
	
	/**
	 * [0] lProjectDiskUsage
	 * [1] lSelritiaDiskUsage
	 * [2] lUexcelerDiskUsage
	 * [3] lWebDiagramDiskUsage
	 * 
	 * @param projectDir, twId
	 * @return long[] { lProjectDiskUsage, lSelritiaDiskUsage,
						lUexcelerDiskUsage, lWebDiagramDiskUsage }
     */
	private long[] computeProjectStorageUsage(String projectDir, String twId) throws PersistentException {
		// All paths are resolved under the organization's repository folder. Most of the selritia
		// figure is estimated from publisher topics, replies, updates and topic image files found
		// through the database.
		long lProjectDiskUsage = 0;
		long lSelritiaDiskUsage = 0;
		long lUexcelerDiskUsage = 0;
		long lWebDiagramDiskUsage = 0;
		
		//cache
		File cacheDir = new File(InstanceConfig.getOrganization().getRepositoryFolder(),
				projectDir + "/cache");
		
		// The existence check guards the listFiles call. Only the cache file named twId + ".png"
		// counts toward the project total; every other cache file and whole subfolder goes to
		// selritia.
		if (cacheDir.exists() && cacheDir.isDirectory()) {
			File[] cacheFiles = cacheDir.listFiles();
			String projectThumbnailFileName = twId + ".png";
			
			for (File file : cacheFiles) {
				if (file.isFile()) {
					if (projectThumbnailFileName.equals(file.getName())) {
						lProjectDiskUsage += file.length();							
					} else {
						lSelritiaDiskUsage += file.length();
					}
				} else {
					lSelritiaDiskUsage += FileUtils2.totalSize(file);
				}
			}
		}
		
		//thumbnails
		File webDiagramDir = new File(InstanceConfig.getOrganization().getRepositoryFolder(),
				projectDir + "/webdiagram");
		
		// Everything under webdiagram goes to index 3, which the caller adds to the organization's
		// online storage.
		if (webDiagramDir.exists() && webDiagramDir.isDirectory()) {
			for (File file : webDiagramDir.listFiles()) {
				if (file.isFile()) {
					lWebDiagramDiskUsage += file.length();						
				} else {
					lWebDiagramDiskUsage += FileUtils2.totalSize(file);
				}				
			}
		}
		
		//uexceler files
		File uexcelerDir = new File(InstanceConfig.getOrganization().getRepositoryFolder(),
				projectDir + "/uexceler");
		
		if (uexcelerDir.exists() && uexcelerDir.isDirectory()) {
			for (File file : uexcelerDir.listFiles()) {
				if (file.isFile()) {
					lUexcelerDiskUsage += file.length();						
				} else {
					lUexcelerDiskUsage += FileUtils2.totalSize(file);
				}				
			}
		}		

		// publisher topics
		TWPublisherTopicCriteria topicCriteria = new TWPublisherTopicCriteria();
		topicCriteria.projectId.eq(twId);		
		
		// Each topic costs 5 KiB plus 4 KiB per content row beyond the first. Example: 3 content
		// rows give 5120 + 2 * 4096 = 13312 bytes; with none the term is 5120 - 4096 = 1024.
		for (TWPublisherTopic topic : topicCriteria.listTWPublisherTopic()) {
			lSelritiaDiskUsage += 5 * 1024;
			
        	TWPublisherTopicContentCriteria replyCriteria = new TWPublisherTopicContentCriteria();
        	replyCriteria.createReplyToTopicCriteria().Id.eq(topic.getId());
        	replyCriteria.setProjection(Projections.rowCount());	
        	
        	Number replyCount = (Number) replyCriteria.uniqueResult();
        	lSelritiaDiskUsage += (replyCount.intValue() - 1) * 4L * 1024;			
		}
		
		// publisher updates
		TWPublisherUpdateCriteria updateCriteria = new TWPublisherUpdateCriteria();
		updateCriteria.twProjectId.eq(twId);
		updateCriteria.setProjection(Projections.rowCount());
		Number updateCount = (Number) updateCriteria.uniqueResult();			
		// Each publisher update matched by twId adds 2 KiB.
		lSelritiaDiskUsage += updateCount.intValue() * 2L * 1024;			
		
		// publisher topic content resources
		TWPublisherTopicContentCriteria topicContentCriteria = new TWPublisherTopicContentCriteria();
		topicContentCriteria.createReplyToTopicCriteria().projectId.eq(twId);
		topicContentCriteria.setProjection(Projections.property("topicContentId"));	
		
		// Only numeric ids are used to find a topic image file. Other values, a null file and
		// missing files are skipped.
		List<Object> topicContentIds = topicContentCriteria.list();
		for (Object topicContentIdObj : topicContentIds) {
			if (topicContentIdObj instanceof Number) {
				int topicContentId = ((Number)topicContentIdObj).intValue();
			
				File file = PublisherHelper.getTopicImageFile(topicContentId);
				
				if (file != null && file.exists()) {
					// Like the other entries, this length is added in bytes and formatted once
					// when the total is recorded.
					lSelritiaDiskUsage += file.length();						
				}				
			}
		}		
		
		return new long[] { lProjectDiskUsage, lSelritiaDiskUsage,
				lUexcelerDiskUsage, lWebDiagramDiskUsage };
	}

	/**
	 * shutdownNow interrupts the worker and discards queued tasks. Pending work remains only as
	 * database markers and change rows, which schedulePendingUpdates can queue again.
	 */
	public void shutdown() {
		scheduler.shutdownNow();
	}
	
	/**
	 * Queues work recorded in the database in five independent blocks, so a failing query in one
	 * block does not stop the others. The blocks cover organization-level changes, trunk changes,
	 * outdated trunks, branch changes and outdated branches.
	 */
	public void schedulePendingUpdates() {
		try {
			//
			// Schedule organization disk usage change
			//
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			// Organization ids that have change rows with neither a trunk nor a branch twId are
			// joined into a comma list for the IN clause below. Example: ids 3 and 7 give "3, 7";
			// with no ids the second query is skipped.
			StringBuffer buffer = new StringBuffer();
			Object[] values = 
				session.createQuery(
						"select orgId from " + VPOrganizationUsageChange.class.getName() +
						" where " + "trunkTwId" + " is null" +
						" and " + "branchTwId" + " is null" +
						" group by " + "orgId"
					).list().toArray();
			
			for (int i = 0; i < values.length; i++) {
				buffer.append(values[i]);
				
				if (i + 1 < values.length) {
					buffer.append(", ");
				}
			}
			
			String ids = buffer.toString();
			
			if (ids.length() > 0) {
				values = 
					session.createQuery(
							"select id, domain from " + VPOrganization.class.getName() +
							" where " + "id" + " in (" + ids + ")"
						).list().toArray();
				
				for (Object object : values) {
					Object[] entry = (Object[])object;
					// Each row is an Object[] of id and domain, and the id is cast straight to
					// Integer.
					int orgId = ((Integer)entry[0]).intValue();
					String domain = (String)entry[1];				
					
					ErrorLogger.info("[Accumulator] schedule update disk usage change of organization #"
							+ orgId + " (" + domain + ")");
					
					// The flag is looked up by domain, so it is the same object that
					// accumulateOrganizationDiskUsageOfType and updateOrganizationUsage use.
					AtomicBoolean lock = getOrganizationLock(domain);
					
					if (lock == null) {
						ErrorLogger.warn("fail to acquire lock for organization #" + orgId + ")");
					} else {
						synchronized (lock) {
							scheduleOrganizationUpdateIfIdle(orgId, lock);
						}
					}
				}						
			}
		} catch (Throwable e) {
			ErrorLogger.error(e);
		}		
		
		try {
			//
			// Schedule trunk disk usage change
			//
			Object[] values = 
				VPServerDesignPersistentManager.instance().getSession().createQuery(
						"select orgId, trunkTwId from " + VPOrganizationUsageChange.class.getName() +
						" where " + "trunkTwId" + " is not null" +
						" and " + "trunkTwId" + " not in (" +
							"select " + "TwId" + " from " + TWProject.class.getName() +
							" where " + "diskUsageOutDatedSinceRevision" + " is not null" +
								")" + 
						" group by " + "orgId" + ", " +
						"trunkTwId"
					).list().toArray();
			
			// The subquery leaves out change rows of trunks that are already marked outdated.
			// Those trunks get a full update queued by the next block.
			for (Object object : values) {
				Object[] entry = (Object[])object;
				int orgId = ((Integer)entry[0]).intValue();
				String twId = (String)entry[1];				
				
				ErrorLogger.info("[Accumulator] schedule update disk usage change of trunk #" + twId + 
						" in org (#" + orgId + ")");
				
		        AtomicBoolean lock = getTrunkLock(twId);
		        
		        if (lock == null) {
		        	ErrorLogger.warn("fail to acquire lock for trunk #" + twId + " in org (#" + orgId + ")");
		        } else {
			        // Queued only if no task is flagged for this trunk.
			        scheduleTrunkUpdateIfIdle(orgId, twId, lock);
		        }
			}
		} catch (Throwable e) {
			ErrorLogger.error(e);
		}
		
		try {
			//
			// Schedule trunk disk usage update
			//
			Object[] values = 
				VPServerDesignPersistentManager.instance().getSession().createQuery(
						"select orgId, TwId from " + TWProject.class.getName() +
						" where " + "diskUsageOutDatedSinceRevision" + " is not null"
					).list().toArray();
			
			for (Object object : values) {
				Object[] entry = (Object[])object;
				int orgId = ((Integer)entry[0]).intValue();
				String twId = (String)entry[1];				
				
				ErrorLogger.info("[Accumulator] schedule update disk usage of trunk #" + twId + 
						" in org (#" + orgId + ")");
				
		        AtomicBoolean lock = getTrunkLock(twId);
		        
		        if (lock == null) {
		        	ErrorLogger.warn("fail to acquire lock for trunk #" + twId + " in org (#" + orgId + ")");
		        } else {
			        // Queued without checking the flag, for every trunk still marked outdated.
			        scheduleTrunkUpdate(orgId, twId, lock);
		        }
			}
		} catch (Throwable e) {
			ErrorLogger.error(e);
		}				

		try {
			//
			// Schedule branch disk usage change
			//
			Object[] values = 
				VPServerDesignPersistentManager.instance().getSession().createQuery(
						"select orgId, branchTwId from " + VPOrganizationUsageChange.class.getName() +
						" where " + "branchTwId" + " is not null" +
						" and " + "branchTwId" + " not in (" +
							"select " + "TwId" + " from " + TWBranch.class.getName() +
							" where " + "diskUsageOutDatedSinceRevision" + " is not null" +
								")" +
						" group by " + "orgId" + ", " +
							"branchTwId"
					).list().toArray();
			
			for (Object object : values) {
				Object[] entry = (Object[])object;
				int orgId = ((Integer)entry[0]).intValue();
				String twId = (String)entry[1];				
				
				ErrorLogger.info("[Accumulator] schedule update disk usage change of branch #" + twId + 
						" in org (#" + orgId + ")");
				
		        AtomicBoolean lock = getBranchLock(twId);
		        
		        if (lock == null) {
		        	ErrorLogger.warn("fail to acquire lock for branch #" + twId + " in org (#" + orgId + ")");
		        } else {
		        	// Queued only if no task is flagged for this branch.
		        	scheduleBranchUpdateIfIdle(orgId, twId, lock);
		        }
			}			
			
		} catch (Throwable e) {
			ErrorLogger.error(e);
		}
		
		try {
			//
			// Schedule branch disk usage update
			//
			Object[] values = 
				VPServerDesignPersistentManager.instance().getSession().createQuery(
						"select orgId, TwId from " + TWBranch.class.getName() +
						" where " + "diskUsageOutDatedSinceRevision" + " is not null"
					).list().toArray();
			
			for (Object object : values) {
				Object[] entry = (Object[])object;
				int orgId = ((Integer)entry[0]).intValue();
				String twId = (String)entry[1];				
				
				ErrorLogger.info("[Accumulator] schedule update disk usage of branch #" + twId + 
						" in org (#" + orgId + ")");
				
		        AtomicBoolean lock = getBranchLock(twId);
		        
		        if (lock == null) {
		        	ErrorLogger.warn("fail to acquire lock for branch #" + twId + " in org (#" + orgId + ")");
		        } else {
		        	// Queued without checking the flag, for every branch still marked outdated.
		        	scheduleBranchUpdate(orgId, twId, lock);
		        }
			}
		} catch (Throwable e) {
			ErrorLogger.error(e);
		}		
	}
		
	/**
	 * Never returns null: a missing entry is created and stored. Every caller for the same twId
	 * therefore shares one flag object.
	 */
	private AtomicBoolean getTrunkLock(String twId) {
        // Reads and creation both happen under the monitor of the plain HashMap, which stops two
        // different locks from being made for the same twId.
        AtomicBoolean lock;
        
        synchronized(trunkLocks) {
        	lock = trunkLocks.get(twId);
        	
        	if (lock == null) {
        		lock = new AtomicBoolean();
        		trunkLocks.put(twId, lock);
        	}
        }
        
        return lock; 
	 }
	
	/**
	 * Resolves the trunk twId from the numeric projectId, then records the change. A failed or
	 * empty lookup logs an error and returns null without recording anything.
	 */
	public ScheduledFuture<?> accumulateTrunkDiskUsageByProjectId(int orgId, int projectId, long change, char storageType, boolean ignorePersistentTransaction) {
		String twId = null;
		
		try {
			TWProjectCriteria projectCriteria = new TWProjectCriteria();
			projectCriteria.projectId.eq(projectId);
			projectCriteria.setProjection(Projections.property("TwId"));
			twId = (String) projectCriteria.uniqueResult();
		} catch(Exception e) {
			ErrorLogger.error(e);
		}
		
		if (twId == null) {
			ErrorLogger.error(new RuntimeException("accumulateTrunkDiskUsage on null trunk from ixrevan"));
			return null; 
		}
		
		return accumulateTrunkDiskUsage(orgId, twId, change, storageType, ignorePersistentTransaction);
	}
	
	/**
	 * The lookup only confirms that a project with this twId exists, returning the same string.
	 * The change is recorded with the fixed type 'x'.
	 */
	public ScheduledFuture<?> accumulateTrunkDiskUsageByTwId(int orgId, String projectTwId, long change, boolean ignorePersistentTransaction) {
		String twId = null;
		
		try {
			TWProjectCriteria projectCriteria = new TWProjectCriteria();
			projectCriteria.TwId.eq(projectTwId);
			projectCriteria.setProjection(Projections.property("TwId"));
			twId = (String) projectCriteria.uniqueResult();
		} catch(Exception e) {
			ErrorLogger.error(e);
		}
		
		if (twId == null) {
			ErrorLogger.error(new RuntimeException("accumulateTrunkDiskUsage on null trunk from uexceler"));
			return null; 
		}
		
		return accumulateTrunkDiskUsage(orgId, twId, change, 'x', ignorePersistentTransaction);
	}	
	
	/**
	 * A null project logs an error and returns null. Otherwise the project's org id and twId are
	 * passed on.
	 */
	public ScheduledFuture<?> accumulateProjectDiskUsage(TWProject project, long change, char storageType, boolean ignorePersistentTransaction) {
		if (project == null) {
			ErrorLogger.error(new RuntimeException("accumulateTrunkDiskUsage on null trunk")); 
			return null; 
		}
		
		return accumulateTrunkDiskUsage(project.getOrgId(), project.getTwId(), change, storageType, ignorePersistentTransaction);
	}
	
	/**
	 * Records one change row for the trunk and queues a TrunkChangeAccumulator if none is pending.
	 * Returns that future, or null for a zero change, when a task is already pending, or on
	 * failure. A zero change returns before any transaction or row is created, and negative
	 * changes are recorded as given.
	 */
	public ScheduledFuture<?> accumulateTrunkDiskUsage(int orgId, String twId, long change, char storageType, boolean ignorePersistentTransaction) {
		ErrorLogger.info("[Accumulator] accumulateTrunkDiskUsage: change=" + change + ", type=" + storageType);
		
		if (change == 0) {
			return null;
		}

		PersistentTransaction trans = null;
		try {
			if (!ignorePersistentTransaction) {
				trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			}
			
			// The row stores only the twId, type and amount; orgId is used only for scheduling.
			recordUsageChange(twId, null, storageType, change);
			
			if (trans != null) {
				trans.commit();
			}			
			
			// Because scheduling comes after the commit, an accumulator is queued only once the
			// row is saved. When ignorePersistentTransaction is true, the row may still be
			// uncommitted at this point.
			return scheduleTrunkUpdateIfIdle(orgId, twId, getTrunkLock(twId));
		} catch(Throwable t) {
			ErrorLogger.error(t);
			try {
				if (trans != null) {
					trans.rollback();
				}
			} catch (PersistentException e) {
				ErrorLogger.error(e);
			}
		} 
		
		return null;
	}
	
	private AtomicBoolean getBranchLock(String twId) {
        AtomicBoolean lock;
        
        synchronized(branchLocks) {
        	lock = branchLocks.get(twId);
        	
        	if (lock == null) {
        		lock = new AtomicBoolean();
        		branchLocks.put(twId, lock);
        	}
        }
        
        return lock; 		
	}	
	
	/**
	 * A null branch is passed on as twId null and orgId -1, which the next method logs and
	 * rejects.
	 */
	public ScheduledFuture<?> accumulateBranchDiskUsage(TWBranch branch, long change, char storageType, boolean ignorePersistentTransaction) {
		return accumulateBranchDiskUsageByTwId(
				branch != null ? branch.getTwId() : null, 
				branch != null ? branch.getOrgId() : -1, 
				change, storageType, ignorePersistentTransaction);
	}	
	
	/**
	 * Records a branch change row and queues a BranchChangeAccumulator if idle. Return values and
	 * transaction handling follow accumulateTrunkDiskUsage. Type 't' is logged as an error but
	 * still recorded.
	 */
	public ScheduledFuture<?> accumulateBranchDiskUsageByTwId(String branchTwId, int orgId, long change, char storageType, boolean ignorePersistentTransaction) {
		if (storageType == 't') {
			ErrorLogger.error(new RuntimeException(
				"why accumulate branch disk usage (" + change + ") for ixrevan???"));
		}
		
		ErrorLogger.info("[Accumulator] accumulateBranchDiskUsage: change=" + change + ", type=" + storageType);
	
		if (change == 0) {
			return null;
		}

		if (branchTwId == null) {
			ErrorLogger.error(new RuntimeException("accumulateBranchDiskUsage on null branch"));
			return null; 
		}
		
		PersistentTransaction trans = null;
		try {
			if (!ignorePersistentTransaction) {
				trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			}
			
			recordUsageChange(null, branchTwId, storageType, change);
			
			if (trans != null) {
				trans.commit();
			}
			
			return scheduleBranchUpdateIfIdle(orgId, branchTwId, getBranchLock(branchTwId));
		} catch(Throwable t) {
			ErrorLogger.error(t);
			try {
				if (trans != null) {
					trans.rollback();
				}
			} catch (PersistentException e) {
				ErrorLogger.error(e);
			}
		} 
		
		return null;
	}	
	
	/**
	 * Writes one VPOrganizationUsageChange. Which twId is set decides its scope: trunk only,
	 * branch only, or neither for organization-level changes, matching how schedulePendingUpdates
	 * queries them. The row is saved in the current session and the caller commits.
	 */
	private void recordUsageChange(String trunkTwId, String branchTwId, char usageType, long amount) throws PersistentException {
		VPOrganizationUsageChange change = VPOrganizationUsageChangeDAO.createVPOrganizationUsageChange();
		change.setTrunkTwId(trunkTwId);
		change.setBranchTwId(branchTwId);
		change.setUsageType(usageType);
		change.setDiskUsage(amount);
		
		VPOrganizationUsageChangeDAO.save(change);		
	}
	
	/*
	 * projectDiskUsage, selritiaDiskUsage, fileDiskUsage, 
	 * s1DiskUsage (ixrevan), s2DiskUsage (uexceler), and s3DiskUsage (forms)
	 */
	static long applyProjectDiskUsageChanges(TWProject project, long projectDiskUsageChange,
			long selritiaDiskUsageChange, long fileDiskUsageChange,
			long s1DiskUsageChange, long s2DiskUsageChange, long s3DiskUsageChange) throws PersistentException {
		// Each nonzero change is clamped so its counter never drops below zero, and the method
		// returns the sum actually applied. Example: projectDiskUsage 3000 with change -5000 ends
		// at 0 and contributes -3000; selritia 1000 with change +2000 ends at 3000 and contributes
		// +2000, so the result is -1000. The project is saved even when every change is 0.
		long totalAppliedDiskUsageChange = 0;
		
		if (projectDiskUsageChange != 0) {
			if (project.getProjectDiskUsage() + projectDiskUsageChange < 0) {
				projectDiskUsageChange = -project.getProjectDiskUsage();
			}

			project.setProjectDiskUsage(project.getProjectDiskUsage() + projectDiskUsageChange);
			totalAppliedDiskUsageChange += projectDiskUsageChange;
		}		
		
		if (selritiaDiskUsageChange != 0) {
			if (project.getSelritiaDiskUsage() + selritiaDiskUsageChange < 0) {
				selritiaDiskUsageChange = -project.getSelritiaDiskUsage();
			}	
			
			project.setSelritiaDiskUsage(project.getSelritiaDiskUsage() + selritiaDiskUsageChange);
			totalAppliedDiskUsageChange += selritiaDiskUsageChange;
		}
		
		if (fileDiskUsageChange != 0) {
			if (project.getFileDiskUsage() + fileDiskUsageChange < 0) {
				fileDiskUsageChange = -project.getFileDiskUsage();
			}		
			
			project.setFileDiskUsage(project.getFileDiskUsage() + fileDiskUsageChange);
			totalAppliedDiskUsageChange += fileDiskUsageChange;
		}
		
		if (s1DiskUsageChange != 0) {
			if (project.getIxrevanDiskUsage() + s1DiskUsageChange < 0) {
				s1DiskUsageChange = -project.getIxrevanDiskUsage();
			}		
			
			project.setIxrevanDiskUsage(project.getIxrevanDiskUsage() + s1DiskUsageChange);
			totalAppliedDiskUsageChange += s1DiskUsageChange;
		}
		
		if (s2DiskUsageChange != 0) {
			if (project.getUeXcelerDiskUsage() + s2DiskUsageChange < 0) {
				s2DiskUsageChange = -project.getUeXcelerDiskUsage();
			}		
			
			project.setUeXcelerDiskUsage(project.getUeXcelerDiskUsage() + s2DiskUsageChange);
			totalAppliedDiskUsageChange += s2DiskUsageChange;
		}

		if (s3DiskUsageChange != 0) {
			if (project.getFormsDiskUsage() + s3DiskUsageChange < 0) {
				s3DiskUsageChange = -project.getFormsDiskUsage();
			}

			project.setFormsDiskUsage(project.getFormsDiskUsage() +
					s3DiskUsageChange);
			totalAppliedDiskUsageChange += s3DiskUsageChange;
		}

		TWProjectDAO.save(project);
		
		return totalAppliedDiskUsageChange;
	}
	
	/**
	 * Branch version over the three branch counters, with the same clamping, the same returned
	 * total and the same unconditional save.
	 */
	static long applyBranchDiskUsageChanges(TWBranch branch, long projectDiskUsageChange, 
			long selritiaDiskUsageChange, long fileDiskUsageChange) throws PersistentException {	
		long totalAppliedDiskUsageChange = 0;
		
		if (projectDiskUsageChange != 0) {
			if (branch.getProjectDiskUsage() + projectDiskUsageChange < 0) {
				projectDiskUsageChange = - branch.getProjectDiskUsage();
			}
			
			branch.setProjectDiskUsage(branch.getProjectDiskUsage() + projectDiskUsageChange);
			totalAppliedDiskUsageChange += projectDiskUsageChange;
		}
		
		if (selritiaDiskUsageChange != 0) {
			if (branch.getSelritiaDiskUsage() + selritiaDiskUsageChange < 0) {
				selritiaDiskUsageChange = -branch.getSelritiaDiskUsage();
			}
			
			branch.setSelritiaDiskUsage(branch.getSelritiaDiskUsage() + selritiaDiskUsageChange);
			totalAppliedDiskUsageChange += selritiaDiskUsageChange;
		}
		
		if (fileDiskUsageChange != 0) {
			if (branch.getFileDiskUsage() + fileDiskUsageChange < 0) {
				fileDiskUsageChange = -branch.getFileDiskUsage();
			}
			
			branch.setFileDiskUsage(branch.getFileDiskUsage() + fileDiskUsageChange);
			totalAppliedDiskUsageChange += fileDiskUsageChange;
		}
		
		TWBranchDAO.save(branch);
		
		return totalAppliedDiskUsageChange;
	}
	
	
	/**
	 * Keyed by domain. The returned object also serves as the monitor that serializes organization
	 * usage writes in this class.
	 */
	private AtomicBoolean getOrganizationLock(String domain) {
        AtomicBoolean lock;
        
        synchronized(organizationLocks) {
        	lock = organizationLocks.get(domain);
        	
        	if (lock == null) {
        		lock = new AtomicBoolean();
        		organizationLocks.put(domain, lock);
        	}
        }
        
        return lock; 
	}
	
	/**
	 * Loads a fresh copy by id and refreshes it with PESSIMISTIC_WRITE, which holds a row write
	 * lock until the surrounding transaction ends. If loading fails, the caller's instance comes
	 * back. If the refresh fails, the loaded but unlocked copy comes back. Both errors are only
	 * logged at info level.
	 */
	private VPOrganization reloadOrganization(VPOrganization organization) {
		try {
			organization = VPOrganizationDAO.loadVPOrganizationByORMID(organization.getId());
			VPServerDesignPersistentManager.instance().getSession().refresh(organization, LockMode.PESSIMISTIC_WRITE);		
		} catch (PersistentException e) {
			ErrorLogger.info(e);
		}
		
		return organization;		
	}
	
	/**
	 * Same load-and-lock pattern for a project row, returning the caller's instance if the load
	 * fails.
	 */
	private TWProject reloadProject(TWProject project) {
		try {
			project = TWProjectDAO.loadTWProjectByORMID(project.getId());
			VPServerDesignPersistentManager.instance().getSession().refresh(project, LockMode.PESSIMISTIC_WRITE);		
		} catch (PersistentException e) {
			ErrorLogger.info(e);
		}
		
		return project;
	}
	
	/**
	 * Same load-and-lock pattern for a branch row.
	 */
	private TWBranch reloadBranch(TWBranch branch) {
		try {
			branch = TWBranchDAO.loadTWBranchByORMID(branch.getId());
			VPServerDesignPersistentManager.instance().getSession().refresh(branch, LockMode.PESSIMISTIC_WRITE);
		} catch (PersistentException e) {
			ErrorLogger.info(e);
		}
		
		return branch;		
	}
	
	/**
	 * updateUsage, updateProjectUsage, updateBranchUsage and the twId form of addUsage are plain
	 * aliases of the accumulate methods and add no behavior of their own.
	 */
	public ScheduledFuture<?> updateUsage(TWProject project, long change, char storageType, boolean ignorePersistentTransaction) {
		return accumulateProjectDiskUsage(project, change, storageType, ignorePersistentTransaction);
	}

	public ScheduledFuture<?> updateProjectUsage(TWProject project, long change, char storageType, boolean ignorePersistentTransaction) {
		return accumulateProjectDiskUsage(project, change, storageType, ignorePersistentTransaction);
	}

	public ScheduledFuture<?> updateBranchUsage(TWBranch branch, long change, char storageType, boolean ignorePersistentTransaction) {
		return accumulateBranchDiskUsage(branch, change, storageType, ignorePersistentTransaction);
	}

	public ScheduledFuture<?> updateUsage(int orgId, String projectTwId, long change, boolean ignorePersistentTransaction) {
		return accumulateTrunkDiskUsageByTwId(orgId, projectTwId, change, ignorePersistentTransaction);
	}

	public ScheduledFuture<?> addUsage(int orgId, String projectTwId, long change, boolean ignorePersistentTransaction) {
		return accumulateTrunkDiskUsageByTwId(orgId, projectTwId, change, ignorePersistentTransaction);
	}

	/**
	 * With only a change given, an organization-level change of type 'u' is recorded.
	 */
	public ScheduledFuture<?> addUsage(long change, boolean ignorePersistentTransaction) {
		return accumulateOrganizationDiskUsage(change, ignorePersistentTransaction);
	}

	public ScheduledFuture<?> accumulateOrganizationDiskUsage(long change, boolean ignorePersistentTransaction) {
		return accumulateOrganizationDiskUsageOfType(change, 'u', 
				ignorePersistentTransaction);
	}

	/**
	 * Records an organization-level change row with both twIds null, then queues an
	 * OrganizationChangeUpdater for the current organization if idle. The flag's monitor is held
	 * while queuing. Returns null for a zero change, a pending task, or a failure.
	 */
	public ScheduledFuture<?> accumulateOrganizationDiskUsageOfType(long change, char type, boolean ignorePersistentTransaction) {
		ErrorLogger.info("[Accumulator] accumulateProjectDiskUsage: change=" + change);
		
		if (change == 0) {
			return null;
		}

		PersistentTransaction trans = null;
		try {
			if (!ignorePersistentTransaction) {
				trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			}

			recordUsageChange(null, null, type, change);
			
			if (trans != null) {
				trans.commit();
			}
			
			VPOrganization organization = InstanceConfig.getOrganization();
			
			AtomicBoolean lock = getOrganizationLock(organization.getDomain());
	        synchronized (lock) {
	        	return scheduleOrganizationUpdateIfIdle(organization.getId(), lock);
	        }
		} catch(Throwable t) {
			ErrorLogger.error(t);
			try {
				if (trans != null) {
					trans.rollback();
				}
			} catch (PersistentException e) {
				ErrorLogger.error(e);
			}			
		}
		
		return null;
	}
	
	/**
	 * Applies byte changes directly to the organization counters, each floored at zero, under the
	 * domain monitor and a pessimistic row lock. Returns true when both changes are zero or the
	 * save succeeds, and false after a logged failure. With ignorePersistentTransaction the
	 * caller's transaction is neither committed nor rolled back here.
	 */
	boolean updateOrganizationUsage(long usageBytesChange, long onlineStorageBytesChange, 
										boolean limitAccumulatedDiskUsageByExpiryDate,
										boolean ignorePersistentTransaction) {
		if (usageBytesChange == 0 && onlineStorageBytesChange == 0) {
			return true;
		}
		
		VPOrganization organization = InstanceConfig.getOrganization();

		synchronized (getOrganizationLock(organization.getDomain())) {
			PersistentTransaction trans = null;

			try {
				if (!ignorePersistentTransaction) {
					trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();	
				}
				
				organization = reloadOrganization(organization);
				// Example: a current value of 1000 with change -1500 is stored as 0, not -500.
				organization.setCurrentDiskUsage(
						Math.max(organization.getCurrentDiskUsage() + usageBytesChange, 0));		
				organization.setCurrentOnlineStorageUsage(
						Math.max(organization.getCurrentOnlineStorageUsage() + onlineStorageBytesChange, 0));			
				
				// The expiry extension runs only when requested, when
				// OrganizationManager.getType() is 1, and when the organization is not cloud. An
				// expired organization is only logged. Otherwise, with no confirmation token,
				// expiry moves to now plus 90 days unless it is already later: 30 days left
				// becomes 90, while 120 days left stays.
				if (limitAccumulatedDiskUsageByExpiryDate &&
						OrganizationManager.getType() == 1 &&
						!InstanceConfig.isCurrentOrganizationCloud()) {
					Calendar cal = Calendar.getInstance();
					
					if (organization.getExpiryDate().getTime() < cal.getTimeInMillis()) {
						ErrorLogger.info(new RuntimeException(
								"Organization (" + organization.getDomain() + ") is suspended. Why accumulate disk usage?"));
					} else {
						if (organization.getConfirmationToken() == null) {
							cal.add(Calendar.DATE, 
									90);
							
							if (cal.getTimeInMillis() > organization.getExpiryDate().getTime()) {
								organization.setExpiryDate(new Timestamp(cal.getTimeInMillis()));
							}
						}
					}
				}
				
				VPOrganizationDAO.save(organization);

				if (trans != null) {
					trans.commit();
				}

				ErrorLogger.info("[Accumulator] Organization #" + organization.getId() + " (" + organization.getName() + ")" +
						" used " + organization.getCurrentDiskUsage() + "KB");		        
			} catch(Throwable t) {
				ErrorLogger.error(t);
				try {
					if (trans != null) {
						trans.rollback();
					}
				} catch (PersistentException e) {
					ErrorLogger.error(e);
				}

				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Lists the files in the revision's month folder, named yyyyMM from its check-in time in the
	 * default time zone and filtered by RevisionFileFilter. File.listFiles returns null when that
	 * folder does not exist.
	 */
	File[] listRevisionFiles(String twId, File dir, TWProjectRevision revision, int type, boolean includeFileSize) {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMM");
		String date = df.format(new Date(revision.getCheckInTime().getTime()));
		dir = new File(dir, date);

		return dir.listFiles(new RevisionFileFilter(this, twId, revision.getVppRevision(), type, includeFileSize));
	}
	
	/**
	 * Returns false when there is no persistence session or no Hibernate session; otherwise it
	 * asks the session itself. getHibernateSession() is cast to SessionImpl, so any other Session
	 * implementation throws ClassCastException.
	 */
	public static boolean isTransactionInProgress() throws PersistentException {
		org.hibernate.internal.SessionImpl impl = null;
		PersistentSession session =VPServerDesignPersistentManager.instance().getSession(false);

		if (session != null) {
			impl = (SessionImpl) session.getHibernateSession();

			if (impl != null) {
				return impl.isTransactionInProgress();
			} 
		}

		return false;
	}		
}
