/*
 * Describes a UPModule query without a session, so it can be built in one place and run later
 * against a PersistentSession. Its expression fields mirror those of UPModuleCriteria but are
 * bound to the wrapped DetachedCriteria instead of a live one. At run time the base class turns
 * that into an executable criteria for the session passed to uniqueUPModule or listUPModule.
 * Either a fresh criteria for UPModule or an existing DetachedCriteria can be wrapped.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;
import org.orm.criteria.TimestampExpression;

public class UPModuleDetachedCriteria extends AbstractORMDetachedCriteria {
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

	/**
	 * Passes the entity class and UPModuleCriteria.class to the base, which must set up the
	 * detached criteria first because each expression below is built against
	 * getDetachedCriteria().
	 */
	public UPModuleDetachedCriteria() {
		super(com.vp.vpserver.server.model.UPModule.class, com.vp.vpserver.server.model.UPModuleCriteria.class);
		// Each expression is keyed by its property string, which has to match UPModule's mapped
		// property exactly, including the lower-case spellings such as updateSiteUrlBpva.
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		Configured = new BooleanExpression("Configured", this.getDetachedCriteria());
		Enabled = new BooleanExpression("Enabled", this.getDetachedCriteria());
		Version = new StringExpression("Version", this.getDetachedCriteria());
		Patch = new StringExpression("Patch", this.getDetachedCriteria());
		Debug = new BooleanExpression("Debug", this.getDetachedCriteria());
		Vpsuite = new BooleanExpression("Vpsuite", this.getDetachedCriteria());
		Bpva = new BooleanExpression("Bpva", this.getDetachedCriteria());
		Update = new BooleanExpression("Update", this.getDetachedCriteria());
		InstallerWindows = new IntegerExpression("InstallerWindows", this.getDetachedCriteria());
		InstallerLinux = new IntegerExpression("InstallerLinux", this.getDetachedCriteria());
		InstallerMac = new IntegerExpression("InstallerMac", this.getDetachedCriteria());
		InstallerUnix = new IntegerExpression("InstallerUnix", this.getDetachedCriteria());
		Downloading = new BooleanExpression("Downloading", this.getDetachedCriteria());
		Startdate = new TimestampExpression("Startdate", this.getDetachedCriteria());
		Recurrence = new IntegerExpression("Recurrence", this.getDetachedCriteria());
		UpdateSiteId = new StringExpression("UpdateSiteId", this.getDetachedCriteria());
		UpdateSiteName = new StringExpression("UpdateSiteName", this.getDetachedCriteria());
		UpdateSiteUrl = new StringExpression("UpdateSiteUrl", this.getDetachedCriteria());
		updateSiteUrlBpva = new StringExpression("updateSiteUrlBpva", this.getDetachedCriteria());
		AccessInternet = new BooleanExpression("AccessInternet", this.getDetachedCriteria());
		updateSiteUrlVpuml = new StringExpression("updateSiteUrlVpuml", this.getDetachedCriteria());
		updateSiteUrlAg = new StringExpression("updateSiteUrlAg", this.getDetachedCriteria());
		Vpuml = new BooleanExpression("Vpuml", this.getDetachedCriteria());
		Ag = new BooleanExpression("Ag", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps a detached criteria built elsewhere, which may already carry restrictions; conditions
	 * added through these fields apply to that same object.
	 */
	public UPModuleDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.UPModuleCriteria.class);
		// This list of 25 assignments must stay in step with the no-argument constructor, since
		// each constructor has to assign every final field.
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		Configured = new BooleanExpression("Configured", this.getDetachedCriteria());
		Enabled = new BooleanExpression("Enabled", this.getDetachedCriteria());
		Version = new StringExpression("Version", this.getDetachedCriteria());
		Patch = new StringExpression("Patch", this.getDetachedCriteria());
		Debug = new BooleanExpression("Debug", this.getDetachedCriteria());
		Vpsuite = new BooleanExpression("Vpsuite", this.getDetachedCriteria());
		Bpva = new BooleanExpression("Bpva", this.getDetachedCriteria());
		Update = new BooleanExpression("Update", this.getDetachedCriteria());
		InstallerWindows = new IntegerExpression("InstallerWindows", this.getDetachedCriteria());
		InstallerLinux = new IntegerExpression("InstallerLinux", this.getDetachedCriteria());
		InstallerMac = new IntegerExpression("InstallerMac", this.getDetachedCriteria());
		InstallerUnix = new IntegerExpression("InstallerUnix", this.getDetachedCriteria());
		Downloading = new BooleanExpression("Downloading", this.getDetachedCriteria());
		Startdate = new TimestampExpression("Startdate", this.getDetachedCriteria());
		Recurrence = new IntegerExpression("Recurrence", this.getDetachedCriteria());
		UpdateSiteId = new StringExpression("UpdateSiteId", this.getDetachedCriteria());
		UpdateSiteName = new StringExpression("UpdateSiteName", this.getDetachedCriteria());
		UpdateSiteUrl = new StringExpression("UpdateSiteUrl", this.getDetachedCriteria());
		updateSiteUrlBpva = new StringExpression("updateSiteUrlBpva", this.getDetachedCriteria());
		AccessInternet = new BooleanExpression("AccessInternet", this.getDetachedCriteria());
		updateSiteUrlVpuml = new StringExpression("updateSiteUrlVpuml", this.getDetachedCriteria());
		updateSiteUrlAg = new StringExpression("updateSiteUrlAg", this.getDetachedCriteria());
		Vpuml = new BooleanExpression("Vpuml", this.getDetachedCriteria());
		Ag = new BooleanExpression("Ag", this.getDetachedCriteria());
	}
	
	/**
	 * The executable criteria is created from the given session on each call, so the same instance
	 * can be run again or against another session.
	 */
	public UPModule uniqueUPModule(PersistentSession session) {
		return (UPModule) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public UPModule[] listUPModule(PersistentSession session) {
		// An empty result yields a zero-length array.
		java.util.List list = super.createExecutableCriteria(session).list();
		return (UPModule[]) list.toArray(new UPModule[list.size()]);
	}

}
