/*
 * A client-side model of a user that holds an id, name and email, a set of Boolean permission
 * flags and the list of projects tied to the user. Each setter compares the old and new value with
 * the inherited isEqual and only stores the value and calls modified() when they differ, so
 * assigning an unchanged value does not mark the model as changed. The project list is created
 * lazily: when getUIDataState() returns 1 and projects is still null, the project accessors create
 * empty projects and dissociationProjects lists together. Removing a project while the UI data
 * state is not 1 also records it in dissociationProjects, so taken-out projects are kept apart
 * from the remaining list.
 */
package com.vp.vpserver.client.model.teamworkserver;

public class TSUser extends com.vp.vpserver.client.model.AbstractWebDevModel
{
	/**
	 * Primitive int, so a new instance starts with id 0 rather than null.
	 */
	private int      id;
	private String   name;
	private String   email;
	/**
	 * These eight Boolean wrappers have no initializer and start as null until a setter runs, so
	 * callers reading them must allow for null as well as true and false.
	 */
	private Boolean  active;
	private Boolean  projectCreate;
	private Boolean  projectUpdate;
	private Boolean  projectDelete;
	private Boolean  userCreate;
	private Boolean  userUpdate;
	private Boolean  groupCreate;
	private Boolean  groupUpdate;
	/**
	 * Unlike the flags above, the cp flags start with explicit values: most default to true, while
	 * cpAccessLockedContent, cpConfigUxStatus and cpManageTaskPoolStatus default to false.
	 */
	private Boolean  cpAccessLockedContent = false;
	private Boolean  cpManageReferenceProject = true;
	private Boolean  cpChangeProjectOptions = true;
	private Boolean  cpConfigProjectStereotype = true;
	private Boolean  cpConfigDefaultTaggedValues = true;
	private Boolean  cpConfigRequirements = true;
	private Boolean  cpConfigProjectManagementLookups = true;
	/**
	 * The field name starts with a capital C, but its accessors are still getCpConfigViewpoints
	 * and setCpConfigViewpoints.
	 */
	private Boolean  CpConfigViewpoints = true;
	private Boolean  cpConfigBusinessRuleKeywords = true;
	private Boolean  cpConfigDesignPattern = true;
	private Boolean  cpChangeDocTemplate = true;
	private Boolean  cpConfigUxStatus = false;
	private Boolean  cpManageTaskPoolStatus = false;
	private Boolean  cpCreateTag = true;
	private Boolean  cpCreateBranch = true;
	private Boolean  cpMergeBranch = true;
	private Boolean  cpDeleteBranch = true;
	/**
	 * Primitive booleans, so ldap and cloudManager start as false and can never be null.
	 */
	private boolean  ldap;
	private boolean  cloudManager;
 
	private boolean  waitingAccept;
	/**
	 * Starts as true, unlike the other primitive flags, which start as false.
	 */
	private boolean  allowConfigPermission = true;
 
	/**
	 * A null list means the projects are not loaded, which isProjectsLoaded and countProjects rely
	 * on. The field is public, so assigning it directly skips the modified() call that addProjects
	 * makes.
	 */
	public java.util.ArrayList<TSUserProject> projects;
	/**
	 * In this class the list is only created together with projects, in the lazy branches below,
	 * and removeProjects appends to it.
	 */
	public java.util.ArrayList<TSUserProject> dissociationProjects;
	
	public int getId()
	{
		return id;
	}
	
	/**
	 * The equality check comes first so that setting the same id again returns early without
	 * calling modified(); every setter below follows the same pattern.
	 */
	public void setId(int _id) {
		if (isEqual(this.id, _id)) {
			return;
		}
		this.id = _id;
		modified();
	}
	
	public java.lang.String getName()
	{
		return name;
	}
	
	public void setName(java.lang.String _name) {
		if (isEqual(this.name, _name)) {
			return;
		}
		this.name = _name;
		modified();
	}
	
	public java.lang.String getEmail()
	{
		return email;
	}
	
	public void setEmail(java.lang.String _email) {
		if (isEqual(this.email, _email)) {
			return;
		}
		this.email = _email;
		modified();
	}
	
	public java.lang.Boolean getActive()
	{
		return active;
	}
	
	public void setActive(java.lang.Boolean _active) {
		if (isEqual(this.active, _active)) {
			return;
		}
		this.active = _active;
		modified();
	}
	
	public java.lang.Boolean getProjectCreate()
	{
		return projectCreate;
	}
	
