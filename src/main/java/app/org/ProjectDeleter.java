/*
 * Deletes a branch, or soft-deletes a whole project, with one process-wide flag letting only one
 * such delete run at a time. Branch deletion is handed to the server facade. Project deletion can
 * first refuse when other projects link to this one. It then moves the project folder aside and
 * picks a free "_deleted" name. It switches off the project's publishing, ueXceler, scrum and
 * query features and removes its process and publish records. Finally it renames the project,
 * flags it and its branches deleted, records an event, files the folder under DeletedProjects and,
 * if no query project is left, clears the organization's query data.
 */
package app.org;

import com.vp.vpserver.client.rpc.teamworkserver.TeamworkServerControllerException;
import com.vp.vpserver.server.admin.rest.CreateDisableProjectQueryMessageObjectHandler;
import com.vp.vpserver.server.diagram.rest.WDProjectPublisherResource;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchDAO;
import com.vp.vpserver.server.model.TWEvent;
import com.vp.vpserver.server.model.TWEventDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPProcess;
import com.vp.vpserver.server.model.VPProcessCriteria;
import com.vp.vpserver.server.model.VPProcessDAO;
import com.vp.vpserver.server.model.VPProjectPublish;
import com.vp.vpserver.server.model.VPProjectPublishCriteria;
import com.vp.vpserver.server.model.VPProjectPublishDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.uexceler.rest.ProjectResource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import app.diagram.render.ProjectDataHelper;
import app.file.ModelSyncService;
import app.pelviria.PublisherHelper;
import app.project.ProjectNames;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.task.ProjectTaskService;
import app.teamwork.SessionUtil;
import core.dto.BranchCheckRequest;
import core.dto.BranchCheckResponse;
import core.files.CanonicalFiles;
import core.io.FileCopier;
import core.json.JsonObject;
import core.json.JsonValue;
import v.AppLog.ErrorLogger;
import core.paths.ProjectPaths;
import app.big.CleanOrganization;
import app.big.ConnectionKey;
import app.big.Database;
import projectquery.ProcessVPPJobProcessor;

public class ProjectDeleter {
  /**
   * Process-wide flag shared by branch and project deletion, so only one delete runs at a time;
   * check and set are synchronized.
   */
  private static volatile boolean deleteInProgress = false;

  /**
   * Check and set happen under the class lock, so two callers cannot both get true. A caller that
   * gets true must clear the flag in a finally block; both delete methods do this.
   */
  private static synchronized boolean tryStartDelete() {
    if (deleteInProgress) return false;
    deleteInProgress = true;
    return true;
  }

  /**
   * Reads the volatile flag without the lock, so the answer can be out of date by the time the
   * caller acts on it.
   */
  public static boolean isDeleteInProgress() {
    return deleteInProgress;
  }

  /**
   * The busy check throws before the try block, so a rejected call never reaches the finally that
   * would clear the flag another delete set. The request carries the owning project's and the
   * branch's tw ids. A null response or a non-null error string becomes an exception.
   */
  public void deleteBranch(int deleteBranchId, HttpSession session) throws TeamworkServerControllerException {
    if (!tryStartDelete()) throw new TeamworkServerControllerException(
            "Delete project in progress, please try again later.");

    try {
      TWBranch branch = TWBranchDAO.loadTWBranchByORMID(deleteBranchId);
      UserSession s = SessionUtil.getLoginSession(session);
      BranchCheckRequest rq = new BranchCheckRequest();
      rq.setProjectId(branch.gettWProject().getTwId());
      rq.setBranchId(branch.getTwId());
      BranchCheckResponse rs = ServerCommFacade.getInstance().deleteBranch(s, rq);
      if (rs == null)
        throw new TeamworkServerControllerException("Cannot delete branch");
      if (rs.getError() != null) throw new TeamworkServerControllerException(rs.getError());
    } catch (PersistentException ex) {
      ErrorLogger.debug(ex);
      throw new TeamworkServerControllerException(ex.getMessage());
    } finally {
      deleteInProgress = false;
    }
  }

