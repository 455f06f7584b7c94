/*
 * Builds `UPVersion` queries as a detached criteria that is bound to a session only when executed.
 * Each public expression field wraps one `UPVersion` property on the shared underlying
 * `DetachedCriteria`, so restrictions added through them accumulate there. `uniqueUPVersion` and
 * `listUPVersion` then turn the accumulated criteria into an executable one on the session passed
 * in.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.DateExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

public class UPVersionDetachedCriteria extends AbstractORMDetachedCriteria {

	public final IntegerExpression Id;
	public final BooleanExpression Vpsuite;
	public final BooleanExpression Bpva;
	public final StringExpression Version;
	public final StringExpression Build;
	public final DateExpression LastUpdate;
	public final BooleanExpression Vpuml;
	public final BooleanExpression Ag;

	public UPVersionDetachedCriteria() {
		// The property names given to the expressions must match the mapped `UPVersion` properties
		// exactly, including case, or the restrictions fail at execution.
		super(com.vp.vpserver.server.model.UPVersion.class, com.vp.vpserver.server.model.UPVersionCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		Vpsuite = new BooleanExpression("Vpsuite", this.getDetachedCriteria());
		Bpva = new BooleanExpression("Bpva", this.getDetachedCriteria());
		Version = new StringExpression("Version", this.getDetachedCriteria());
		Build = new StringExpression("Build", this.getDetachedCriteria());
		LastUpdate = new DateExpression("LastUpdate", this.getDetachedCriteria());
		Vpuml = new BooleanExpression("Vpuml", this.getDetachedCriteria());
		Ag = new BooleanExpression("Ag", this.getDetachedCriteria());
	}

	/**
	 * Wraps an existing `DetachedCriteria`, so restrictions added through these fields extend that
	 * same object.
	 */
	public UPVersionDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.UPVersionCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		Vpsuite = new BooleanExpression("Vpsuite", this.getDetachedCriteria());
		Bpva = new BooleanExpression("Bpva", this.getDetachedCriteria());
		Version = new StringExpression("Version", this.getDetachedCriteria());
		Build = new StringExpression("Build", this.getDetachedCriteria());
		LastUpdate = new DateExpression("LastUpdate", this.getDetachedCriteria());
		Vpuml = new BooleanExpression("Vpuml", this.getDetachedCriteria());
		Ag = new BooleanExpression("Ag", this.getDetachedCriteria());
	}

	/**
	 * Expects at most one matching row and returns it cast to `UPVersion`.
	 */
	public UPVersion uniqueUPVersion(PersistentSession session) {
		return (UPVersion) super.createExecutableCriteria(session).uniqueResult();
	}

	/**
	 * Converts the criteria's result list into a presized typed array, keeping result order.
	 */
	public UPVersion[] listUPVersion(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (UPVersion[]) list.toArray(new UPVersion[list.size()]);
	}
}