	public void setProjectCreate(java.lang.Boolean _projectCreate) {
		if (isEqual(this.projectCreate, _projectCreate)) {
			return;
		}
		this.projectCreate = _projectCreate;
		modified();
	}
	
	public java.lang.Boolean getProjectUpdate()
	{
		return projectUpdate;
	}
	
	public void setProjectUpdate(java.lang.Boolean _projectUpdate) {
		if (isEqual(this.projectUpdate, _projectUpdate)) {
			return;
		}
		this.projectUpdate = _projectUpdate;
		modified();
	}
	
	public java.lang.Boolean getProjectDelete()
	{
		return projectDelete;
	}
	
	public void setProjectDelete(java.lang.Boolean _projectDelete) {
		if (isEqual(this.projectDelete, _projectDelete)) {
			return;
		}
		this.projectDelete = _projectDelete;
		modified();
	}
	
	public java.lang.Boolean getUserCreate()
	{
		return userCreate;
	}
	
	public void setUserCreate(java.lang.Boolean _userCreate) {
		if (isEqual(this.userCreate, _userCreate)) {
			return;
		}
		this.userCreate = _userCreate;
		modified();
	}
	
	public java.lang.Boolean getUserUpdate()
	{
		return userUpdate;
	}
	
	public void setUserUpdate(java.lang.Boolean _userUpdate) {
		if (isEqual(this.userUpdate, _userUpdate)) {
			return;
		}
		this.userUpdate = _userUpdate;
		modified();
	}
	
	public java.lang.Boolean getGroupCreate()
	{
		return groupCreate;
	}
	
	public void setGroupCreate(java.lang.Boolean _groupCreate) {
		if (isEqual(this.groupCreate, _groupCreate)) {
			return;
		}
		this.groupCreate = _groupCreate;
		modified();
	}
	
	public java.lang.Boolean getGroupUpdate()
	{
		return groupUpdate;
	}
	
	public void setGroupUpdate(java.lang.Boolean _groupUpdate) {
		if (isEqual(this.groupUpdate, _groupUpdate)) {
			return;
		}
		this.groupUpdate = _groupUpdate;
		modified();
	}
	
	public Boolean getCpAccessLockedContent()
	{
		return cpAccessLockedContent;
	}
	
	public void setCpAccessLockedContent(Boolean _cpAccessLockedContent) {
		if (isEqual(this.cpAccessLockedContent, _cpAccessLockedContent)) {
			return;
		}
		this.cpAccessLockedContent = _cpAccessLockedContent;
		modified();
	}
	
	public Boolean getCpManageReferenceProject()
	{
		return cpManageReferenceProject;
	}
	
	public void setCpManageReferenceProject(Boolean _cpManageReferenceProject) {
		if (isEqual(this.cpManageReferenceProject, _cpManageReferenceProject)) {
			return;
		}
		this.cpManageReferenceProject = _cpManageReferenceProject;
		modified();
	}
	
	public Boolean getCpChangeProjectOptions()
	{
		return cpChangeProjectOptions;
	}
	
	public void setCpChangeProjectOptions(Boolean _cpChangeProjectOptions) {
		if (isEqual(this.cpChangeProjectOptions, _cpChangeProjectOptions)) {
			return;
		}
		this.cpChangeProjectOptions = _cpChangeProjectOptions;
		modified();
	}
	
	public Boolean getCpConfigProjectStereotype()
	{
		return cpConfigProjectStereotype;
	}
	
	public void setCpConfigProjectStereotype(Boolean _cpConfigProjectStereotype) {
		if (isEqual(this.cpConfigProjectStereotype, _cpConfigProjectStereotype)) {
			return;
		}
		this.cpConfigProjectStereotype = _cpConfigProjectStereotype;
		modified();
	}
	
	public Boolean getCpConfigDefaultTaggedValues()
	{
		return cpConfigDefaultTaggedValues;
	}
	
	public void setCpConfigDefaultTaggedValues(Boolean _cpConfigDefaultTaggedValues) {
		if (isEqual(this.cpConfigDefaultTaggedValues, _cpConfigDefaultTaggedValues)) {
			return;
		}
		this.cpConfigDefaultTaggedValues = _cpConfigDefaultTaggedValues;
		modified();
	}
	
	public Boolean getCpConfigRequirements()
	{
		return cpConfigRequirements;
	}
	
	public void setCpConfigRequirements(Boolean _cpConfigRequirements) {
		if (isEqual(this.cpConfigRequirements, _cpConfigRequirements)) {
			return;
		}
		this.cpConfigRequirements = _cpConfigRequirements;
		modified();
	}
	
