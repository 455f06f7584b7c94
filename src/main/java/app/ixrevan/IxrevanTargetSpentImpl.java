/*
 * Mutable bean pairing a name with a float daySpent, filled by IxrevanTargetSpentCodec.readSpent;
 * until they are set, name is null and daySpent is 0.0f.
 */
package app.ixrevan;

import com.vp.vpserver.api.model.IxrevanTargetSpent;

/**
 * The transient bean class to holding information of spent time.
 * 
 */
public class IxrevanTargetSpentImpl extends BaseIxrevanModel implements IxrevanTargetSpent {

  private String name;

  private float daySpent;

  @Override
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public float getDaySpent() {
    return daySpent;
  }

  public void setDaySpent(float daySpent) {
    this.daySpent = daySpent;
  }

}
