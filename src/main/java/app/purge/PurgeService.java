/*
 * Coordinates repository purging in two ways. countPurge counts purges per source and, at the
 * threshold, queues the source on a background PurgeThread that calls purgeRepository. In the
 * manual flow, startPurge sets the purging flag and generateRdifAsync launches a GenerateRdifTask.
 * generateRdifs walks every non-deleted project and branch, recording progress, total size and
 * produced files for getGenerateRdifProcess. confirmPurge then cleans every source, while
 * cancelPurge deletes the produced files; both clear the flag. progress, purgedSize and purging
 * are volatile, and generatedFiles is guarded by this object's lock.
 */
package app.purge;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.orm.PersistentException;

import app.bootstrap.TeamworkServerConfig;
import app.checkin.ProjectServiceImpl;
import app.org.InstanceConfig;
import app.project.MergeSource;
import app.project.ProjectLookup;

import lib.result.GenerateRdifResult;
import lib.result.PurgeCancelResult;
import core.repository.PurgeConfirmation;
import core.repository.PurgeProgress;
import v.AppLog.ErrorLogger;

public class PurgeService {
	private final ProjectServiceImpl service;

	/**
	 * Count a source must reach before countPurge queues it for a background purge.
	 */
	private int purgeThreshold = 20;
	/**
	 * Volatile, as it is read and written by request calls, the rdif worker and
	 * confirm or cancel.
	 */
	private volatile boolean purging;
	
	/**
	 * Fraction of sources handled by generateRdifs, from 0 to 1; reaching 1 marks the run as done.
	 */
	private volatile float progress = 0F;
	private volatile long purgedSize;
	/**
	 * Message of the exception that stopped the last generateRdifs run, or null when none
	 * occurred.
	 */
	private String errorMessage = null;
	/**
	 * Files produced by generateRdifs, or null when there are none; every access holds this
	 * object's lock.
	 */
	private Collection generatedFiles;
	/**
	 * Cached result of service.getDataSize, refreshed only when getLastPurgeTime is called with
	 * dirty true; 0 until then.
	 */
	private long lastPurgeTime;
	/**
	 * Created on first use inside synchronized startPurgeThread and reused for later sources.
	 */
	private PurgeThread purgeThread = null;
	
	
	public PurgeService(ProjectServiceImpl service) {
		this.service = service;
	}

	/**
	 * The count is saved on every call; a stored 19 becomes 20, which queues the source and saves
	 * 0. While purging is set, the count keeps rising and triggers on the first call after it
	 * clears.
	 */
	public void countPurge(MergeSource source) throws PersistentException {
		if (isPurgeEnabled()) {
			int count = source.getPurgeCount();
			count++;
			ErrorLogger.log("increasePurgeRepositoryCount " + count);
			
			if (count >= purgeThreshold && !purging) {
				startPurgeThread(source);
				count = 0;
			}
			source.setPurgeCount(count);
			source.save();
		}
	}

	private boolean isPurgeEnabled() {
		Boolean purge = TeamworkServerConfig.getModule().getPurge();
		return purge != null && purge.booleanValue();
	}
	
	private synchronized void startPurgeThread(MergeSource source) {
		ErrorLogger.log("startThreadPurge , project id : " + source.getTwId2());
		// Holding this service's lock ensures only one worker is created; later sources join its
		// queue, and the worker is woken under its own monitor, as notify requires.
		if (purgeThread == null) {
			purgeThread = new PurgeThread(this);
			purgeThread.enqueue(source);
			purgeThread.start();
		} else {
			purgeThread.enqueue(source);
			synchronized (purgeThread) {
				purgeThread.notify();
			}
		}
	}

	final void purgeRepository(MergeSource source) throws PersistentException {
		ErrorLogger.log("purgeRepository start , project id : " + source.getTwId2());
		PurgeJob job = new PurgeJob();
		job.setInfo(buildPurgeInfo(source));
		
		ProjectComposer composer = new ProjectComposer();
		// Redundant files are cleaned before xdifs are generated with the same job.
		composer.cleanRedundantVpp(job, source);
		composer.generateXdifs(job, source);
		ErrorLogger.log("purgeRepository end , project id : " + source.getTwId2());
	}
	
