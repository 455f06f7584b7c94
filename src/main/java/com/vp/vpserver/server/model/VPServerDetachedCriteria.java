/*
 * Query builder for VPServer rows that is assembled without a database session and run later
 * against a PersistentSession supplied by the caller. Each public expression field is bound to one
 * VPServer property by name, so callers add conditions through those fields, as with
 * domain.eq(...) elsewhere, before one of the two executing methods runs the query.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

/**
 * @see {@link com.vp.vpserver.server.model.VPServer}
 */
public class VPServerDetachedCriteria extends AbstractORMDetachedCriteria {

	/**
	 * The string passed to each expression must match the mapped property name exactly, including
	 * case, so Id here and ID in VPServerSessionCriteria are not interchangeable.
	 */
	public final IntegerExpression Id = new IntegerExpression("Id", this.getDetachedCriteria());
	public final StringExpression Version = new StringExpression("Version", this.getDetachedCriteria());
	public final StringExpression Patch = new StringExpression("Patch", this.getDetachedCriteria());
	public final StringExpression OrganizationName = new StringExpression("OrganizationName", this.getDetachedCriteria());
	public final StringExpression CharacterEncoding = new StringExpression("CharacterEncoding", this.getDetachedCriteria());
	public final StringExpression FilesFolder = new StringExpression("FilesFolder", this.getDetachedCriteria());
	public final StringExpression TempFolder = new StringExpression("TempFolder", this.getDetachedCriteria());
	public final StringExpression LogFolder = new StringExpression("LogFolder", this.getDetachedCriteria());
	public final BooleanExpression ProxyEnabled = new BooleanExpression("ProxyEnabled", this.getDetachedCriteria());
	public final StringExpression ProxyHost = new StringExpression("ProxyHost", this.getDetachedCriteria());
	public final IntegerExpression ProxyPort = new IntegerExpression("ProxyPort", this.getDetachedCriteria());
	public final StringExpression ProxyUsername = new StringExpression("ProxyUsername", this.getDetachedCriteria());
	public final StringExpression ProxyPassword = new StringExpression("ProxyPassword", this.getDetachedCriteria());
	public final StringExpression MailServerEmail = new StringExpression("MailServerEmail", this.getDetachedCriteria());
	public final StringExpression MailAdminEmail = new StringExpression("MailAdminEmail", this.getDetachedCriteria());
	public final StringExpression MailHost = new StringExpression("MailHost", this.getDetachedCriteria());
	public final IntegerExpression MailPort = new IntegerExpression("MailPort", this.getDetachedCriteria());
	public final StringExpression MailUsername = new StringExpression("MailUsername", this.getDetachedCriteria());
	public final StringExpression MailPassword = new StringExpression("MailPassword", this.getDetachedCriteria());
	public final StringExpression SchemaVersion = new StringExpression("SchemaVersion", this.getDetachedCriteria());
	public final StringExpression DataVersion = new StringExpression("DataVersion", this.getDetachedCriteria());
	public final StringExpression ORMVersion = new StringExpression("ORMVersion", this.getDetachedCriteria());
	public final ShortExpression NumOfInstance = new ShortExpression("NumOfInstance", this.getDetachedCriteria());
	public final StringExpression BgDataVersion = new StringExpression("BgDataVersion", this.getDetachedCriteria());
	public final BooleanExpression enableTabular = new BooleanExpression("enableTabular", this.getDetachedCriteria());
	
	/**
	 * Starts an empty query over VPServer; VPServerCriteria is handed to the base class as the
	 * executable criteria type.
	 */
	public VPServerDetachedCriteria() {
		super(VPServer.class, VPServerCriteria.class);
	}
	
	/**
	 * Wraps an existing Hibernate DetachedCriteria, so conditions already on it are kept and the
	 * fields above add to them.
	 */
	public VPServerDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, VPServerCriteria.class);
	}
	
	/**
	 * Binds the query to the given session and expects at most one row; Hibernate's uniqueResult
	 * returns null for none and throws when more than one row matches.
	 */
	public VPServer uniqueVPServer(PersistentSession session) {
		return (VPServer) super.createExecutableCriteria(session).uniqueResult();
	}

	/**
	 * Returns a zero-length array, not null, when nothing matches; the cast requires every result
	 * to be a VPServer.
	 */
	public VPServer[] listVPServer(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (VPServer[]) list.toArray(new VPServer[list.size()]);
	}
}
