/*
 * Serializable bean carrying the choices for creating a project: a folder, a name, four feature
 * flags and the member and group ids to add. Each flag has both an is- and a get- accessor that
 * return the same field, so either bean naming style reads it.
 */
package com.vp.vpserver.shared.model;

import java.io.Serializable;

public class CoCreateProjectDTO implements Serializable {
  /**
   * Boxed, so it stays null until setFolderId is called with a value.
   */
  private Integer _folderId;
  private String _projectName;
  private boolean _ixrevan;
  private boolean _selriTia;
  private boolean _ueXceler;
  private boolean _query;
  private int[] _projectMemberIds;
  private int[] _projectGroupIds;
  
  public Integer getFolderId() {
    return _folderId;
  }
  
  public void setFolderId(Integer folderId) {
    _folderId = folderId;
  }
  
  public String getProjectName() {
    return _projectName;
  }
  
  public void setProjectName(String projectName) {
    _projectName = projectName;
  }
  
  public boolean isIxrevan() {
    return _ixrevan;
  }
  
  public boolean getIxrevan() {
    return _ixrevan;
  }
  
  public void setIxrevan(boolean ixrevan) {
    _ixrevan = ixrevan;
  }
  
  public boolean isSelriTia() {
    return _selriTia;
  }
  
  public boolean getSelriTia() {
    return _selriTia;
  }
  
  public void setSelriTia(boolean selriTia) {
    _selriTia = selriTia;
  }
  
  public boolean isUeXceler() {
    return _ueXceler;
  }
  
  public boolean getUeXceler() {
    return _ueXceler;
  }
  
  public void setUeXceler(boolean ueXceler) {
    _ueXceler = ueXceler;
  }
  
  public boolean isQuery() {
    return _query;
  }
  
  public boolean getQuery() {
    return _query;
  }
  
  public void setQuery(boolean query) {
    _query = query;
  }
  
  public int[] getProjectMemberIds() {
    return _projectMemberIds;
  }
  
  /**
   * Keeps the caller's array itself rather than a copy, so later edits to that array show through
   * here.
   */
  public void setProjectMemberIds(int[] projectMemberIds) {
    _projectMemberIds = projectMemberIds;
  }
  
  public int[] getProjectGroupIds() {
    return _projectGroupIds;
  }
  
  public void setProjectGroupIds(int[] projectGroupIds) {
    _projectGroupIds = projectGroupIds;
  }
}
