/*
 * Remote call that sends a status and a repeat value, unit and count for one task to
 * TaskService.changeRepeatSetting, and returns the resulting RepeativeSettingDTO.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.RepeativeSettingDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class GetRepeatSettingTask implements RemoteCall {
  final TaskManagerRpcServlet service;
  final ClientRefreshHash refreshHash;
  final int taskId;
  final short status;
  /**
   * repeatValue, repeatUnit and repeatCount are stored as int but narrowed to short when used.
   */
  final int repeatValue;
  final int repeatUnit;
  final int repeatCount;

  GetRepeatSettingTask(TaskManagerRpcServlet service, int taskId, ClientRefreshHash refreshHash,
          short status, int repeatValue, int repeatUnit, int repeatCount) {
    this.service = service;
    this.taskId = taskId;
    this.refreshHash = refreshHash;
    this.status = status;
    this.repeatValue = repeatValue;
    this.repeatUnit = repeatUnit;
    this.repeatCount = repeatCount;
  }

  public RequestResult<RepeativeSettingDTO> execute() throws Throwable {
    TaskService taskService = new TaskService(taskId, refreshHash);
    // The casts keep only the low 16 bits. For example, 70000 becomes 4464 and 40000 becomes
    // -25536, so any value outside -32768..32767 arrives changed.
    return taskService.changeRepeatSetting(status, (short) repeatValue, (short) repeatUnit,
            (short) repeatCount);
  }

  @Override
  public Object call() throws Throwable {
    return execute();
  }
}
