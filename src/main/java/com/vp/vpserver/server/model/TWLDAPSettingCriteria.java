/*
 * Queries stored LDAP setting records by conditions on their mapped properties, with one public
 * expression field per property plus the users collection. Each expression is created bound to
 * this criteria under a property name, so restrictions built through it narrow this query. A
 * caller obtains an instance from a Criteria, a PersistentSession or the persistent manager's
 * current session, adds restrictions, then reads either one record or all matches as a typed
 * array.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

/**
 * Criteria over TWLDAPSetting.
 */
public class TWLDAPSettingCriteria extends AbstractORMCriteria {
	/**
	 * Each string passed to an expression constructor below must match a mapped property name
	 * exactly; a misspelt name compiles fine and only fails once the query runs.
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
	 * These two use lower-case property names, unlike the fields above, and take boolean
	 * restrictions rather than string ones.
	 */
	public final BooleanExpression secureConnection;
	public final BooleanExpression allowOverridePermission;
	/**
	 * Refers to the mapped collection by its property name "ORM_Users", not by the field name
	 * users.
	 */
	public final CollectionExpression users;

	/**
	 * All other constructors end here. Every final expression field is assigned once, after
	 * super(criteria) has stored the underlying query, so each expression is tied to that same
	 * query.
	 */
	public TWLDAPSettingCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		LdapActive = new StringExpression("LdapActive", this);
		LdapBindDN = new StringExpression("LdapBindDN", this);
		LdapBindPassword = new StringExpression("LdapBindPassword", this);
		LdapCreateProject = new StringExpression("LdapCreateProject", this);
		LdapCreateUser = new StringExpression("LdapCreateUser", this);
		LdapDeleteProject = new StringExpression("LdapDeleteProject", this);
		LdapDeleteUser = new StringExpression("LdapDeleteUser", this);
		LdapHost = new StringExpression("LdapHost", this);
		LdapIsTeamworkUser = new StringExpression("LdapIsTeamworkUser", this);
		LdapPermissions = new StringExpression("LdapPermissions", this);
		LdapPort = new IntegerExpression("LdapPort", this);
		LdapUpdateProject = new StringExpression("LdapUpdateProject", this);
		LdapUpdateUser = new StringExpression("LdapUpdateUser", this);
		LdapUsersParentEntry = new StringExpression("LdapUsersParentEntry", this);
		LdapGroupParentEntry = new StringExpression("LdapGroupParentEntry", this);
		LdapAllowAccessLockedContent = new StringExpression("LdapAllowAccessLockedContent", this);
		LdapManageRefProject = new StringExpression("LdapManageRefProject", this);
		LdapChangeProjectOptions = new StringExpression("LdapChangeProjectOptions", this);
		LdapConfigProjectStereotype = new StringExpression("LdapConfigProjectStereotype", this);
		LdapConfigDefaultTaggedValues = new StringExpression("LdapConfigDefaultTaggedValues", this);
		LdapConfigRequirements = new StringExpression("LdapConfigRequirements", this);
		LdapProjectManagementLookups = new StringExpression("LdapProjectManagementLookups", this);
		LdapBusinessRuleKeywords = new StringExpression("LdapBusinessRuleKeywords", this);
		LdapTwCreateTag = new StringExpression("LdapTwCreateTag", this);
		LdapTwCreateBranch = new StringExpression("LdapTwCreateBranch", this);
		LdapTwMergeBranch = new StringExpression("LdapTwMergeBranch", this);
		LdapTwDeleteBranch = new StringExpression("LdapTwDeleteBranch", this);
		secureConnection = new BooleanExpression("secureConnection", this);
		allowOverridePermission = new BooleanExpression("allowOverridePermission", this);
		users = new CollectionExpression("ORM_Users", this);
	}

	/**
	 * Builds a fresh root criteria for TWLDAPSetting in the caller's session; the query runs in
	 * that session and sees its state.
	 */
	public TWLDAPSettingCriteria(PersistentSession session) {
		this(session.createCriteria(TWLDAPSetting.class));
	}

	/**
	 * Uses whatever session the persistent manager singleton currently hands out; a failure to get
	 * that session surfaces as PersistentException before any criteria exists.
	 */
	public TWLDAPSettingCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}

	/**
	 * Opens a sub-criteria along the ORM_Users association and wraps it as VPUserCriteria, so
	 * conditions on users restrict which settings this criteria returns.
	 */
	public VPUserCriteria createUsersCriteria() {
		return new VPUserCriteria(createCriteria("ORM_Users"));
	}

	/**
	 * Casts the inherited single-result call; when nothing matches the result is null, so callers
	 * must check before use.
	 */
	public TWLDAPSetting uniqueTWLDAPSetting() {
		return (TWLDAPSetting) super.uniqueResult();
	}

	/**
	 * Copying into a presized typed array means no match gives a zero-length array, never null.
	 */
	public TWLDAPSetting[] listTWLDAPSetting() {
		List list = super.list();
		return (TWLDAPSetting[]) list.toArray(new TWLDAPSetting[list.size()]);
	}
}