	private PurgeInfo buildPurgeInfo(MergeSource source) throws PersistentException {
		PurgeInfo info = new PurgeInfo();
		info.setName(source.resolvePath(service.getProjectsDir()));
		info.setPath(source.getName4());
		info.setSize(service.getSmallestDateTime(source));
	    info.setIds(service.listVersionNumbers(source, 0));
	    return info;
	}
	
	public boolean isRunning() {
		return purging;
	}
	
	public core.repository.PurgeResult startPurge() {
		ErrorLogger.log("purgeRepositoryStart");
		core.repository.PurgeResult result = new core.repository.PurgeResult();
		if(isPurgeEnabled()){
			// Check and set happen under one lock, so only one of two concurrent callers gets
			// success.
			synchronized (this) {
				if (purging) {
					result.setError("Already started.");
				} else {
					purging = true;
					result.setSuccess(true);
				}
			}
		}
		else{
			ErrorLogger.log("Full History cannot purge.");
			result.setError("Full History cannot purge.");
		}
		return result;
	}
	
	public GenerateRdifResult generateRdifAsync() {
		ErrorLogger.log("purgeRepositoryGenerateRdif");
		GenerateRdifResult result = new GenerateRdifResult();		
	    new Thread(new GenerateRdifTask(this)).start();
		return result;
	}

	public void generateRdifs() {
		ErrorLogger.log("p_purgeRepositoryGenerateRdif");
		// Counters are reset before the run so getGenerateRdifProcess never reports values left
		// from an earlier run.
		progress = 0F;
		purgedSize = 0L;
		errorMessage = null;
		synchronized (this) {
			generatedFiles = null;
		}
		try {
			String queryString = "from " + TWProject.class.getName()
					+ " where " + "Deleted" + " = false";
			List results = VPServerDesignPersistentManager.instance().getSession()
					.createQuery(queryString).list();
			if (!results.isEmpty()) {
				TWProject[] projects = new TWProject[results.size()];
				for (int i=0; i<projects.length; i++) {
					projects[i] = (TWProject)results.get(i);
				}
				List list = new ArrayList();
				for (TWProject project : projects) {
					// When the instance type is 1, the default organization id is switched to each
					// project's before lookup, and again to each source's parent below.
					if (InstanceConfig.getInstance().getType() == 1) {
						InstanceConfig.setDefaultOrganizationId(Integer.valueOf(
								project.getOrgId()));
					}
					// Each project contributes its own source followed by one per branch.
					list.add(ProjectLookup.forProject(project));
					TWBranch[] branches = ProjectLookup.listBranches(project);
					if (branches != null) {
						for (TWBranch branch : branches) {
							list.add(ProjectLookup.forBranch(branch));
						}
					}
				}
				Object[] sources = list.toArray();
				int length = sources.length;
				for (int i=0; i<length; i++) {
					MergeSource source = (MergeSource)sources[i];
					if (InstanceConfig.getInstance().getType() == 1) {
						InstanceConfig.setDefaultOrganizationId(Integer.valueOf(
								source.getParentProject().getOrgId()));
					}
					// Progress is set before each source is handled, so with four sources it reads
					// 0, 0.25, 0.5 and 0.75, and becomes 1 only after the loop.
					progress = (float)i/(float)length;
					PurgeResult result = generateRdif(source);
					purgedSize += result.getSize();
					File[] files = result.getFiles();
					if (files != null) {
						synchronized (this) {
							if (generatedFiles == null) {
								generatedFiles = new ArrayList();
							}
							generatedFiles.addAll(Arrays.asList(files));
						}
					}
				}
			}
			
		} catch (Exception ex) {
			// An exception ends the whole run; files from sources already handled stay listed, and
			// progress still becomes 1.
			ErrorLogger.log(ex);
			errorMessage = ex.getMessage();
		}
		progress = 1F;
		// With nothing purged the flag is cleared here so a new purge can start; otherwise it
		// stays set until confirmPurge or cancelPurge.
		if (purgedSize == 0L) {
			purging = false;
		}
	}
	