	public Boolean getCpConfigProjectManagementLookups()
	{
		return cpConfigProjectManagementLookups;
	}
	
	public void setCpConfigProjectManagementLookups(Boolean _cpConfigProjectManagementLookups) {
		if (isEqual(this.cpConfigProjectManagementLookups, _cpConfigProjectManagementLookups)) {
			return;
		}
		this.cpConfigProjectManagementLookups = _cpConfigProjectManagementLookups;
		modified();
	}
	
	public Boolean getCpConfigViewpoints()
	{
		return CpConfigViewpoints;
	}
	
	public void setCpConfigViewpoints(Boolean _CpConfigViewpoints) {
		if (isEqual(this.CpConfigViewpoints, _CpConfigViewpoints)) {
			return;
		}
		this.CpConfigViewpoints = _CpConfigViewpoints;
		modified();
	}
	
	public Boolean getCpConfigBusinessRuleKeywords()
	{
		return cpConfigBusinessRuleKeywords;
	}
	
	public void setCpConfigBusinessRuleKeywords(Boolean _cpConfigBusinessRuleKeywords) {
		if (isEqual(this.cpConfigBusinessRuleKeywords, _cpConfigBusinessRuleKeywords)) {
			return;
		}
		this.cpConfigBusinessRuleKeywords = _cpConfigBusinessRuleKeywords;
		modified();
	}
	
	public Boolean getCpConfigDesignPattern()
	{
		return cpConfigDesignPattern;
	}
	
	public void setCpConfigDesignPattern(Boolean _cpConfigDesignPattern) {
		if (isEqual(this.cpConfigDesignPattern, _cpConfigDesignPattern)) {
			return;
		}
		this.cpConfigDesignPattern = _cpConfigDesignPattern;
		modified();
	}
	
	public Boolean getCpChangeDocTemplate()
	{
		return cpChangeDocTemplate;
	}
	
	public void setCpChangeDocTemplate(Boolean _cpChangeDocTemplate) {
		if (isEqual(this.cpChangeDocTemplate, _cpChangeDocTemplate)) {
			return;
		}
		this.cpChangeDocTemplate = _cpChangeDocTemplate;
		modified();
	}
	
	public Boolean getCpConfigUxStatus()
	{
		return cpConfigUxStatus;
	}
	
	public void setCpConfigUxStatus(Boolean _cpConfigUxStatus) {
		if (isEqual(this.cpConfigUxStatus, _cpConfigUxStatus)) {
			return;
		}
		this.cpConfigUxStatus = _cpConfigUxStatus;
		modified();
	}
	
	public Boolean getCpManageTaskPoolStatus()
	{
		return cpManageTaskPoolStatus;
	}
	
	public void setCpManageTaskPoolStatus(Boolean _cpManageTaskPoolStatus) {
		if (isEqual(this.cpManageTaskPoolStatus, _cpManageTaskPoolStatus)) {
			return;
		}
		this.cpManageTaskPoolStatus = _cpManageTaskPoolStatus;
		modified();
	}
	
	public Boolean getCpCreateTag()
	{
		return cpCreateTag;
	}
	
	public void setCpCreateTag(Boolean _cpCreateTag) {
		if (isEqual(this.cpCreateTag, _cpCreateTag)) {
			return;
		}
		this.cpCreateTag = _cpCreateTag;
		modified();
	}
	
	public Boolean getCpCreateBranch()
	{
		return cpCreateBranch;
	}
	
	public void setCpCreateBranch(Boolean _cpCreateBranch) {
		if (isEqual(this.cpCreateBranch, _cpCreateBranch)) {
			return;
		}
		this.cpCreateBranch = _cpCreateBranch;
		modified();
	}
	
	public Boolean getCpMergeBranch()
	{
		return cpMergeBranch;
	}
	
	public void setCpMergeBranch(Boolean _cpMergeBranch) {
		if (isEqual(this.cpMergeBranch, _cpMergeBranch)) {
			return;
		}
		this.cpMergeBranch = _cpMergeBranch;
		modified();
	}
	
	public Boolean getCpDeleteBranch()
	{
		return cpDeleteBranch;
	}
	
	public void setCpDeleteBranch(Boolean _cpDeleteBranch) {
		if (isEqual(this.cpDeleteBranch, _cpDeleteBranch)) {
			return;
		}
		this.cpDeleteBranch = _cpDeleteBranch;
		modified();
	}
	
