/*
 * Builds typed filters over VPServer rows. Each public field is an expression object for one
 * property, created with this criteria as its owner. The three constructors chain down to the one
 * taking a Hibernate Criteria; the no-argument form gets its session from
 * VPServerDesignPersistentManager. uniqueVPServer and listVPServer run the query and cast the
 * results to VPServer.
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

public class VPServerCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final StringExpression Version;
	public final StringExpression Patch;
	public final StringExpression OrganizationName;
	public final StringExpression CharacterEncoding;
	public final StringExpression FilesFolder;
	public final StringExpression TempFolder;
	public final StringExpression LogFolder;
	public final BooleanExpression ProxyEnabled;
	public final StringExpression ProxyHost;
	public final IntegerExpression ProxyPort;
	public final StringExpression ProxyUsername;
	public final StringExpression ProxyPassword;
	public final StringExpression MailServerEmail;
	public final StringExpression MailAdminEmail;
	public final StringExpression MailHost;
	public final IntegerExpression MailPort;
	public final StringExpression MailUsername;
	public final StringExpression MailPassword;
	public final StringExpression SchemaVersion;
	public final StringExpression DataVersion;
	public final StringExpression ORMVersion;
	public final ShortExpression NumOfInstance;
	public final StringExpression BgDataVersion;
	public final BooleanExpression enableTabular;

	/**
	 * The property strings here are plain literals checked by nothing at compile time. They must
	 * match the VPServer field names and PROP_ constants exactly, such as "enableTabular" in lower
	 * case.
	 */
	public VPServerCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		Version = new StringExpression("Version", this);
		Patch = new StringExpression("Patch", this);
		OrganizationName = new StringExpression("OrganizationName", this);
		CharacterEncoding = new StringExpression("CharacterEncoding", this);
		FilesFolder = new StringExpression("FilesFolder", this);
		TempFolder = new StringExpression("TempFolder", this);
		LogFolder = new StringExpression("LogFolder", this);
		ProxyEnabled = new BooleanExpression("ProxyEnabled", this);
		ProxyHost = new StringExpression("ProxyHost", this);
		ProxyPort = new IntegerExpression("ProxyPort", this);
		ProxyUsername = new StringExpression("ProxyUsername", this);
		ProxyPassword = new StringExpression("ProxyPassword", this);
		MailServerEmail = new StringExpression("MailServerEmail", this);
		MailAdminEmail = new StringExpression("MailAdminEmail", this);
		MailHost = new StringExpression("MailHost", this);
		MailPort = new IntegerExpression("MailPort", this);
		MailUsername = new StringExpression("MailUsername", this);
		MailPassword = new StringExpression("MailPassword", this);
		SchemaVersion = new StringExpression("SchemaVersion", this);
		DataVersion = new StringExpression("DataVersion", this);
		ORMVersion = new StringExpression("ORMVersion", this);
		NumOfInstance = new ShortExpression("NumOfInstance", this);
		BgDataVersion = new StringExpression("BgDataVersion", this);
		enableTabular = new BooleanExpression("enableTabular", this);
	}

	/**
	 * Starts a Criteria rooted at the VPServer class in the given session, then runs the main
	 * constructor.
	 */
	public VPServerCriteria(PersistentSession session) {
		this(session.createCriteria(VPServer.class));
	}

	/**
	 * Uses the manager's current session. It declares PersistentException because obtaining that
	 * session can fail.
	 */
	public VPServerCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}

	/**
	 * Casts the single result to VPServer; a null result passes through the cast unchanged.
	 */
	public VPServer uniqueVPServer() {
		return (VPServer) super.uniqueResult();
	}

	/**
	 * Copies the raw list into a VPServer array of the same size, so no matches give a zero-length
	 * array rather than null.
	 */
	public VPServer[] listVPServer() {
		java.util.List list = super.list();
		return (VPServer[]) list.toArray(new VPServer[list.size()]);
	}
}
