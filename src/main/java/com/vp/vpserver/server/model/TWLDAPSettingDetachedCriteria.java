/*
 * Detached, session-independent query builder for TWLDAPSetting. Each public field is a typed
 * expression bound to one mapped property, and restrictions added through those fields build up in
 * the wrapped DetachedCriteria. The query runs only when uniqueTWLDAPSetting or listTWLDAPSetting
 * binds it to a PersistentSession, so one builder can be set up in advance and run later against
 * whichever session is given. createUsersCriteria steps into the users collection so that
 * restrictions can be placed on the related VPUser rows.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

/**
 * Every field is final, so Java requires each constructor to assign all of them, and a newly added
 * property has to be registered in both constructor bodies.
 */
public class TWLDAPSettingDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * The property names handed to each expression are plain strings that must match the
	 * TWLDAPSetting mapping exactly, including case. The compiler does not check them.
	 */
	public final IntegerExpression Id;
	public final StringExpression LdapActive;
	public final StringExpression LdapBindDN;
	public final StringExpression LdapBindPassword;
	public final StringExpression LdapCreateProject;
	public final StringExpression LdapCreateUser;
	public final StringExpression LdapDeleteProject;
	public final StringExpression LdapDeleteUser;
	public final StringExpression LdapHost;
	public final StringExpression LdapIsTeamworkUser;
	public final StringExpression LdapPermissions;
	/**
	 * Apart from Id, LdapPort is the only integer expression, so comparisons on it are numeric;
	 * all the other Ldap fields are string expressions.
	 */
	public final IntegerExpression LdapPort;
	public final StringExpression LdapUpdateProject;
	public final StringExpression LdapUpdateUser;
	public final StringExpression LdapUsersParentEntry;
	public final StringExpression LdapGroupParentEntry;
	public final StringExpression LdapAllowAccessLockedContent;
	public final StringExpression LdapManageRefProject;
	public final StringExpression LdapChangeProjectOptions;
	public final StringExpression LdapConfigProjectStereotype;
	public final StringExpression LdapConfigDefaultTaggedValues;
	public final StringExpression LdapConfigRequirements;
	public final StringExpression LdapProjectManagementLookups;
	public final StringExpression LdapBusinessRuleKeywords;
	public final StringExpression LdapTwCreateTag;
	public final StringExpression LdapTwCreateBranch;
	public final StringExpression LdapTwMergeBranch;
	public final StringExpression LdapTwDeleteBranch;
	/**
	 * secureConnection and allowOverridePermission are the only boolean expressions, and their
	 * strings use lower camel case, unlike the Ldap properties.
	 */
	public final BooleanExpression secureConnection;
	public final BooleanExpression allowOverridePermission;
	/**
	 * Backed by the mapped collection property ORM_Users rather than a property named users, so
	 * collection restrictions target that name.
	 */
	public final CollectionExpression users;
	
	/**
	 * Starts a fresh detached criteria rooted at TWLDAPSetting and passes
	 * TWLDAPSettingCriteria.class to the base class. The expressions are built after super(...) so
	 * that getDetachedCriteria already returns that root.
	 */
	public TWLDAPSettingDetachedCriteria() {
		super(TWLDAPSetting.class, TWLDAPSettingCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		LdapActive = new StringExpression("LdapActive", this.getDetachedCriteria());
		LdapBindDN = new StringExpression("LdapBindDN", this.getDetachedCriteria());
		LdapBindPassword = new StringExpression("LdapBindPassword", this.getDetachedCriteria());
		LdapCreateProject = new StringExpression("LdapCreateProject", this.getDetachedCriteria());
		LdapCreateUser = new StringExpression("LdapCreateUser", this.getDetachedCriteria());
		LdapDeleteProject = new StringExpression("LdapDeleteProject", this.getDetachedCriteria());
		LdapDeleteUser = new StringExpression("LdapDeleteUser", this.getDetachedCriteria());
		LdapHost = new StringExpression("LdapHost", this.getDetachedCriteria());
		LdapIsTeamworkUser = new StringExpression("LdapIsTeamworkUser", this.getDetachedCriteria());
		LdapPermissions = new StringExpression("LdapPermissions", this.getDetachedCriteria());
		LdapPort = new IntegerExpression("LdapPort", this.getDetachedCriteria());
		LdapUpdateProject = new StringExpression("LdapUpdateProject", this.getDetachedCriteria());
		LdapUpdateUser = new StringExpression("LdapUpdateUser", this.getDetachedCriteria());
		LdapUsersParentEntry = new StringExpression("LdapUsersParentEntry", this.getDetachedCriteria());
		LdapGroupParentEntry = new StringExpression("LdapGroupParentEntry", this.getDetachedCriteria());
		LdapAllowAccessLockedContent = new StringExpression("LdapAllowAccessLockedContent", this.getDetachedCriteria());
		LdapManageRefProject = new StringExpression("LdapManageRefProject", this.getDetachedCriteria());
		LdapChangeProjectOptions = new StringExpression("LdapChangeProjectOptions", this.getDetachedCriteria());
		LdapConfigProjectStereotype = new StringExpression("LdapConfigProjectStereotype", this.getDetachedCriteria());
		LdapConfigDefaultTaggedValues = new StringExpression("LdapConfigDefaultTaggedValues", this.getDetachedCriteria());
		LdapConfigRequirements = new StringExpression("LdapConfigRequirements", this.getDetachedCriteria());
		LdapProjectManagementLookups = new StringExpression("LdapProjectManagementLookups", this.getDetachedCriteria());
		LdapBusinessRuleKeywords = new StringExpression("LdapBusinessRuleKeywords", this.getDetachedCriteria());
		LdapTwCreateTag = new StringExpression("LdapTwCreateTag", this.getDetachedCriteria());
		LdapTwCreateBranch = new StringExpression("LdapTwCreateBranch", this.getDetachedCriteria());
		LdapTwMergeBranch = new StringExpression("LdapTwMergeBranch", this.getDetachedCriteria());
		LdapTwDeleteBranch = new StringExpression("LdapTwDeleteBranch", this.getDetachedCriteria());
		secureConnection = new BooleanExpression("secureConnection", this.getDetachedCriteria());
		allowOverridePermission = new BooleanExpression("allowOverridePermission", this.getDetachedCriteria());
		users = new CollectionExpression("ORM_Users", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria, such as the subcriteria that createUsersCriteria builds
	 * elsewhere, so the same typed fields can restrict it. Here every expression binds to the
	 * wrapped object instead of a new root.
	 */
	public TWLDAPSettingDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, TWLDAPSettingCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		LdapActive = new StringExpression("LdapActive", this.getDetachedCriteria());
		LdapBindDN = new StringExpression("LdapBindDN", this.getDetachedCriteria());
		LdapBindPassword = new StringExpression("LdapBindPassword", this.getDetachedCriteria());
		LdapCreateProject = new StringExpression("LdapCreateProject", this.getDetachedCriteria());
		LdapCreateUser = new StringExpression("LdapCreateUser", this.getDetachedCriteria());
		LdapDeleteProject = new StringExpression("LdapDeleteProject", this.getDetachedCriteria());
		LdapDeleteUser = new StringExpression("LdapDeleteUser", this.getDetachedCriteria());
		LdapHost = new StringExpression("LdapHost", this.getDetachedCriteria());
		LdapIsTeamworkUser = new StringExpression("LdapIsTeamworkUser", this.getDetachedCriteria());
		LdapPermissions = new StringExpression("LdapPermissions", this.getDetachedCriteria());
		LdapPort = new IntegerExpression("LdapPort", this.getDetachedCriteria());
		LdapUpdateProject = new StringExpression("LdapUpdateProject", this.getDetachedCriteria());
		LdapUpdateUser = new StringExpression("LdapUpdateUser", this.getDetachedCriteria());
		LdapUsersParentEntry = new StringExpression("LdapUsersParentEntry", this.getDetachedCriteria());
		LdapGroupParentEntry = new StringExpression("LdapGroupParentEntry", this.getDetachedCriteria());
		LdapAllowAccessLockedContent = new StringExpression("LdapAllowAccessLockedContent", this.getDetachedCriteria());
		LdapManageRefProject = new StringExpression("LdapManageRefProject", this.getDetachedCriteria());
		LdapChangeProjectOptions = new StringExpression("LdapChangeProjectOptions", this.getDetachedCriteria());
		LdapConfigProjectStereotype = new StringExpression("LdapConfigProjectStereotype", this.getDetachedCriteria());
		LdapConfigDefaultTaggedValues = new StringExpression("LdapConfigDefaultTaggedValues", this.getDetachedCriteria());
		LdapConfigRequirements = new StringExpression("LdapConfigRequirements", this.getDetachedCriteria());
		LdapProjectManagementLookups = new StringExpression("LdapProjectManagementLookups", this.getDetachedCriteria());
		LdapBusinessRuleKeywords = new StringExpression("LdapBusinessRuleKeywords", this.getDetachedCriteria());
		LdapTwCreateTag = new StringExpression("LdapTwCreateTag", this.getDetachedCriteria());
		LdapTwCreateBranch = new StringExpression("LdapTwCreateBranch", this.getDetachedCriteria());
		LdapTwMergeBranch = new StringExpression("LdapTwMergeBranch", this.getDetachedCriteria());
		LdapTwDeleteBranch = new StringExpression("LdapTwDeleteBranch", this.getDetachedCriteria());
		secureConnection = new BooleanExpression("secureConnection", this.getDetachedCriteria());
		allowOverridePermission = new BooleanExpression("allowOverridePermission", this.getDetachedCriteria());
		users = new CollectionExpression("ORM_Users", this.getDetachedCriteria());
	}
	
	/**
	 * Creates a subcriteria that joins along ORM_Users and wraps it, so restrictions can be placed
	 * on VPUser properties. A TWLDAPSetting row then matches only if a related user meets those
	 * restrictions.
	 */
	public VPUserDetachedCriteria createUsersCriteria() {
		return new VPUserDetachedCriteria(createCriteria("ORM_Users"));
	}
	
	/**
	 * Binds the built criteria to the given session and expects at most one row: Hibernate's
	 * uniqueResult returns null when nothing matches and throws when more than one row does.
	 */
	public TWLDAPSetting uniqueTWLDAPSetting(PersistentSession session) {
		return (TWLDAPSetting) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Runs the criteria against the given session and copies the result into a typed array; no
	 * match gives a zero-length array.
	 */
	public TWLDAPSetting[] listTWLDAPSetting(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (TWLDAPSetting[]) list.toArray(new TWLDAPSetting[list.size()]);
	}
}
