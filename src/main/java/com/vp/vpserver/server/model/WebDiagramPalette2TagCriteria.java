/*
 * Session-bound criteria query over WebDiagramPalette2Tag link records. The no-argument
 * constructor takes the session from VPServerDesignPersistentManager, the session constructor
 * creates a Hibernate Criteria for the entity, and the Criteria constructor builds the expressions
 * and restricts orgId to the default organization. Every construction path therefore ends with
 * that restriction. Callers add restrictions through the public expressions or the tag and palette
 * subcriteria, then run the list or unique method.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class WebDiagramPalette2TagCriteria extends AbstractORMCriteria {
	
	public final IntegerExpression Id;
	
	public final IntegerExpression orgId;
	
	public final IntegerExpression tagId;
	
	public final AssociationExpression tag;
	
	public final IntegerExpression paletteId;
	
	public final AssociationExpression palette;
	
	public WebDiagramPalette2TagCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		orgId = new IntegerExpression("orgId", this);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		// tagId and paletteId compare the id of the associated record through the paths tag.Id and
		// palette.Id, while tag and palette address the associations themselves.
		tagId = new IntegerExpression("tag.Id", this);
		tag = new AssociationExpression("tag", this);
		paletteId = new IntegerExpression("palette.Id", this);
		palette = new AssociationExpression("palette", this);
	}
	
	public WebDiagramPalette2TagCriteria(PersistentSession session) {
		this(session.createCriteria(com.vp.vpserver.server.model.WebDiagramPalette2Tag.class));
	}
	
	public WebDiagramPalette2TagCriteria() throws PersistentException {
		this(com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession());
	}
	
	/**
	 * Restrictions added to the returned criteria filter these link records by properties of their
	 * tag, within the same query.
	 */
	public com.vp.vpserver.server.model.WebDiagramPaletteTagCriteria createTagCriteria() {
		return new com.vp.vpserver.server.model.WebDiagramPaletteTagCriteria(createCriteria("tag"));
	}
	
	public com.vp.vpserver.server.model.WebDiagramPaletteCriteria createPaletteCriteria() {
		return new com.vp.vpserver.server.model.WebDiagramPaletteCriteria(createCriteria("palette"));
	}
	
	public com.vp.vpserver.server.model.WebDiagramPalette2Tag uniqueWebDiagramPalette2Tag() {
		// Returns null when nothing matches and, under Hibernate, throws when more than one record
		// does.
		return (com.vp.vpserver.server.model.WebDiagramPalette2Tag) super.uniqueResult();
	}
	
	public com.vp.vpserver.server.model.WebDiagramPalette2Tag[] listWebDiagramPalette2Tag() {
		java.util.List list = super.list();
		// Copies the result into an array sized exactly to the list, zero-length when nothing
		// matches.
		return (com.vp.vpserver.server.model.WebDiagramPalette2Tag[]) list.toArray(new com.vp.vpserver.server.model.WebDiagramPalette2Tag[list.size()]);
	}
}
