/*
 * Builds detached Hibernate criteria over WebDiagramPalette2Tag, which can be assembled without a
 * session and executed against one later. Both constructors register the property expressions and
 * immediately restrict orgId to the default organization, so every query built through this class
 * carries that filter. Joins to the tag and palette associations wrap createCriteria results in
 * their own detached-criteria types. The unique and list methods bind to a session only when they
 * run.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;

public class WebDiagramPalette2TagDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final IntegerExpression tagId;
	public final AssociationExpression tag;
	public final IntegerExpression paletteId;
	public final AssociationExpression palette;
	
	public WebDiagramPalette2TagDetachedCriteria() {
		super(com.vp.vpserver.server.model.WebDiagramPalette2Tag.class, com.vp.vpserver.server.model.WebDiagramPalette2TagCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(app.org.InstanceConfig.getDefaultOrganizationId());
		// tagId and paletteId compare the associated entity's Id through a dotted path, so
		// filtering by that key needs no separate join criteria.
		tagId = new IntegerExpression("tag.Id", this.getDetachedCriteria());
		tag = new AssociationExpression("tag", this.getDetachedCriteria());
		paletteId = new IntegerExpression("palette.Id", this.getDetachedCriteria());
		palette = new AssociationExpression("palette", this.getDetachedCriteria());
	}
	
	public WebDiagramPalette2TagDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		// Wraps an existing DetachedCriteria and adds the same organization restriction to it as
		// the no-argument constructor.
		super(aDetachedCriteria, com.vp.vpserver.server.model.WebDiagramPalette2TagCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(app.org.InstanceConfig.getDefaultOrganizationId());
		tagId = new IntegerExpression("tag.Id", this.getDetachedCriteria());
		tag = new AssociationExpression("tag", this.getDetachedCriteria());
		paletteId = new IntegerExpression("palette.Id", this.getDetachedCriteria());
		palette = new AssociationExpression("palette", this.getDetachedCriteria());
	}
	
	public WebDiagramPaletteTagDetachedCriteria createTagCriteria() {
		return new WebDiagramPaletteTagDetachedCriteria(createCriteria("tag"));
	}
	
	public WebDiagramPaletteDetachedCriteria createPaletteCriteria() {
		return new WebDiagramPaletteDetachedCriteria(createCriteria("palette"));
	}
	
	public WebDiagramPalette2Tag uniqueWebDiagramPalette2Tag(PersistentSession session) {
		// Hibernate uniqueResult returns null when nothing matches and throws when more than one
		// row matches.
		return (WebDiagramPalette2Tag) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public WebDiagramPalette2Tag[] listWebDiagramPalette2Tag(PersistentSession session) {
		java.util.List list = super.createExecutableCriteria(session).list();
		return (WebDiagramPalette2Tag[]) list.toArray(new WebDiagramPalette2Tag[list.size()]);
	}
}
