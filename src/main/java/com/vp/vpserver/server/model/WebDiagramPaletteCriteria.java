/*
 * Session-bound Hibernate criteria over WebDiagramPalette, with one expression per queryable
 * property. The no-argument constructor takes the current session from
 * VPServerDesignPersistentManager, and the session constructor creates a criteria for
 * WebDiagramPalette. Both end in the Criteria constructor, which restricts orgId to the default
 * organization before any caller condition is added. The paletteTags collection is addressed by
 * the property name ORM_PaletteTags, and createPaletteTagsCriteria joins it into a
 * WebDiagramPalette2TagCriteria.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

public class WebDiagramPaletteCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final StringExpression name;
	public final StringExpression description;
	public final StringExpression uri;
	public final StringExpression uuid;
	public final ShortExpression kind;
	public final StringExpression category;
	public final CollectionExpression paletteTags;
	
	public WebDiagramPaletteCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		orgId = new IntegerExpression("orgId", this);
		orgId.eq(app.org.InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this);
		description = new StringExpression("description", this);
		uri = new StringExpression("uri", this);
		uuid = new StringExpression("uuid", this);
		kind = new ShortExpression("kind", this);
		category = new StringExpression("category", this);
		// The collection expression and the join in createPaletteTagsCriteria both use the
		// property name ORM_PaletteTags, so the two strings must stay identical.
		paletteTags = new CollectionExpression("ORM_PaletteTags", this);
	}
	
	public WebDiagramPaletteCriteria(PersistentSession session) {
		this(session.createCriteria(WebDiagramPalette.class));
	}
	
	public WebDiagramPaletteCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public WebDiagramPalette2TagCriteria createPaletteTagsCriteria() {
		return new WebDiagramPalette2TagCriteria(createCriteria("ORM_PaletteTags"));
	}
	
	public WebDiagramPalette uniqueWebDiagramPalette() {
		// Hibernate returns null when no palette matches and throws when more than one matches.
		return (WebDiagramPalette) super.uniqueResult();
	}
	
	public WebDiagramPalette[] listWebDiagramPalette() {
		java.util.List list = super.list();
		return (WebDiagramPalette[]) list.toArray(new WebDiagramPalette[list.size()]);
	}
}
