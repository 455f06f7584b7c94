/*
 * Remote call that sends a user id, name, tag and label arrays, several strings, four boxed ids
 * and a keyword for one task to TaskService.addAttachments, and returns a LogDTO array.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class SearchTaskLogsTask implements RemoteCall {
  final TaskManagerRpcServlet service;
  final ClientRefreshHash refreshHash;
  final int taskId;
  final Integer userId;
  final String[] names;
  final String[] tags;
  final String[] labels;
  final String title;
  final String description;
  final String status;
  /**
   * fromId, toId, startId and endId are single boxed ids, not the arrays SearchLogsTask uses. Any
   * of them may be null.
   */
  final Integer fromId;
  final Integer toId;
  final Integer startId;
  final Integer endId;
  final String keyword;

  SearchTaskLogsTask(TaskManagerRpcServlet service, int taskId, ClientRefreshHash refreshHash,
          Integer userId, String[] names, String[] tags, String[] labels, String title,
          String description, String status, Integer fromId, Integer toId, Integer startId,
          Integer endId, String keyword) {
    this.service = service;
    this.taskId = taskId;
    this.refreshHash = refreshHash;
    this.userId = userId;
    this.names = names;
    this.tags = tags;
    this.labels = labels;
    this.title = title;
    this.description = description;
    this.status = status;
    this.fromId = fromId;
    this.toId = toId;
    this.startId = startId;
    this.endId = endId;
    this.keyword = keyword;
  }

  public RequestResult<LogDTO[]> execute() throws Throwable {
    TaskService taskService = new TaskService(taskId, refreshHash);

    // The arguments follow the constructor's order after refreshHash. Many are Strings, so a swap
    // would still compile. Keep the two lists in step.
    return taskService.addAttachments(userId, names, tags, labels, title, description, status,
            fromId, toId, startId, endId, keyword);
  }

  @Override
  public Object call() throws Throwable {
    return execute();
  }
}
