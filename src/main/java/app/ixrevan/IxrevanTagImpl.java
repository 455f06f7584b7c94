package app.ixrevan;

import com.vp.vpserver.api.model.IxrevanTag;

/**
 * The transient bean class to holding information of one tag.
 * 
 */
public class IxrevanTagImpl extends BaseIxrevanModel implements IxrevanTag {

  /**
   * Defaults to 0; readTag also uses 0 when the id attribute is missing.
   */
  private int id;

  /**
   * Stays null until set; readTag sets null when the name attribute is absent.
   */
  private String name;

  @Override
  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  @Override
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
