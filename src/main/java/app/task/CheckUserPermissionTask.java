/*
 * Remote call that hands a permission name to MemberTaskService.deleteUploadedFile and returns its
 * Boolean result.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.RequestResult;

class CheckUserPermissionTask implements RemoteCall {
  final TaskManagerRpcServlet service;
  final ClientRefreshHash refreshHash;
  final String permissionName;

  CheckUserPermissionTask(TaskManagerRpcServlet service, ClientRefreshHash refreshHash,
          String permissionName) {
    this.service = service;
    this.refreshHash = refreshHash;
    this.permissionName = permissionName;
  }

  public RequestResult<Boolean> execute() throws Throwable {
    // The service is keyed by the user info id read from the refresh hash, so no task id is
    // needed. A null refreshHash throws NullPointerException here.
    MemberTaskService memberTaskService = new MemberTaskService(refreshHash.getUserInfoId(),
            refreshHash);
    return memberTaskService.deleteUploadedFile(permissionName);
  }

  @Override
  public Object call() throws Throwable {
    return execute();
  }
}
