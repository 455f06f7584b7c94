/*
 * Handles create, read, update and delete requests for the use cases of one project, whose id is
 * fixed at construction. Each write sets the use case's sync flag, saves it, then broadcasts a
 * refresh through RefreshController and queues a push with SyncWorker keyed by branch id, or by
 * project id on trunk; saveUseCase may leave this to a transaction callback instead. updateUseCase
 * and the two delete methods begin their own transaction and roll it back before throwing, while
 * saveUseCase opens none and only inspects the session's current one. A caller's Settings object
 * is updated to record what the client is viewing and how far it has synced.
 */
package app.file;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchDAO;
import com.vp.vpserver.server.model.UxUseCase;
import com.vp.vpserver.server.model.UxUseCaseCriteria;
import com.vp.vpserver.server.model.UxUseCaseDAO;
import com.vp.vpserver.server.model.UxUseCaseStatement;
import com.vp.vpserver.server.model.UxUseCaseStatementCriteria;
import com.vp.vpserver.server.model.UxUseCaseStatementDAO;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.UxUserStoryDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.uexceler.rest.ProjectResource;
import com.vp.vpserver.server.uexceler.rest.UxLogHelper;
import com.vp.vpserver.server.uexceler.rest.UxResource;
import com.vp.vpserver.shared.uexceler.UxUseCaseDTO;
import com.vp.vpserver.shared.uexceler.UxUseCaseDetailDTO;
import com.vp.vpserver.shared.uexceler.vp.VpUseCaseDTO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotFoundException;

import org.hibernate.LockMode;
import org.hibernate.Transaction;
import org.hibernate.criterion.Projections;
import org.hibernate.resource.transaction.spi.TransactionStatus;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.diskusage.OrganizationIdSequencer;
import app.org.InstanceConfig;
import app.profile.Settings;
import app.profile.Slot;
import app.profile.Track;
import app.project.MergeSource;
import app.project.ProjectLookup;

import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;
import util.size.SizeFormatter;

public class UxUseCaseService {
  /**
   * Values of syncWithVPP: SyncWorker rescans at startup every use case and user story whose flag
   * differs from SYNC_NONE, and the other three record whether the pending push is a create, an
   * update or a delete.
   */
  public static final char SYNC_NONE = 'n';
  public static final char SYNC_CREATE = 'c';
  public static final char SYNC_UPDATE = 'u';
  public static final char SYNC_DELETE = 'd';

  /**
   * Project id every query and check below is scoped to; records from another project are reported
   * as not found.
   */
  String projectId;

  public UxUseCaseService(String projectId) {
    this.projectId = projectId;
  }

  /**
   * Returns summaries of the project's non-deleted use cases, only those modified strictly after
   * since when it is given, and stores the newest modifiedAt seen in settings. For example since
   * 1000 with rows at 1500 and 1200 stores 1500; with no rows it stores 1000, or 0 when since is
   * null.
   */
  public UxUseCaseDTO[] listUseCases(Settings settings,
      Long since) throws PersistentException {
    UxUseCaseCriteria criteria = new UxUseCaseCriteria();
    criteria.twProjectId.eq(projectId);
    criteria.deleted.eq(false);
    if (since != null) {
      criteria.modifiedAt.gt(since);
    }
    UxUseCase[] list = criteria.listUxUseCase();
    List<UxUseCaseDTO> items = new ArrayList<>();
    // Starts at the since time, so an empty result keeps the caller's sync position.
    long timestamp = since != null ? since : 0;
    for (UxUseCase item : list) {
      items.add(toSummaryDTO(item));
      timestamp = Math.max(timestamp, item.getModifiedAt());
    }
    if (settings != null) {
      settings.setUseCaseTimestamp(timestamp);
      settings.setDeleted(false);
      // The same timestamp is written to the stats, where saveUseCase and updateUseCase compare it
      // against the use case timestamp to tell whether the client is up to date.
      settings.getStats().setElapsedMs(timestamp);
    }
    return items.toArray(new UxUseCaseDTO[items.size()]);
  }

