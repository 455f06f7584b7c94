/*
 * Serializable bean bundling a folder list, a full member list and an LDAP-in-use flag; the arrays
 * are stored and returned as given, without copying.
 */
package com.vp.vpserver.shared.model;

import java.io.Serializable;

public class CoRequestCreateProjectDTO implements Serializable {
  private CoFolderDTO[] _folders;
  private CoMemberDTO[] _allMembers;
  private boolean _usingLdap;
  
  public CoFolderDTO[] getFolders() {
    return _folders;
  }
  
  public void setFolders(CoFolderDTO[] folders) {
    _folders = folders;
  }
  
  public CoMemberDTO[] getAllMembers() {
    return _allMembers;
  }
  
  public void setAllMembers(CoMemberDTO[] allMembers) {
    _allMembers = allMembers;
  }
  
  public boolean isUsingLdap() {
    return _usingLdap;
  }
  
  public boolean getUsingLdap() {
    return _usingLdap;
  }
  
  public void setUsingLdap(boolean usingLdap) {
    _usingLdap = usingLdap;
  }
}
