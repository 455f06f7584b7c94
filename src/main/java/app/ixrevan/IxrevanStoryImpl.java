/*
 * Mutable bean for one story entry holding id, taskId, logBy, logAt and type as primitives, so a
 * field that was never set reads as zero rather than null. IxrevanStoryCodec fills it through the
 * setters in readStory and reads it through the getters in writeStory.
 */
package app.ixrevan;

import com.vp.vpserver.api.model.IxrevanStory;

/**
 * The transient bean class to holding information of one story.
 * 
 */
public class IxrevanStoryImpl extends BaseIxrevanModel implements IxrevanStory {
  
  private int id;
  
  private int taskId;
  
  private int logBy;
  
  private long logAt;
  
  private short type;

  @Override
  public int getId() {
    return id;
  }
  public void setId(int id) {
    this.id = id;
  }
  @Override
  public int getTaskId() {
    return taskId;
  }
  public void setTaskId(int taskId) {
    this.taskId = taskId;
  }
  @Override
  public int getLogBy() {
    return logBy;
  }
  public void setLogBy(int logBy) {
    this.logBy = logBy;
  }
  @Override
  public long getLogAt() {
    return logAt;
  }
  public void setLogAt(long logAt) {
    this.logAt = logAt;
  }
  @Override
  public short getType() {
    return type;
  }
  public void setType(short type) {
    this.type = type;
  }
}
