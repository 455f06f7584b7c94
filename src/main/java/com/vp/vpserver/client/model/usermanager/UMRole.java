/*
 * Describes a role: an id, a system-role flag, a name, a description and a set of nullable Boolean
 * permission flags, plus a list of member users. Every setter returns early when isEqual reports
 * the value unchanged; otherwise it stores the value and calls the inherited modified(). The users
 * list stays null until it is assigned through the public fields, or until an accessor creates it
 * while getUIDataState() returns 1. In that state the accessors start both users and
 * dissociationUsers as empty lists. Outside that state, removeUsers also records each removed
 * member in dissociationUsers.
 */
package com.vp.vpserver.client.model.usermanager;

import com.vp.vpserver.client.model.AbstractWebDevModel;

import java.util.ArrayList;
import java.util.Iterator;

public class UMRole extends AbstractWebDevModel {

  private int id;
  
  private boolean systemRole;
  
  private String name;
  
  private String description;
  
  /**
   * The flags from here on are Boolean objects, so each may be null as well as true or false, and
   * the getters hand back whatever is stored, null included.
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
   * A null list means not loaded, which is what isUsersLoaded, countUsers and containsUsers test.
   */
  public ArrayList<UMRoleUser> users;
  
  /**
   * Gets each member removed by removeUsers while getUIDataState() is not 1. The lazy paths below
   * create it together with users.
   */
  public ArrayList<UMRoleUser> dissociationUsers;
  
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

  /**
   * Unlike the permission flags, systemRole is a primitive boolean, so it is false until set and
   * can never be null.
   */
  public boolean getSystemRole() {
    return systemRole;
  }
  
  public void setSystemRole(boolean systemRole) {

    if ( isEqual(this.systemRole, systemRole) ) {
      return;
    }

    this.systemRole = systemRole;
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

  public String getDescription() {
    return description;
  }
  
  public void setDescription(String description) {

    if ( isEqual(this.description, description) ) {
      return;
    }

    this.description = description;
    modified();
    
  }

  public Boolean getActive() {
    return active;
  }
  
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

  public boolean isUsersLoaded() {
    return users != null;
  }

  /**
   * When getUIDataState() is 1 and no list exists yet, both lists start empty and the iterator
   * runs over nothing. In any other state, users must already be non-null before this is called.
   */
  public Iterator<UMRoleUser> getUsersIterator() {

    if ( getUIDataState() == 1 && !isUsersLoaded() ) {
      users = new ArrayList<UMRoleUser>();
      dissociationUsers = new ArrayList<UMRoleUser>();
    }

    return users.iterator();

  }

  /**
   * Copies users into a new array of exactly its size; for example, three members give a length-3
   * array. When no list exists and the state is not 1, it returns a zero-length array instead.
   */
  public UMRoleUser[] toUsersArray() {

    if ( getUIDataState() == 1 && !isUsersLoaded() ) {
      users = new ArrayList<UMRoleUser>();
      dissociationUsers = new ArrayList<UMRoleUser>();
    }

    if ( users == null ) {
      return new UMRoleUser[0];
    } else {
      UMRoleUser[] ret = new UMRoleUser[users.size()];
      users.toArray(ret);
      return ret;
    }

  }

  /**
   * Returns -1 rather than 0 for an unloaded list, so callers can tell "not loaded" apart from
   * "loaded but empty".
   */
  public int countUsers() {
    return users != null ? users.size() : -1;
  }

  /**
   * An unloaded list answers false for any argument, including null.
   */
  public boolean containsUsers(UMRoleUser role) {
    return users != null ? users.contains(role) : false;
  }

  /**
   * Duplicates are ignored: if contains already finds an equal member, nothing changes and
   * modified() is not called. Outside state 1, users must be loaded before adding.
   */
  public void addUsers(UMRoleUser role) {

    if ( getUIDataState() == 1 && !isUsersLoaded() ) {
      users = new ArrayList<UMRoleUser>();
      dissociationUsers = new ArrayList<UMRoleUser>();
    }

    if ( users.contains(role) ) {
      return;
    }

    users.add(role);
    modified();

  }

  /**
   * Returns false both when nothing is loaded and when the member is not in the list.
   */
  public boolean removeUsers(UMRoleUser role) {

    if ( !isUsersLoaded() ) {
      return false;
    }

    boolean ret = users.remove(role);

    // Only an actual removal made outside state 1 is copied to dissociationUsers and reported
    // through modified(). In state 1 the member is just dropped from users, with no record and no
    // modified() call.
    if ( ret && getUIDataState() != 1 ) {
      dissociationUsers.add(role);
      modified();
    }

    return ret;

  }

}
