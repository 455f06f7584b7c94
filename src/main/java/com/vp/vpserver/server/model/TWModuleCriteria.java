/*
 * Queries stored module configuration records by conditions on their mapped properties, with one
 * public typed expression per TWModule property. Each expression is bound to this criteria at
 * construction, so restrictions made through it narrow this query. An instance comes from a
 * Criteria, a session or the persistent manager's current session; results come back as one record
 * or a typed array, and the DAO's criteria methods read the array form.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;
import org.orm.criteria.TimestampExpression;

/**
 * Criteria over TWModule.
 */
public class TWModuleCriteria extends AbstractORMCriteria {
	/**
	 * Expression names match the TWModule PROP_ constants one for one; they are written here as
	 * literals, so renaming a property means changing both places.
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
	/**
	 * A short-typed expression, so values compared against it must fit the field's short range.
	 */
	public final ShortExpression LdapRefreshPeriod;
	/**
	 * Restrictions here compare java.sql.Timestamp values against the last refresh time.
	 */
	public final TimestampExpression LdapLastRefreshTime;
	public final BooleanExpression showAdminResetProjectLockNote;

	/**
	 * Every other constructor ends here; all expressions are assigned after super(criteria), tying
	 * each to the same underlying query.
	 */
	public TWModuleCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		Configured = new BooleanExpression("Configured", this);
		Enabled = new BooleanExpression("Enabled", this);
		Version = new StringExpression("Version", this);
		Patch = new StringExpression("Patch", this);
		Debug = new BooleanExpression("Debug", this);
		Base64 = new BooleanExpression("Base64", this);
		DefaultAuthentication = new BooleanExpression("DefaultAuthentication", this);
		LdapAuthentication = new BooleanExpression("LdapAuthentication", this);
		DefaultProjectDir = new StringExpression("DefaultProjectDir", this);
		LdapHost = new StringExpression("LdapHost", this);
		LdapPort = new IntegerExpression("LdapPort", this);
		LdapBindDN = new StringExpression("LdapBindDN", this);
		LdapBindPassword = new StringExpression("LdapBindPassword", this);
		LdapUsersParentEntry = new StringExpression("LdapUsersParentEntry", this);
		LdapIsTeamworkUser = new StringExpression("LdapIsTeamworkUser", this);
		LdapActive = new StringExpression("LdapActive", this);
		LdapCreateProject = new StringExpression("LdapCreateProject", this);
		LdapUpdateProject = new StringExpression("LdapUpdateProject", this);
		LdapDeleteProject = new StringExpression("LdapDeleteProject", this);
		LdapCreateUser = new StringExpression("LdapCreateUser", this);
		LdapUpdateUser = new StringExpression("LdapUpdateUser", this);
		LdapDeleteUser = new StringExpression("LdapDeleteUser", this);
		Purge = new BooleanExpression("Purge", this);
		RepositoryFolder = new StringExpression("RepositoryFolder", this);
		LdapPermissions = new StringExpression("LdapPermissions", this);
		LdapRefreshPeriod = new ShortExpression("LdapRefreshPeriod", this);
		LdapLastRefreshTime = new TimestampExpression("LdapLastRefreshTime", this);
		showAdminResetProjectLockNote = new BooleanExpression("showAdminResetProjectLockNote", this);
	}

	/**
	 * Creates a root criteria for TWModule in the given session, so the query sees that session's
	 * state.
	 */
	public TWModuleCriteria(PersistentSession session) {
		this(session.createCriteria(TWModule.class));
	}

	/**
	 * Takes the session from the persistent manager singleton; if that fails, PersistentException
	 * is thrown and no criteria is built.
	 */
	public TWModuleCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}

	/**
	 * Null when nothing matches; callers must check before use.
	 */
	public TWModule uniqueTWModule() {
		return (TWModule) super.uniqueResult();
	}

	/**
	 * Presized typed array: no match yields a zero-length array, never null.
	 */
	public TWModule[] listTWModule() {
		List list = super.list();
		return (TWModule[]) list.toArray(new TWModule[list.size()]);
	}
}
