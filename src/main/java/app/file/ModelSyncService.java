/*
 * Keeps the server's UeXceler database rows in step with a project's model. It applies the changes
 * recorded in a committed diff package, and it clears, imports or moves that data when the
 * UeXceler setting changes or branches are removed. applyDiffPackage unpacks the diff entry to a
 * temporary file and hands it to applyModelDiff, which flags use cases, user stories and
 * referenced diagrams as outdated, reconciles the diagram list, glossary terms, referenced
 * projects, tagged-value enumerations and processes, and records freed disk space. Apart from
 * setUeXcelerEnabled, which begins and commits its own transaction, the methods work inside
 * whatever transaction the caller has open on the session from VPServerDesignPersistentManager;
 * notifications are registered as synchronizations on an active transaction and otherwise sent at
 * once. Thumbnails, model JSON and vux files live under a per-project uexceler folder, and the
 * public path helpers create missing folders as they resolve a path.
 */
package app.file;

import com.vp.vpserver.server.model.ScCard;
import com.vp.vpserver.server.model.ScCardCriteria;
import com.vp.vpserver.server.model.ScCardDAO;
import com.vp.vpserver.server.model.ScRelease;
import com.vp.vpserver.server.model.ScReleaseCriteria;
import com.vp.vpserver.server.model.ScReleaseDAO;
import com.vp.vpserver.server.model.ScSprintTeam;
import com.vp.vpserver.server.model.ScSprintTeamCriteria;
import com.vp.vpserver.server.model.ScSprintTeamDAO;
import com.vp.vpserver.server.model.ScSprintTeamMember;
import com.vp.vpserver.server.model.ScSprintTeamMemberDAO;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWReferencedProject;
import com.vp.vpserver.server.model.TWReferencedProjectDAO;
import com.vp.vpserver.server.model.TWTerm;
import com.vp.vpserver.server.model.TWTermAlias;
import com.vp.vpserver.server.model.TWTermAliasDAO;
import com.vp.vpserver.server.model.TWTermCriteria;
import com.vp.vpserver.server.model.TWTermDAO;
import com.vp.vpserver.server.model.UxConfirmationStep;
import com.vp.vpserver.server.model.UxConfirmationStepDAO;
import com.vp.vpserver.server.model.UxDependentModel;
import com.vp.vpserver.server.model.UxDependentModelCriteria;
import com.vp.vpserver.server.model.UxDependentModelDAO;
import com.vp.vpserver.server.model.UxFollower;
import com.vp.vpserver.server.model.UxFollowerCriteria;
import com.vp.vpserver.server.model.UxFollowerDAO;
import com.vp.vpserver.server.model.UxReference;
import com.vp.vpserver.server.model.UxReferenceCriteria;
import com.vp.vpserver.server.model.UxReferenceDAO;
import com.vp.vpserver.server.model.UxReferencedDiagram;
import com.vp.vpserver.server.model.UxReferencedDiagramCriteria;
import com.vp.vpserver.server.model.UxReferencedDiagramDAO;
import com.vp.vpserver.server.model.UxSprint;
import com.vp.vpserver.server.model.UxSprintDetachedCriteria;
import com.vp.vpserver.server.model.UxSprintMember;
import com.vp.vpserver.server.model.UxSprintMemberCriteria;
import com.vp.vpserver.server.model.UxSprintMemberDAO;
import com.vp.vpserver.server.model.UxSprintMemberUserStory;
import com.vp.vpserver.server.model.UxSprintMemberUserStoryCriteria;
import com.vp.vpserver.server.model.UxSprintMemberUserStoryDAO;
import com.vp.vpserver.server.model.UxTag;
import com.vp.vpserver.server.model.UxTaggedValue;
import com.vp.vpserver.server.model.UxTaggedValueCriteria;
import com.vp.vpserver.server.model.UxTaggedValueDAO;
import com.vp.vpserver.server.model.UxTaggedValueEnumType;
import com.vp.vpserver.server.model.UxTaggedValueEnumTypeCriteria;
import com.vp.vpserver.server.model.UxTaggedValueEnumTypeDAO;
import com.vp.vpserver.server.model.UxTaggedValueEnumValue;
import com.vp.vpserver.server.model.UxTaggedValueEnumValueDAO;
import com.vp.vpserver.server.model.UxTaggedValueEnumValueSetCollection;
import com.vp.vpserver.server.model.UxUseCase;
import com.vp.vpserver.server.model.UxUseCaseContext;
import com.vp.vpserver.server.model.UxUseCaseContextCriteria;
import com.vp.vpserver.server.model.UxUseCaseContextDAO;
import com.vp.vpserver.server.model.UxUseCaseCriteria;
import com.vp.vpserver.server.model.UxUseCaseDAO;
import com.vp.vpserver.server.model.UxUseCaseDetachedCriteria;
import com.vp.vpserver.server.model.UxUseCaseStatement;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryConfirmation;
import com.vp.vpserver.server.model.UxUserStoryConfirmationCriteria;
import com.vp.vpserver.server.model.UxUserStoryConfirmationDAO;
import com.vp.vpserver.server.model.UxUserStoryConversation;
import com.vp.vpserver.server.model.UxUserStoryConversationCriteria;
import com.vp.vpserver.server.model.UxUserStoryConversationDAO;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.UxUserStoryDAO;
import com.vp.vpserver.server.model.UxUserStoryDetachedCriteria;
import com.vp.vpserver.server.model.UxUserStoryEstimation;
import com.vp.vpserver.server.model.UxUserStoryEstimationCriteria;
import com.vp.vpserver.server.model.UxUserStoryEstimationDAO;
import com.vp.vpserver.server.model.UxUserStoryLog;
import com.vp.vpserver.server.model.UxUserStoryLogCriteria;
import com.vp.vpserver.server.model.UxUserStoryLogDAO;
import com.vp.vpserver.server.model.UxUserStoryLogMember;
import com.vp.vpserver.server.model.UxUserStoryLogMemberCriteria;
import com.vp.vpserver.server.model.UxUserStoryLogMemberDAO;
import com.vp.vpserver.server.model.UxUserStoryLogTag;
import com.vp.vpserver.server.model.UxUserStoryLogTagCriteria;
import com.vp.vpserver.server.model.UxUserStoryLogTagDAO;
import com.vp.vpserver.server.model.UxUserStoryStatus;
import com.vp.vpserver.server.model.UxUserStoryTag;
import com.vp.vpserver.server.model.UxUserStoryTagCriteria;
import com.vp.vpserver.server.model.UxUserStoryTagDAO;
import com.vp.vpserver.server.model.VPProcess;
import com.vp.vpserver.server.model.VPProcessCriteria;
import com.vp.vpserver.server.model.VPProcessDAO;
import com.vp.vpserver.server.model.VPProcessType;
import com.vp.vpserver.server.model.VPProcessTypeCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.scrum.rest.ScClientController;
import com.vp.vpserver.server.uexceler.rest.ProjectResource;
import com.vp.vpserver.server.uexceler.rest.UxLogHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.hibernate.Query;
import org.hibernate.Transaction;
import org.hibernate.criterion.Projections;
import org.hibernate.resource.transaction.spi.TransactionStatus;
import org.hibernate.sql.JoinType;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import app.org.FileUtils2;
import app.org.InstanceConfig;
import app.org.ProjectFinder;
import app.org.ProjectLoader;

import app.project.MergeSource;
import app.project.ProjectLookup;

import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;

import core.paths.ProjectPaths;
import util.size.SizeFormatter;
import core.diff.DiffFile;
import core.io.FileCopier;
import core.diff.ModelReader;
import core.model.StringListReader;
import v.AppLog.ErrorLogger;
import core.archive.ArchiveElement;
import app.model.DiagramChange;
import core.archive.ModelDocument;
import core.json.JsonException;
import core.json.JsonParser2;
import app.json.JsonObject2;
import core.json.JsonValue;
import core.process.ProcessRef;
import core.process.ProcessType;
import core.process.ProcessTypeRegistry;

/**
 * Every member is static and the only field is the constant below; all persistent state is read
 * and written through the session returned by
 * VPServerDesignPersistentManager.instance().getSession().
 */
public class ModelSyncService {
  /**
   * Written as the composite property name on each referenced-diagram row that applyModelDiff
   * appends to the list, and required by loadReferencedDiagrams when it reads the list back, so
   * both uses must keep the same value or appended rows would not be found again.
   */
  public static final String COMPOSITE_PROPERTY = "UeXceler";

  /**
   * Applies one committed revision's diff package for a project or a branch. The package is a zip
   * and only its diff.vppdif entry is used, copied to a temporary file because DiffFile.open takes
   * a File. The nested finally blocks close the diff before deleting the temp file and close the
   * zip last. A missing package or entry does nothing, and I/O or database errors are logged
   * rather than thrown, so the caller gets no signal of failure.
   */
  public static void applyDiffPackage(TWProject project, TWBranch twBranch, File packFile, Integer rev) {
    if (packFile.exists()) {
      try {
        ZipFile zip = new ZipFile(packFile);
        try {
          ZipEntry diffEntry = zip.getEntry("diff.vppdif");
          if (diffEntry != null) {
            File tempFile = File.createTempFile("vptw", ".vppdif");
            FileCopier.copyStream(zip.getInputStream(diffEntry), tempFile);
            try {
              DiffFile diffFile = DiffFile.open(tempFile);
              try {
                // The project id comes from project when given, otherwise from the branch's own
                // project, so at least one of the two must be non-null; a null twBranch gives a
                // null branch id, which applyModelDiff treats as trunk.
                applyModelDiff(
                    project != null ? project.getTwId() : twBranch.gettWProject().getTwId(),
                    twBranch != null ? twBranch.getTwId() : null,
                    diffFile,
                    rev);
              } finally {
                diffFile.close();
              }
            } finally {
              tempFile.delete();
            }
          }
        } finally {
          zip.close();
        }
      } catch (IOException e) {
        ErrorLogger.logError(e);
      } catch (PersistentException e) {
        ErrorLogger.logError(e);
      }
    }
  }

