/*
 * Builds queries over UPVersion records that are bound to a session, the same way as the module
 * criteria. Each expression field adds conditions on one named property, and the constructors
 * chain from the manager's shared session to a Criteria created for UPVersion.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.DateExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

public class UPVersionCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final BooleanExpression Vpsuite;
	public final BooleanExpression Bpva;
	public final StringExpression Version;
	public final StringExpression Build;
	public final DateExpression LastUpdate;
	public final BooleanExpression Vpuml;
	public final BooleanExpression Ag;
	
	public UPVersionCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		Vpsuite = new BooleanExpression("Vpsuite", this);
		Bpva = new BooleanExpression("Bpva", this);
		Version = new StringExpression("Version", this);
		Build = new StringExpression("Build", this);
		// LastUpdate uses a date expression, matching the Date type of the UPVersion field.
		LastUpdate = new DateExpression("LastUpdate", this);
		Vpuml = new BooleanExpression("Vpuml", this);
		Ag = new BooleanExpression("Ag", this);
	}
	
	public UPVersionCriteria(PersistentSession session) {
		this(session.createCriteria(UPVersion.class));
	}
	
	/**
	 * Declares PersistentException because obtaining the manager's session can fail.
	 */
	public UPVersionCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public UPVersion uniqueUPVersion() {
		return (UPVersion) super.uniqueResult();
	}
	
	public UPVersion[] listUPVersion() {
		java.util.List list = super.list();
		// Copies into an array of the list's size, so an empty result gives a zero-length array.
		return (UPVersion[]) list.toArray(new UPVersion[list.size()]);
	}
}
