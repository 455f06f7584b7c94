package com.vp.vpserver.shared.model;

import java.io.Serializable;

/**
 * One project folder the new project can be placed in; parentId links it into the folder tree.
 */
public class CoFolderDTO implements Serializable {
  private int _id;
  private int _parentId;
  private String _name;
  
  public int getId() {
    return _id;
  }
  
  public void setId(int id) {
    _id = id;
  }
  
  public int getParentId() {
    return _parentId;
  }
  
  public void setParentId(int parentId) {
    _parentId = parentId;
  }
  
  public String getName() {
    return _name;
  }
  
  public void setName(String name) {
    _name = name;
  }
}