  /**
   * Creates a use case, or revives a soft-deleted one whose model id matches model_id, and returns
   * its detail without design-model data. A model id held by a live use case in the project fails
   * with a server error before anything is written.
   */
  public UxUseCaseDetailDTO saveUseCase(String name, String description,
      String model_id, String branch_id, int authorUid,
      boolean fromProperty, Settings settings)
      throws PersistentException {
    UxUseCase uuc = null;
    if (model_id != null) {
      UxUseCaseCriteria criteria = new UxUseCaseCriteria();
      criteria.twProjectId.eq(projectId);
      criteria.modelId.eq(model_id);
      uuc = criteria.uniqueUxUseCase();
      if (uuc != null && !uuc.getDeleted()) {
        throw new InternalServerErrorException(
            "UxUseCase model id " + model_id + " already exists.");
      }
    }
    // Get suffix number
    String _name = name;
    // Finds the first free name among live use cases by appending 2, 3 and so on: with Login and
    // Login2 taken, the counts for Login and Login2 are positive and the loop settles on Login3.
    // Each try is a separate count query.
    int suffix = 1;
    do {
      UxUseCaseCriteria criteria = new UxUseCaseCriteria();
      criteria.twProjectId.eq(projectId);
      criteria.name.eq(name);
      criteria.deleted.eq(false);
      criteria.setProjection(Projections.rowCount());
      if (((Number)criteria.uniqueResult()).intValue() > 0) {
        name = _name + String.valueOf(++suffix);
      } else {
        break;
      }
    } while(true);
    // updated deleted case
    boolean updateFlag = false;
    // A new use case gets a fresh model id when none is given and the next number from
    // OrganizationIdSequencer; a revived one keeps its stored name, description, ids and branch,
    // and only its sync flag is reset to create and its deleted flag cleared.
    if (uuc == null) {
      uuc = new UxUseCase();
      uuc.setName(name);
      uuc.setDescription(description);
      uuc.setSyncWithVPP(SYNC_CREATE);
      uuc.setModelId(model_id != null ? model_id : IdGenerator.newId());
      uuc.setTwProjectId(projectId);
      uuc.setTwBranchId(branch_id);
      uuc.setUseCaseId(OrganizationIdSequencer.getCurrent().nextUseCaseId());
    } else {
      uuc.setSyncWithVPP(SYNC_CREATE);
      uuc.setDeleted(false);
      updateFlag = true;
    }
    if (fromProperty) {
      uuc.setDesignPropertyOutdated(true);
    }
    uuc.setAuthorUserInfoId(authorUid);
    uuc.setModifiedAt(System.currentTimeMillis());
    if (!UxUseCaseDAO.save(uuc)) {
      throw new InternalServerErrorException("Create UxUseCase "
          + name + " faild.");
    }
    // For a revived use case, its live stories in this project are reset to the default status of
    // the caller's track name and stamped with the use case's modification time.
    if(updateFlag) {
      UxUserStoryCriteria criteria = new UxUserStoryCriteria();
      criteria.useCaseId.eq(uuc.getId());
      criteria.deleted.eq(false);
      criteria.twProjectId.eq(projectId);
      UxUserStory[] hits = criteria.listUxUserStory();
      if (hits.length > 0) {
        short status = ProjectResource.getDefaultStatus(settings.getTrack().getName());
        for (UxUserStory uus : hits) {
          uus.setStatus(status);
          uus.setModifiedAt(uuc.getModifiedAt());
          UxUserStoryDAO.save(uus);
        }
      }
    }
    // Update settings
    if (settings != null) {
      // Moves the stats value to the new modification time only while it is not behind the use
      // case timestamp, e.g. both at 1500 and a save at 1800 gives 1800; if the use case timestamp
      // is newer, the value is left alone.
      if (settings.getUseCaseTimestamp() <= settings.getStats().getElapsedMs()) {
        settings.getStats().setElapsedMs(uuc.getModifiedAt());
      }
      // State 3 with a slot holding the use case number is also set by getDetailById, and
      // updateUseCase checks for it.
      settings.setState(3);
      settings.setSlot(new Slot(uuc.getUseCaseId()));
      settings.setHidden(false);
    }

    // Update refresh before commit
    try {
      Transaction tx = VPServerDesignPersistentManager.instance()
          .getSession().getTransaction();
      // Record storage usage of the new entity
      if (InstanceConfig.isCloudOrEmbedded()) {
        long delta = SizeFormatter.toDelta(4096L);
        InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(
            InstanceConfig.getDefaultOrganizationId(),
            uuc.getTwProjectId(), delta, (tx != null));
      }
      // Refresh after commit when a transaction is active, else right away
      if (tx != null && tx.getStatus() == TransactionStatus.ACTIVE) {
        tx.registerSynchronization(
            new UseCaseSyncCallback(this, uuc, updateFlag, branch_id));
      } else {
        RefreshController.getInstance().refreshServers(
            projectId, uuc.getModifiedAt(), updateFlag);
        SyncWorker.scheduleSync(InstanceConfig.getDefaultOrganizationId(),
            branch_id == null ? projectId : branch_id);
      }
    } catch (PersistentException pe) {
      // A failure here is only logged: the use case is already saved, so the caller still gets its
      // detail.
      ErrorLogger.error(pe);
    }
    return toDetailDTO(uuc, false);
  }

