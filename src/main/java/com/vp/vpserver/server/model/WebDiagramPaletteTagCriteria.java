/*
 * Executable criteria query for WebDiagramPaletteTag. The constructors chain from no arguments
 * (the manager's current session), to a session (a criteria on the entity class), to a Criteria.
 * The Criteria constructor binds one typed expression per property and restricts orgId to the
 * default organisation. Results are returned through uniqueWebDiagramPaletteTag or
 * listWebDiagramPaletteTag.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class WebDiagramPaletteTagCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	
	public final IntegerExpression orgId;
	
	public final IntegerExpression paletteTagId;
	
	public final StringExpression nameKey;
	
	public final StringExpression paletteTab;
	
	public final CollectionExpression paletteTags;
	
	public WebDiagramPaletteTagCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		orgId = new IntegerExpression("orgId", this);
		// The org restriction is added before any caller restriction, so every result is limited
		// to the default organisation.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		paletteTagId = new IntegerExpression("paletteTagId", this);
		nameKey = new StringExpression("nameKey", this);
		paletteTab = new StringExpression("paletteTab", this);
		paletteTags = new CollectionExpression("ORM_PaletteTags", this);
	}
	
	public WebDiagramPaletteTagCriteria(PersistentSession session) {
		this(session.createCriteria(WebDiagramPaletteTag.class));
	}
	
	public WebDiagramPaletteTagCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	/**
	 * Opens a subcriteria along the ORM_PaletteTags collection for restrictions on the links.
	 */
	public WebDiagramPalette2TagCriteria createPaletteTagsCriteria() {
		return new WebDiagramPalette2TagCriteria(createCriteria("ORM_PaletteTags"));
	}
	
	/**
	 * Hibernate's uniqueResult returns null when nothing matches and throws when several tags
	 * match.
	 */
	public WebDiagramPaletteTag uniqueWebDiagramPaletteTag() {
		return (WebDiagramPaletteTag) super.uniqueResult();
	}
	
	/**
	 * When nothing matches, the result is a zero-length array.
	 */
	public WebDiagramPaletteTag[] listWebDiagramPaletteTag() {
		List list = super.list();
		return (WebDiagramPaletteTag[]) list.toArray(new WebDiagramPaletteTag[list.size()]);
	}
}
