/*
 * Holds LDAP connection and access settings as one model: host, port, bind DN and password, parent
 * entries for users and groups, a secure connection flag, and a long run of values named after
 * create, delete, update and similar actions. All of those action-named values are stored as
 * String rather than boolean, and LdapPort is the only nullable number. Each setter follows one
 * pattern: it asks isEqual whether the new value matches the stored one and returns at once if so.
 * Otherwise it stores the value and calls modified(), so no setter changes state without that
 * call.
 */
package com.vp.vpserver.client.model.teamworkserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class TSLDAPSetting extends AbstractWebDevModel {
	public TSLDAPSetting() {}
	
	/**
	 * Id is a primitive int, so an unsaved setting reads 0 rather than null; fields here start
	 * with a capital letter while setter parameters are lower case.
	 */
	private int Id;
	public int getId() {
		return Id;
	}
	/**
	 * Returning early on an equal id keeps modified() from firing when a caller applies the same
	 * value again.
	 */
	public void setId(int id) {
		if ( isEqual(this.Id, id ) ) {
			return;
		}
		
		this.Id = id;
		modified();
	}
	
	/**
	 * Stored as text, so it holds whatever string the caller passes, null included; no conversion
	 * to a boolean happens in this class.
	 */
	private String LdapActive;
	public String getLdapActive() {
		return LdapActive;
	}
	public void setLdapActive(String ldapActive) {
		if ( isEqual(this.LdapActive, ldapActive ) ) {
			return;
		}
		
		this.LdapActive = ldapActive;
		modified();
	}
	
	/**
	 * The bind DN and password are changed independently, so setting one neither clears nor checks
	 * the other.
	 */
	private String LdapBindDN;
	public String getLdapBindDN() {
		return LdapBindDN;
	}
	public void setLdapBindDN(String ldapBindDN) {
		if ( isEqual(this.LdapBindDN, ldapBindDN ) ) {
			return;
		}
		
		this.LdapBindDN = ldapBindDN;
		modified();
	}
	
	/**
	 * getLdapBindPassword returns the stored text exactly as set; nothing here transforms it.
	 */
	private String LdapBindPassword;
	public String getLdapBindPassword() {
		return LdapBindPassword;
	}
	public void setLdapBindPassword(String ldapBindPassword) {
		if ( isEqual(this.LdapBindPassword, ldapBindPassword ) ) {
			return;
		}
		
		this.LdapBindPassword = ldapBindPassword;
		modified();
	}
	
	/**
	 * The create, delete and update values for projects and users are separate strings, so each
	 * action is set on its own.
	 */
	private String LdapCreateProject;
	public String getLdapCreateProject() {
		return LdapCreateProject;
	}
	public void setLdapCreateProject(String ldapCreateProject) {
		if ( isEqual(this.LdapCreateProject, ldapCreateProject ) ) {
			return;
		}
		
		this.LdapCreateProject = ldapCreateProject;
		modified();
	}
	
	private String LdapCreateUser;
	public String getLdapCreateUser() {
		return LdapCreateUser;
	}
	public void setLdapCreateUser(String ldapCreateUser) {
		if ( isEqual(this.LdapCreateUser, ldapCreateUser ) ) {
			return;
		}
		
		this.LdapCreateUser = ldapCreateUser;
		modified();
	}
	
	private String LdapDeleteProject;
	public String getLdapDeleteProject() {
		return LdapDeleteProject;
	}
	public void setLdapDeleteProject(String ldapDeleteProject) {
		if ( isEqual(this.LdapDeleteProject, ldapDeleteProject ) ) {
			return;
		}
		
		this.LdapDeleteProject = ldapDeleteProject;
		modified();
	}
	
	private String LdapDeleteUser;
	public String getLdapDeleteUser() {
		return LdapDeleteUser;
	}
	public void setLdapDeleteUser(String ldapDeleteUser) {
		if ( isEqual(this.LdapDeleteUser, ldapDeleteUser ) ) {
			return;
		}
		
		this.LdapDeleteUser = ldapDeleteUser;
		modified();
	}
	
	/**
	 * The parent entries for groups and users are independent strings; an empty or null value is
	 * stored without any check.
	 */
	private String LdapGroupParentEntry;
	public String getLdapGroupParentEntry() {
		return LdapGroupParentEntry;
	}
	public void setLdapGroupParentEntry(String ldapGroupParentEntry) {
		if ( isEqual(this.LdapGroupParentEntry, ldapGroupParentEntry ) ) {
			return;
		}
		
		this.LdapGroupParentEntry = ldapGroupParentEntry;
		modified();
	}
	
	/**
	 * LdapHost is stored as given; this class never combines it with LdapPort or secureConnection.
	 */
	private String LdapHost;
	public String getLdapHost() {
		return LdapHost;
	}
	public void setLdapHost(String ldapHost) {
		if ( isEqual(this.LdapHost, ldapHost ) ) {
			return;
		}
		
		this.LdapHost = ldapHost;
		modified();
	}
	
	/**
	 * LdapIsTeamworkUser and LdapPermissions are plain strings too; this class does not interpret
	 * their text.
	 */
	private String LdapIsTeamworkUser;
	public String getLdapIsTeamworkUser() {
		return LdapIsTeamworkUser;
	}
	public void setLdapIsTeamworkUser(String ldapIsTeamworkUser) {
		if ( isEqual(this.LdapIsTeamworkUser, ldapIsTeamworkUser ) ) {
			return;
		}
		
		this.LdapIsTeamworkUser = ldapIsTeamworkUser;
		modified();
	}
	
	private String LdapPermissions;
	public String getLdapPermissions() {
		return LdapPermissions;
	}
	public void setLdapPermissions(String ldapPermissions) {
		if ( isEqual(this.LdapPermissions, ldapPermissions ) ) {
			return;
		}
		
		this.LdapPermissions = ldapPermissions;
		modified();
	}
	
	/**
	 * LdapPort is an Integer, the only boxed field here, so it can be null while Id and
	 * secureConnection always hold a value; unboxing a null port into an int throws
	 * NullPointerException.
	 */
	private Integer LdapPort;
	public Integer getLdapPort() {
		return LdapPort;
	}
	public void setLdapPort(Integer ldapPort) {
		if ( isEqual(this.LdapPort, ldapPort ) ) {
			return;
		}
		
		this.LdapPort = ldapPort;
		modified();
	}
	
	private String LdapUpdateProject;
	public String getLdapUpdateProject() {
		return LdapUpdateProject;
	}
	public void setLdapUpdateProject(String ldapUpdateProject) {
		if ( isEqual(this.LdapUpdateProject, ldapUpdateProject ) ) {
			return;
		}
		
		this.LdapUpdateProject = ldapUpdateProject;
		modified();
	}
	
	private String LdapUpdateUser;
	public String getLdapUpdateUser() {
		return LdapUpdateUser;
	}
	public void setLdapUpdateUser(String ldapUpdateUser) {
		if ( isEqual(this.LdapUpdateUser, ldapUpdateUser ) ) {
			return;
		}
		
		this.LdapUpdateUser = ldapUpdateUser;
		modified();
	}
	
	private String LdapUsersParentEntry;
	public String getLdapUsersParentEntry() {
		return LdapUsersParentEntry;
	}
	public void setLdapUsersParentEntry(String ldapUsersParentEntry) {
		if ( isEqual(this.LdapUsersParentEntry, ldapUsersParentEntry ) ) {
			return;
		}
		
		this.LdapUsersParentEntry = ldapUsersParentEntry;
		modified();
	}
	
	/**
	 * The values from here down to LdapBusinessRuleKeywords follow the same independent String
	 * pattern as those above.
	 */
	private String LdapAllowAccessLockedContent;
	public String getLdapAllowAccessLockedContent() {
		return LdapAllowAccessLockedContent;
	}
	public void setLdapAllowAccessLockedContent(String ldapAllowAccessLockedContent) {
		if ( isEqual(this.LdapAllowAccessLockedContent, ldapAllowAccessLockedContent ) ) {
			return;
		}
		
		this.LdapAllowAccessLockedContent = ldapAllowAccessLockedContent;
		modified();
	}
	
	private String LdapManageRefProject;
	public String getLdapManageRefProject() {
		return LdapManageRefProject;
	}
	public void setLdapManageRefProject(String ldapManageRefProject) {
		if ( isEqual(this.LdapManageRefProject, ldapManageRefProject ) ) {
			return;
		}
		
		this.LdapManageRefProject = ldapManageRefProject;
		modified();
	}
	
	private String LdapChangeProjectOptions;
	public String getLdapChangeProjectOptions() {
		return LdapChangeProjectOptions;
	}
	public void setLdapChangeProjectOptions(String ldapChangeProjectOptions) {
		if ( isEqual(this.LdapChangeProjectOptions, ldapChangeProjectOptions ) ) {
			return;
		}
		
		this.LdapChangeProjectOptions = ldapChangeProjectOptions;
		modified();
	}
	
	private String LdapConfigProjectStereotype;
	public String getLdapConfigProjectStereotype() {
		return LdapConfigProjectStereotype;
	}
	public void setLdapConfigProjectStereotype(String ldapConfigProjectStereotype) {
		if ( isEqual(this.LdapConfigProjectStereotype, ldapConfigProjectStereotype ) ) {
			return;
		}
		
		this.LdapConfigProjectStereotype = ldapConfigProjectStereotype;
		modified();
	}
	
	private String LdapConfigDefaultTaggedValues;
	public String getLdapConfigDefaultTaggedValues() {
		return LdapConfigDefaultTaggedValues;
	}
	public void setLdapConfigDefaultTaggedValues(String ldapConfigDefaultTaggedValues) {
		if ( isEqual(this.LdapConfigDefaultTaggedValues, ldapConfigDefaultTaggedValues ) ) {
			return;
		}
		
		this.LdapConfigDefaultTaggedValues = ldapConfigDefaultTaggedValues;
		modified();
	}
	
	private String LdapConfigRequirements;
	public String getLdapConfigRequirements() {
		return LdapConfigRequirements;
	}
	public void setLdapConfigRequirements(String ldapConfigRequirements) {
		if ( isEqual(this.LdapConfigRequirements, ldapConfigRequirements ) ) {
			return;
		}
		
		this.LdapConfigRequirements = ldapConfigRequirements;
		modified();
	}
	
	private String LdapProjectManagementLookups;
	public String getLdapProjectManagementLookups() {
		return LdapProjectManagementLookups;
	}
	public void setLdapProjectManagementLookups(String ldapProjectManagementLookups) {
		if ( isEqual(this.LdapProjectManagementLookups, ldapProjectManagementLookups ) ) {
			return;
		}
		
		this.LdapProjectManagementLookups = ldapProjectManagementLookups;
		modified();
	}
	
	private String LdapBusinessRuleKeywords;
	public String getLdapBusinessRuleKeywords() {
		return LdapBusinessRuleKeywords;
	}
	public void setLdapBusinessRuleKeywords(String ldapBusinessRuleKeywords) {
		if ( isEqual(this.LdapBusinessRuleKeywords, ldapBusinessRuleKeywords ) ) {
			return;
		}
		
		this.LdapBusinessRuleKeywords = ldapBusinessRuleKeywords;
		modified();
	}
	
	/**
	 * The four LdapTw values cover creating branches and tags and deleting and merging branches,
	 * each set separately.
	 */
	private String LdapTwCreateBranch;
	public String getLdapTwCreateBranch() {
		return LdapTwCreateBranch;
	}
	public void setLdapTwCreateBranch(String ldapTwCreateBranch ) {
		if ( isEqual(this.LdapTwCreateBranch, ldapTwCreateBranch ) ) {
			return;
		}
		
		this.LdapTwCreateBranch = ldapTwCreateBranch;
		modified();
	}
	
	private String LdapTwCreateTag;
	public String getLdapTwCreateTag() {
		return LdapTwCreateTag;
	}
	public void setLdapTwCreateTag(String ldapTwCreateTag ) {
		if ( isEqual(this.LdapTwCreateTag, ldapTwCreateTag ) ) {
			return;
		}
		
		this.LdapTwCreateTag = ldapTwCreateTag;
		modified();
	}
	
	private String LdapTwDeleteBranch;
	public String getLdapTwDeleteBranch() {
		return LdapTwDeleteBranch;
	}
	public void setLdapTwDeleteBranch(String ldapTwDeleteBranch ) {
		if ( isEqual(this.LdapTwDeleteBranch, ldapTwDeleteBranch ) ) {
			return;
		}
		
		this.LdapTwDeleteBranch = ldapTwDeleteBranch;
		modified();
	}
	
	private String LdapTwMergeBranch;
	public String getLdapTwMergeBranch() {
		return LdapTwMergeBranch;
	}
	public void setLdapTwMergeBranch(String ldapTwMergeBranch ) {
		if ( isEqual(this.LdapTwMergeBranch, ldapTwMergeBranch ) ) {
			return;
		}
		
		this.LdapTwMergeBranch = ldapTwMergeBranch;
		modified();
	}
	
	/**
	 * secureConnection is the only primitive boolean and is explicitly false at start, so it never
	 * reads null; calling setSecureConnection(false) on a fresh object therefore makes no
	 * modified() call.
	 */
	private boolean secureConnection = false;
	public boolean getSecureConnection(){
		return secureConnection;
	}
	public void setSecureConnection(boolean secureConnection){
		if ( isEqual(this.secureConnection, secureConnection ) ) {
			return;
		}
		this.secureConnection = secureConnection;
		modified();
	}

	
}
