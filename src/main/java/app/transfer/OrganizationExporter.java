/*
 * Reads VPOrganization rows through a criteria query and writes each one as a VPOrganization child
 * of the parent passed to writeModel, with one child element per property written by the
 * XmlModelWriter helpers. writeModel picks the rows and writeOrganization fills one element. Both
 * consult the InstanceConfig singleton: when its type is 1, only the default organization is
 * queried and its id is written as 1. A reader of this XML must match these element names,
 * including the capitalized CurrentOnlineStorageUsage and OnlineStorageUsageLimit.
 */
package app.transfer;

import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import app.org.InstanceConfig;
import util.xml.XmlElement;

/**
 * Export VPOrganization data as XML.
 *
 */
public class OrganizationExporter extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement parent) throws PersistentException {
		VPOrganizationCriteria criteria = new VPOrganizationCriteria();
		// With instance type 1 the query is narrowed to the single id returned by
		// getDefaultOrganizationId. Any other type leaves the criteria unrestricted, so every
		// organization is listed.
		if(InstanceConfig.getInstance().getType()==1){
			criteria.id.eq(InstanceConfig.getDefaultOrganizationId());
		}
		// An empty result writes no VPOrganization elements and leaves parent unchanged.
		List<VPOrganization> list = criteria.list();
		for(VPOrganization model : list){
			XmlElement element = parent.addElement("VPOrganization");
			writeOrganization(element, model);
		}
	}
	
	/**
	 * Writes the properties of one organization as child elements of parent in a fixed order. Each
	 * field uses the writer that matches its getter type; the OrNull variants take boxed values
	 * that may be null.
	 */
	protected void writeOrganization(XmlElement parent, VPOrganization model)
	{
		// Under type 1 the stored id is replaced by the constant 1. With a default organization id
		// of 7, only organization 7 is listed, and its id element holds 1. Other types write
		// model.getId() unchanged.
		if(InstanceConfig.getInstance().getType()==1){
			super.writeInt(parent, "id", 1);
		}else{
			super.writeInt(parent, "id", model.getId());
		}
		super.writeString(parent, "name", model.getName());
		super.writeString(parent, "domain", model.getDomain());
		super.writeDate(parent, "createDate", model.getCreateDate());
		super.writeString(parent, "repositoryFolder", model.getRepositoryFolder());
		super.writeLongOrNull(parent, "currentDiskUsage", model.getCurrentDiskUsage());
		super.writeLongOrNull(parent, "diskUsageLimit", model.getDiskUsageLimit());
		super.writeDate(parent, "expiryDate", model.getExpiryDate());
		super.writeString(parent, "sn", model.getSn());
		super.writeString(parent, "product", model.getProduct());
		super.writeBooleanOrNull(parent, "upgradePending", model.getUpgradePending());
		super.writeLong(parent, "docTemplateLastSyncAt", model.getDocTemplateLastSyncAt());
		super.writeBooleanOrNull(parent, "showPaneDiagramNavigator", model.getShowPaneDiagramNavigator());
		super.writeBooleanOrNull(parent, "showPaneModelExplorer", model.getShowPaneModelExplorer());
		super.writeBooleanOrNull(parent, "showPaneClassRepository", model.getShowPaneClassRepository());
		super.writeBooleanOrNull(parent, "showPaneLogicalView", model.getShowPaneLogicalView());
		super.writeString(parent, "serverBaseUrl", model.getServerBaseUrl());
		super.writeString(parent, "before141", model.getBefore141());
		super.writeBooleanOrNull(parent, "allowCreateProject", model.getAllowCreateProject());
		super.writeBooleanOrNull(parent, "allowCreateMember", model.getAllowCreateMember());
		super.writeString(parent, "confirmationToken", model.getConfirmationToken());
		super.writeBooleanOrNull(parent, "supportGoogleAccount", model.getSupportGoogleAccount());
		super.writeBooleanOrNull(parent, "showPaneDiagramBacklog", model.getShowPaneDiagramBacklog());
		super.writeString(parent, "evaluationExpiryDate", model.getEvaluationExpiryDate());
		super.writeBoolean(parent, "vpDesktopOptions", model.getVpDesktopOptions());
		super.writeShortOrNull(parent, "type", model.getType());
		super.writeString(parent, "restrictedEmailDomains", model.getRestrictedEmailDomains());
		super.writeString(parent, "workspaceId", model.getWorkspaceId());
		super.writeDate(parent, "activateDate", model.getActivateDate());
		super.writeDate(parent, "lockEndDate", model.getLockEndDate());
		super.writeString(parent, "csAccountEmail", model.getCsAccountEmail());
		super.writeLongOrNull(parent, "CurrentOnlineStorageUsage", model.getCurrentOnlineStorageUsage());
		super.writeLongOrNull(parent, "OnlineStorageUsageLimit", model.getOnlineStorageUsageLimit());
		super.writeIntegerOrNull(parent, "ttsQuota", model.getTtsQuota());
		super.writeBooleanOrNull(parent, "deletePending", model.getDeletePending());
		super.writeIntegerOrNull(parent, "trustedDeviceExpiration", model.getTrustedDeviceExpiration());
		super.writeString(parent, "spaceBaseUrl", model.getSpaceBaseUrl());
		super.writeLongOrNull(parent, "spaceStorageUsage", model.getSpaceStorageUsage());
		super.writeBoolean(parent, "projectExplorer", model.getProjectExplorer());
		super.writeString(parent, "queryBaseLicense", model.getQueryBaseLicense());
		
	}
}
