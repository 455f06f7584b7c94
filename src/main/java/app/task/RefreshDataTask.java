/*
 * Remote call that builds a RefreshDataResult from the client's refresh hash alone.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.RefreshDataResult;

class RefreshDataTask implements RemoteCall {
  final TaskManagerRpcServlet service;
  final ClientRefreshHash refreshHash;

  RefreshDataTask(TaskManagerRpcServlet service, ClientRefreshHash refreshHash) {
    this.service = service;
    this.refreshHash = refreshHash;
  }

  public RefreshDataResult execute() throws Throwable {
    // A new RefreshDataBuilder is made on each call. No task id is involved.
    return new RefreshDataBuilder().buildRefreshData(refreshHash);
  }

  @Override
  public Object call() throws Throwable {
    return execute();
  }
}
