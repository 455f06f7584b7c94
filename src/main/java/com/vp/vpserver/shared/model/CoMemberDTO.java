/*
 * Serializable bean for one member-list entry: id, name, email, a group flag, an optional member
 * count and an LDAP flag; each boolean has both is- and get- accessors.
 */
package com.vp.vpserver.shared.model;

import java.io.Serializable;

public class CoMemberDTO implements Serializable {
  private int _id;
  private String _name;
  private String _email;
  private boolean _group;
  /**
   * Boxed, so it is null unless setMemberCount is called; the primitive fields default to 0 or
   * false.
   */
  private Integer _memberCount;
  private boolean _ldap;
  
  public int getId() {
    return _id;
  }
  
  public void setId(int id) {
    _id = id;
  }
  
  public String getName() {
    return _name;
  }
  
  public void setName(String name) {
    _name = name;
  }
  
  public String getEmail() {
    return _email;
  }
  
  public void setEmail(String email) {
    _email = email;
  }
  
  public boolean isGroup() {
    return _group;
  }
  
  public boolean getGroup() {
    return _group;
  }
  
  public void setGroup(boolean group) {
    _group = group;
  }
  
  public Integer getMemberCount() {
    return _memberCount;
  }
  
  public void setMemberCount(Integer memberCount) {
    _memberCount = memberCount;
  }
  
  public boolean isLdap() {
    return _ldap;
  }
  
  public boolean getLdap() {
    return _ldap;
  }
  
  public void setLdap(boolean ldap) {
    _ldap = ldap;
  }
  
}