	private PurgeResult generateRdif(MergeSource source)
		throws PersistentException {
		PurgeInfo info = buildPurgeInfo(source);
		PurgeJob job = new PurgeJob();
		job.setInfo(info);
		ProjectComposer composer = new ProjectComposer();
		PurgeResult result = composer.generateXdifs(job, source);
		return result;
	}
	
	/**
	 * Runs only the cleaning step, unlike purgeRepository, which also generates xdifs.
	 */
	private void purgeProject(MergeSource source)
		throws PersistentException {
		PurgeInfo info = buildPurgeInfo(source);
		PurgeJob job = new PurgeJob();
		job.setInfo(info);
		ProjectComposer composer = new ProjectComposer();
		composer.cleanRedundantVpp(job, source);
	}

	public PurgeProgress getGenerateRdifProcess() {
		ErrorLogger.log("purgeRepositoryGetGenerateRdifProcess");
		PurgeProgress result = new PurgeProgress();
		// The fraction is truncated to a whole percent, so 0.756 reads as 75%.
		result.setPercent(((int)(progress*100F)) + "%");
		result.setDone(progress >= 1F);
		result.setSize(purgedSize);
		if (errorMessage != null) {
			result.setError(errorMessage);
		} else {
			result.setSuccess(true);
		}
		return result;
	}
	
	public PurgeConfirmation confirmPurge() {
		ErrorLogger.log("purgeRepositoryConfirm");
		synchronized (this) {
			// The list is only dropped here; the generated files themselves stay on disk.
			if (generatedFiles != null) {
				generatedFiles.clear();
				generatedFiles = null;
			}
		}
		PurgeConfirmation result = new PurgeConfirmation();
		Integer saveDefaultOrganizationId = null;
		// The default organization id is saved only when the instance type is 1, and restored in
		// finally after the loop changes it per project.
		if (InstanceConfig.getInstance().getType() == 1) {
			saveDefaultOrganizationId = InstanceConfig.getDefaultOrganizationId();
		}
		try {
			String queryString = "from " + TWProject.class.getName()
					+ " where " + "Deleted" + " = false";
			List results = VPServerDesignPersistentManager.instance().getSession()
					.createQuery(queryString).list();
			if (!results.isEmpty()) {
				TWProject[] projects = new TWProject[results.size()];
				for (int i=0; i<projects.length; i++) {
					projects[i] = (TWProject)results.get(i);
				}
				for (TWProject project : projects) {
					if (InstanceConfig.getInstance().getType() == 1) {
						InstanceConfig.setDefaultOrganizationId(Integer.valueOf(
								project.getOrgId()));
					}
					purgeProject(ProjectLookup.forProject(project));
					TWBranch[] branches = ProjectLookup.listBranches(project);
					if (branches != null) {
						for (TWBranch branch : branches) {
							purgeProject(ProjectLookup.forBranch(branch));
						}
					}
				}
			}
			// Success is set only when every project and branch was cleaned without an exception;
			// purging is cleared in finally either way.
			result.setSuccess(true);
			
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		} finally {
			purging = false;
			if (saveDefaultOrganizationId != null) {
				InstanceConfig.setDefaultOrganizationId(Integer.valueOf(
						saveDefaultOrganizationId.intValue()));
			}
		}
		return result;
	}
	
	public PurgeCancelResult cancelPurge() {
		ErrorLogger.log("purgeRepositoryCancel");
		PurgeCancelResult result = new PurgeCancelResult();
		// Unlike confirmPurge, this deletes each generated file before dropping the list.
		purging = false;
		synchronized (this) {
			if (generatedFiles != null) {
				Object[] files = generatedFiles.toArray();
				if (files != null) {
					for (Object file : files) {
						((File)file).delete();
					}
				}
				generatedFiles.clear();
				generatedFiles = null;
			}
		}
		return result;
	}

	public long getLastPurgeTime(boolean dirty) {
		if (dirty) {
			// With dirty true the cached value is replaced by service.getDataSize; otherwise the
			// last cached value is returned unchanged.
			lastPurgeTime = service.getDataSize();
		}
		return lastPurgeTime;
	}
}