  private UxUseCaseDTO toSummaryDTO(UxUseCase item) {
    UxUseCaseDTO out = new UxUseCaseDTO(item.getTwBranchId(),
        item.getUseCaseId(), item.getModelId(), item.getName());
    return out;
  }

  /**
   * Copies the stored fields; when retrieveVpUseCase is set and a model id exists, it also reads
   * that model's JSON file, found through the project directory from ProjectLookup, into the
   * vpUseCase field. A missing project, missing file or unreadable JSON leaves the field unset,
   * and errors are only logged.
   */
  private UxUseCaseDetailDTO toDetailDTO(UxUseCase item,
      boolean retrieveVpUseCase) {
    UxUseCaseDetailDTO out = new UxUseCaseDetailDTO();
    out.setModelId(item.getModelId());
    out.setBranchId(item.getTwBranchId());
    out.setUseCaseId(item.getUseCaseId());
    out.setName(item.getName());
    out.setDescription(item.getDescription());
    out.setPrimaryActor(item.getPrimaryActors());
    if(retrieveVpUseCase && item.getModelId() != null) {
      try {
        MergeSource ms = ProjectLookup.findTarget(
            item.getTwProjectId(), false);
        if (ms != null) {
          File file = ModelSyncService.getModelJsonFile(
              ms.getProjectDir(), item.getModelId());
          if (file.exists()) {
            try {
              ObjectMapper mapper = new ObjectMapper();
              out.setVpUseCase(
                  mapper.readValue(file, VpUseCaseDTO.class));
            } catch (Exception e) {
              ErrorLogger.error(e);
            }
          }
        }
      } catch (PersistentException e) {
        ErrorLogger.error(e);
      }
    }
    return out;
  }

  /**
   * Looks the use case up by its use case number, not its database id, and reports it as not found
   * when it belongs to another project. Design-model data is included only when viewDesign is
   * true.
   */
  public UxUseCaseDetailDTO getDetailById(int id, Settings settings,
      boolean viewDesign) throws PersistentException {
    UxUseCase uc = UxUseCaseDAO.loadByUseCaseId(id);
    if (uc == null || !uc.getTwProjectId().equals(projectId)) {
      throw new NotFoundException("UxUseCase #" + id);
    }
    // Update Settings
    if (settings != null) {
      settings.setState(3);
      settings.setSlot(new Slot(uc.getUseCaseId()));
      settings.setHidden(false);
    }
    return toDetailDTO(uc, viewDesign);
  }