  /**
   * The project's own id is the only entry in additionalProjects, which the dependency scan
   * excludes by projectId. ignoreCheckPath is false, so the scan runs. If the project is null,
   * deleteProject does nothing but set and clear the flag.
   */
  public void deleteProjectById(int projectId, HttpSession session) throws TeamworkServerControllerException,
          PersistentException {
    TWProject project = TWProjectDAO.loadTWProjectByORMID(projectId);
    deleteProject(project, new int[] { projectId }, false, session);
  }

  public void deleteProject(TWProject project, int[] additionalProjects, boolean ignoreCheckPath, HttpSession session)
          throws TeamworkServerControllerException {
    if (!tryStartDelete()) throw new TeamworkServerControllerException(
            "Delete project in progress, please try again later.");

    try {
      if (project != null) {

        if (project.getDeleted()) throw new TeamworkServerControllerException("Project already deleted.");

        String[] path = new String[1];
        File exportedFile = null;
        // A failure to fetch the export file is only logged. A null exportedFile then skips the
        // dependency check entirely.
        try {
          exportedFile = ServerCommFacade.getInstance().getExportFile(SessionUtil.getLoginSession(session),
                  project.getTwId(), path);
        } catch (Exception e) {
          ErrorLogger.debug(e);
        }

        if (exportedFile != null && !ignoreCheckPath) {
          // check whether there are any other projects that refer to this
          // project
          String[] depProjects = findDependentProjects(session, project, exportedFile, additionalProjects);
          if (depProjects != null && depProjects.length > 0) {
            // Lists every referrer in one message, for example "Project Shop is referenced by
            // project Store, Web's branch dev."
            StringBuffer b = new StringBuffer();
            b.append("Project " + ProjectNames.displayNameOf(project) + " is referenced by project ");
            for (int i = 0; i < depProjects.length; i++) {
              if (i > 0) {
                b.append(", ");
              }
              b.append(depProjects[i]);
            }
            b.append(".");
            throw new TeamworkServerControllerException(b.toString());
          }

        }

        String repositoryFolder = InstanceConfig.getOrganization().getRepositoryFolder();
        File projectFile = new File(ProjectPaths.resolve(project.getProjectDir(), repositoryFolder, false));
        File backupFolder = null;
        // The folder is renamed aside before any record changes, so a locked folder aborts the
        // delete with the database untouched. Names are tried from _2 upward: if Shop_2 and Shop_3
        // exist, Shop_4 is used.
        if (projectFile.exists()) {
          backupFolder = new File(projectFile.getParentFile(), projectFile.getName() + "_2");
          if (backupFolder.exists()) {
            int seq = 3;
            do {
              backupFolder = new File(projectFile.getParentFile(), projectFile.getName() + "_" + seq);
              seq++;
            } while (backupFolder.exists());
          }

          ErrorLogger.info("Delete project: try to move " + projectFile.getAbsolutePath() + " to "
                  + backupFolder.getAbsolutePath());
          if (!projectFile.renameTo(backupFolder)) {
            ErrorLogger.error("Move failed");
            throw new TeamworkServerControllerException("Folder " + projectFile.getAbsolutePath()
                    + " is locked, please restart the Acme Hub and try to delete again.");
          }
        }

        File deletedFolder = new File(repositoryFolder, "DeletedProjects");

        // find proper target folder name
        String oldName = project.getName();
        // The candidate name must match no project name exactly (case-sensitive) among those
        // loaded by the case-insensitive prefix query. It must also match no folder under
        // DeletedProjects. seq is pre-incremented, so the first retry is _deleted2: if
        // "Shop_deleted" is taken, "Shop_deleted2" is tried next.
        String deletedName = oldName + "_deleted";
        int seq = 1;
        TWProjectCriteria criteria = new TWProjectCriteria();
        String tname = deletedName;
        criteria.Name.ilike(tname + "%");
        criteria.Name.order(true);
        TWProject[] projects = criteria.listTWProject();
        boolean conflict;
        do {
          conflict = false;
          for (TWProject project2 : projects) {
            if (tname.equals(project2.getName())) {
              conflict = true;
              break;
            }
          }
          if (!conflict) {
            File localFolder = new File(deletedFolder, tname);
            if (localFolder.exists()) conflict = true;
          }
          if (conflict) {
            tname = deletedName + String.valueOf(++seq);
          }
        } while (conflict);
        deletedName = tname;

        if (project.getPublisher()) {
          project.setPublisher(false);
          PublisherHelper.syncPublishedDiagrams(session, project, null);
        }
        // The flag is kept before being cleared so that, after a successful save, the ueXceler
        // resource can be told of the deletion.
        boolean ueXceler = project.getUeXceler();
        if (ueXceler) {
          project.setUeXceler(false);
          ModelSyncService.setUeXcelerEnabled(project, LoginSession.getUserInfoId(session));
        }
        if (project.getScrum()) {
          project.setScrum(false);
          ProjectDataHelper.initializeProject(project);
        }
        boolean queryDisabled = false;
        // The query flag is cleared here and saved with the project later. The cleanup step's
        // count of query projects therefore no longer includes this one.
        if (project.getQuery()) {
          project.setQuery(false);
          String schema = InstanceConfig.getDatabaseSchema();
          ProcessVPPJobProcessor.postMessageToQueue(new CreateDisableProjectQueryMessageObjectHandler(
                  project.getOrgId(), project.getTwId(), schema).handle());
          queryDisabled = true;
        }
        // delete all process entries
        VPProcessCriteria processCriteria = new VPProcessCriteria();
        processCriteria.twProjectId.eq(project.getTwId());
        VPProcess[] processes = processCriteria.listVPProcess();
        for (VPProcess process : processes) {
          VPProcessDAO.delete(process);
        }
        // delete all publish entries
        VPProjectPublishCriteria publishCriteria = new VPProjectPublishCriteria();
        publishCriteria.projectTwId.eq(project.getTwId());
        VPProjectPublish[] publishItems = publishCriteria.listVPProjectPublish();
        // Each asset folder is found by the project's current name and the slug. This has to run
        // before the rename below, or the lookup would use the new "_deleted" name.
        for (VPProjectPublish publish : publishItems) {
          String slug = publish.getUrlSlug();
          File projectFolder = WDProjectPublisherResource.getAssetFile(new String[] { project.getName(), slug });
          if (projectFolder.exists()) {
            FileUtils2.deleteRecursively(projectFolder);
          }
          VPProjectPublishDAO.delete(publish);
        }

        // rename project, set Deleted flag
        project.setName(deletedName);
        // A display name equal to the old name takes the full new name, such as Shop_deleted2. Any
        // other display name only gains "_deleted", with no number.
        if (project.getDisplayName() != null) {
          if (oldName.equals(project.getDisplayName())) project.setDisplayName(deletedName);
          else project.setDisplayName(project.getDisplayName() + "_deleted");
        }
        project.setDeleted(true);
        // Starts with the project's own usage, and each branch adds to it below. The total is
        // taken off the organization only when the folder move succeeds on a cloud or embedded
        // instance.
        long diskUsage = project.getProjectDiskUsage() + project.getFileDiskUsage();
        if (TWProjectDAO.save(project)) {

          TeamworkServerControllerException eventError = null;
          // when we have no error, record event
          try {
            // Stories are updated with the old name, as the project record already carries the new
            // one.
            ProjectTaskService projectTaskService = new ProjectTaskService(project.getProjectId(), null);
            projectTaskService.updateProjectStories(oldName);

            TWEvent event = TWEventDAO.createTWEvent();
            event.setEventTime(System.currentTimeMillis());
            event.setUserInfoId(LoginSession.getUserInfoId(session));
            event.setEventType((short) 0);
            event.setTargetId(project.getProjectId());
            TWEventDAO.save(event);
          } catch (Exception ex) {
            ErrorLogger.info(ex);
            // A failure while recording the event is rethrown once the branches and folder have
            // been handled.
            eventError = new TeamworkServerControllerException(ex.getMessage());
          }

          if (ueXceler) ProjectResource.projectDeleted(project.getTwId());

          // Every branch, whether already deleted or not, is flagged deleted, unpublished, synced
          // and saved. Its usage is added to the total.
          for (TWBranch branch : project.tWBranch.toArray()) {
            branch.setDelete(true);
            branch.setPublisher(false);
            PublisherHelper.syncPublishedDiagrams(session, null, branch);
            diskUsage += branch.getProjectDiskUsage() + branch.getFileDiskUsage();
            TWBranchDAO.save(branch);
          }

          if (backupFolder != null && backupFolder.exists()) {
            deletedFolder.mkdir();
            File targetFolder = new File(deletedFolder, deletedName);
            // A plain rename is tried first. If it fails, the tree is copied and the source
            // removed. A failed copy leaves ok false, which throws even though the project record
            // is already saved as deleted.
            boolean ok = backupFolder.renameTo(targetFolder);
            if (!ok && FileCopier.copyDirectory(backupFolder, targetFolder) == true) {
              FileCopier.deleteDirectory(backupFolder);
              ok = true;
            }
            if (ok) {
              String fileDir = targetFolder.getAbsolutePath();
              // projectDir is stored relative to the repository folder, matching how it was
              // resolved above, and is saved in a second write.
              fileDir = ProjectPaths.relativize(fileDir, repositoryFolder, true);
              project.setProjectDir(fileDir);
              TWProjectDAO.save(project);

              // update the free space!
              if (InstanceConfig.isCloudOrEmbedded()) {
                // The delta is negative, so the organization's recorded usage shrinks by the
                // project and branch total.
                InstanceConfig.getInstance().getServerContext().accumulateOrganizationDiskUsage(-diskUsage, false);
              }
            } else throw new TeamworkServerControllerException("Failed to move " + targetFolder.getAbsolutePath());
          }

          // If deleting the project leaves no query project in the organization,
          // clean its PSQL data and set projectExplorer to false.
          if (queryDisabled) try {
            int orgId = project.getOrgId();
            VPOrganization vpOrg = VPOrganizationDAO.loadVPOrganizationByORMID(orgId);
            if (vpOrg.getProjectExplorer()) {
              TWProjectCriteria criteria0 = new TWProjectCriteria();
              criteria0.query.eq(true);
              criteria0.orgId.eq(orgId);
              // Counts the organization's projects that still have query enabled. A null or zero
              // count triggers the external data cleanup and clears projectExplorer.
              criteria0.setProjection(Projections.rowCount());
              Number count = (Number)criteria0.uniqueResult();
              if (count == null || count.intValue() == 0) {
                ConnectionKey pgKey = InstanceConfig.getDataStudioSettings();
                String schemaName = InstanceConfig.getDatabaseSchema();
                Database.execute(new CleanOrganization(schemaName, pgKey, orgId));
                PersistentSession session2 = VPServerDesignPersistentManager.instance().getSession();
                // The transaction is committed in the finally block, so it commits even when the
                // save throws. Errors anywhere in this block are logged and do not fail the
                // delete.
                PersistentTransaction tx = session2.beginTransaction();
                try {
                  vpOrg.setProjectExplorer(false);
                  VPOrganizationDAO.save(vpOrg);
                } finally {
                  tx.commit();
                }
              }
            }
          } catch (Exception ex) {
            ErrorLogger.error("Failed on checking/clean PSQL's organization: " + ex.toString());
            ErrorLogger.debug(ex);
          }
          if (eventError != null) throw eventError;
        } else throw new TeamworkServerControllerException("Failed to update database");
      }
    } catch (PersistentException e) {
      ErrorLogger.debug(e);
      // Persistence errors from any step are rethrown with only their message, and the finally
      // clears the flag in every case.
      throw new TeamworkServerControllerException(e.getMessage());
    } finally {
      deleteInProgress = false;
    }
  }

