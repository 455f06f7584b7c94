/*
 * Holds one member of a role: an id, a name and three primitive flags. UMRole keeps these objects
 * in its users and dissociationUsers lists and finds them there with contains and remove. Each
 * setter stores a new value and calls the inherited modified() only when isEqual says it differs
 * from the current one.
 */
package com.vp.vpserver.client.model.usermanager;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class UMRoleUser extends AbstractWebDevModel {
  
  private int id;
  
  /**
   * These flags are primitive booleans, so they read false until set and can never be null, unlike
   * the Boolean flags of the same names in UMRole and UMUser.
   */
  private boolean active;
  
  private String name;
  
  private boolean accessTeamwork;
  
  private boolean accessElaborView;
  
  public int getId() {
    return id;
  }
  
  public void setId(int id) {

    if ( isEqual(this.id, id) ) {
      return;
    }

    this.id = id;
    modified();
    
  }

  public boolean getActive() {
    return active;
  }
  
  public void setActive(boolean active) {

    if ( isEqual(this.active, active) ) {
      return;
    }

    this.active = active;
    modified();
    
  }

  public String getName() {
    return name;
  }
  
  public void setName(String name) {

    if ( isEqual(this.name, name) ) {
      return;
    }

    this.name = name;
    modified();
    
  }

  public boolean getAccessTeamwork() {
    return accessTeamwork;
  }
  
  public void setAccessTeamwork(boolean accessTeamwork) {

    if ( isEqual(this.accessTeamwork, accessTeamwork) ) {
      return;
    }

    this.accessTeamwork = accessTeamwork;
    modified();
    
  }

  public boolean getAccessElaborView() {
    return accessElaborView;
  }
  
  public void setAccessElaborView(boolean accessElaborView) {

    if ( isEqual(this.accessElaborView, accessElaborView) ) {
      return;
    }

    this.accessElaborView = accessElaborView;
    modified();
    
  }

}
