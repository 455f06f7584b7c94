/*
 * Holds an active user's email, module and project as a model object. Each setter first asks the
 * inherited isEqual whether the new value matches the current one; only when they differ does it
 * store the value and call the inherited modified(), so setting an unchanged value does nothing.
 */
package com.vp.vpserver.client.model.usermanager;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class UMActiveUser extends AbstractWebDevModel {

  private String email;
  
  private String module;
  
  private String project;
  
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

  public String getModule() {
    return module;
  }
  
  public void setModule(String module) {

    if ( isEqual(this.module, module) ) {
      return;
    }

    this.module = module;
    modified();
    
  }

  public String getProject() {
    return project;
  }
  
  public void setProject(String project) {

    if ( isEqual(this.project, project) ) {
      return;
    }

    this.project = project;
    modified();
    
  }

}