  /**
   * Renames a use case and/or changes its description; a null argument leaves that field as it is.
   * The duplicate-name check excludes the use case itself and runs before the transaction, so
   * keeping the current name passes.
   */
  public UxUseCaseDetailDTO updateUseCase(int id, String name,
      String description, UxResource context) throws PersistentException {
    // Verify duplicate name
    if (name != null) {
      UxUseCaseCriteria criteria = new UxUseCaseCriteria();
      criteria.twProjectId.eq(projectId);
      criteria.name.eq(name);
      criteria.deleted.eq(false);
      criteria.useCaseId.ne(id);
      criteria.setProjection(Projections.rowCount());
      if (((Number)criteria.uniqueResult()).intValue() > 0) {
        throw new BadRequestException("Duplicate use case name.");
      }
    }
    // Update UxUseCase object
    PersistentTransaction t = null;
    try {
      t = VPServerDesignPersistentManager.instance()
          .getSession().beginTransaction();
      // The row is loaded with a pessimistic write lock, so a concurrent update or delete of the
      // same use case waits until this transaction ends.
      UxUseCase uc = UxUseCaseDAO.loadByUseCaseId(
          id, LockMode.PESSIMISTIC_WRITE);
      if (uc == null || !projectId.equals(uc.getTwProjectId())) {
        // These errors roll back first; they are not PersistentException, so the catch below does
        // not roll back a second time.
        t.rollback();
        throw new NotFoundException("UxUseCase #" + id);
      }
      Settings settings = context.getRefreshHash();
      Track track = settings.getTrack();
      // Edits are accepted only from the use case's own branch: with a labelled track the use case
      // must be on the branch with that label, and without a label it must be on trunk, meaning it
      // has no branch id.
      if (track.getLabel() != null) {
        if (uc.getTwBranchId() == null ||
            !uc.getTwBranchId().equals(track.getLabel())) {
          String message = buildRenameError(uc.getTwBranchId(), name, description);
          t.rollback();
          throw new BadRequestException(message);
        }
      } else if (uc.getTwBranchId() != null) {
        String message = buildRenameError(uc.getTwBranchId(), name, description);
        t.rollback();
        throw new BadRequestException(message);
      }
      if (name != null) uc.setName(name);
      if (description != null) uc.setDescription(description);
      // A use case still marked as a create stays a create, so the worker still sends it as new;
      // any other flag becomes an update.
      if (uc.getSyncWithVPP() != SYNC_CREATE) {
        uc.setSyncWithVPP(SYNC_UPDATE);
      }
      uc.setModifiedAt(System.currentTimeMillis());
      if (!UxUseCaseDAO.save(uc)) {
        t.rollback();
        throw new InternalServerErrorException(
            "Save UxUseCase #" + id + " faild.");
      }
      UxResource.projectModified(uc.getTwProjectId());
      t.commit();
      // Update settings
      if (settings.getUseCaseTimestamp() <= settings.getStats().getElapsedMs()) {
        settings.getStats().setElapsedMs(uc.getModifiedAt());
        if (settings.getState() == 3) {
          settings.getStats().setQueueDepth(uc.getModifiedAt());
        }
      }
      // Broadcast refresh
      RefreshController.getInstance().applyGroupUpdate(
          uc.getTwProjectId(), id, (name != null),
          uc.getModifiedAt(), settings.getName());
      SyncWorker.scheduleSync(InstanceConfig.getDefaultOrganizationId(),
          uc.getTwBranchId() == null ? uc.getTwProjectId() : uc.getTwBranchId());
      // Design-model data is loaded only when the settings kind is 2.
      return toDetailDTO(uc, (settings.getKind() == 2));
    } catch (PersistentException pe) {
      if (t != null) {
        t.rollback();
      }
      throw pe;
    }
  }

  /**
   * Builds the message for an edit from the wrong branch. With a branch id it names that branch,
   * e.g. Cannot rename use case in branch Dev. Please merge branch to trunk and try again., using
   * change description of when no name is given; for a trunk use case reached from a labelled
   * track it returns a generic mismatch text.
   */
  private String buildRenameError(String branchId, String name,
                                  String description) throws PersistentException {
    if (branchId != null) {
      StringBuilder builder = new StringBuilder();
      TWBranch branch = TWBranchDAO.loadByTwId(branchId);
      builder.append("Cannot ");
      if (name != null) {
        builder.append("rename");
      } else {
        builder.append("change description of");
      }
      builder.append(" use case in branch ").append(branch.getBranchName());
      builder.append(". Please merge branch to trunk and try again.");
      return builder.toString();
    }
    return "UxUseCase branch not match.";
  }

