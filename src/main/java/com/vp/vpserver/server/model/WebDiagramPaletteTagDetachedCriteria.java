/*
 * Builds a Hibernate DetachedCriteria over WebDiagramPaletteTag, which can be defined without a
 * session and executed later against a given session. Both constructors create one typed
 * expression per mapped property. Each one also adds an orgId restriction equal to the default
 * organization id straight away, so every query built from this object is limited to that
 * organization.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class WebDiagramPaletteTagDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final IntegerExpression paletteTagId;
	public final StringExpression nameKey;
	public final StringExpression paletteTab;
	public final CollectionExpression paletteTags;
	
	public WebDiagramPaletteTagDetachedCriteria() {
		// The second class argument is the session-bound criteria type that pairs with this
		// detached one.
		super(com.vp.vpserver.server.model.WebDiagramPaletteTag.class, com.vp.vpserver.server.model.WebDiagramPaletteTagCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// The organization restriction is added when the object is built, before any filter a
		// caller adds, and the two are combined.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		paletteTagId = new IntegerExpression("paletteTagId", this.getDetachedCriteria());
		nameKey = new StringExpression("nameKey", this.getDetachedCriteria());
		paletteTab = new StringExpression("paletteTab", this.getDetachedCriteria());
		// The collection is mapped under the property name ORM_PaletteTags, so that name must be
		// used here rather than paletteTags.
		paletteTags = new CollectionExpression("ORM_PaletteTags", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria, for example a subcriteria from a join, and still adds
	 * the organization restriction to it.
	 */
	public WebDiagramPaletteTagDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.WebDiagramPaletteTagCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		paletteTagId = new IntegerExpression("paletteTagId", this.getDetachedCriteria());
		nameKey = new StringExpression("nameKey", this.getDetachedCriteria());
		paletteTab = new StringExpression("paletteTab", this.getDetachedCriteria());
		paletteTags = new CollectionExpression("ORM_PaletteTags", this.getDetachedCriteria());
	}
	
	/**
	 * Joins the ORM_PaletteTags collection and returns a criteria for filtering on the linked
	 * WebDiagramPalette2Tag rows.
	 */
	public WebDiagramPalette2TagDetachedCriteria createPaletteTagsCriteria() {
		return new WebDiagramPalette2TagDetachedCriteria(createCriteria("ORM_PaletteTags"));
	}
	
	/**
	 * Hibernate's uniqueResult returns null when nothing matches and throws when more than one row
	 * matches.
	 */
	public WebDiagramPaletteTag uniqueWebDiagramPaletteTag(PersistentSession session) {
		return (WebDiagramPaletteTag) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public WebDiagramPaletteTag[] listWebDiagramPaletteTag(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (WebDiagramPaletteTag[]) list.toArray(new WebDiagramPaletteTag[list.size()]);
	}
}
