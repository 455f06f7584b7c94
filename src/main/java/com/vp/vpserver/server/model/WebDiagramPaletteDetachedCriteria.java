/*
 * Detached, reusable query builder for WebDiagramPalette that is later executed against a session.
 * Each constructor binds one typed expression per mapped property to the underlying
 * DetachedCriteria. It then restricts orgId to the instance's default organisation, so every query
 * built from it is org-scoped before the caller adds conditions. Results come from
 * uniqueWebDiagramPalette or listWebDiagramPalette, which turn the detached form into an
 * executable criteria for the given session.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class WebDiagramPaletteDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final StringExpression name;
	public final StringExpression description;
	public final StringExpression uri;
	public final StringExpression uuid;
	public final ShortExpression kind;
	public final StringExpression category;
	public final CollectionExpression paletteTags;
	
	public WebDiagramPaletteDetachedCriteria() {
		super(com.vp.vpserver.server.model.WebDiagramPalette.class, com.vp.vpserver.server.model.WebDiagramPaletteCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// The org restriction is added during construction, so it is already in place before any
		// restriction the caller adds through these fields.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this.getDetachedCriteria());
		description = new StringExpression("description", this.getDetachedCriteria());
		uri = new StringExpression("uri", this.getDetachedCriteria());
		uuid = new StringExpression("uuid", this.getDetachedCriteria());
		kind = new ShortExpression("kind", this.getDetachedCriteria());
		category = new StringExpression("category", this.getDetachedCriteria());
		// Uses the mapped property name ORM_PaletteTags, not the public field name paletteTags;
		// createPaletteTagsCriteria must use the same string.
		paletteTags = new CollectionExpression("ORM_PaletteTags", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria and applies the same org restriction to it.
	 */
	public WebDiagramPaletteDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.WebDiagramPaletteCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this.getDetachedCriteria());
		description = new StringExpression("description", this.getDetachedCriteria());
		uri = new StringExpression("uri", this.getDetachedCriteria());
		uuid = new StringExpression("uuid", this.getDetachedCriteria());
		kind = new ShortExpression("kind", this.getDetachedCriteria());
		category = new StringExpression("category", this.getDetachedCriteria());
		paletteTags = new CollectionExpression("ORM_PaletteTags", this.getDetachedCriteria());
	}
	
	/**
	 * Opens a subcriteria along ORM_PaletteTags so that restrictions on the WebDiagramPalette2Tag
	 * links can narrow the palettes returned.
	 */
	public WebDiagramPalette2TagDetachedCriteria createPaletteTagsCriteria() {
		return new WebDiagramPalette2TagDetachedCriteria(createCriteria("ORM_PaletteTags"));
	}
	
	/**
	 * Hibernate's uniqueResult gives null when nothing matches and throws when more than one
	 * palette matches.
	 */
	public WebDiagramPalette uniqueWebDiagramPalette(PersistentSession session) {
		return (WebDiagramPalette) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * When nothing matches, the result is a zero-length array.
	 */
	public WebDiagramPalette[] listWebDiagramPalette(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (WebDiagramPalette[]) list.toArray(new WebDiagramPalette[list.size()]);
	}
}