  /**
   * Soft-deletes a use case under a row lock: it stays stored with the deleted flag and a delete
   * sync mark, so SyncWorker can still push the removal. Returns true on success; failures throw.
   */
  public boolean deleteUseCase(int id, UxResource context)
      throws PersistentException {
    PersistentTransaction t = null;
    try {
      t = VPServerDesignPersistentManager.instance()
          .getSession().beginTransaction();
      UxUseCase uc = UxUseCaseDAO.loadByUseCaseId(
          id, LockMode.PESSIMISTIC_WRITE);
      if (uc == null || !projectId.equals(uc.getTwProjectId())) {
        t.rollback();
        throw new NotFoundException("UxUseCase #" + id);
      }
      uc.setSyncWithVPP(SYNC_DELETE);
      uc.setDeleted(true);
      UxUseCaseDAO.save(uc);
      // Update statement
      UxUseCaseStatement statement = null;
      // The statement's new modification time is broadcast through updateTimeout after commit.
      UxUseCaseStatementCriteria sc = new UxUseCaseStatementCriteria();
      sc.useCaseId.eq(uc.getUseCaseId());
      statement = sc.uniqueUxUseCaseStatement();
      if (statement != null) {
        statement.setModifiedAt(System.currentTimeMillis());
        UxUseCaseStatementDAO.save(statement);
      }
      // Detach the use case from stories that are in a sprint
      boolean storyUpdated = false;
      // Only stories that belong to a sprint lose their link, each change logged at the caller's
      // level; stories outside a sprint keep pointing at the deleted use case.
      UxUserStoryCriteria criteria = new UxUserStoryCriteria();
      criteria.useCaseId.eq(uc.getId());
      criteria.sprintId.isNotNull();
      UxUserStory[] stories = criteria.listUxUserStory();
      for (UxUserStory story : stories) {
        story.setUseCase(null);
        story.setModifiedAt(System.currentTimeMillis());
        UxUserStoryDAO.save(story);
        UxLogHelper.useCaseChanged(
            story, context.getRefreshHash().getLevel(), uc.getUseCaseId(), null);
        storyUpdated = true;
      }
      UxLogHelper.useCaseDeleted(
          uc.getTwProjectId(), uc.getUseCaseId(), uc.getName());
      UxResource.projectModified(uc.getTwProjectId());
      t.commit();
      // Broadcasts and sync scheduling run only after commit, so a rollback never announces the
      // delete.
      Settings settings = context.getRefreshHash();
      if (settings != null) {
        RefreshController.getInstance().applyTypeUpdate(
            uc.getTwProjectId(), uc.getUseCaseId(), settings.getName());
      }
      SyncWorker.scheduleSync(InstanceConfig.getDefaultOrganizationId(),
          uc.getTwBranchId() == null ? uc.getTwProjectId() : uc.getTwBranchId());
      if (statement != null) {
        RefreshController.getInstance().updateTimeout(
            statement.getTwProjectId(), statement.getModifiedAt());
      }
      if (storyUpdated) {
        RefreshController.getInstance().applyIntegerUpdate(
            uc.getTwProjectId(), null, settings.getName());
      }
      return true;
    } catch (PersistentException pe) {
      if (t != null) {
        t.rollback();
      }
      throw pe;
    }
  }

