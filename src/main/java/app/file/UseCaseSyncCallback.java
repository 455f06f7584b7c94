/*
 * Transaction callback that, once the transaction finishes, refreshes the project's servers and
 * schedules a sync for the use case's branch, or for its project when there is no branch.
 */
package app.file;

import com.vp.vpserver.server.model.UxUseCase;

import javax.transaction.Synchronization;

import app.org.InstanceConfig;

class UseCaseSyncCallback implements Synchronization {
  final UxUseCase useCase;
  final boolean isUpdate;
  final String branchId;

  final UxUseCaseService service;

  UseCaseSyncCallback(UxUseCaseService service, UxUseCase useCase,
      boolean isUpdate, String branchId) {
    this.service = service;
    this.useCase = useCase;
    this.isUpdate = isUpdate;
    this.branchId = branchId;
  }

  @Override
  public void beforeCompletion() {
  }

  /**
   * afterCompletion ignores status, so it also runs after a rollback.
   */
  @Override
  public void afterCompletion(int status) {
    // Update servers
    RefreshController.getInstance().refreshServers(
        service.projectId, useCase.getModifiedAt(), isUpdate);
    SyncWorker.scheduleSync(InstanceConfig.getDefaultOrganizationId(),
        branchId == null ? service.projectId : branchId);
  }

}