	public boolean getLdap()
	{
		return ldap;
	}
	
	public void setLdap(boolean _ldap) {
		if (isEqual(this.ldap, _ldap)) {
			return;
		}
		this.ldap = _ldap;
		modified();
	}
	public boolean getCloudManager() {
		return cloudManager;
	}
	public void setCloudManager(boolean _cloudManager) {
		if (isEqual(this.cloudManager, _cloudManager)) {
			return;
		}
		this.cloudManager = _cloudManager;
		modified();
	}

	public boolean getWaitingAccept()
	{
		return waitingAccept;
	}
	
	public void setWaitingAccept(boolean _waitingAccept) {
		if (isEqual(this.waitingAccept, _waitingAccept)) {
			return;
		}
		this.waitingAccept = _waitingAccept;
		modified();
	}
	
	public boolean getAllowConfigPermission()
	{
		return allowConfigPermission;
	}
	
	public void setAllowConfigPermission(boolean _allowConfigPermission) {
		if (isEqual(this.allowConfigPermission, _allowConfigPermission)) {
			return;
		}
		this.allowConfigPermission = _allowConfigPermission;
		modified();
	}
	
	/**
	 * Loaded only means the list exists; an empty list still counts as loaded.
	 */
	public boolean isProjectsLoaded()
	{
		return projects != null;
	}

	/**
	 * If the UI data state is not 1 and projects is still null, nothing is created and
	 * projects.iterator() is called on null, so callers must load the list first in that state.
	 */
	public java.util.Iterator<TSUserProject> getProjectsIterator()
	{
		// Lazy creation builds both lists at once and does not call modified(), because only empty
		// containers are created.
		if (getUIDataState() == 1 && !isProjectsLoaded())
		{
			projects = new java.util.ArrayList<TSUserProject>();
			dissociationProjects = new java.util.ArrayList<TSUserProject>();
		}
		return projects.iterator();
	}
	
	
	/**
	 * Returns a snapshot array, so changing the array does not change the list. Unlike
	 * getProjectsIterator, it returns an empty array when the list is still null.
	 */
	public TSUserProject[] toProjectsArray()
	{
		if (getUIDataState() == 1 && !isProjectsLoaded())
		{
			this.projects = new java.util.ArrayList<TSUserProject>();
			dissociationProjects = new java.util.ArrayList<TSUserProject>();
		}
		if (projects == null) {
			return new TSUserProject[0];
		}
		// The array is sized to the list, so toArray fills it in place; for example, three
		// projects give an array of length 3 holding them in list order.
		TSUserProject[] _projects = new TSUserProject[projects.size()];
		projects.toArray(_projects);
		return _projects;
	}
	
	/**
	 * Returns -1 when the list is not loaded, which tells it apart from a loaded but empty list
	 * that returns 0.
	 */
	public int countProjects()
	{
		if (projects != null) {
			return projects.size();
		} else {
			return -1;
		}
	}
	
	/**
	 * Membership uses the list's contains, and so the projects' equals; an unloaded list always
	 * answers false.
	 */
	public boolean containsProjects(TSUserProject _projects)
	{
		if (projects != null) {
			return projects.contains(_projects);
		} else {
			return false;
		}
	}
	
	/**
	 * Has the same precondition as getProjectsIterator: outside UI data state 1 the list must
	 * already exist.
	 */
	public void addProjects(TSUserProject _projects)
	{
		if (getUIDataState() == 1 && !isProjectsLoaded())
		{
			projects = new java.util.ArrayList<TSUserProject>();
			dissociationProjects = new java.util.ArrayList<TSUserProject>();
		}
		// A project already present, judged by equals, is ignored and modified() is not called, so
		// the list holds no duplicates added through this method.
		if (projects.contains(_projects)) {
			return;
		}
		projects.add(_projects);
		modified();
	}
	
	/**
	 * Returns false without change when the list is not loaded. In UI data state 1 a project is
	 * only dropped from the list, with no dissociation record and no modified() call; in any other
	 * state a successful removal is also recorded in dissociationProjects and marks the model as
	 * modified.
	 */
	public boolean removeProjects(TSUserProject _projects)
	{
		if (!isProjectsLoaded()) {
			return false;
		}
		// List.remove(Object) takes out the first element equal to the argument and reports
		// whether one was found, so a project that is not in the list leaves both lists unchanged.
		boolean success = projects.remove(_projects);
		if (success && getUIDataState() != 1) {
			dissociationProjects.add(_projects);
			modified();
		}
		return success;
	}
}
