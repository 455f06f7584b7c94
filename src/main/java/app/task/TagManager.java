/*
 * Serves one tag for one client: edits to its colors, name and description, its details with a
 * paged list of tagged tasks, deleting it, and adding it as a favorite. Edits go through
 * applyTagChange, which locks the tag row in a transaction, stamps a new modifiedAt, then advances
 * the client and server tags hashes and tells RefreshController. Task lists come from
 * buildBaseCriteria and buildTaskCriteria, driven by the ShowingTag kept on the server hash.
 * getTagDetails sets that ShowingTag up, so changeView and fetchMoreTasks return empty results
 * until it has run for the client.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.FavoriteLookupDTO;
import com.vp.vpserver.client.model.task.TagDTO;
import com.vp.vpserver.client.model.task.TagTaskDTO;
import com.vp.vpserver.client.model.task.TaskManagementException;
import com.vp.vpserver.client.model.task.result.FetchResult;
import com.vp.vpserver.client.model.task.result.RequestResult;
import com.vp.vpserver.client.model.task.result.SimpleListResult;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TmFavorite;
import com.vp.vpserver.server.model.TmFavoriteCriteria;
import com.vp.vpserver.server.model.TmFavoriteDAO;
import com.vp.vpserver.server.model.TmMilestoneCriteria;
import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmStoryCriteria;
import com.vp.vpserver.server.model.TmStoryDAO;
import com.vp.vpserver.server.model.TmStoryTag;
import com.vp.vpserver.server.model.TmStoryTagCriteria;
import com.vp.vpserver.server.model.TmTag;
import com.vp.vpserver.server.model.TmTagCriteria;
import com.vp.vpserver.server.model.TmTagDAO;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.tasks.model.ServerRefreshHash;
import com.vp.vpserver.server.tasks.model.ShowingTag;

import app.org.InstanceConfig;
import app.diskusage.OrganizationIdSequencer;
import v.AppLog.ErrorLogger;
import util.size.SizeFormatter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.LockMode;
import org.hibernate.NullPrecedence;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

public class TagManager {
  /**
   * Size of the first page and of each fetchMoreTasks extension; getTagDetails also reports
   * showRows only when it reaches this many.
   */
  private static final int PAGE_SIZE = 100;

  private int tagId;
  private ClientRefreshHash clientHash;
  /**
   * May be passed in or looked up lazily by client id through getServerHash, which caches the
   * result here.
   */
  private ServerRefreshHash serverHash;

  public TagManager(int tagId, ClientRefreshHash clientHash) {
    this(tagId, clientHash, null);
  }

  public TagManager(int tagId, ClientRefreshHash clientHash, ServerRefreshHash serverHash) {
    this.tagId = tagId;
    this.clientHash = clientHash;
    this.serverHash = serverHash;
  }

  private ServerRefreshHash getServerHash() {
    if (serverHash == null)
      serverHash = RefreshController.getInstance().findHash(clientHash.getClientId());
    return serverHash;
  }

  public ClientRefreshHash updateColors(String color, String fgColor) throws Exception {
    applyTagChange(new TagColorUpdate(this, color, fgColor));
    return clientHash;
  }

  public ClientRefreshHash createTag(String name) throws Exception {
    // Rejects the name if any tag already uses it; a null count is treated as no match. The name
    // is then applied to the tag with this manager's tagId through TagNameUpdate.
    TmTagCriteria criteria = new TmTagCriteria();
    criteria.name.eq(name);
    criteria.setProjection(Projections.rowCount());
    Number count = (Number) criteria.uniqueResult();
    if (count != null && count.intValue() > 0) {
      throw new TaskManagementException(
          "Tag '" + name + "' already exists", (short) 3);
    }

    applyTagChange(new TagNameUpdate(this, name));
    return clientHash;
  }

  public ClientRefreshHash updateDescription(String description) throws Exception {
    applyTagChange(new TagDescriptionUpdate(this, description));
    return clientHash;
  }

  public int countActiveTasks(ShowingTag showingTag) throws PersistentException {
    // Active means not status 4, the status countClosedTasks counts; the project filter comes from
    // the current ShowingTag.
    TmTaskCriteria criteria =
        buildBaseCriteria(showingTag.getFilterProject(), false, clientHash.getUserInfoId());
    criteria.setProjection(Projections.rowCount());
    Number count = (Number) criteria.uniqueResult();
    return count.intValue();
  }

  public int countClosedTasks(ShowingTag showingTag) throws PersistentException {
    TmTaskCriteria criteria =
        buildBaseCriteria(showingTag.getFilterProject(), true, clientHash.getUserInfoId());
    criteria.status.eq((short) 4);
    criteria.setProjection(Projections.rowCount());
    Number count = (Number) criteria.uniqueResult();
    return count.intValue();
  }

  public RequestResult<TagDTO> getTagDetails(short sortBy, Integer projectId) throws Exception {
    TmTag tag = TmTagDAO.loadByTagId(tagId);
    if (tag == null) return new RequestResult<TagDTO>(clientHash, null);

    // Zeroing the tag tasks hash lets the fetchTasks call below raise it to the newest modifiedAt
    // among the returned tasks.
    resetTasksHash();

    TagDTO tagDto = new TagDTO();
    tagDto.setId(tag.getTagId());
    tagDto.setName(tag.getName());
    tagDto.setDescription(tag.getDescription());
    tagDto.setColor(tag.getColor());
    tagDto.setFgColor(tag.getFgColor());

    ServerRefreshHash hash = getServerHash();
    ShowingTag showingTag = hash.getShowingTag();
    // The first view on this server hash creates the ShowingTag; switching from another tag clears
    // the task that was being shown.
    if (showingTag == null) {
      showingTag = new ShowingTag();
      getServerHash().setShowingTag(showingTag);
    } else if (showingTag.getTagId() != tagId) {
      hash.setShowingTask(null);
    }
    showingTag.setSortBy(sortBy);
    showingTag.setFilterProject(projectId);
    // Details always open with closed tasks hidden; changeView can turn them on later.
    showingTag.setShowClosed(false);

    showingTag.setTagTasksActiveCountChanged(false);
    showingTag.setTagTasksClosedCountChanged(false);
    showingTag.setTagId(tagId);
    // Server and client both get the tag's modifiedAt, marking the client current for this tag.
    hash.setTagHash(tag.getModifiedAt());
    clientHash.setTagHash(hash.getTagHash());

    tagDto.setTotalActiveTasks(countActiveTasks(showingTag));
    tagDto.setTotalClosedTasks(countClosedTasks(showingTag));

    // fetchTasks reads the ShowingTag set up above, so it must run after it; it leaves showRows at
    // 100 if a full page came back and null otherwise.
    tagDto.setTasks(fetchTasks(0, PAGE_SIZE));

    Integer showRows = showingTag.getShowRows();
    // After the fetch above showRows is only null or 100, so the client gets 100 when more rows
    // may exist and null when the list is complete.
    if (showRows != null && showRows < PAGE_SIZE) showRows = null;
    tagDto.setShownTaskRows(showRows);

    NotifyScheduler.getInstance().cancelNotify(clientHash.getUserInfoId());

    return new RequestResult<TagDTO>(clientHash, tagDto);
  }

  /**
   * Loads one window of tasks for the current ShowingTag and converts them to DTOs. With count
   * set, showRows becomes start + count when the page is full and null when it came back short,
   * e.g. start 100, count 100: 100 rows gives 200, 40 rows gives null. With count null no limit is
   * applied and showRows is untouched. The tag tasks hash only ever moves up, to the newest
   * modifiedAt seen, and the reload flag is cleared because the client now has fresh rows.
   */
  TagTaskDTO[] fetchTasks(int start, Integer count) throws PersistentException {
    ServerRefreshHash hash = getServerHash();
    ShowingTag showingTag = hash.getShowingTag();
    TmTaskCriteria criteria =
        buildTaskCriteria(start, count, showingTag, clientHash.getUserInfoId());
    TmTask[] tasks = criteria.listTmTask();
    TagTaskDTO[] taskDTOs = new TagTaskDTO[tasks.length];
    long maxModifiedAt = 0;
    for (int i = 0; i < taskDTOs.length; i++) {
      taskDTOs[i] = toTaskDto(tasks[i]);
      maxModifiedAt = Math.max(maxModifiedAt, tasks[i].getModifiedAt());
    }
    if (count != null) {
      if (tasks.length < count.intValue()) showingTag.setShowRows(null);
      else showingTag.setShowRows(start + count.intValue());
    }
    if (maxModifiedAt > hash.getTagTasksHash()) {
      hash.setTagTasksHash(maxModifiedAt);
      clientHash.setTagTasksHash(maxModifiedAt);
    }
    hash.setTagTasksReload(false);
    return taskDTOs;
  }

  private TagTaskDTO toTaskDto(TmTask task) {
    TagTaskDTO taskDTO = new TagTaskDTO();
    TaskService.fillTaskDTO(task, taskDTO);
    // Assignee fields stay unset when the active stage has no assignee.
    VPUserInfo assignTo = task.getActiveStage().getAssignTo();
    if (assignTo != null) {
      taskDTO.setAssignToName(assignTo.getName());
      taskDTO.setAssignToEmail(assignTo.getEmail());
      taskDTO.setAssignToModifiedAt(assignTo.getModifiedAt());
    }
    return taskDTO;
  }

  /**
   * Matches tasks carrying this tag whose milestone lies in the given project, or, with no
   * project, in any non-deleted project the user can access. If the user can access none, only
   * milestones with a null project id match. Milestones with read-only statuses are excluded, and
   * status 4 tasks are excluded unless forceStatus is true.
   */
  private TmTaskCriteria buildBaseCriteria(Integer projectId, boolean forceStatus, int userInfoId)
      throws PersistentException {
    TmTaskCriteria criteria = new TmTaskCriteria();
    criteria.createTagsCriteria().tagId.eq(tagId);
    TmMilestoneCriteria milestoneCriteria = criteria.createMilestoneCriteria();
    if (projectId != null) milestoneCriteria.twProjectId.eq(projectId);
    else {
      TWProjectCriteria projectCriteria = MemberTaskService.projectsCriteria(userInfoId);
      projectCriteria.Deleted.eq(false);

      projectCriteria.setProjection(Projections.property("projectId"));
      // The projection returns project ids as Number objects, which are converted to an int array
      // for the in() restriction.
      Object[] projectIds = projectCriteria.list().toArray();
      int len = projectIds.length;
      if (len == 0) milestoneCriteria.twProjectId.isNull();
      else {
        int[] intIds = new int[len];
        for (int i = 0; i < len; i++) {
          intIds[i] = ((Number) projectIds[i]).intValue();
        }
        milestoneCriteria.twProjectId.in(intIds);
      }
    }
    milestoneCriteria.status.notIn(TaskManagementService.readOnlyStatusCriteria());
    if (!forceStatus)
      criteria.status.ne((short) 4);
    return criteria;
  }

  public TmTaskCriteria buildTaskCriteria(
      final int start, final Integer count, final ShowingTag showingTag, int userInfoId)
      throws PersistentException {
    TmTaskCriteria criteria =
        buildBaseCriteria(showingTag.getFilterProject(), showingTag.isShowClosed(), userInfoId);
    // A null count leaves the result unlimited from start; getLatestModifiedAt relies on this when
    // showRows is null.
    criteria.setFirstResult(start);
    if (count != null) criteria.setMaxResults(count);

    // Sort codes: 2 by active stage due date, 3 by active stage subject, 1 by assignee name, 7 by
    // id; any other code uses only the modifiedAt ordering added after the switch.
    switch (showingTag.getSortBy()) {
      case 2:
        criteria.createAlias("activeStage", "stage");
        criteria.addOrder(Order.asc("stage.dueDate").nulls(NullPrecedence.LAST));
        break;
      case 3:
        criteria.createAlias("activeStage", "stage");
        criteria.addOrder(Order.asc("stage.subject"));
        break;
      case 1:
        // A left outer join keeps unassigned tasks in the list, placed last by the nulls ordering.
        criteria.createAlias("assignee", "assignee", JoinType.LEFT_OUTER_JOIN);
        criteria.addOrder(Order.asc("assignee.name").nulls(NullPrecedence.LAST));
        break;
      case 7:
        criteria.Id.order(true);
        break;
      default:
        break;
    }

    // Always appended after any sort key, so tasks with equal keys come back in modifiedAt order.
    criteria.modifiedAt.order(true);
    return criteria;
  }

  public RequestResult<SimpleListResult<TagTaskDTO>> changeView(
      short sortBy, Integer projectId, boolean showClosed) throws PersistentException {
    resetTasksHash();

    SimpleListResult<TagTaskDTO> listResult = null;
    ShowingTag showingTag = getServerHash().getShowingTag();
    // With no ShowingTag the result list stays null and only the hashes are returned.
    if (showingTag != null) {
      showingTag.setSortBy(sortBy);
      showingTag.setFilterProject(projectId);
      showingTag.setShowClosed(showClosed);
      TagTaskDTO[] tasks = fetchTasks(0, PAGE_SIZE);
      // The count is of active tasks even when showClosed is true.
      listResult = new SimpleListResult<TagTaskDTO>(tasks, countActiveTasks(showingTag));
    }

    return new RequestResult<SimpleListResult<TagTaskDTO>>(clientHash, listResult);
  }

  private void resetTasksHash() {
    getServerHash().setTagTasksHash(0);
  }

  /**
   * Returns the next page of the current view. A null showRows means the list already ended or was
   * never shown, so no rows are sent. Otherwise showRows grows by one page first; if a reload is
   * flagged or the server's tag tasks hash is ahead of the client's, the whole list from 0 up to
   * the new showRows is resent with reloaded set, else only the page at start. Example: showRows
   * 100 and start 100 gives showRows 200 and rows 100 to 199.
   */
  public RequestResult<FetchResult<TagTaskDTO>> fetchMoreTasks(int start) throws Exception {
    FetchResult<TagTaskDTO> result = new FetchResult<TagTaskDTO>();

    ServerRefreshHash hash = getServerHash();
    ShowingTag showingTag = hash.getShowingTag();
    if (showingTag == null || showingTag.getShowRows() == null) {
      result.setRows(new TagTaskDTO[0]);
    } else {
      showingTag.setShowRows(showingTag.getShowRows().intValue() + PAGE_SIZE);
      // if the client did not receive last update the hash would be greater than stored on client
      if (hash.isTagTasksReload() || hash.getTagTasksHash() > clientHash.getTagTasksHash()) {
        result.setReloaded(true);
        result.setRows(fetchTasks(0, showingTag.getShowRows()));
      } else {
        result.setRows(fetchTasks(start, PAGE_SIZE));
      }
    }

    return new RequestResult<FetchResult<TagTaskDTO>>(clientHash, result);
  }

  /**
   * Requires the manage-tags permission and refuses when any tagged task sits in a project the
   * user cannot access. It removes the tag from each task, then in one transaction folds the tag
   * name into tagged stories, counts story tags per project, deletes the story-tag rows and the
   * tag. After commit it clears this client's view of the tag, notifies RefreshController, and on
   * cloud or embedded instances lowers recorded disk usage.
   */
  public ClientRefreshHash deleteTag() throws Exception {
    PermissionChecks.requireManageTags(clientHash);
    // projects the user can access
    TWProjectCriteria accessCriteria = MemberTaskService.projectsCriteria(clientHash.getUserInfoId());
    accessCriteria.Deleted.eq(false);

    accessCriteria.setProjection(Projections.property("projectId"));
    Object[] accessibleProjects = accessCriteria.list().toArray();

    TmTaskCriteria criteria = new TmTaskCriteria();
    criteria.createTagsCriteria().tagId.eq(tagId);
    criteria
        .createMilestoneCriteria()
        .add(Restrictions.not(Restrictions.in("twProjectId", accessibleProjects)));
    criteria.setProjection(Projections.rowCount());
    Number nonAccessibleCount = (Number) criteria.uniqueResult();
    if (nonAccessibleCount != null && nonAccessibleCount.intValue() > 0) {
      throw new TaskManagementException("Non-accessible project has some tagged tasks.");
    }

    TmTaskCriteria allCriteria = new TmTaskCriteria();
    allCriteria.createTagsCriteria().tagId.eq(tagId);
    allCriteria.setProjection(Projections.property("taskId"));
    List<Number> taskIds = allCriteria.list();
    // Tags are removed from tasks through TaskService before the transaction below begins, so
    // these removals are not undone by its rollback.
    for (Number taskId : taskIds) {
      int id = taskId.intValue();
      TaskService taskService = new TaskService(id, clientHash);
      taskService.removeTags(tagId);
    }

    Map<Integer, Integer> projectStoryTagCounts = new HashMap<Integer, Integer>();
    PersistentTransaction t = null;
    try {
      PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
      t = session.beginTransaction();

      // Locking the tag row for writing serializes this deletion with applyTagChange, which takes
      // the same lock.
      TmTag tag = TmTagDAO.loadByTagId(tagId, LockMode.PESSIMISTIC_WRITE);

      TmStoryCriteria storyCriteria = new TmStoryCriteria();
      storyCriteria.createTagsCriteria().tagId.eq(tagId);
      TmStory[] stories = storyCriteria.listTmStory();
      // The tag name is kept as story text: an empty or null content becomes the name, otherwise
      // ", " and the name are appended, e.g. "alpha" with tag "beta" becomes "alpha, beta".
      for (TmStory story : stories) {
        String storyContent = story.getContent();
        if (storyContent == null || storyContent.length() == 0) {
          story.setContent(tag.getName());
        } else {
          StringBuffer sb = new StringBuffer(storyContent);
          sb.append(", ");
          sb.append(tag.getName());
          story.setContent(sb.toString());
        }
        TmStoryDAO.save(story);
      }

      // For each distinct project of the tagged tasks, counts story-tag rows of stories whose task
      // lies in that project; the counts feed the disk usage update after commit.
      TmTaskCriteria tc = new TmTaskCriteria();
      tc.createTagsCriteria().tagId.eq(tagId);
      tc.createAlias("milestone", "milestone");
      tc.setProjection(Projections.distinct(Projections.property("milestone.twProjectId")));
      List<Integer> projectIds = tc.list();
      for (Integer pid : projectIds) {
        TmStoryCriteria sc = new TmStoryCriteria();
        sc.createTaskCriteria().createMilestoneCriteria().twProjectId.eq(pid);
        TmStoryTagCriteria tempC = sc.createTagsCriteria();
        tempC.setProjection(Projections.rowCount());
        Number count = (Number) tempC.uniqueResult();
        projectStoryTagCounts.put(pid, count.intValue());
      }

      // Bulk HQL delete of every story-tag row for this tag in the default organization, run
      // before the tag itself is deleted.
      StringBuffer queryBuffer = new StringBuffer();
      queryBuffer.append("delete from ").append(TmStoryTag.class.getName());
      queryBuffer.append(" where ").append("orgId").append(" = :orgid");
      queryBuffer.append(" and ").append("tagId").append(" = :tagid");
      Query query = session.createQuery(queryBuffer.toString());
      query.setInteger("orgid", InstanceConfig.getDefaultOrganizationId());
      query.setInteger("tagid", tagId);
      query.executeUpdate();

      TmTagDAO.delete(tag);
      t.commit();
    } catch (Exception e) {
      // A failed rollback is only logged so that the original exception is the one rethrown.
      if (t != null) {
        try {
          t.rollback();
        } catch (PersistentException e1) {
          ErrorLogger.log(e1);
        }
      }
      throw e;
    }

    ServerRefreshHash hash = getServerHash();
    if (hash != null) {
      ShowingTag showingTag = hash.getShowingTag();
      // The view is cleared only if this client was showing the deleted tag; the tag hash is
      // zeroed on both sides.
      if (showingTag != null && showingTag.getTagId() == tagId) {
        hash.setShowingTag(null);
        hash.setTagHash(0);
        clientHash.setTagHash(0);
      }
    }

    RefreshController.getInstance()
        .clearTagsOfMember(tagId, getServerHash().getClientId());

    if (InstanceConfig.isCloudOrEmbedded()) {
      long STORY_TAG_SIZE = 1024;
      // Usage is lowered by an aligned 4096 for the organization and, per project, by the
      // story-tag count times 1024 aligned, e.g. 3 story tags give -3072 before alignment; the int
      // count is widened to long by the multiplication.
      long reserved = SizeFormatter.align(-4096L);
      InstanceConfig.getInstance().getServerContext().accumulateOrganizationDiskUsage(reserved, false);
      for (Map.Entry<Integer, Integer> entry : projectStoryTagCounts.entrySet()) {
        Integer projectId = entry.getKey();
        Integer count = entry.getValue();
        long savedSize = SizeFormatter.align(-(count * STORY_TAG_SIZE));
        InstanceConfig.getInstance()
            .getServerContext()
            .accumulateTrunkDiskUsageByProjectId(
                InstanceConfig.getDefaultOrganizationId(), projectId, savedSize, 't', false);
      }
    }

    return clientHash;
  }

  /**
   * Runs one tag edit under the manage-tags permission inside a transaction holding a write lock
   * on the tag row. The newest modifiedAt over all tags is read before the change is stamped. If
   * the tag row is missing the change is skipped and modifiedAt stays 0. After commit the client
   * and server tags hashes advance only when the client was already current, and RefreshController
   * is told of the tag's new stamp.
   */
  private <T> T applyTagChange(TagChange<T> tagChange) throws Exception {
    PermissionChecks.requireManageTags(clientHash);

    PersistentTransaction t = null;
    T returnData = null;
    long previousMaxModifiedAt = 0;
    long modifiedAt = 0;
    try {
      PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
      t = session.beginTransaction();

      TmTag tag = TmTagDAO.loadByTagId(tagId, LockMode.PESSIMISTIC_WRITE);
      if (tag != null) {
        TmTagCriteria criteria = new TmTagCriteria();
        criteria.setProjection(Projections.max("modifiedAt"));
        Number maxModifiedAt = (Number) criteria.uniqueResult();
        // The tag row exists here, so the maximum over all tags is never null.
        previousMaxModifiedAt = maxModifiedAt.longValue();
        modifiedAt = System.currentTimeMillis();

        // The change runs before the stamp is set so the tag is saved once with both the edit and
        // the new modifiedAt.
        returnData = tagChange.execute(tag);

        tag.setModifiedAt(modifiedAt);
        TmTagDAO.save(tag);
      }

      t.commit();
    } catch (Exception e) {
      if (t != null) {
        try {
          t.rollback();
        } catch (PersistentException e1) {
          ErrorLogger.log(e1);
        }
      }
      throw e;
    }

    // Example: client hash 500 and previous maximum 500 means the client had seen everything, so
    // it moves to the new stamp; a previous maximum of 600 leaves it at 500 so its next refresh
    // still fetches the missed change.
    if (previousMaxModifiedAt <= clientHash.getTagsHash()) {
      clientHash.setTagsHash(modifiedAt);
      getServerHash().setTagsHash(modifiedAt);
    }

    RefreshController.getInstance().updateTagHash(tagId, modifiedAt, tagChange.isRefreshRequired());
    return returnData;
  }

  /**
   * Adds the tag to the current user's favorites under a sequenced id and the tag's current name;
   * when the tag does not exist nothing is created and the favorite in the result is null.
   */
  public RequestResult<FavoriteLookupDTO> createFavorite() throws Exception {
    TmTag tag = TmTagDAO.loadByTagId(tagId);

    FavoriteLookupDTO favoriteDto = null;
    if (tag != null) {
      TmFavorite favorite;
      long now = System.currentTimeMillis();
      PersistentTransaction t = null;
      try {
        PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
        t = session.beginTransaction();

        favorite = TmFavoriteDAO.createTmFavorite();
        favorite.setFavoriteId(OrganizationIdSequencer.getCurrent().nextFavoriteId());
        favorite.setTagId(tagId);
        favorite.setName(tag.getName());
        favorite.setModifiedAt(now);
        favorite.setUserInfoId(clientHash.getUserInfoId());
        TmFavoriteDAO.save(favorite);

        t.commit();
        favoriteDto = MemberTaskService.toFavoriteLookupDTO(favorite);
      } catch (Exception e) {
        if (t != null) {
          try {
            t.rollback();
          } catch (PersistentException e1) {
            ErrorLogger.log(e1);
          }
        }
        throw e;
      }

      // The new favorite is excluded, so the check sees only older favorites; a client that was
      // current is marked as having the new one.
      TmFavoriteCriteria criteria = new TmFavoriteCriteria();
      criteria.userInfoId.eq(clientHash.getUserInfoId());
      criteria.favoriteId.ne(favoriteDto.getId());
      criteria.setProjection(Projections.max("modifiedAt"));
      Number maxModifiedAtNumber = (Number) criteria.uniqueResult();
      // With no other favorites the maximum is 0, so any client favorites hash passes the check
      // below.
      long maxModifiedAt = maxModifiedAtNumber != null ? maxModifiedAtNumber.longValue() : 0;
      if (maxModifiedAt <= clientHash.getFavoritesHash()) {
        clientHash.setFavoritesHash(now);
        getServerHash().setFavoritesHash(now);
      }
      getServerHash().setFavoritesReload(false);
      RefreshController.getInstance().notifyLongChange(clientHash.getUserInfoId(), now);
    }

    return new RequestResult<FavoriteLookupDTO>(clientHash, favoriteDto);
  }

  /**
   * Returns the newest modifiedAt across tags, optionally leaving one tag out, and 0 when no tag
   * matches.
   */
  static long getMaxModifiedAt(Integer excludeTagId) throws PersistentException {
    TmTagCriteria criteria = new TmTagCriteria();
    if (excludeTagId != null) criteria.tagId.ne(excludeTagId.intValue());
    criteria.setProjection(Projections.max("modifiedAt"));
    Number number = (Number) criteria.uniqueResult();
    return number != null ? number.longValue() : 0L;
  }

  /**
   * Calculate timestamp of latest changes in tag related tasks which match showing tag configuration
   *
   * @throws Exception
   */
  public static long getLatestModifiedAt(ShowingTag tag, int userInfoId) throws Exception {
    // buildTaskCriteria uses only tagId and its arguments, so a manager with a null client hash is
    // enough here.
    TagManager tagService = new TagManager(tag.getTagId(), null);
    TmTaskCriteria criteria =
        tagService.buildTaskCriteria(0, tag.getShowRows(), tag, userInfoId);
    // Only modifiedAt is selected, and the loop keeps the largest, giving 0 when no task matches.
    criteria.setProjection(Projections.property("modifiedAt"));

    List<?> times = criteria.list();
    long latestModifiedAt = 0;
    for (Number modifiedAt : (List<Number>) times) {
      latestModifiedAt = Math.max(latestModifiedAt, modifiedAt.longValue());
    }

    return latestModifiedAt;
  }
}
