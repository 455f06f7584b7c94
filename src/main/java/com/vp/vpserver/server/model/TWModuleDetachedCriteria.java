/*
 * Builds reusable queries over TWModule records that are assembled without a session and run
 * later. Each constructor sets up a Hibernate DetachedCriteria through the base class and then
 * binds one typed expression field per property to it. Callers add conditions through fields such
 * as Enabled or LdapHost. Only when uniqueTWModule or listTWModule is given a PersistentSession is
 * the detached query turned into an executable one, so the query can be put together before any
 * session exists.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;
import org.orm.criteria.TimestampExpression;

public class TWModuleDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * Each field is final and is assigned exactly once in whichever constructor runs. Its
	 * expression type (Integer, Boolean, String, Short or Timestamp) is fixed here, so changing a
	 * property's type means changing both the declaration and the two constructor lines that build
	 * it.
	 */
	public final IntegerExpression Id;
	public final BooleanExpression Configured;
	public final BooleanExpression Enabled;
	public final StringExpression Version;
	public final StringExpression Patch;
	public final BooleanExpression Debug;
	public final BooleanExpression Base64;
	public final BooleanExpression DefaultAuthentication;
	public final BooleanExpression LdapAuthentication;
	public final StringExpression DefaultProjectDir;
	public final StringExpression LdapHost;
	public final IntegerExpression LdapPort;
	public final StringExpression LdapBindDN;
	public final StringExpression LdapBindPassword;
	public final StringExpression LdapUsersParentEntry;
	public final StringExpression LdapIsTeamworkUser;
	public final StringExpression LdapActive;
	public final StringExpression LdapCreateProject;
	public final StringExpression LdapUpdateProject;
	public final StringExpression LdapDeleteProject;
	public final StringExpression LdapCreateUser;
	public final StringExpression LdapUpdateUser;
	public final StringExpression LdapDeleteUser;
	public final BooleanExpression Purge;
	public final StringExpression RepositoryFolder;
	public final StringExpression LdapPermissions;
	public final ShortExpression LdapRefreshPeriod;
	public final TimestampExpression LdapLastRefreshTime;
	public final BooleanExpression showAdminResetProjectLockNote;
	
	/**
	 * Creates a fresh detached criteria for TWModule and also hands TWModuleCriteria to the base
	 * class. The property-name strings given to each expression must match TWModule's property
	 * names exactly, including case; for example "showAdminResetProjectLockNote" starts lowercase
	 * while the others are capitalised.
	 */
	public TWModuleDetachedCriteria() {
		super(com.vp.vpserver.server.model.TWModule.class, com.vp.vpserver.server.model.TWModuleCriteria.class);
		// getDetachedCriteria() is read only after super(...) has returned, so every expression is
		// bound to the criteria the base constructor just set up.
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		Configured = new BooleanExpression("Configured", this.getDetachedCriteria());
		Enabled = new BooleanExpression("Enabled", this.getDetachedCriteria());
		Version = new StringExpression("Version", this.getDetachedCriteria());
		Patch = new StringExpression("Patch", this.getDetachedCriteria());
		Debug = new BooleanExpression("Debug", this.getDetachedCriteria());
		Base64 = new BooleanExpression("Base64", this.getDetachedCriteria());
		DefaultAuthentication = new BooleanExpression("DefaultAuthentication", this.getDetachedCriteria());
		LdapAuthentication = new BooleanExpression("LdapAuthentication", this.getDetachedCriteria());
		DefaultProjectDir = new StringExpression("DefaultProjectDir", this.getDetachedCriteria());
		LdapHost = new StringExpression("LdapHost", this.getDetachedCriteria());
		LdapPort = new IntegerExpression("LdapPort", this.getDetachedCriteria());
		LdapBindDN = new StringExpression("LdapBindDN", this.getDetachedCriteria());
		LdapBindPassword = new StringExpression("LdapBindPassword", this.getDetachedCriteria());
		LdapUsersParentEntry = new StringExpression("LdapUsersParentEntry", this.getDetachedCriteria());
		LdapIsTeamworkUser = new StringExpression("LdapIsTeamworkUser", this.getDetachedCriteria());
		LdapActive = new StringExpression("LdapActive", this.getDetachedCriteria());
		LdapCreateProject = new StringExpression("LdapCreateProject", this.getDetachedCriteria());
		LdapUpdateProject = new StringExpression("LdapUpdateProject", this.getDetachedCriteria());
		LdapDeleteProject = new StringExpression("LdapDeleteProject", this.getDetachedCriteria());
		LdapCreateUser = new StringExpression("LdapCreateUser", this.getDetachedCriteria());
		LdapUpdateUser = new StringExpression("LdapUpdateUser", this.getDetachedCriteria());
		LdapDeleteUser = new StringExpression("LdapDeleteUser", this.getDetachedCriteria());
		Purge = new BooleanExpression("Purge", this.getDetachedCriteria());
		RepositoryFolder = new StringExpression("RepositoryFolder", this.getDetachedCriteria());
		LdapPermissions = new StringExpression("LdapPermissions", this.getDetachedCriteria());
		LdapRefreshPeriod = new ShortExpression("LdapRefreshPeriod", this.getDetachedCriteria());
		LdapLastRefreshTime = new TimestampExpression("LdapLastRefreshTime", this.getDetachedCriteria());
		showAdminResetProjectLockNote = new BooleanExpression("showAdminResetProjectLockNote", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria instead of creating one, so no entity class is passed and
	 * the caller's criteria decides which entity is queried. The same expression fields are then
	 * bound to it. If that criteria targets something other than TWModule, the cast in
	 * uniqueTWModule and the typed array in listTWModule fail at run time.
	 */
	public TWModuleDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.TWModuleCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		Configured = new BooleanExpression("Configured", this.getDetachedCriteria());
		Enabled = new BooleanExpression("Enabled", this.getDetachedCriteria());
		Version = new StringExpression("Version", this.getDetachedCriteria());
		Patch = new StringExpression("Patch", this.getDetachedCriteria());
		Debug = new BooleanExpression("Debug", this.getDetachedCriteria());
		Base64 = new BooleanExpression("Base64", this.getDetachedCriteria());
		DefaultAuthentication = new BooleanExpression("DefaultAuthentication", this.getDetachedCriteria());
		LdapAuthentication = new BooleanExpression("LdapAuthentication", this.getDetachedCriteria());
		DefaultProjectDir = new StringExpression("DefaultProjectDir", this.getDetachedCriteria());
		LdapHost = new StringExpression("LdapHost", this.getDetachedCriteria());
		LdapPort = new IntegerExpression("LdapPort", this.getDetachedCriteria());
		LdapBindDN = new StringExpression("LdapBindDN", this.getDetachedCriteria());
		LdapBindPassword = new StringExpression("LdapBindPassword", this.getDetachedCriteria());
		LdapUsersParentEntry = new StringExpression("LdapUsersParentEntry", this.getDetachedCriteria());
		LdapIsTeamworkUser = new StringExpression("LdapIsTeamworkUser", this.getDetachedCriteria());
		LdapActive = new StringExpression("LdapActive", this.getDetachedCriteria());
		LdapCreateProject = new StringExpression("LdapCreateProject", this.getDetachedCriteria());
		LdapUpdateProject = new StringExpression("LdapUpdateProject", this.getDetachedCriteria());
		LdapDeleteProject = new StringExpression("LdapDeleteProject", this.getDetachedCriteria());
		LdapCreateUser = new StringExpression("LdapCreateUser", this.getDetachedCriteria());
		LdapUpdateUser = new StringExpression("LdapUpdateUser", this.getDetachedCriteria());
		LdapDeleteUser = new StringExpression("LdapDeleteUser", this.getDetachedCriteria());
		Purge = new BooleanExpression("Purge", this.getDetachedCriteria());
		RepositoryFolder = new StringExpression("RepositoryFolder", this.getDetachedCriteria());
		LdapPermissions = new StringExpression("LdapPermissions", this.getDetachedCriteria());
		LdapRefreshPeriod = new ShortExpression("LdapRefreshPeriod", this.getDetachedCriteria());
		LdapLastRefreshTime = new TimestampExpression("LdapLastRefreshTime", this.getDetachedCriteria());
		showAdminResetProjectLockNote = new BooleanExpression("showAdminResetProjectLockNote", this.getDetachedCriteria());
	}
	
	/**
	 * Binds the detached query to the given session and returns its single result cast to
	 * TWModule. The session is needed only here, not while conditions are being added.
	 */
	public TWModule uniqueTWModule(PersistentSession session) {
		return (TWModule) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Runs the same query as a list and copies it into a TWModule array sized to the list. An
	 * empty result therefore yields a zero-length array rather than null, and three matching rows
	 * give an array of length 3 in the list's order.
	 */
	public TWModule[] listTWModule(PersistentSession session) {
		java.util.List list = super.createExecutableCriteria(session).list();
		return (TWModule[]) list.toArray(new TWModule[list.size()]);
	}
}
