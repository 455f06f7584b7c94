package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

/**
 * Holds every search criterion for one page of logs. Each array may carry several values for one
 * criterion, and any of them may be null as passed in.
 */
class SearchLogsTask implements RemoteCall {
  final TaskManagerRpcServlet service;
  final ClientRefreshHash refreshHash;
  final int taskId;
  final int page;
  final String searchText;
  final String[] assignees;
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

  SearchLogsTask(TaskManagerRpcServlet service, int taskId, ClientRefreshHash refreshHash, int page,
          String searchText, String[] assignees, String[] tags, String[] statuses, String query,
          String[] owners, String[] groups, Integer[] fromIds, Integer[] toIds, Integer[] startIds,
          Integer[] endIds, String[] labels, int[] ids) {
    this.service = service;
    this.taskId = taskId;
    this.refreshHash = refreshHash;
    this.page = page;
    this.searchText = searchText;
    this.assignees = assignees;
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
  }

  public RequestResult<LogDTO[]> execute() throws Throwable {
    TaskService taskService = new TaskService(taskId, refreshHash);
    // The request comes from the servlet's thread-local state, so execute() must run on the thread
    // serving the call. The criteria are passed in the same order the constructor takes them.
    return taskService.applyRequest(service.threadLocalRequest(), service.getServletContext(),
            page, searchText, assignees, tags, statuses, query, owners, groups, fromIds, toIds,
            startIds, endIds, labels, ids);
  }

  @Override
  public Object call() throws Throwable {
    return execute();
  }
}