  /**
   * The canonical id is read from the exported file. The scan covers projects that are not
   * deleted, do not have status 1, are not the project itself and are not in additionalProjects.
   * For each, it checks the project and its branches that are not flagged deleted. A branch of
   * type 1 is labelled a tag and any other type a branch. Returns an empty array when nothing
   * links here.
   */
  private String[] findDependentProjects(HttpSession session, TWProject oldProject, File exportedFile,
          int[] additionalProjects) throws TeamworkServerControllerException {
    try {
      List<String> depProjectList = new ArrayList<>();
      String csId = CanonicalFiles.readInfo(exportedFile).getId();
      ErrorLogger.info("Delete project: id = " + csId);

      // now scan all projects for dependencies
      TWProjectCriteria criteria = new TWProjectCriteria();
      criteria.Deleted.eq(false);
      criteria.status.ne((short) 1);
      criteria.Id.ne(oldProject.getId());
      if (additionalProjects != null) criteria.projectId.not().in(additionalProjects);
      TWProject[] projects = criteria.listTWProject();
      List<String> problemProjects = new ArrayList<>();
      for (TWProject project : projects) {
        try {
          if (referencesProject(session, project.getTwId(), csId)) {
            depProjectList.add(ProjectNames.displayNameOf(project));
          }
          // now check all branches for reference
          for (TWBranch branch : project.tWBranch.toArray()) {
            if (!branch.getDelete() && referencesProject(session, branch.getTwId(), csId)) {
              if (branch.getBranchType() == 1) {
                depProjectList.add(ProjectNames.displayNameOf(project) + "'s tag " + branch.getBranchName());
              } else {
                depProjectList.add(ProjectNames.displayNameOf(project) + "'s branch " + branch.getBranchName());
              }
            }
          }
        } catch (Exception ex) {
          problemProjects.add(ProjectNames.displayNameOf(project));
          ErrorLogger.error("Error on processing project: " + ProjectNames.displayNameOf(project));
          ErrorLogger.debug(ex);
        }
      }

      if (!problemProjects.isEmpty()) {
        StringBuffer b = new StringBuffer();
        b
                .append("Error on checking project dependency. Following project(s) are missing in filesystem. You may delete these problematic project(s) first:");
        for (String s : problemProjects) {
          b.append("\n");
          b.append(s);
        }
        throw new TeamworkServerControllerException(b.toString());
      }

      return depProjectList.toArray(new String[depProjectList.size()]);
    } catch (PersistentException e) {
      ErrorLogger.debug(e);
      throw new TeamworkServerControllerException(e.getMessage());
    }
  }

  /**
   * Fetches the project's file uncached and loads its full canonical content. It returns true only
   * when an entry named "linkproject" under "projects" has a projectId string equal to the given
   * id. A null load, or no such entry, gives false.
   */
  private boolean referencesProject(HttpSession session, String twId, String deletedProjectId)
          throws PersistentException {
    String[] path = new String[1];
    File localDir = ServerCommFacade.getInstance().getFileUncached(SessionUtil.getLoginSession(session), twId, null,
            path);
    JsonObject localCS = CanonicalFiles.readInfo(localDir);
    ErrorLogger.info("Delete project: scanning " + localDir.getName() + " [" + localCS.getId() + "]");
    localCS = CanonicalFiles.load(localCS);
    if (localCS != null) {
      JsonValue linkProjects = localCS.get("projects");
      if (linkProjects != null && linkProjects.isDefined()) {
        for (JsonObject linkp : linkProjects.asObjects()) {
          if (linkp.getName().equals("linkproject")) {
            JsonValue value = linkp.get("projectId");
            if (value != null && value.isDefined()) {
              if (deletedProjectId.equals(value.asString())) return true;
            }
          }
        }
      }
    }

    return false;
  }
}