  /**
   * Merges use cases in one transaction: every story of the source use cases, matched by model id
   * in this project, moves to the live target use case, then each still-live source is
   * soft-deleted as in deleteUseCase.
   */
  public void deleteUseCasesByModelIds(String targetModelId,
      String[] sourceModelIds, UxResource context) throws PersistentException {
    PersistentTransaction t = null;
    try {
      t = VPServerDesignPersistentManager.instance()
          .getSession().beginTransaction();
      UxUseCaseCriteria criteria = null;
      UxUseCase[] hits = null;
      // Move assigned stories to target use case
      UxUseCase target = null;
      criteria = new UxUseCaseCriteria();
      criteria.modelId.eq(targetModelId);
      criteria.twProjectId.eq(projectId);
      criteria.deleted.eq(false);
      target = criteria.uniqueUxUseCase();
      if (target == null) {
        t.rollback();
        throw new NotFoundException("UxUseCase #" + targetModelId);
      }
      int maxUseCaseId = 0;
      UxUserStoryCriteria usc = new UxUserStoryCriteria();
      usc.useCaseId.eq(target.getId());
      usc.setProjection(Projections.max("useCaseListIndex"));
      Number num = (Number)usc.uniqueResult();
      // Moved stories are appended after the target's highest list index, or after 0 when it has
      // no stories.
      int index = num == null ? 0 : num.intValue();
      UxUserStoryCriteria storyQuery = new UxUserStoryCriteria();
      UxUseCaseCriteria sourceQuery = storyQuery.createUseCaseCriteria();
      sourceQuery.modelId.in(sourceModelIds);
      sourceQuery.twProjectId.eq(projectId);
      storyQuery.useCaseListIndex.order(true);
      // Source stories are taken in ascending list index and spaced 100 apart, keeping their
      // order: with a target maximum of 300, three moved stories get 400, 500 and 600. The source
      // query does not filter on the deleted flag, so stories of already deleted sources move too.
      for (UxUserStory story : storyQuery.listUxUserStory()) {
        int previousUseCaseId = story.getUseCase().getUseCaseId();
        story.setUseCase(target);
        index += 100;
        story.setUseCaseListIndex(index);
        UxUserStoryDAO.save(story);
        UxLogHelper.useCaseChanged(story, context.getRefreshHash().getLevel(),
            previousUseCaseId, target.getUseCaseId());
      }
      // Delete use cases
      long guideChanged = 0;
      // One timestamp is shared by every touched statement, so guideChanged ends up as that time
      // when any source had a statement and stays 0 otherwise.
      long current = System.currentTimeMillis();
      criteria = new UxUseCaseCriteria();
      criteria.modelId.in(sourceModelIds);
      criteria.twProjectId.eq(projectId);
      criteria.deleted.eq(false);
      hits = criteria.listUxUseCase();
      for (UxUseCase uc : hits) {
        uc.setSyncWithVPP(SYNC_DELETE);
        uc.setDeleted(true);
        UxUseCaseDAO.save(uc);
        // Update statement
        UxUseCaseStatement statement = null;
        UxUseCaseStatementCriteria sc =
            new UxUseCaseStatementCriteria();
        sc.useCaseId.eq(uc.getUseCaseId());
        statement = sc.uniqueUxUseCaseStatement();
        if (statement != null) {
          statement.setModifiedAt(current);
          UxUseCaseStatementDAO.save(statement);
          guideChanged = statement.getModifiedAt();
        }
        UxLogHelper.useCaseDeleted(
            uc.getTwProjectId(), uc.getUseCaseId(), uc.getName());
      }
      UxResource.projectModified(projectId);
      t.commit();
      Settings settings = context.getRefreshHash();
      // After commit, the target and every deleted source are broadcast and a push is queued per
      // source, keyed by its branch id or, on trunk, its project id; sources sharing a key produce
      // one pending entry because SyncWorker reuses existing ones.
      RefreshController.getInstance().applyIntegerUpdate(
          projectId, target.getUseCaseId(), settings.getName());
      for (UxUseCase uc : hits) {
        RefreshController.getInstance().applyTypeUpdate(
            projectId, uc.getUseCaseId(), settings.getName());
        SyncWorker.scheduleSync(InstanceConfig.getDefaultOrganizationId(),
            uc.getTwBranchId() == null ? uc.getTwProjectId() : uc.getTwBranchId());
      }
      if (guideChanged > 0) {
        RefreshController.getInstance().updateTimeout(
            projectId, guideChanged);
      }
    } catch (PersistentException pe) {
      if (t != null) {
        t.rollback();
      }
      throw pe;
    }
  }

}
