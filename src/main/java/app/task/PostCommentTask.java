package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.PostCommentResult;
import com.vp.vpserver.client.model.task.result.RequestResult;

/**
 * Carries a comment's text together with the current list criteria, priority, parent, notify,
 * pinned and level. Boxed fields may be null.
 */
class PostCommentTask implements RemoteCall {
  final TaskManagerRpcServlet service;
  final ClientRefreshHash refreshHash;
  final int taskId;
  final int page;
  final String text;
  final String[] names;
  final String[] tags;
  final String[] statuses;
  final String query;
  final String[] owners;
  final String[] groups;
  final Integer[] fromIds;
  final Integer[] toIds;
  final Integer[] startIds;
  final Integer[] endIds;
  final String[] labels;
  final int[] ids;
  final Short priority;
  final Integer parentId;
  final boolean notify;
  final boolean pinned;
  final Short level;

  PostCommentTask(TaskManagerRpcServlet service, int taskId, ClientRefreshHash refreshHash,
          int page, String text, String[] names, String[] tags, String[] statuses, String query,
          String[] owners, String[] groups, Integer[] fromIds, Integer[] toIds, Integer[] startIds,
          Integer[] endIds, String[] labels, int[] ids, Short priority, Integer parentId,
          boolean notify, boolean pinned, Short level) {
    this.service = service;
    this.taskId = taskId;
    this.refreshHash = refreshHash;
    this.page = page;
    this.text = text;
    this.names = names;
    this.tags = tags;
    this.statuses = statuses;
    this.query = query;
    this.owners = owners;
    this.groups = groups;
    this.fromIds = fromIds;
    this.toIds = toIds;
    this.startIds = startIds;
    this.endIds = endIds;
    this.labels = labels;
    this.ids = ids;
    this.priority = priority;
    this.parentId = parentId;
    this.notify = notify;
    this.pinned = pinned;
    this.level = level;
  }

  public RequestResult<PostCommentResult> execute() throws Throwable {

    TaskService taskService = new TaskService(taskId, refreshHash);

    // The request and context come from the servlet's thread-local state, so this must run on the
    // serving thread. The arguments keep the constructor's order.
    return taskService.postComment(service.threadLocalRequest(), service.getServletContext(),
            page, text, names, tags, statuses, query, owners, groups, fromIds, toIds, startIds,
            endIds, labels, ids, priority, parentId, notify, pinned, level);
  }

  @Override
  public Object call() throws Throwable {
    return execute();
  }
}
