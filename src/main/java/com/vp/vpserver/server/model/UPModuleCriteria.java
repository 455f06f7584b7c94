/*
 * Builds queries over UPModule records that are bound to a session, with one expression object per
 * mapped property used to add conditions before results are fetched. The no-argument constructor
 * takes the shared session from VPServerDesignPersistentManager. The session constructor then
 * creates a Criteria for UPModule, and the Criteria constructor builds every expression against
 * this instance. Results come back either as a single UPModule or as a typed array.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;
import org.orm.criteria.TimestampExpression;

public class UPModuleCriteria extends AbstractORMCriteria {
	/**
	 * Each expression is keyed by the string passed in the constructor, not by the field name, and
	 * that string is what gets matched against the mapped property, so mixed spellings such as
	 * updateSiteUrlBpva must stay exactly as written.
	 */
	public final IntegerExpression Id;
	public final BooleanExpression Configured;
	public final BooleanExpression Enabled;
	public final StringExpression Version;
	public final StringExpression Patch;
	public final BooleanExpression Debug;
	public final BooleanExpression Vpsuite;
	public final BooleanExpression Bpva;
	public final BooleanExpression Update;
	public final IntegerExpression InstallerWindows;
	public final IntegerExpression InstallerLinux;
	public final IntegerExpression InstallerMac;
	public final IntegerExpression InstallerUnix;
	public final BooleanExpression Downloading;
	public final TimestampExpression Startdate;
	public final IntegerExpression Recurrence;
	public final StringExpression UpdateSiteId;
	public final StringExpression UpdateSiteName;
	public final StringExpression UpdateSiteUrl;
	public final StringExpression updateSiteUrlBpva;
	public final BooleanExpression AccessInternet;
	public final StringExpression updateSiteUrlVpuml;
	public final StringExpression updateSiteUrlAg;
	public final BooleanExpression Vpuml;
	public final BooleanExpression Ag;
	
	public UPModuleCriteria(Criteria criteria) {
		// Every expression below is handed this instance, so the base class has to hold the
		// criteria before any of them is built.
		super(criteria);
		Id = new IntegerExpression("Id", this);
		Configured = new BooleanExpression("Configured", this);
		Enabled = new BooleanExpression("Enabled", this);
		Version = new StringExpression("Version", this);
		Patch = new StringExpression("Patch", this);
		Debug = new BooleanExpression("Debug", this);
		Vpsuite = new BooleanExpression("Vpsuite", this);
		Bpva = new BooleanExpression("Bpva", this);
		Update = new BooleanExpression("Update", this);
		InstallerWindows = new IntegerExpression("InstallerWindows", this);
		InstallerLinux = new IntegerExpression("InstallerLinux", this);
		InstallerMac = new IntegerExpression("InstallerMac", this);
		InstallerUnix = new IntegerExpression("InstallerUnix", this);
		Downloading = new BooleanExpression("Downloading", this);
		Startdate = new TimestampExpression("Startdate", this);
		Recurrence = new IntegerExpression("Recurrence", this);
		UpdateSiteId = new StringExpression("UpdateSiteId", this);
		UpdateSiteName = new StringExpression("UpdateSiteName", this);
		UpdateSiteUrl = new StringExpression("UpdateSiteUrl", this);
		updateSiteUrlBpva = new StringExpression("updateSiteUrlBpva", this);
		AccessInternet = new BooleanExpression("AccessInternet", this);
		updateSiteUrlVpuml = new StringExpression("updateSiteUrlVpuml", this);
		updateSiteUrlAg = new StringExpression("updateSiteUrlAg", this);
		Vpuml = new BooleanExpression("Vpuml", this);
		Ag = new BooleanExpression("Ag", this);
	}
	
	public UPModuleCriteria(PersistentSession session) {
		// Creating the criteria from UPModule.class fixes the result type that the casts in
		// uniqueUPModule and listUPModule rely on.
		this(session.createCriteria(UPModule.class));
	}
	
	public UPModuleCriteria() throws PersistentException {
		// A failure to obtain the manager's current session surfaces as the PersistentException
		// this constructor declares.
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public UPModule uniqueUPModule() {
		return (UPModule) super.uniqueResult();
	}
	
	public UPModule[] listUPModule() {
		java.util.List list = super.list();
		// Copies the results into an array of exactly the list's size, so an empty result gives a
		// zero-length array.
		return (UPModule[]) list.toArray(new UPModule[list.size()]);
	}
}
