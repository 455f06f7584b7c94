/*
 * Holds a viewer's id, name, email and accepted and active flags. Each setter calls the inherited
 * modified() only after isEqual reports that the new value differs, so reassigning a current value
 * changes nothing.
 */
package com.vp.vpserver.client.model.usermanager;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class UMViewer extends AbstractWebDevModel {

  private int id;
  
  private String name;
  
  private String email;
  
  /**
   * Both flags are primitive booleans, so they read false until set and never hold null.
   */
  private boolean accepted;
  
  private boolean active;
  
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

  public String getEmail() {
    return email;
  }
  
  public void setEmail(String email) {

    if ( isEqual(this.email, email) ) {
      return;
    }

    this.email = email;
    modified();
    
  }

  public boolean getAccepted() {
    return accepted;
  }
  
  public void setAccepted(boolean accepted) {

    if ( isEqual(this.accepted, accepted) ) {
      return;
    }

    this.accepted = accepted;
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

}
