/*
 * Holds one user account: an id, a name, an email, a password, nullable Boolean permission flags
 * with the same names as those in UMRole, a role id, and two primitive flags. Every setter uses
 * one pattern: it compares the argument with the stored value through the inherited isEqual,
 * returns at once when they match, and otherwise stores the argument and calls the inherited
 * modified(). Getters return the stored field directly, so a Boolean flag that was never set comes
 * back as null.
 */
package com.vp.vpserver.client.model.usermanager;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class UMUser extends AbstractWebDevModel {

  private int id;
  
  private String name;
  
  private String email;
  
  /**
   * Stored and returned exactly as passed, under the same change check as the other fields.
   */
  private String password;
  
  /**
   * From here through reviewer, the flags are Boolean objects, so null is a possible third value
   * that callers of the getters must handle.
   */
  private Boolean active;
  
  private Boolean adminSystem;
  
  private Boolean adminRole;
  
  private Boolean accessTeamwork;
  
  private Boolean projectCreate;
  
  private Boolean projectUpdate;
  
  private Boolean projectDelete;
  
  private Boolean userCreate;
  
  private Boolean userUpdate;
  
  private Boolean groupCreate;
  
  private Boolean groupUpdate;
  
  private Boolean accessElaborView;
  
  private Boolean projectOwner;
  
  private Boolean reviewer;
  
  /**
   * A primitive int, so it reads 0 until set, just as id does.
   */
  private int roleId;
  
  private boolean systemUser;
  
  private boolean ldap;
  
  public int getId() {
    return id;
  }
  
  /**
   * Passing the current id returns before modified(), so repeating an assignment is not reported
   * as a change.
   */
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

  public String getPassword() {
    return password;
  }
  
  public void setPassword(String password) {

    if ( isEqual(this.password, password) ) {
      return;
    }

    this.password = password;
    modified();
    
  }

  public Boolean getActive() {
    return active;
  }
  
  /**
   * For example, two calls to setActive(Boolean.TRUE): the first stores the value and calls
   * modified(); the second returns at the isEqual check.
   */
  public void setActive(Boolean active) {

    if ( isEqual(this.active, active) ) {
      return;
    }

    this.active = active;
    modified();
    
  }

  public Boolean getAdminSystem() {
    return adminSystem;
  }
  
  public void setAdminSystem(Boolean adminSystem) {

    if ( isEqual(this.adminSystem, adminSystem) ) {
      return;
    }

    this.adminSystem = adminSystem;
    modified();
    
  }

  public Boolean getAdminRole() {
    return adminRole;
  }
  
  public void setAdminRole(Boolean adminRole) {

    if ( isEqual(this.adminRole, adminRole) ) {
      return;
    }

    this.adminRole = adminRole;
    modified();
    
  }

  public Boolean getAccessTeamwork() {
    return accessTeamwork;
  }
  
  public void setAccessTeamwork(Boolean accessTeamwork) {

    if ( isEqual(this.accessTeamwork, accessTeamwork) ) {
      return;
    }

    this.accessTeamwork = accessTeamwork;
    modified();
    
  }

  public Boolean getProjectCreate() {
    return projectCreate;
  }
  
  public void setProjectCreate(Boolean projectCreate) {

    if ( isEqual(this.projectCreate, projectCreate) ) {
      return;
    }

    this.projectCreate = projectCreate;
    modified();
    
  }

  public Boolean getProjectUpdate() {
    return projectUpdate;
  }
  
  public void setProjectUpdate(Boolean projectUpdate) {

    if ( isEqual(this.projectUpdate, projectUpdate) ) {
      return;
    }

    this.projectUpdate = projectUpdate;
    modified();
    
  }

  public Boolean getProjectDelete() {
    return projectDelete;
  }
  
  public void setProjectDelete(Boolean projectDelete) {

    if ( isEqual(this.projectDelete, projectDelete) ) {
      return;
    }

    this.projectDelete = projectDelete;
    modified();
    
  }

  public Boolean getUserCreate() {
    return userCreate;
  }
  
  public void setUserCreate(Boolean userCreate) {

    if ( isEqual(this.userCreate, userCreate) ) {
      return;
    }

    this.userCreate = userCreate;
    modified();
    
  }

  public Boolean getUserUpdate() {
    return userUpdate;
  }
  
  public void setUserUpdate(Boolean userUpdate) {

    if ( isEqual(this.userUpdate, userUpdate) ) {
      return;
    }

    this.userUpdate = userUpdate;
    modified();
    
  }

  public Boolean getGroupCreate() {
    return groupCreate;
  }
  
  public void setGroupCreate(Boolean groupCreate) {

    if ( isEqual(this.groupCreate, groupCreate) ) {
      return;
    }

    this.groupCreate = groupCreate;
    modified();
    
  }

  public Boolean getGroupUpdate() {
    return groupUpdate;
  }
  
  public void setGroupUpdate(Boolean groupUpdate) {

    if ( isEqual(this.groupUpdate, groupUpdate) ) {
      return;
    }

    this.groupUpdate = groupUpdate;
    modified();
    
  }

  public Boolean getAccessElaborView() {
    return accessElaborView;
  }
  
  public void setAccessElaborView(Boolean accessElaborView) {

    if ( isEqual(this.accessElaborView, accessElaborView) ) {
      return;
    }

    this.accessElaborView = accessElaborView;
    modified();
    
  }

  public Boolean getProjectOwner() {
    return projectOwner;
  }
  
  public void setProjectOwner(Boolean projectOwner) {

    if ( isEqual(this.projectOwner, projectOwner) ) {
      return;
    }

    this.projectOwner = projectOwner;
    modified();
    
  }

  public Boolean getReviewer() {
    return reviewer;
  }
  
  public void setReviewer(Boolean reviewer) {

    if ( isEqual(this.reviewer, reviewer) ) {
      return;
    }

    this.reviewer = reviewer;
    modified();
    
  }

  public int getRoleId() {
    return roleId;
  }
  
  /**
   * Follows the same early-return check as setId, so setting the same role id again does not call
   * modified().
   */
  public void setRoleId(int roleId) {

    if ( isEqual(this.roleId, roleId) ) {
      return;
    }

    this.roleId = roleId;
    modified();
    
  }

  public boolean getSystemUser() {
    return systemUser;
  }
  
  /**
   * systemUser and ldap are primitive booleans that default to false and never hold null, unlike
   * the permission flags above.
   */
  public void setSystemUser(boolean systemUser) {

    if ( isEqual(this.systemUser, systemUser) ) {
      return;
    }

    this.systemUser = systemUser;
    modified();
    
  }

  public boolean getLdap() {
    return ldap;
  }
  
  /**
   * As with the other setters, modified() is called only when the flag actually changes.
   */
  public void setLdap(boolean ldap) {

    if ( isEqual(this.ldap, ldap) ) {
      return;
    }

    this.ldap = ldap;
    modified();
    
  }
  
}
