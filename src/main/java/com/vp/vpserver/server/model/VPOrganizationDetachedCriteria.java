/*
 * Detached, session-free criteria for VPOrganization queries, with one typed restriction builder
 * per mapped property. Every builder is tied to the same underlying Hibernate DetachedCriteria, so
 * restrictions added through any of them combine into one query. The query can be built first and
 * run later: uniqueVPOrganization and listVPOrganization turn it into an executable criteria for
 * the PersistentSession they are given. One constructor starts a fresh criteria on VPOrganization,
 * and the other wraps an existing DetachedCriteria. Both pass VPOrganizationCriteria.class to the
 * superclass.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;
import org.orm.criteria.TimestampExpression;

public class VPOrganizationDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * Each field's type sets which comparisons and value types it accepts (integer, string,
	 * timestamp, long, boolean, short). Its name string in the constructors must match the mapped
	 * property name exactly.
	 */
	public final IntegerExpression id;
	public final StringExpression name;
	public final StringExpression domain;
	public final TimestampExpression createDate;
	public final StringExpression repositoryFolder;
	public final LongExpression currentDiskUsage;
	public final LongExpression diskUsageLimit;
	public final TimestampExpression expiryDate;
	/**
	 * sn is matched as a string property named "sn".
	 */
	public final StringExpression sn;
	public final StringExpression product;
	public final BooleanExpression upgradePending;
	public final LongExpression docTemplateLastSyncAt;
	public final BooleanExpression showPaneDiagramNavigator;
	public final BooleanExpression showPaneModelExplorer;
	public final BooleanExpression showPaneClassRepository;
	public final BooleanExpression showPaneLogicalView;
	public final StringExpression serverBaseUrl;
	/**
	 * before141 is handled as a string property under that exact name.
	 */
	public final StringExpression before141;
	public final BooleanExpression allowCreateProject;
	public final BooleanExpression allowCreateMember;
	public final StringExpression confirmationToken;
	public final BooleanExpression supportGoogleAccount;
	public final BooleanExpression showPaneDiagramBacklog;
	/**
	 * evaluationExpiryDate is a StringExpression, unlike expiryDate, which is a
	 * TimestampExpression. Restrictions on it therefore compare string values, not timestamps.
	 */
	public final StringExpression evaluationExpiryDate;
	public final BooleanExpression vpDesktopOptions;
	/**
	 * type is a ShortExpression, so values given to its restrictions are shorts.
	 */
	public final ShortExpression type;
	public final StringExpression restrictedEmailDomains;
	public final StringExpression workspaceId;
	public final TimestampExpression activateDate;
	public final TimestampExpression lockEndDate;
	public final StringExpression csAccountEmail;
	/**
	 * This property name and the next start with a capital letter, both in the field and in the
	 * string passed to LongExpression. Queries resolve the string, so it must stay spelled exactly
	 * as mapped.
	 */
	public final LongExpression CurrentOnlineStorageUsage;
	public final LongExpression OnlineStorageUsageLimit;
	public final IntegerExpression ttsQuota;
	public final BooleanExpression deletePending;
	public final IntegerExpression trustedDeviceExpiration;
	public final StringExpression spaceBaseUrl;
	public final LongExpression spaceStorageUsage;
	public final BooleanExpression projectExplorer;
	public final StringExpression queryBaseLicense;
	
	/**
	 * Starts a new detached criteria rooted at VPOrganization. Every field is then bound to
	 * getDetachedCriteria(), so all fields add restrictions to that one criteria object.
	 */
	public VPOrganizationDetachedCriteria() {
		super(com.vp.vpserver.server.model.VPOrganization.class, com.vp.vpserver.server.model.VPOrganizationCriteria.class);
		// The fields are final and must be assigned in every constructor. This list and the one in
		// the other constructor must be kept identical when properties change.
		id = new IntegerExpression("id", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		domain = new StringExpression("domain", this.getDetachedCriteria());
		createDate = new TimestampExpression("createDate", this.getDetachedCriteria());
		repositoryFolder = new StringExpression("repositoryFolder", this.getDetachedCriteria());
		currentDiskUsage = new LongExpression("currentDiskUsage", this.getDetachedCriteria());
		diskUsageLimit = new LongExpression("diskUsageLimit", this.getDetachedCriteria());
		expiryDate = new TimestampExpression("expiryDate", this.getDetachedCriteria());
		sn = new StringExpression("sn", this.getDetachedCriteria());
		product = new StringExpression("product", this.getDetachedCriteria());
		upgradePending = new BooleanExpression("upgradePending", this.getDetachedCriteria());
		docTemplateLastSyncAt = new LongExpression("docTemplateLastSyncAt", this.getDetachedCriteria());
		showPaneDiagramNavigator = new BooleanExpression("showPaneDiagramNavigator", this.getDetachedCriteria());
		showPaneModelExplorer = new BooleanExpression("showPaneModelExplorer", this.getDetachedCriteria());
		showPaneClassRepository = new BooleanExpression("showPaneClassRepository", this.getDetachedCriteria());
		showPaneLogicalView = new BooleanExpression("showPaneLogicalView", this.getDetachedCriteria());
		serverBaseUrl = new StringExpression("serverBaseUrl", this.getDetachedCriteria());
		before141 = new StringExpression("before141", this.getDetachedCriteria());
		allowCreateProject = new BooleanExpression("allowCreateProject", this.getDetachedCriteria());
		allowCreateMember = new BooleanExpression("allowCreateMember", this.getDetachedCriteria());
		confirmationToken = new StringExpression("confirmationToken", this.getDetachedCriteria());
		supportGoogleAccount = new BooleanExpression("supportGoogleAccount", this.getDetachedCriteria());
		showPaneDiagramBacklog = new BooleanExpression("showPaneDiagramBacklog", this.getDetachedCriteria());
		evaluationExpiryDate = new StringExpression("evaluationExpiryDate", this.getDetachedCriteria());
		vpDesktopOptions = new BooleanExpression("vpDesktopOptions", this.getDetachedCriteria());
		type = new ShortExpression("type", this.getDetachedCriteria());
		restrictedEmailDomains = new StringExpression("restrictedEmailDomains", this.getDetachedCriteria());
		workspaceId = new StringExpression("workspaceId", this.getDetachedCriteria());
		activateDate = new TimestampExpression("activateDate", this.getDetachedCriteria());
		lockEndDate = new TimestampExpression("lockEndDate", this.getDetachedCriteria());
		csAccountEmail = new StringExpression("csAccountEmail", this.getDetachedCriteria());
		CurrentOnlineStorageUsage = new LongExpression("CurrentOnlineStorageUsage", this.getDetachedCriteria());
		OnlineStorageUsageLimit = new LongExpression("OnlineStorageUsageLimit", this.getDetachedCriteria());
		ttsQuota = new IntegerExpression("ttsQuota", this.getDetachedCriteria());
		deletePending = new BooleanExpression("deletePending", this.getDetachedCriteria());
		trustedDeviceExpiration = new IntegerExpression("trustedDeviceExpiration", this.getDetachedCriteria());
		spaceBaseUrl = new StringExpression("spaceBaseUrl", this.getDetachedCriteria());
		spaceStorageUsage = new LongExpression("spaceStorageUsage", this.getDetachedCriteria());
		projectExplorer = new BooleanExpression("projectExplorer", this.getDetachedCriteria());
		queryBaseLicense = new StringExpression("queryBaseLicense", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps a DetachedCriteria built elsewhere. The fields are bound to the criteria the
	 * superclass exposes through getDetachedCriteria(), not to a new root.
	 */
	public VPOrganizationDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.VPOrganizationCriteria.class);
		id = new IntegerExpression("id", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		domain = new StringExpression("domain", this.getDetachedCriteria());
		createDate = new TimestampExpression("createDate", this.getDetachedCriteria());
		repositoryFolder = new StringExpression("repositoryFolder", this.getDetachedCriteria());
		currentDiskUsage = new LongExpression("currentDiskUsage", this.getDetachedCriteria());
		diskUsageLimit = new LongExpression("diskUsageLimit", this.getDetachedCriteria());
		expiryDate = new TimestampExpression("expiryDate", this.getDetachedCriteria());
		sn = new StringExpression("sn", this.getDetachedCriteria());
		product = new StringExpression("product", this.getDetachedCriteria());
		upgradePending = new BooleanExpression("upgradePending", this.getDetachedCriteria());
		docTemplateLastSyncAt = new LongExpression("docTemplateLastSyncAt", this.getDetachedCriteria());
		showPaneDiagramNavigator = new BooleanExpression("showPaneDiagramNavigator", this.getDetachedCriteria());
		showPaneModelExplorer = new BooleanExpression("showPaneModelExplorer", this.getDetachedCriteria());
		showPaneClassRepository = new BooleanExpression("showPaneClassRepository", this.getDetachedCriteria());
		showPaneLogicalView = new BooleanExpression("showPaneLogicalView", this.getDetachedCriteria());
		serverBaseUrl = new StringExpression("serverBaseUrl", this.getDetachedCriteria());
		before141 = new StringExpression("before141", this.getDetachedCriteria());
		allowCreateProject = new BooleanExpression("allowCreateProject", this.getDetachedCriteria());
		allowCreateMember = new BooleanExpression("allowCreateMember", this.getDetachedCriteria());
		confirmationToken = new StringExpression("confirmationToken", this.getDetachedCriteria());
		supportGoogleAccount = new BooleanExpression("supportGoogleAccount", this.getDetachedCriteria());
		showPaneDiagramBacklog = new BooleanExpression("showPaneDiagramBacklog", this.getDetachedCriteria());
		evaluationExpiryDate = new StringExpression("evaluationExpiryDate", this.getDetachedCriteria());
		vpDesktopOptions = new BooleanExpression("vpDesktopOptions", this.getDetachedCriteria());
		type = new ShortExpression("type", this.getDetachedCriteria());
		restrictedEmailDomains = new StringExpression("restrictedEmailDomains", this.getDetachedCriteria());
		workspaceId = new StringExpression("workspaceId", this.getDetachedCriteria());
		activateDate = new TimestampExpression("activateDate", this.getDetachedCriteria());
		lockEndDate = new TimestampExpression("lockEndDate", this.getDetachedCriteria());
		csAccountEmail = new StringExpression("csAccountEmail", this.getDetachedCriteria());
		CurrentOnlineStorageUsage = new LongExpression("CurrentOnlineStorageUsage", this.getDetachedCriteria());
		OnlineStorageUsageLimit = new LongExpression("OnlineStorageUsageLimit", this.getDetachedCriteria());
		ttsQuota = new IntegerExpression("ttsQuota", this.getDetachedCriteria());
		deletePending = new BooleanExpression("deletePending", this.getDetachedCriteria());
		trustedDeviceExpiration = new IntegerExpression("trustedDeviceExpiration", this.getDetachedCriteria());
		spaceBaseUrl = new StringExpression("spaceBaseUrl", this.getDetachedCriteria());
		spaceStorageUsage = new LongExpression("spaceStorageUsage", this.getDetachedCriteria());
		projectExplorer = new BooleanExpression("projectExplorer", this.getDetachedCriteria());
		queryBaseLicense = new StringExpression("queryBaseLicense", this.getDetachedCriteria());
	}
	
	/**
	 * Binds the stored criteria to the given session and casts its uniqueResult() to
	 * VPOrganization. Which result comes back for zero or several matches depends on that
	 * criteria's uniqueResult.
	 */
	public VPOrganization uniqueVPOrganization(PersistentSession session) {
		return (VPOrganization) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Binds the criteria to the session and copies the list into an array of exactly list.size().
	 * No match gives a zero-length array.
	 */
	public VPOrganization[] listVPOrganization(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (VPOrganization[]) list.toArray(new VPOrganization[list.size()]);
	}
}
