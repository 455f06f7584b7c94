/*
 * Builds a session-bound query over TmTag records that is always limited to the default
 * organization. The no-argument constructor takes the persistent manager's current session, which
 * creates the Criteria for TmTag. The Criteria constructor then registers one expression per
 * property and applies the org equality. Callers add restrictions through the public fields and
 * run uniqueTmTag or listTmTag.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TmTagCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final StringExpression name;
	public final StringExpression color;
	public final IntegerExpression orgId;
	public final LongExpression modifiedAt;
	public final StringExpression description;
	public final StringExpression fgColor;
	public final IntegerExpression tagId;
	
	public TmTagCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		name = new StringExpression("name", this);
		color = new StringExpression("color", this);
		orgId = new IntegerExpression("orgId", this);
		// Applied as soon as orgId exists, so every instance carries the org restriction whichever
		// constructor built it.
		orgId.eq( InstanceConfig.getDefaultOrganizationId() );
		modifiedAt = new LongExpression("modifiedAt", this);
		description = new StringExpression("description", this);
		fgColor = new StringExpression("fgColor", this);
		tagId = new IntegerExpression("tagId", this);
	}
	
	public TmTagCriteria(PersistentSession session) {
		this(session.createCriteria(TmTag.class));
	}
	
	public TmTagCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public TmTag uniqueTmTag() {
		return (TmTag) super.uniqueResult();
	}
	
	public TmTag[] listTmTag() {
		List list = super.list();
		// Copies the results into a typed array, so no matches gives an empty array rather than
		// null.
		return (TmTag[]) list.toArray(new TmTag[list.size()]);
	}
}
