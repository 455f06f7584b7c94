/*
 * Mutable bean for one bulk re-complete request: a milestone name, a member name and the ids of
 * the tasks involved, filled by the codec's readTasks and read back by writeTasks.
 */
package app.ixrevan;

import com.vp.vpserver.api.model.IxrevanRecompletedTasks;

/**
 * The transient bean class to carry information about marking re-complete a bulk of tasks.
 * 
 */
public class IxrevanRecompletedTasksImpl extends BaseIxrevanModel implements IxrevanRecompletedTasks {

  private String milestoneName;

  private String memberName;

  private Integer[] taskIds;

  @Override
  public Integer[] getTasksId() {
    // Returns the stored array itself, so changes the caller makes show up in this bean.
    return taskIds;
  }

  public void setTaskIds(Integer[] taskIds) {
    this.taskIds = taskIds;
  }

  @Override
  public String getMilestoneName() {
    return milestoneName;
  }

  public void setMilestoneName(String milestoneName) {
    this.milestoneName = milestoneName;
  }

  @Override
  public String getMemberName() {
    return memberName;
  }

  public void setMemberName(String memberName) {
    this.memberName = memberName;
  }
}