  /**
   * Parses json and updates database.
   * @param projectId The project id.
   * @param branchId The branch id. Pass null for trunk.
   * @param diffFile The diff file.
   * @param rev The revision.
   * @throws PersistentException For Persistent errors.
   */
  private static void applyModelDiff(String projectId, String branchId, DiffFile diffFile, Integer rev) throws PersistentException {
    // Works in phases on one DiffFile: collect model ids whose design properties must be marked
    // outdated, run bulk updates that flip the outdated flags, reconcile the trunk diagram list,
    // then sync referenced projects, glossary terms, tagged-value enumerations and processes,
    // record disk-usage changes and notify. This flag becomes true whenever one of those updates
    // affects at least one row, and later decides whether ProjectWorker is woken.
    boolean anyUseCaseChanged = false;

    // Elements to be flagged as outdated.
    Set<String> useCaseModels = new HashSet<String>();

    // Look for primary actors and requirements. If there is any use case which
    // has the changed actor or requirement as a primary actor, it will be outdated.
    ArchiveElement[] actors = diffFile.getElements("Actor");
    ArchiveElement[] requirements = diffFile.getElements("Requirement");

    // Despite its name this list gathers both actor and requirement model ids, because either kind
    // is looked up as a use case's primary actor model below.
    List<String> actorModelIds = new ArrayList<String>();
    if (actors != null && !(actors.length == 0)) {
      for (ArchiveElement actor : actors) {
        actorModelIds.add(actor.getModelId());
      }
    }
    if (requirements != null && !(requirements.length == 0)) {
      for (ArchiveElement req : requirements) {
        actorModelIds.add(req.getModelId());
      }
    }
    if (!actorModelIds.isEmpty()) {
      // Find use cases which use any of these models as a primary actor.
      UxUseCaseCriteria crit = new UxUseCaseCriteria();
      // Joins each use case to its primary actor models and projects only the use case's modelId,
      // so list() yields plain strings; null ids are skipped before they enter the set.
      crit.createPrimaryActorModelsCriteria().modelId.in(actorModelIds.toArray(new String[actorModelIds.size()]));
      crit.setProjection(Projections.property("modelId"));
      for (Object o : crit.list()) {
        if (o != null) {
          useCaseModels.add((String) o);
        }
      }
    }

    ArchiveElement[] useCases = diffFile.getElements("UseCase");
    if (useCases != null && !(useCases.length == 0)) {
      for (ArchiveElement element : useCases) {
        useCaseModels.add(element.getModelId());
      }
    }

    // Story model ids to flag come from three sources: stories depending on a changed WFDState
    // element, stories present in the diff themselves, and the parents of changed WFScenario
    // elements.
    Set<String> userStoryModels = new HashSet<String>();

    // Find user stories depending on changed states.
    ArchiveElement[] statuses = diffFile.getElements("WFDState");
    if (statuses != null && statuses.length > 0) {
      String[] statusIds = new String[statuses.length];
      for (int i = 0; i < statusIds.length; i++) {
        statusIds[i] = statuses[i].getModelId();
      }
      UxUserStoryCriteria crit = new UxUserStoryCriteria();
      // Matches stories whose dependent models include any changed state; the projection returns
      // the story's modelId rather than the entity.
      crit.createDependentModelsCriteria().modelId.in(statusIds);
      crit.setProjection(Projections.property("modelId"));

      for (Object o : crit.list()) {
        if (o != null) {
          userStoryModels.add((String) o);
        }
      }
    }

    // User stories included in the diff file have changed.
    ArchiveElement[] storyElements = diffFile.getElements("UserStory");
    if (storyElements != null && !(storyElements.length == 0)) {
      for (ArchiveElement storyElement : storyElements) {
        userStoryModels.add(storyElement.getModelId());
      }
    }

    // Check parents of changed scenarios.
    ArchiveElement[] scenarios = diffFile.getElements("WFScenario");
    if (scenarios != null && scenarios.length > 0) {
      for (ArchiveElement scenario : scenarios) {
        // Only the parent id is taken, so a scenario without a parent adds nothing; a parent id
        // that is not a story model id matches no row in the story update later and costs nothing.
        if (scenario.getParentId() != null) {
          userStoryModels.add(scenario.getParentId());
        }
      }
    }

    // User stories whose tagged values changed; these must be sent to sync clients.
    Set<Integer> taggedValueStoryIds = new HashSet<Integer>();

    // Diagram ids come from the diagram changes fetched with 'u' and from the id lists carried in
    // the JSON of the elements returned by getChangedElements('u').
    Set<String> changedDiagrams = new HashSet<String>();

    DiagramChange[] diagramChanges = diffFile.getDiagramChanges('u');
    if (diagramChanges != null) {
      for (DiagramChange diagramChange : diagramChanges) {
        changedDiagrams.add(diagramChange.getDiagramId());
      }
    }
    // Diagrams referenced by updated elements.
    ArchiveElement[] attributeChanges = diffFile.getChangedElements('u');
    if (attributeChanges != null) {
      for (ArchiveElement ac : attributeChanges) {
        try {
          // Each changed element's JSON is read as a list of diagram ids; a parse error is logged
          // and only that element's ids are lost while the loop goes on.
          String[] ids = StringListReader.readStringList(JsonParser2.parse(ac.getJson()));
          for (String id : ids) {
            changedDiagrams.add(id);
          }
        } catch (JsonException e) {
          ErrorLogger.logError(e);
        }
      }
    }

    if (!changedDiagrams.isEmpty()) {
      // Find referenced diagrams of the changed diagrams and set them outdated.
      String branchStatement = (branchId == null ? "is null" : "= :branchId");

      // Trunk rows have a null twBranchId and an equality test against null never matches in SQL,
      // so trunk needs the is null form; the branchId parameter is bound only when the text
      // contains it, since Hibernate rejects a value for a named parameter the query does not
      // declare.
      String statement = "update " + UxReferencedDiagram.class.getName()
          + " set outdated = true"
          + " where orgId = :orgId"
          + " and twProjectId = :projectId"
          + " and twBranchId " + branchStatement
          + " and outdated = false"
          + " and diagramVpId in (:diagramIds)";

      Query query = VPServerDesignPersistentManager.instance().getSession().createQuery(statement);
      query.setInteger("orgId", InstanceConfig.getDefaultOrganizationId());
      query.setString("projectId", projectId);
      if (branchId != null) {
        query.setString("branchId", branchId);
      }
      query.setParameterList("diagramIds", changedDiagrams.toArray(new String[changedDiagrams.size()]));

      // The outdated = false filter makes executeUpdate count only rows that actually switch, e.g.
      // five matching rows of which two are already outdated give ct = 3, and a repeated diff
      // reports no change.
      int ct = query.executeUpdate();
      if (ct > 0) {
        anyUseCaseChanged = true;
      }

      // Models which reference the diagrams need to have their design properties refreshed.
      UxReferencedDiagramCriteria referencedCrit = new UxReferencedDiagramCriteria();
      // Unlike the update above, this lookup has no outdated filter and returns the modelVpId of
      // every row referencing a changed diagram; each id is added to both the use case and the
      // user story sets, and the later updates match it only against their own table.
      referencedCrit.twProjectId.eq(projectId);
      if (branchId == null) {
        referencedCrit.twBranchId.isNull();
      } else {
        referencedCrit.twBranchId.eq(branchId);
      }
      referencedCrit.diagramVpId.in(changedDiagrams.toArray(new String[changedDiagrams.size()]));
      referencedCrit.setProjection(Projections.property("modelVpId"));
      List resultList = referencedCrit.list();
      if (!resultList.isEmpty()) {
        for (Object result : resultList) {
          useCaseModels.add((String) result);
          userStoryModels.add((String) result);
        }
      }
    }

    // Tagged value changes.
    Set<String> changedTaggedValueModels = new HashSet<String>();
    // Maps a changed element's model id to its element name, which is then used as the new tagged
    // value. Elements from 'c' are put after those from 'u', so when the same id is in both, the
    // 'c' name wins.
    Map<String, String> changedTaggedValueModelsAndNames = new HashMap<String, String>();

    if (attributeChanges != null) {
      for (ArchiveElement ac : attributeChanges) {
        changedTaggedValueModels.add(ac.getModelId());
        changedTaggedValueModelsAndNames.put(ac.getModelId(), ac.getName());
      }
    }

    ArchiveElement[] taggedValueChanges = diffFile.getChangedElements('c');
    if (taggedValueChanges != null) {
      for (ArchiveElement ac : taggedValueChanges) {
        changedTaggedValueModels.add(ac.getModelId());
        changedTaggedValueModelsAndNames.put(ac.getModelId(), ac.getName());
      }
    }


    if (!changedTaggedValueModels.isEmpty()) {
      // Update user story tagged values whose value changed.

      UxTaggedValueCriteria crit = new UxTaggedValueCriteria();

      // Restricted to tagged values attached to user stories of this project; project-level tagged
      // values are not touched in this step.
      crit.createUserStoryCriteria().twProjectId.eq(projectId);
      crit.modelId.in(changedTaggedValueModels.toArray(new String[changedTaggedValueModels.size()]));

      UxTaggedValue[] items = crit.listUxTaggedValue();
      for (UxTaggedValue item : items) {
        String val = changedTaggedValueModelsAndNames.get(item.getModelId());
        // A tagged value whose id maps to no name, or whose value already equals it, is left
        // alone, so only real changes are saved and reported; e.g. stored Low with name Low is
        // skipped, stored Low with name High is saved and its story id recorded for notification.
        if (val != null) {
          if (!val.equals(item.getValue())) {
            // Value has actually changed.
            item.setValue(val);
            UxTaggedValueDAO.save(item);
            taggedValueStoryIds.add(item.getUserStory().getUserStoryId());
          }
        }
      }
    }

    if (!useCaseModels.isEmpty()) {
      // (re)set the use case design property outdated dirty bit.
      String branchStatement = (branchId == null ? "is null" : "= :branchId");

      // Same bulk-update pattern as for referenced diagrams: the branch clause and parameter
      // binding follow branchId, and only rows still marked current are flipped, so ct counts real
      // changes.
      String hqlUpdate = "update " + UxUseCase.class.getName()
          + " set designPropertyOutdated = true"
          + " where orgId = :orgId"
          + " and twProjectId = :projectId"
          + " and twBranchId " + branchStatement
          + " and designPropertyOutdated = false"
          + " and modelId in (:modelIds)";

      Query query = VPServerDesignPersistentManager.instance().getSession().createQuery(hqlUpdate);
      query.setInteger("orgId", InstanceConfig.getDefaultOrganizationId());
      query.setString("projectId", projectId);
      if (branchId != null) {
        query.setString("branchId", branchId);
      }
      query.setParameterList("modelIds", useCaseModels.toArray(new String[useCaseModels.size()]));

      int ct = query.executeUpdate();
      if (ct > 0) {
        anyUseCaseChanged = true;
      }
    }



    if (!userStoryModels.isEmpty()) {
      // (re)set the user story design property outdated dirty bit.
      String branchStatement = (branchId == null ? "is null" : "= :branchId");

      // Mirrors the use case update for UxUserStory; changes here also set anyUseCaseChanged, the
      // single flag that decides whether ProjectWorker is woken.
      String hqlUpdate = "update " + UxUserStory.class.getName()
          + " set designPropertyOutdated = true"
          + " where orgId = :orgId"
          + " and twProjectId = :projectId"
          + " and twBranchId " + branchStatement
          + " and designPropertyOutdated = false"
          + " and modelId in (:modelIds)";

      Query query = VPServerDesignPersistentManager.instance().getSession().createQuery(hqlUpdate);
      query.setInteger("orgId", InstanceConfig.getDefaultOrganizationId());
      query.setString("projectId", projectId);
      if (branchId != null) {
        query.setString("branchId", branchId);
      }
      query.setParameterList("modelIds", userStoryModels.toArray(new String[userStoryModels.size()]));

      int ct = query.executeUpdate();
      if (ct > 0) {
        anyUseCaseChanged = true;
      }
    }

    boolean referencedDiagramChanged = false;

    // Bytes freed on disk by this diff. It only ever decreases, by a thumbnail's length plus 2048
    // for each deleted referenced diagram, and is reported once near the end.
    long uxSpace = 0;

    // The UeXceler diagram list is kept only on trunk, so for a branch the array is empty and the
    // list sync, rename and delete passes below all do nothing.
    UxReferencedDiagram[] referencedDiagrams = branchId == null ? loadReferencedDiagrams(projectId) : new UxReferencedDiagram[0];

    // Ids of rows deleted by the list sync, so the later rename and delete passes skip entities
    // that are already gone.
    Set<Integer> removed = new HashSet<Integer>();


    // Bring the referenced diagram list in line with the UeXceler diagram list.
    ArchiveElement[] infoElements = diffFile.getElements("UeXcelerInfo");
    if (branchId == null && infoElements != null && infoElements.length > 0) {
      try {
        // Only the first UeXcelerInfo element is read; its useCaseDiagramIds array is the desired
        // list in order.
        JsonObject2 obj = JsonParser2.parse(infoElements[0].getJson());
        JsonValue arr = obj.get("useCaseDiagramIds");

        String[] diagramIds = null;
        if (arr != null && arr.isPresent()) {
          diagramIds = arr.getStringArray();
        }

        // ct is zero when the array is absent; then no row is added or rewritten, while the tail
        // loop below deletes every existing row.
        int ct = diagramIds == null ? 0 : diagramIds.length;

        if (ct > 0) {
          // Names of the existing referenced diagrams, looked up by diagram id, since entries
          // are overwritten in place below.
          Map<String,String> nameMap = new HashMap<String, String>();

          for (UxReferencedDiagram element : referencedDiagrams) {
            nameMap.put(element.getDiagramVpId(), element.getName());
          }
          // Appended rows continue after the highest list index, read from the last element
          // because loadReferencedDiagrams orders by that index; e.g. indices 0, 1, 4 give 5 for
          // the first appended row, and an empty list starts at 0.
          int idx = 0;
          if (referencedDiagrams.length > 0) {
            idx = referencedDiagrams[referencedDiagrams.length - 1].getUeXcelerDiagramListIndex() + 1;
          }

          // Rows are matched to ids by position: with stored [A, B, C] and incoming [A, D], slot 0
          // stays, slot 1 is rewritten from B to D and flagged outdated, and slot 2 (C) is deleted
          // by the tail loop; with incoming [A, B, C, E], E is appended as a new row.
          for (int i = 0; i < ct; i++) {
            if (referencedDiagrams.length > i) {
              if (!diagramIds[i].equals(referencedDiagrams[i].getDiagramVpId())) {
                referencedDiagrams[i].setDiagramVpId(diagramIds[i]);
                // The name comes from the diff's change for that diagram when there is one,
                // otherwise from the row that held this id before rewriting, which is why nameMap
                // was filled first; an id found in neither gets a null name.
                DiagramChange newChange = diffFile.findDiagramChange(diagramIds[i]);
                if (newChange != null) {
                  referencedDiagrams[i].setName(newChange.getName());
                } else {
                  referencedDiagrams[i].setName(nameMap.get(diagramIds[i]));
                }
                referencedDiagrams[i].setOutdated(true);
                UxReferencedDiagramDAO.save(referencedDiagrams[i]);
                referencedDiagramChanged = true;
                anyUseCaseChanged = true;
              }
            } else {
              // Add.
              UxReferencedDiagram element = UxReferencedDiagramDAO.createUxReferencedDiagram();
              // An appended row gets the project id, the COMPOSITE_PROPERTY name, a name, the next
              // list index, the diagram id and the outdated flag, the same fields a rewritten slot
              // ends up with.
              element.setTwProjectId(projectId);
              element.setCompositePropertyName(COMPOSITE_PROPERTY);
              DiagramChange newChange = diffFile.findDiagramChange(diagramIds[i]);
              if (newChange != null) {
                element.setName(newChange.getName());
              } else {
                element.setName(nameMap.get(diagramIds[i]));
              }
              element.setUeXcelerDiagramListIndex(idx++);
              element.setDiagramVpId(diagramIds[i]);
              element.setOutdated(true);

              UxReferencedDiagramDAO.save(element);

              referencedDiagramChanged = true;
              anyUseCaseChanged = true;
            }
          }
        }

        // If any are remaining, delete.
        int refCt = referencedDiagrams.length;
        if (refCt > ct) {
          for (int i = ct; i < refCt; i++) {
            // Trunk thumbnails carry no branch or state in their name, so the path is built with
            // null for both; the file's length and 2048 per row are subtracted from uxSpace.
            File thumb = getThumbnailFile(ProjectLookup.findTarget(projectId, false).getParentProject().getProjectDir(), null, referencedDiagrams[i].getDiagramVpId(), null);
            if (thumb.exists()) {
              uxSpace -= thumb.length();
              thumb.delete();
            }

            UxReferencedDiagramDAO.delete(referencedDiagrams[i]);

            // The id is read from the entity after the delete, and recording it keeps the passes
            // below from saving or deleting this row again.
            removed.add(referencedDiagrams[i].getId());
            uxSpace -= 2048L;
          }
        }

      } catch (JsonException e) {
        // Just log it.
        ErrorLogger.logError(e);
      }
    }

    // Rename and flag updated diagrams, and drop deleted ones.
    if (referencedDiagrams.length > 0) {
      DiagramChange[] changes = diffFile.getDiagramChanges('u');
      for (UxReferencedDiagram element : referencedDiagrams) {
        if (removed.contains(element.getId())) {
          continue;
        }
        for (DiagramChange change : changes) {
          if (change.getDiagramId().equals(element.getDiagramVpId())) {
            // A matching row is saved only if it was not yet outdated or its name differs, so a
            // row already flagged with the same name costs no write; the break means only the
            // first matching change per row is used.
            if (!element.getOutdated() || !change.getName().equals(element.getName())) {
              element.setName(change.getName());
              element.setOutdated(true);
              UxReferencedDiagramDAO.save(element);
              referencedDiagramChanged = true;
              anyUseCaseChanged = true;
            }
            break;
          }
        }
      }

      // Rows whose diagram was deleted in the diff are removed with their trunk thumbnail; this
      // sets referencedDiagramChanged but, unlike the passes above, not anyUseCaseChanged.
      DiagramChange[] deletions = diffFile.getDiagramChanges('d');
      for (UxReferencedDiagram element : referencedDiagrams) {
        if (!removed.contains(element.getId())) {
          for (DiagramChange change : deletions) {
            if (change.getDiagramId().equals(element.getDiagramVpId())) {
              File thumb = getThumbnailFile(ProjectLookup.findTarget(projectId, false).getParentProject().getProjectDir(), null, element.getDiagramVpId(), null);
              if (thumb.exists()) {
                uxSpace -= thumb.length();
                thumb.delete();
              }
              UxReferencedDiagramDAO.delete(element);

              uxSpace -= 2048L;
              referencedDiagramChanged = true;
              break;
            }
          }
        }
      }
    }

    boolean referencedProjectChanged = false;
    // The same target supplies the project entity for terms and processes and the parent project
    // id for notifications. A JSON error in the referenced project list is logged and leaves
    // referencedProjectChanged false, while database errors propagate out of this method.
    MergeSource target = ProjectLookup.findTarget(projectId, false);
    ModelDocument document = diffFile.getModelDocument();
    try {
      referencedProjectChanged = syncReferencedProjects(target, document, ProjectLoader.findRevision(projectId, false), rev);
    } catch (JsonException je) {
      ErrorLogger.logError(je);
    }

    // Model ids the diff lists as kept; each glossary term in the diff is split by whether its id
    // is in this set.
    String[] keptModels = diffFile.getKeptModelIds();

    Set<String> keptIds = new HashSet<String>();

    if (keptModels != null) {
      for (String id : keptModels) {
        keptIds.add(id);
      }
    }

    ArchiveElement[] terms = diffFile.getElements("Glossary");

    try {
      // Terms whose id is not kept go to syncTerms as the set to create or update; kept ids go as
      // the id collection, and syncTerms deletes any stored term left over whose id is in it. With
      // deleteAll false, stored terms outside both sets are left as they are.
      List<ArchiveElement> deleteTerms = new ArrayList<ArchiveElement>();
      Set<String> keptTerms = new HashSet<String>();

      for (ArchiveElement term : terms) {
        if (keptIds.contains(term.getModelId())) {
          keptTerms.add(term.getModelId());
        } else {
          deleteTerms.add(term);
        }
      }

      if (!deleteTerms.isEmpty() || !keptTerms.isEmpty()) {
        syncTerms(target.getProject(),
            deleteTerms.toArray(new ArchiveElement[deleteTerms.size()]),
            false,
            keptTerms);
        PersistentSession session = VPServerDesignPersistentManager.instance().getSession();

        // With an active transaction the refresh is deferred to a ModelRefreshSync registered on
        // it; otherwise RefreshController is called at once, with updateTimestamp when no term was
        // kept and updateFlagMap when some were.
        Transaction tran = session.getTransaction();
        if (tran != null && tran.getStatus() == TransactionStatus.ACTIVE) {
          tran.registerSynchronization(new ModelRefreshSync(keptTerms, projectId));
        } else {
          if (keptTerms.isEmpty()) {
            RefreshController.getInstance().updateTimestamp(projectId);
          } else {
            RefreshController.getInstance().updateFlagMap(projectId);
          }
        }
      }
    } catch (JsonException je) {
      ErrorLogger.logError(je);
    }

    boolean anyTaggedValueEnumChanged = false;

    boolean anyTaggedValueEnumTypeDeleted = false;


    Set<String> taggedEnums = new HashSet<String>();
    // One timestamp is stamped on every enum-related row changed below and is also passed to the
    // notifications at the end.
    long ts = System.currentTimeMillis();

    // Elements deleted in the diff.
    ArchiveElement[] enumElements = diffFile.getChangedElements('d');

    if (enumElements != null) {
      for (ArchiveElement ele : enumElements) {
        // Only deleted elements of type TaggedValueEnumeration count here; the same array is
        // scanned again later for deleted processes.
        if ("TaggedValueEnumeration".equals(ele.getType())) {
          UxTaggedValueEnumTypeCriteria crit = new UxTaggedValueEnumTypeCriteria();
          crit.modelId.eq(ele.getModelId());
          crit.twProjectId.eq(projectId);

          // A null result means the project has no row for this model id; the model id is still
          // added to taggedEnums afterwards, so the creation pass below skips it.
          UxTaggedValueEnumType enumType = crit.uniqueUxTaggedValueEnumType();

          if (enumType != null) {
            // Clear the enum type from the project's tagged values.
            UxTaggedValueCriteria tvCrit = new UxTaggedValueCriteria();
            // Project tagged values of type 9 that point at this enum lose their enum id and get
            // the shared timestamp; story tagged values get the same treatment below but report
            // through taggedValueStoryIds instead of anyTaggedValueEnumChanged.
            tvCrit.type.eq((short) 9);
            tvCrit.enumId.eq(enumType.getEnumId());
            tvCrit.createProjectCriteria().TwId.eq(projectId);

            for (UxTaggedValue tv : tvCrit.listUxTaggedValue()) {
              tv.setEnumId(null);
              tv.setModifiedAt(ts);
              UxTaggedValueDAO.save(tv);
              anyTaggedValueEnumChanged = true;
            }
            // the same for the user story model

            UxTaggedValueCriteria userStoryTvCrit = new UxTaggedValueCriteria();

            userStoryTvCrit.type.eq((short) 9);
            userStoryTvCrit.enumId.eq(enumType.getEnumId());
            userStoryTvCrit.createUserStoryCriteria().twProjectId.eq(projectId);

            for (UxTaggedValue tv : userStoryTvCrit.listUxTaggedValue()) {
              tv.setEnumId(null);
              tv.setModifiedAt(ts);
              UxTaggedValueDAO.save(tv);
              taggedValueStoryIds.add(tv.getUserStory().getUserStoryId());
            }

            // delete the values.

            UxTaggedValueEnumValue[] values = enumType.enumValues.toArray();

            // Values are deleted before their type; the log call afterwards reads the id and name
            // still held by the deleted entity in memory.
            for (UxTaggedValueEnumValue value : values) {
              UxTaggedValueEnumValueDAO.delete(value);
            }

            // delete the enum type.

            UxTaggedValueEnumTypeDAO.delete(enumType);
            UxLogHelper.taggedValueEnumTypeDeleted(projectId, enumType.getEnumId(), enumType.getName());
            anyTaggedValueEnumTypeDeleted = true;
          }
          taggedEnums.add(ele.getModelId());
        }
      }
    }

    // Set when an enumeration is created or a stored one changes; it leads to setServersTimeout
    // with ts.
    boolean applyEnumChanges = false;

    // Look for tagged value enumerations.
    ArchiveElement[] tve = diffFile.getElements("TaggedValueEnumeration");
    if (tve != null && tve.length > 0) {
      // Find next index.

      UxTaggedValueEnumTypeCriteria crit = new UxTaggedValueEnumTypeCriteria();
      crit.twProjectId.eq(projectId);
      // The next enumId is one past the project's highest, e.g. a maximum of 4 gives 5 then 6 for
      // two new enumerations; with no rows the projection returns null and numbering starts at 1.
      crit.setProjection(Projections.max("enumId"));
      Object tempRet = crit.uniqueResult();

      int nextIdx = tempRet == null ? 1 : ((Number) tempRet).intValue() + 1;
      for (ArchiveElement ele : tve) {
        // Enumerations deleted in the same diff are skipped even if they also appear among these
        // elements.
        if (!taggedEnums.contains(ele.getModelId())) {
          boolean modified = false;
          // determine if the element has changed..
          UxTaggedValueEnumTypeCriteria c = new UxTaggedValueEnumTypeCriteria();
          c.modelId.eq(ele.getModelId());
          c.twProjectId.eq(projectId);

          UxTaggedValueEnumType enumType = c.uniqueUxTaggedValueEnumType();
          if (enumType == null) {
            // A model id with no row becomes a new type through createEnumType, which builds its
            // values itself, so the comparison below is skipped for it.
            createEnumType(projectId, ts, nextIdx++, ele.getJson());
            applyEnumChanges = true;
            continue;
          } else {
            if (!ele.getName().equals(enumType.getName())) {
              modified = true;
              enumType.setName(ele.getName());
            }
          }

          // values stays null when the array is absent or the JSON fails to parse, and both cases
          // take the branch that removes every stored value.
          String[] values = null;
          try {
            JsonObject2 obj = JsonParser2.parse(ele.getJson());
            JsonValue arr = obj.get("enumerationValues");
            if (arr != null && arr.isPresent()) {
              values = arr.getStringArray();
            }
          } catch (JsonException e) {
            ErrorLogger.logError(e);
          }

          UxTaggedValueEnumValueSetCollection enumValues = enumType.enumValues;

          if (values == null) {
            UxTaggedValueEnumValue[] vals = enumValues.toArray();
            for (UxTaggedValueEnumValue val : vals) {
              enumValues.remove(val);
              UxTaggedValueEnumValueDAO.delete(val);
              modified = true;
            }
          } else {
            // Stored values are ordered by list index and compared by position; e.g. stored [Low,
            // High] and incoming [Low, Medium, High] rewrite slot 1 to Medium and append High with
            // index 2, while incoming [Low] deletes High.
            UxTaggedValueEnumValue[] dbVals = enumValues.toArray("enumTypeListIndex");

            int idx = 0;
            if (dbVals.length > 0) {
              idx = dbVals[dbVals.length - 1].getEnumTypeListIndex() + 1;
            }
            for (int i = 0; i < values.length; i++) {
              if (i < enumValues.size()) {
                if (!values[i].equals(dbVals[i].getValue())) {
                  modified = true;
                  dbVals[i].setValue(values[i]);
                  UxTaggedValueEnumValueDAO.save(dbVals[i]);
                }
              } else {
                // need to add one.
                UxTaggedValueEnumValue enumValue = UxTaggedValueEnumValueDAO.createUxTaggedValueEnumValue();
                enumValue.setValue(values[i]);
                enumValue.setEnumTypeListIndex(idx++);
                // New values are only added to the type's collection here; no DAO save is called
                // for them on their own.
                enumType.enumValues.add(enumValue);
                modified = true;
              }
            }
            if (dbVals.length > values.length) {
              for (int i = values.length; i < dbVals.length; i++) {
                enumValues.remove(dbVals[i]);
                UxTaggedValueEnumValueDAO.delete(dbVals[i]);
                modified = true;
              }
            }
          }

          // The type is saved and its timestamp moved only if its name or a value changed, so an
          // identical enumeration causes no write and no notification.
          if (modified) {
            applyEnumChanges = true;
            enumType.setModifiedAt(ts);
            UxTaggedValueEnumTypeDAO.save(enumType);
          }
        }
      }
    }


    // *************************************************************************************
    // Process synchronization section.
    // Adds created processes of a known process type to the vp process db.
    // *************************************************************************************
    boolean persistentProcess = false;
    // The same 'c' changed-element array used for tagged values above is read again, this time for
    // EnterpriseArchitecture elements.
    ArchiveElement[] processElements = diffFile.getChangedElements('c');
    if (processElements != null) {
      if (processElements.length > 0) {

        // Candidate types are the built-in ones followed by every type stored in the database,
        // rebuilt through ProcessTypeRegistry; they are loaded once for all elements.
        ArrayList<ProcessType> processTypes = new ArrayList<ProcessType>();
        processTypes.addAll(Arrays.asList(ProcessTypeRegistry.BUILT_IN_TYPES));

        VPProcessTypeCriteria typeCriteria = new VPProcessTypeCriteria();
        for (VPProcessType type : typeCriteria.listVPProcessType()) {
          ProcessType pType =
              ProcessTypeRegistry.createProcessType(type.getProcessTypeId(),
                                                    type.getName(),
                                                    type.getKind(),
                                                    type.getSubKind(),
                                                    type.getDescription(),
                                                    type.getAuthorProjectId());
          processTypes.add(pType);
        }

        for (ArchiveElement processElement : processElements) {
          if ("EnterpriseArchitecture".equals(processElement.getType())) {
            try {
              JsonObject2 processJsonObject = JsonParser2.parse(processElement.getJson());
              ProcessType processType =
                ProcessTypeRegistry.resolveProcessType(new ProcessRef(processJsonObject), null, processTypes, false);
              // A process row is written only when the element's reference resolves to a type in
              // that list; other elements are skipped without a log entry.
              if (processType != null && processTypes.contains(processType)) {
                VPProcess process = VPProcessDAO.createVPProcess();
                process.setProcessId(processElement.getModelId());
                process.setName(processElement.getName());
                process.setTwProjectId(projectId);
                process.setTypeId(processType.getTypeId());
                VPProcessDAO.save(process);
                persistentProcess = true;
              }
            } catch (JsonException e) {
              ErrorLogger.logError(e);
            }
          }
        }
      }
    }

    // *************************************************************************************
    // Process removal section.
    // Deletes processes removed in the diff from the vp process db.
    // *************************************************************************************
    final ArchiveElement[] dElements = enumElements;
    // dElements is the deleted-element array fetched earlier for enumerations; each deleted
    // EnterpriseArchitecture element removes its process row, and a missing row only logs a
    // warning.
    if (dElements != null) {
      if (dElements.length > 0) {
        for (ArchiveElement element : dElements) {
          if ("EnterpriseArchitecture".equals(element.getType())) {
            VPProcessCriteria processCriteria = new VPProcessCriteria();
            processCriteria.twProjectId.eq(projectId);
            processCriteria.processId.eq(element.getModelId());
            VPProcess process = processCriteria.uniqueVPProcess();
            if (process != null) {
              VPProcessDAO.delete(process);
              persistentProcess = true;
            } else {
              ErrorLogger.logWarning("Commit project delete process " + element.getModelId() + " not found.");
            }
          }
        }
      }
    }

    // The revision is recorded only when a process was added or removed, a project entity exists
    // and a revision number was passed.
    if (persistentProcess && target.getProject() != null && rev != null) {
      // Record the revision of the process change.
      target.getProject().setModifyProcessRevision(rev);
      TWProjectDAO.save(target.getProject());
    }

    // uxSpace is zero or negative here, so the accumulated usage only shrinks, and only on cloud
    // or embedded instances.
    if (uxSpace != 0) {
      if (InstanceConfig.isCloudOrEmbedded()) {
        long bytes = SizeFormatter.roundToKilobytes(uxSpace);
        InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), projectId, bytes, true);
      }
    }
    if (anyUseCaseChanged || referencedDiagramChanged || referencedProjectChanged
        || applyEnumChanges || anyTaggedValueEnumTypeDeleted || anyTaggedValueEnumChanged || !taggedValueStoryIds.isEmpty()) {
      // Notify after commit when a transaction is active, otherwise right away.
      int twId  = target.getParentProject().getProjectId();

      PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
      Transaction tran = session.getTransaction();
      // With an active transaction every flag, the story ids, the parent project's numeric id and
      // ts go to a DeferredUpdateSync registered on it, so the notifications happen when the
      // transaction completes; without one the same flags drive the RefreshController and
      // ProjectWorker calls below directly.
      if (tran != null && tran.getStatus() == TransactionStatus.ACTIVE) {

        tran.registerSynchronization(
            new DeferredUpdateSync(
              anyUseCaseChanged,
              referencedDiagramChanged,
              projectId,
              referencedProjectChanged,
              taggedValueStoryIds,
              twId,
              applyEnumChanges,
              ts,
              anyTaggedValueEnumTypeDeleted,
              anyTaggedValueEnumChanged));
      } else {
        if (anyUseCaseChanged) {
          ProjectWorker.getInstance().wake();
        }
        if (referencedDiagramChanged) {
          RefreshController.getInstance().applyFlagReset(projectId);
        }
        // Each story whose tagged values changed gets a refresh through RefreshController and an
        // update message through ScClientController, keyed by the parent project's numeric id.
        for (Integer id : taggedValueStoryIds) {
          RefreshController.getInstance().applyLargeUpdate(projectId, id, null, 0, null, false, false);
          ScClientController.instance().userStoryDetailUpdatedFromVp(twId, id);
        }
        if (applyEnumChanges) {
          RefreshController.getInstance().setServersTimeout(projectId, ts);
        }
        if (anyTaggedValueEnumTypeDeleted) {
          RefreshController.getInstance().resetServers(projectId);
        }
        if (anyTaggedValueEnumChanged) {
          RefreshController.getInstance().setServersValue(projectId, ts);
        }
      }
    }
  }

  /**
   * Reconciles a project's glossary terms with the given elements. Stored terms are loaded into a
   * map by model id; each element takes its term out of the map, or creates one, and gets its
   * name, documentation, timestamp and aliases from its JSON. Terms still in the map afterwards
   * are deleted only when deleteAll is set or their id is in ignoreModelIds, and then
   * lastTermDeletedAt is stamped on the project. JSON parse errors propagate and stop the loop,
   * while a failed save is logged and the loop moves on.
   */
  public static void syncTerms(TWProject project, ArchiveElement[] addChanges, boolean deleteAll, Collection<String> ignoreModelIds)
                                                                                                   throws PersistentException,
                                                                                                          JsonException {
    Map<String,TWTerm> unmappedTerms = new HashMap<String,TWTerm>();

    TWTermCriteria crit = new TWTermCriteria();

    crit.projectId.eq(project.getId());

    TWTerm[] terms = crit.listTWTerm();

    for (TWTerm term: terms) {
      unmappedTerms.put(term.getModelId(), term);
    }

    if (addChanges != null) {
      for (ArchiveElement change : addChanges) {
        String name = change.getName();
        TWTerm ele = unmappedTerms.remove(change.getModelId());

        if (ele == null) {
          ele = TWTermDAO.createTWTerm();
          ele.setProject(project);
          ele.setModelId(change.getModelId());
        }

        ele.setName(name);

        JsonObject2 obj = JsonParser2.parse(change.getJson());

        JsonValue documentation = obj.get("documentation");

        // A missing documentation value clears any stored description rather than keeping it.
        if (documentation != null && documentation.isPresent()) {
          ele.setDescription(documentation.getString());
        } else {
          ele.setDescription(null);
        }

        ele.setModifiedAt(System.currentTimeMillis());

        // Starts as the alias names in the JSON. Each stored alias is removed from the set if
        // present, or deleted if absent; whatever is left is new and gets created, e.g. stored [a,
        // b] and JSON [b, c] delete a, keep b and add c.
        Set<String> unmappedAliases = new HashSet<String>();

        JsonValue aliases = obj.get("aliases");

        if (aliases != null && aliases.isPresent()) {
          JsonObject2[] aliasJson = aliases.getObjectArray();

          if (aliasJson != null) {
            for (JsonObject2 alias : aliasJson) {
              unmappedAliases.add(alias.getName());
            }
          }
        }

        TWTermAlias[] termAliases = ele.aliases.toArray();

        for (TWTermAlias alias : termAliases) {
          if (!unmappedAliases.remove(alias.getAlias())) {
            TWTermAliasDAO.deleteAndDissociate(alias);
          }
        }

        for (String newAlias : unmappedAliases) {
          TWTermAlias alias = TWTermAliasDAO.createTWTermAlias();
          alias.setAlias(newAlias);
          ele.aliases.add(alias);
        }

        try {
          TWTermDAO.save(ele);
        } catch (Exception e) {
          ErrorLogger.logError(e);
        }
      }
    }
    if (!unmappedTerms.isEmpty()) {
      boolean anyDeleted = false;
      // Delete the remaining terms: all of them, or only those in the given id list.
      for (TWTerm toDelete : unmappedTerms.values()) {
        // ignoreModelIds is consulted only when deleteAll is false; a term's aliases are deleted
        // before the term itself.
        if (deleteAll || ignoreModelIds.contains(toDelete.getModelId())) {
          TWTermAlias[] deleteAliases = toDelete.aliases.toArray();
          for (TWTermAlias del : deleteAliases) {
            TWTermAliasDAO.deleteAndDissociate(del);
          }
          TWTermDAO.delete(toDelete);
          anyDeleted = true;
        }
      }

      // The deletion time is stamped only if at least one term was removed.
      if (anyDeleted) {
        project.setLastTermDeletedAt(System.currentTimeMillis());
        TWProjectDAO.save(project);
      }
    }
  }

  /**
   * Applies changes to the referenced project list.
   * @param target The merge source.
   * @param document The model document for the model the entry is for.
   * @param us The user session.
   * @param rev The revision.
   * @return True if anything changed.
   * @throws PersistentException For database errors.
   * @throws JsonException For JSON parse errors.
   */
  public static boolean syncReferencedProjects(MergeSource target, ModelDocument document, UserSession us, Integer rev)
                                                                                                   throws JsonException,
                                                                                                          PersistentException {

    // Parses the model document and reads the referenced projects listed under projects. Stored
    // references are keyed by project id; each listed id removes its match from the map, and an id
    // with no match is resolved to a tw id through ProjectFinder with the entry's path and the
    // session, then added. Whatever is still in the map is deleted. Example: stored {P1, P2} and
    // listed [P2, P3] keep P2, add P3 if it resolves, delete P1 and return true.
    JsonObject2 obj = JsonParser2.parse(document.getJson());

    JsonObject2 model = ModelReader.read(obj);

    // The referenced projects are not ordered, so only adds and removes are applied.
    TWProject project = target.getProject();

    Map<String,TWReferencedProject> existingProjectIds = new HashMap<String, TWReferencedProject>();

    for (TWReferencedProject existingItem : project.referencedProjects.toArray()) {
      existingProjectIds.put(existingItem.getProjectId(), existingItem);
    }

    boolean change = false;

    JsonObject2[] array;

    // When ModelReader finds no model the listed array is null, so nothing is added and every
    // stored reference is deleted.
    if (model != null) {
      array = model.get("projects").getObjectArray();
    } else {
      array = null;
    }

    if (array != null) {

      for (int i = 0; i < array.length; i++) {
        String id = array[i].get("projectId").getString();

        if (existingProjectIds.remove(id) == null) {
          String path = array[i].get("path").getString();
          String twId = ProjectFinder.findProjectId(id, path, us);
          // An id that ProjectFinder cannot resolve is skipped without error and counts as no
          // change; the project is saved once per reference added, with the revision set only when
          // rev is non-null.
          if (twId != null) {
            TWReferencedProject ele = TWReferencedProjectDAO.createTWReferencedProject();
            ele.setProjectId(id);
            ele.setTwId(twId);
            project.referencedProjects.add(ele);
            if (rev != null) {
              project.setModifyReferenceProjectRevision(rev);
            }
            TWProjectDAO.save(project);
            change = true;
          }
        }
      }
    }
    if (!existingProjectIds.isEmpty()) {
      for (TWReferencedProject project2 : existingProjectIds.values()) {
        project.referencedProjects.remove(project2);
        TWReferencedProjectDAO.delete(project2);
        change = true;
      }
    }
    return change;
  }

  /**
   * Thumbnail path without the annotation suffix; the variant below builds the name.
   */
  public static File getThumbnailFile(String projectDir, String branchId, String modelVpId, String stateId) {
    return getThumbnailFileVariant(projectDir, branchId, modelVpId, stateId, false);
  }

  /**
   * Builds thumbnail/<branch>_<model>[_<state>][_anno].png under the project's uexceler folder,
   * with a null branch becoming trunk; e.g. branch null, model M, no state and anno false give
   * thumbnail/trunk_M.png, while branch B, state S and anno true give thumbnail/B_M_S_anno.png. A
   * name for which FileUtils2.isUnsafePath returns true yields null before any folder is made;
   * otherwise the parent folder is created even if the file is never written.
   */
  public static File getThumbnailFileVariant(String projectDir, String branchId, String modelVpId, String stateId, boolean anno) {
    if (branchId == null) {
      branchId = "trunk";
    }

    String fileName = "thumbnail/" + branchId + "_" + modelVpId;
    if (stateId != null) {
      fileName += "_" + stateId;
    }

    if (anno) {
      fileName += "_anno";
    }

    if (FileUtils2.isUnsafePath(fileName)) {
      return null;
    }

    File ret = new File(getUeXcelerDir(projectDir, true), fileName + ".png");

    ret.getParentFile().mkdirs();

    return ret;
  }

  /**
   * Returns the vux folder under the project's uexceler folder, creating both when missing.
   */
  public static File getVuxDir(String projectDir) {
    File vux = new File(getUeXcelerDir(projectDir, true), "vux");
    vux.mkdirs();
    return vux;
  }

  /**
   * Resolves the project directory against the organization's repository folder and appends
   * uexceler. Only a working call creates the folder; setUeXcelerEnabled passes false so that
   * checking for the folder before deleting it does not create it.
   */
  private static File getUeXcelerDir(String projectDir, boolean isWorking) {
    String uexcelerDir = ProjectPaths.resolve(projectDir, InstanceConfig.getOrganization().getRepositoryFolder(), false);

    File uexceler = new File(uexcelerDir, "uexceler");
    if (isWorking) {
      uexceler.mkdirs();
    }

    return uexceler;
  }

  /**
   * Each model's JSON sits at model/<modelVpId>.json under the uexceler folder, and the model
   * folder is created on the way.
   */
  public static File getModelJsonFile(String projectDir, String modelVpId) {
    File modelJson = new File(getUeXcelerDir(projectDir, true), "model/" + modelVpId + ".json");

    modelJson.getParentFile().mkdirs();

    return modelJson;
  }

    /**
     * Loads the project's UeXceler diagram list on trunk, ordered by list index.
     * @param projectId The project id.
     * @throws PersistentException For db
     * @return The list of elements.
     */
    public static UxReferencedDiagram[] loadReferencedDiagrams(String projectId) throws PersistentException {
        // List rows are told apart by null modelVpId and compositeVpId, the COMPOSITE_PROPERTY
        // name and a null branch id; the ascending list index lets applyModelDiff read the last
        // element as the highest index.
        UxReferencedDiagramCriteria crit = new UxReferencedDiagramCriteria();
        crit.modelVpId.isNull();
        crit.compositeVpId.isNull();
        crit.compositePropertyName.eq(COMPOSITE_PROPERTY);
        crit.twProjectId.eq(projectId);
        crit.twBranchId.isNull();
        crit.ueXcelerDiagramListIndex.order(true);
        return crit.listUxReferencedDiagram();
    }

  /**
   * Creates an enumeration type from an element's JSON, using its id and name, the given enumId
   * and timestamp, and one value per entry of enumerationValues with list indices 0, 1, 2 in array
   * order. A JSON parse error is logged and nothing is saved, since the save is the last step;
   * database errors propagate.
   */
  static void createEnumType(String projectId, long ts, int nextIdx, String data) throws PersistentException {
    try {
      JsonObject2 obj = JsonParser2.parse(data);
      UxTaggedValueEnumType insertEnumType = UxTaggedValueEnumTypeDAO.createUxTaggedValueEnumType();
      insertEnumType.setModelId(obj.getId());
      insertEnumType.setName(obj.getName());
      insertEnumType.setTwProjectId(projectId);
      insertEnumType.setEnumId(nextIdx);
      insertEnumType.setModifiedAt(ts);

      JsonValue arr = obj.get("enumerationValues");

      if (arr != null && arr.isPresent()) {
        String[] vals = arr.getStringArray();
        if (vals != null) {
          for (int i = 0; i < vals.length; i++) {
            UxTaggedValueEnumValue enumValue = UxTaggedValueEnumValueDAO.createUxTaggedValueEnumValue();
            enumValue.setEnumTypeListIndex(i);
            enumValue.setValue(vals[i]);
            insertEnumType.enumValues.add(enumValue);
          }
        }
      }
      UxTaggedValueEnumTypeDAO.save(insertEnumType);

    } catch (JsonException e) {
      ErrorLogger.logError(e);
    }
  }

  /**
     * Applies the project's UeXceler setting: removes its data when it is off,
     * imports it from the repository when it is on.
     * @param project The project.
     * @param rev The revision.
     */
    public static void setUeXcelerEnabled(TWProject project, int rev) {
      // Runs in its own transaction on the shared session. When the setting is off, the project's
      // rows are removed and the uexceler folder deleted, lowering disk usage by the stored
      // UeXceler usage; when it is on, default statuses are created and the trunk export plus each
      // branch export are imported. The refresh flag is set before the commit, a
      // PersistentException is logged and rolled back, and ProjectWorker is woken after either
      // outcome.
      long change = 0;
        File uxDir = null;
        PersistentTransaction tran = null;
        try {
          PersistentSession ps = VPServerDesignPersistentManager.instance().getSession();
          tran = ps.beginTransaction();
            if (!project.getUeXceler()) {
                // we just dismantle it.
                deleteProjectData(project.getTwId());

                uxDir = getUeXcelerDir(project.getProjectDir(), false);
                if (uxDir.exists()) {
                  FileUtils2.deleteRecursively(uxDir);
                  // change is set only when the folder existed, and is the negative of the
                  // recorded usage rather than a measured size.
                  change = -1 * project.getUeXcelerDiskUsage();
                }
            } else {
              ProjectResource.createDefaultStatuses(project.getTwId());

              UserSession us = ProjectLoader.findRevision(project.getTwId(), false);

              // Only an existing trunk export leads to imports; without it no branch is imported
              // either, although the default statuses have already been created.
              File uxFile = ServerCommFacade.getInstance().getExportFile(us, project.getTwId(), new String[1]);
                if (uxFile != null && uxFile.exists()) {

                  UeXcelerImporter imp = new UeXcelerImporter();
                  imp.importFile(uxFile, project.getTwId(), null, rev);

                  project.setLastTermDeletedAt(System.currentTimeMillis());

                  TWBranch[] branches = project.tWBranch.toArray();
                  for (TWBranch twBranch : branches) {
                    // Branches flagged as deleted and those of type 1 are skipped; every other
                    // branch is imported from its own export file when one exists.
                    if (!twBranch.getDelete() && twBranch.getBranchType() != 1) {
                      File uxBranchFile = ServerCommFacade.getInstance().getExportFile(us, twBranch.getTwId(), new String[1]);
                      if (uxBranchFile != null && uxBranchFile.exists()) {
                        imp.importFile(uxBranchFile, project.getTwId(), twBranch.getTwId(), rev);
                      }
                    }
                  }
                }
            }
            if (change != 0) {
              if (InstanceConfig.isCloudOrEmbedded()) {
                InstanceConfig.getInstance().getServerContext().accumulateProjectDiskUsage(project, change, 'x', true);
              }
            }
            RefreshController.getInstance().setServersFlag(project.getTwId(), project.getUeXceler());
            tran.commit();
        } catch (PersistentException e) {
            ErrorLogger.logError(e);
            if (tran != null) {
              try {
                tran.rollback();
              } catch (PersistentException re) {
                ErrorLogger.logError(re);
              }
            }
        }
        ProjectWorker.getInstance().wake();
    }

    /**
     * Removes a project's UeXceler rows with children before their owners: bulk deletes for
     * referenced diagrams and use case statements, then per-entity deletes of log members, log
     * tags, logs, conversations, confirmations with steps, story tags, tagged values, references,
     * estimations, followers, sprint links, sprint and team members, use case actors and contexts,
     * and story dependent models. After a flush come bulk deletes of stories, statuses, sprints,
     * use cases and tags, then enum types with values, cards, releases, terms and referenced
     * projects; finally two project counters are reset to 0 and the project saved.
     */
    public static void deleteProjectData(String projectId) throws PersistentException {
        // Dependent entities are deleted first, then the owning entities in bulk.

        bulkDeleteByProject(projectId, UxReferencedDiagram.class.getName(), "orgId", "twProjectId");
        bulkDeleteByProject(projectId, UxUseCaseStatement.class.getName(), "orgId", "twProjectId");

        // User story log members.
        UxUserStoryDetachedCriteria dc = new UxUserStoryDetachedCriteria();
        dc.twProjectId.eq(projectId);
        // Each child set is found through a detached subquery that walks from the project's
        // stories into the child collection and projects the child ids, so the outer criteria
        // loads exactly those rows; logs come after their members and tags because both are
        // reached through the logs.
        dc.createAlias("ORM_Logs", "logs");
        dc.createAlias("logs.ORM_Members", "members");
        dc.setProjection(Projections.property("members.Id"));

        UxUserStoryLogMemberCriteria crit = new UxUserStoryLogMemberCriteria();
        crit.Id.in(dc);
        UxUserStoryLogMember[] items = crit.listUxUserStoryLogMember();

        for (UxUserStoryLogMember item : items) {
            UxUserStoryLogMemberDAO.delete(item);
        }

        // User story log tags.

        dc = new UxUserStoryDetachedCriteria();
        dc.twProjectId.eq(projectId);
        dc.createAlias("ORM_Logs", "logs");
        dc.createAlias("logs.ORM_Tags", "tags");
        dc.setProjection(Projections.property("tags.Id"));

        UxUserStoryLogTagCriteria tc = new UxUserStoryLogTagCriteria();
        tc.Id.in(dc);
        UxUserStoryLogTag[] values = tc.listUxUserStoryLogTag();

        for (UxUserStoryLogTag value : values) {
            UxUserStoryLogTagDAO.delete(value);
        }

        // User story logs.

        dc = new UxUserStoryDetachedCriteria();
        dc.twProjectId.eq(projectId);
        dc.createAlias("ORM_Logs", "logs");
        dc.setProjection(Projections.property("logs.Id"));

        UxUserStoryLogCriteria lc = new UxUserStoryLogCriteria();
        lc.Id.in(dc);
        UxUserStoryLog[] entries = lc.listUxUserStoryLog();

        for (UxUserStoryLog entry : entries) {
            UxUserStoryLogDAO.delete(entry);
        }

        // Discussions.

        UxUserStoryConversationCriteria cc = new UxUserStoryConversationCriteria();
        cc.createUserStoryCriteria().twProjectId.eq(projectId);

        UxUserStoryConversation[] conversations = cc.listUxUserStoryConversation();

        for (UxUserStoryConversation conversation : conversations) {
            UxUserStoryConversationDAO.delete(conversation);
        }

        // Confirmations.

        UxUserStoryConfirmationCriteria ac = new UxUserStoryConfirmationCriteria();
        ac.createUserStoryCriteria().twProjectId.eq(projectId);

        UxUserStoryConfirmation[] confirmations = ac.listUxUserStoryConfirmation();

        for (UxUserStoryConfirmation confirmation : confirmations) {
            // Steps of each confirmation are deleted before the confirmation itself.
            UxConfirmationStep[] steps = confirmation.steps.toArray();

            for (UxConfirmationStep step : steps) {
                UxConfirmationStepDAO.delete(step);
            }

            UxUserStoryConfirmationDAO.delete(confirmation);
        }

        // Story tags.
        dc = new UxUserStoryDetachedCriteria();
        dc.twProjectId.eq(projectId);
        dc.createAlias("ORM_Tags", "tags");
        dc.setProjection(Projections.property("tags.Id"));

        UxUserStoryTagCriteria t = new UxUserStoryTagCriteria();
        t.Id.in(dc);

        UxUserStoryTag[] stories = t.listUxUserStoryTag();

        for (UxUserStoryTag story : stories) {
            UxUserStoryTagDAO.delete(story);
        }

        // Tagged values
        dc = new UxUserStoryDetachedCriteria();
        dc.twProjectId.eq(projectId);
        dc.createAlias("ORM_TaggedValues", "tv");
        dc.setProjection(Projections.property("tv.Id"));

        UxTaggedValueCriteria tv = new UxTaggedValueCriteria();
        tv.Id.in(dc);

        UxTaggedValue[] taggedValues = tv.listUxTaggedValue();

        for (UxTaggedValue taggedValue : taggedValues) {
            UxTaggedValueDAO.delete(taggedValue);
        }

        // References.

        dc = new UxUserStoryDetachedCriteria();
        dc.twProjectId.eq(projectId);
        dc.createAlias("ORM_References", "refs");
        dc.setProjection(Projections.property("refs.Id"));

        UxReferenceCriteria r = new UxReferenceCriteria();
        r.Id.in(dc);

        UxReference[] refs = r.listUxReference();

        for (UxReference ref : refs) {
            UxReferenceDAO.delete(ref);
        }

        // Estimations.
        dc = new UxUserStoryDetachedCriteria();
        dc.twProjectId.eq(projectId);
        dc.createAlias("ORM_Estimations", "ests");
        dc.setProjection(Projections.property("ests.Id"));

        UxUserStoryEstimationCriteria e = new UxUserStoryEstimationCriteria();
        e.Id.in(dc);

        UxUserStoryEstimation[] estimations = e.listUxUserStoryEstimation();

        for (UxUserStoryEstimation estimation : estimations) {
            UxUserStoryEstimationDAO.delete(estimation);
        }

        // The users who are following the user story.
        dc = new UxUserStoryDetachedCriteria();
        dc.twProjectId.eq(projectId);
        dc.createAlias("ORM_Followers", "followers");
        dc.setProjection(Projections.property("followers.Id"));

        UxFollowerCriteria f = new UxFollowerCriteria();
        f.Id.in(dc);

        UxFollower[] followers = f.listUxFollower();

        for (UxFollower follower : followers) {
            UxFollowerDAO.delete(follower);
        }

        // remove sprint member stories.

        UxSprintMemberUserStoryCriteria s = new UxSprintMemberUserStoryCriteria();
        s.createUserStoryCriteria().twProjectId.eq(projectId);

        UxSprintMemberUserStory[] storys = s.listUxSprintMemberUserStory();

        for (UxSprintMemberUserStory sp : storys) {
            UxSprintMemberUserStoryDAO.deleteAndDissociate(sp);
        }

        // Remove sprint members.
        UxSprintDetachedCriteria sprintMember = new UxSprintDetachedCriteria();
        sprintMember.twProjectId.eq(projectId);
        sprintMember.createAlias("ORM_SprintMembers", "members");
        sprintMember.setProjection(Projections.property("members.Id"));

        UxSprintMemberCriteria sp = new UxSprintMemberCriteria();
        sp.Id.in(sprintMember);
        UxSprintMember[] sprintMembers = sp.listUxSprintMember();

        for (UxSprintMember member : sprintMembers) {
            UxSprintMemberDAO.delete(member);
        }

        // Remove team members.
        UxSprintDetachedCriteria teamCriteria = new UxSprintDetachedCriteria();
        // Sprint teams are found through the project's sprints; each team's members are deleted
        // before the team.
        teamCriteria.twProjectId.eq(projectId);
        teamCriteria.createAlias("ORM_SprintTeams", "teams");
        teamCriteria.setProjection(Projections.property("teams.Id"));

        ScSprintTeamCriteria st = new ScSprintTeamCriteria();
        st.Id.in(teamCriteria);

        ScSprintTeam[] teams = st.listScSprintTeam();

        for (ScSprintTeam team : teams) {
          ScSprintTeamMember[] teamMembers = team.sprintTeamMembers.toArray();

          for (ScSprintTeamMember teamMember : teamMembers) {
            ScSprintTeamMemberDAO.delete(teamMember);
          }

          ScSprintTeamDAO.delete(team);
        }

        // Use case primary actors.
        UxUseCaseDetachedCriteria uc = new UxUseCaseDetachedCriteria();
        uc.twProjectId.eq(projectId);
        uc.createAlias("ORM_PrimaryActorModels", "actors");
        uc.setProjection(Projections.property("actors.Id"));

        UxDependentModelCriteria dm = new UxDependentModelCriteria();
        dm.Id.in(uc);

        UxDependentModel[] models = dm.listUxDependentModel();

        for (UxDependentModel model : models) {
          UxDependentModelDAO.delete(model);
        }

        // Use case contexts.
        UxUseCaseDetachedCriteria ucc = new UxUseCaseDetachedCriteria();
        ucc.twProjectId.eq(projectId);
        ucc.createAlias("ORM_Contexts", "contexts");
        ucc.setProjection(Projections.property("contexts.Id"));

        UxUseCaseContextCriteria cntxC = new UxUseCaseContextCriteria();
        cntxC.Id.in(ucc);
        UxUseCaseContext[] cntx = cntxC.listUxUseCaseContext();

        for (UxUseCaseContext ctx : cntx) {
          UxUseCaseContextDAO.delete(ctx);
        }

        // User story dependent models.

      UxUserStoryDetachedCriteria ds = new UxUserStoryDetachedCriteria();
      ds.twProjectId.eq(projectId);
      ds.createAlias("ORM_DependentModels", "dependents");
      ds.setProjection(Projections.property("dependents.Id"));

      UxDependentModelCriteria dc2 = new UxDependentModelCriteria();
      dc2.Id.in(ds);

      UxDependentModel[] models2 = dc2.listUxDependentModel();

      for (UxDependentModel model : models2) {
        UxDependentModelDAO.delete(model);
      }

        // The flush sends the queued per-entity deletes to the database before the bulk HQL
        // deletes below, which act on the tables directly rather than through the session.
        VPServerDesignPersistentManager.instance().getSession().flush();

        bulkDeleteByProject(projectId, UxUserStory.class.getName(), "orgId", "twProjectId");
        bulkDeleteByProject(projectId, UxUserStoryStatus.class.getName(), "orgId", "twProjectId");
        bulkDeleteByProject(projectId, UxSprint.class.getName(), "orgId", "twProjectId");

        bulkDeleteByProject(projectId, UxUseCase.class.getName(), "orgId", "twProjectId");
        bulkDeleteByProject(projectId, UxTag.class.getName(), "orgId", "twProjectId");

        // Remove all tagged value enum types and their values.

        UxTaggedValueEnumTypeCriteria te = new UxTaggedValueEnumTypeCriteria();
        te.twProjectId.eq(projectId);
        UxTaggedValueEnumType[] types = te.listUxTaggedValueEnumType();

        for (UxTaggedValueEnumType type : types) {
            UxTaggedValueEnumValue[] enumValues = type.enumValues.toArray();

            for (UxTaggedValueEnumValue value : enumValues) {
                UxTaggedValueEnumValueDAO.delete(value);
            }

            // Then delete the enumeration type.

            UxTaggedValueEnumTypeDAO.delete(type);
        }

        // Cards and releases are keyed by the numeric project id and terms by the entity id, so
        // the project entity is loaded here; cards are removed in three passes by card type, 3,
        // then 2, then 1.
        TWProject project = TWProjectDAO.loadByTwId(projectId);

        ScCardCriteria cc2 = new ScCardCriteria();
        cc2.projectId.eq(project.getProjectId());
        cc2.cardType.eq((short) 3);
        ScCard[] scCards = cc2.listScCard();
        for (ScCard card : scCards) {
          ScCardDAO.deleteAndDissociate(card);
        }
        cc2 = new ScCardCriteria();
        cc2.projectId.eq(project.getProjectId());
        cc2.cardType.eq((short) 2);
        scCards = cc2.listScCard();
        for (ScCard card : scCards) {
          ScCardDAO.deleteAndDissociate(card);
        }
        cc2 = new ScCardCriteria();
        cc2.projectId.eq(project.getProjectId());
        cc2.cardType.eq((short) 1);
        scCards = cc2.listScCard();
        for (ScCard card : scCards) {
          ScCardDAO.deleteAndDissociate(card);
        }
        ScReleaseCriteria rc = new ScReleaseCriteria();
        rc.projectId.eq(project.getProjectId());
        ScRelease[] releases = rc.listScRelease();
        for (ScRelease release : releases) {
          ScReleaseDAO.deleteAndDissociate(release);
        }

        TWTermCriteria tc2 = new TWTermCriteria();
        tc2.projectId.eq(project.getId());

        TWTerm[] terms = tc2.listTWTerm();

        for (TWTerm term : terms) {
          TWTermAlias[] aliases = term.aliases.toArray();

          for (TWTermAlias alias : aliases) {
            TWTermAliasDAO.deleteAndDissociate(alias);
          }

          TWTermDAO.delete(term);
        }

        // References are deleted and also taken out of the project's collection, so the collection
        // saved below no longer holds them.
        TWReferencedProject[] referencedProjects = project.referencedProjects.toArray();

        for (TWReferencedProject referencedProject : referencedProjects) {
          TWReferencedProjectDAO.delete(referencedProject);
          project.referencedProjects.remove(referencedProject);
        }

        project.setLastUserStoryUserIdValue(0L);
        project.setLastTermDeletedAt(0L);
        TWProjectDAO.save(project);
    }


    /**
     * Builds an HQL bulk delete from the entity class name and field names, e.g. delete from
     * <class> s where s.orgId = :orgId and s.twProjectId = :twId, and binds the default
     * organization id and the project id. Every caller passes fixed names, and values go through
     * parameters; the affected row count is ignored.
     */
    private static void bulkDeleteByProject(String projectId, String clsName, String orgField, String projectField) throws PersistentException  {
        String script = String.format("delete from %s s where s.%s = :orgId and s.%s = :twId", clsName, orgField, projectField);

        Query query = VPServerDesignPersistentManager.instance().getSession().createQuery(script);
        query.setInteger("orgId", InstanceConfig.getDefaultOrganizationId());
        query.setString("twId", projectId);
        query.executeUpdate();
    }

    /**
     * Moves the use cases and user stories of the branches to trunk and deletes
     * the branches' referenced diagrams.
     *
     * @param twProject The tw project.
     * @param branchIds Branch ids.
     * @throws PersistentException For database errors.
     */
    public static void removeBranchData(TWProject twProject, String[] branchIds)
        throws PersistentException {

        // First collects the ids of affected use cases and a map from each affected story id to
        // its use case id, null when it has none thanks to the left outer join; both go to
        // TaskUpdateSync. Then both kinds are moved to trunk by bulk updates stamped with one
        // timestamp, the branches' referenced diagrams and thumbnails are deleted, and freed disk
        // space is reported.
        List<Integer> useCases = new ArrayList<Integer>();
        Map<Integer,Integer> tasks = new HashMap<Integer, Integer>();

        UxUseCaseCriteria crit = new UxUseCaseCriteria();
        crit.twProjectId.eq(twProject.getTwId());
        crit.twBranchId.in(branchIds);
        crit.setProjection(Projections.property("Id"));
        for (Number val : (List<Number>) crit.list()) {
            useCases.add(val.intValue());
        }

        UxUserStoryCriteria crit2 = new UxUserStoryCriteria();
        crit2.twProjectId.eq(twProject.getTwId());
        crit2.twBranchId.in(branchIds);
        crit2.createAlias("useCase", "useCase", JoinType.LEFT_OUTER_JOIN);
        crit2.setProjection(Projections.projectionList().add(Projections.property("Id")).add(Projections.property("useCase.useCaseId")));
        List values = crit2.list();
        for (Object v : values) {
            Object[] obs = (Object[])v;
            Number useCaseId = (Number)obs[1];
            tasks.put(((Number)obs[0]).intValue(), useCaseId == null ? null : useCaseId.intValue());
        }


        PersistentSession ps = VPServerDesignPersistentManager.instance().getSession();

        long ts = System.currentTimeMillis();

        // The updates run only if the reads found rows; each update repeats the branch filter and
        // adds the organization id.
        if (!useCases.isEmpty()) {
            // Move the branches' use cases to trunk.
            String updateScript = "update " + UxUseCase.class.getName() + " set twBranchId = null, modifiedAt = :modifiedAt where orgId = :orgId and twProjectId = :projectId and twBranchId in (:branchId)";

            Query query = ps.createQuery(updateScript);
            query.setInteger("orgId", InstanceConfig.getDefaultOrganizationId());
            query.setString("projectId", twProject.getTwId());
            query.setParameterList("branchId", branchIds);
            query.setLong("modifiedAt", ts);

            query.executeUpdate();
        }

        if (!tasks.isEmpty()) {
            // Move the branches' user stories to trunk.
            String updateScript2 = "update " + UxUserStory.class.getName() + " set twBranchId = null, modifiedAt = :modifiedAt where orgId = :orgId and twProjectId = :projectId and twBranchId in (:branchId)";

            Query query2 = ps.createQuery(updateScript2);
            query2.setInteger("orgId", InstanceConfig.getDefaultOrganizationId());
            query2.setString("projectId", twProject.getTwId());
            query2.setParameterList("branchId", branchIds);

            query2.setLong("modifiedAt", ts);

            query2.executeUpdate();
        }

        long change = 0;


        UxReferencedDiagramCriteria dc = new UxReferencedDiagramCriteria();
        dc.twProjectId.eq(twProject.getTwId());
        dc.twBranchId.in(branchIds);

        UxReferencedDiagram[] diagrams = dc.listUxReferencedDiagram();
        File thumb;
        for (UxReferencedDiagram diagram : diagrams) {
            // Branch thumbnails are named with the diagram's own branch id and state id, unlike
            // the trunk-only paths built in applyModelDiff.
            thumb = getThumbnailFile(twProject.getProjectDir(), diagram.getTwBranchId(), diagram.getDiagramVpId(), diagram.getStateId());
            if (thumb.exists()) {
                change -= thumb.length();
                thumb.delete();
            }
            UxReferencedDiagramDAO.delete(diagram);
        }
        if (change != 0) {
            if (InstanceConfig.isCloudOrEmbedded()) {
                long bytes = SizeFormatter.roundToKilobytes(change);
                // The last argument tells accumulateTrunkDiskUsageByTwId whether a transaction is
                // active at that moment.
                Transaction tran = ps.getTransaction();
                InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(),
                                                                            twProject.getTwId(), bytes,
                                                                            tran != null && tran.getStatus() == TransactionStatus.ACTIVE);
            }
        }

        if (!useCases.isEmpty() || !tasks.isEmpty()) {

            // With an active transaction the sync is registered to run on completion; without one
            // its afterCompletion is called at once with status argument 0.
            TaskUpdateSync sync = new TaskUpdateSync(useCases, twProject, ts, tasks);
            Transaction tran = ps.getTransaction();
            if (tran != null && tran.getStatus() == TransactionStatus.ACTIVE) {
                tran.registerSynchronization(sync);
            } else {
                sync.afterCompletion(0);
            }
        }
    }

    /**
     * Clears the branch data when it has been removed. The branch's use cases are
     * deleted, and their user stories are detached from them.
     *
     * @param project The project.
     * @param branchId The branch id.
     * @param revision The revision of the repository.
     * @throws PersistentException For database errors.
     */
    public static void removeBranchUseCases(TWProject project, String branchId, int revision)
        throws PersistentException {

        // Stories attached to the branch's use cases are detached and appended after the project's
        // stories that have no use case, then those use cases are deleted, each change logged
        // through UxLogHelper; UseCaseSync receives the deleted use cases and whether any story
        // moved.
        boolean anyUseCaseChanges = false;

        // Detach the user stories from the branch's use cases, appending them
        // after the user stories without a use case.
        UxUserStoryCriteria c = new UxUserStoryCriteria();
        c.twProjectId.eq(project.getTwId());
        c.useCaseId.isNull();

        c.setProjection(Projections.max("useCaseListIndex"));

        Number res = (Number)c.uniqueResult();

        // value starts at the highest useCaseListIndex among stories without a use case and grows
        // by 100 per detached story, e.g. a maximum of 300 gives 400, 500, 600, and no such story
        // gives 100, 200. Stories are taken in their old list order, so their relative order is
        // kept.
        int value = res == null ? 0 : res.intValue();
        long ts = System.currentTimeMillis();

        UxUserStoryCriteria c2 = new UxUserStoryCriteria();
        c2.twProjectId.eq(project.getTwId());
        UxUseCaseCriteria ucc = c2.createUseCaseCriteria();
        ucc.twProjectId.eq(project.getTwId());
        ucc.twBranchId.eq(branchId);
        c2.useCaseListIndex.order(true);
        UxUserStory[] entries = c2.listUxUserStory();
        for (UxUserStory item : entries) {
            // The old use case id is read before the link is cleared so the log entry can name it.
            int oldId = item.getUseCase().getUseCaseId();
            item.setUseCase(null);
            item.setUseCaseListIndex(value += 100);
            item.setModifiedAt(ts);
            UxUserStoryDAO.save(item);
            UxLogHelper.useCaseChanged(item, revision, oldId, null);
            anyUseCaseChanges = true;
        }

        UxUseCaseCriteria ucc2 = new UxUseCaseCriteria();
        ucc2.twProjectId.eq(project.getTwId());
        ucc2.twBranchId.eq(branchId);

        UxUseCase[] uc = ucc2.listUxUseCase();
        for (UxUseCase cs : uc) {
            String name = cs.getName();
            UxUseCaseDAO.delete(cs);
            // The log call after the delete uses the use case id held in memory and the name
            // captured before deletion.
            UxLogHelper.useCaseDeleted(project.getTwId(), cs.getUseCaseId(), name);
        }
        if (anyUseCaseChanges || uc.length > 0) {
            PersistentSession ps = VPServerDesignPersistentManager.instance().getSession();

            // The array of deleted use cases is handed over as is; with an active transaction the
            // sync runs on completion, otherwise afterCompletion is called directly with 0.
            UseCaseSync sync = new UseCaseSync(uc, project, anyUseCaseChanges);

            Transaction tran = ps.getTransaction();
            if (tran != null && tran.getStatus() == TransactionStatus.ACTIVE) {
                tran.registerSynchronization(sync);
            } else {
                sync.afterCompletion(0);
            }
        }
    }
}
