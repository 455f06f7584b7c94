/*
 * Serializable holder of independent boolean permission and role flags, each with a plain getter
 * and setter. Every flag starts false, so a new instance grants nothing until its setters are
 * called.
 */
package com.vp.vpserver.server.jsp;

import java.io.Serializable;

public class UserPermission implements Serializable {
	/**
	 * adminSystem and adminRole are separate flags: no method here derives one from the other, and
	 * none of them implies any tw* or manage* permission.
	 */
	private boolean adminSystem;	
	private boolean adminRole;
   /**
    * systemUser and managerRole, like the other flags, change only through their own setters.
    */
   private boolean systemUser;
   private boolean managerRole;

	private boolean twCreateUser; // Allow to create user
	private boolean twUpdateUser; // Allow to update user
	private boolean twCreateGroup; // Allow to create group
	private boolean twUpdateGroup; // Allow to update group
	/**
	 * manageFolder and the later manage* flags have no inline notes; each is read only by its own
	 * getter.
	 */
	private boolean manageFolder;
	private boolean twCreateProject; // Allow to create project
	private boolean twUpdateProject; // Allow to update project
	/**
	 * Deleting a project is a separate flag from creating or updating one, so granting update does
	 * not grant delete.
	 */
	private boolean twDeleteProject;
	private boolean manageJITWorkItems;
	private boolean managePlugins;
	private boolean manageTemplateProjects;
	
	/**
	 * pmViewer and loginedByCloud sit beside the permission flags but are set and read in the same
	 * plain way.
	 */
	private boolean pmViewer;
	private boolean loginedByCloud;

  /**
   * The getter for managerRole sits at the top of the class, while its setter appears further
   * down.
   */
  public boolean isManagerRole() {
      return managerRole;
   }

   public boolean isManageFolder() {
		return manageFolder;
	}	

	public boolean isTwCreateProject() {
		return twCreateProject;
	}

	public boolean isTwUpdateProject() {
		return twUpdateProject;
	}

	public boolean isTwDeleteProject() {
		return twDeleteProject;
	}
	
	public boolean isManageJITWorkItems() {
		return manageJITWorkItems;
	}
	
	public boolean isManagePlugins() {
		return managePlugins;
	}
	
	public boolean isManageTemplateProjects() {
		return manageTemplateProjects;
	}

   public boolean isAdminSystem() {
      return adminSystem;
   }

	public boolean isAdminRole() {
      return adminRole;
   }

	public boolean isTwCreateUser() {
		return twCreateUser;
	}
	
	public boolean isTwUpdateUser() {
		return twUpdateUser;
	}
	
	public boolean isTwCreateGroup() {
		return twCreateGroup;
	}
	
	public boolean isTwUpdateGroup() {
		return twUpdateGroup;
	}

   /**
    * Setters only store the value; no setter checks or changes any other flag, so related flags
    * must be set one by one.
    */
   public void setAdminSystem(boolean adminSystem) {
      this.adminSystem = adminSystem;
   }

   public void setAdminRole(boolean adminRole) {
      this.adminRole = adminRole;
   }

   public void setTwCreateUser(boolean twCreateUser) {
      this.twCreateUser = twCreateUser;
   }

   public void setTwUpdateUser(boolean twUpdateUser) {
      this.twUpdateUser = twUpdateUser;
   }

   public void setTwCreateGroup(boolean twCreateGroup) {
      this.twCreateGroup = twCreateGroup;
   }

   public void setTwUpdateGroup(boolean twUpdateGroup) {
      this.twUpdateGroup = twUpdateGroup;
   }

   public void setManageFolder(boolean manageFolder) {
      this.manageFolder = manageFolder;
   }

   public void setTwCreateProject(boolean twCreateProject) {
      this.twCreateProject = twCreateProject;
   }

   public void setTwUpdateProject(boolean twUpdateProject) {
      this.twUpdateProject = twUpdateProject;
   }

   public void setTwDeleteProject(boolean twDeleteProject) {
      this.twDeleteProject = twDeleteProject;
   }

   public void setManageJITWorkItems(boolean manageJITWorkItems) {
      this.manageJITWorkItems = manageJITWorkItems;
   }

   public void setManagePlugins(boolean managePlugins) {
      this.managePlugins = managePlugins;
   }

   public void setManageTemplateProjects(boolean manageTemplateProjects) {
      this.manageTemplateProjects = manageTemplateProjects;
   }

   public boolean isPmViewer() {
      return pmViewer;
   }

   public void setPmViewer(boolean pmViewer) {
      this.pmViewer = pmViewer;
   }

   public boolean isSystemUser() {
      return systemUser;
   }

   public void setSystemUser(boolean systemUser) {
      this.systemUser = systemUser;
   }

   public void setManagerRole(boolean managerRole) {
      this.managerRole = managerRole;
   }

   /**
    * Plain accessor pair for loginedByCloud; it is set and read without affecting any other flag.
    */
   public boolean isLoginedByCloud() {
      return loginedByCloud;
   }

   public void setLoginedByCloud(boolean loginedByCloud) {
      this.loginedByCloud = loginedByCloud;
   }
}
