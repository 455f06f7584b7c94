/*
 * Creates one persisted organisation for each VPOrganization child of the XML model, copying its
 * fields from named values and saving it through the DAO. The exported id is registered in the
 * shared cache and is also set on the entity, so other importers can find the organisation and it
 * keeps the same id. Dates arrive as long millisecond values and are wrapped in
 * java.sql.Timestamp. Optional dates are applied only when a value is read.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;

import java.sql.Timestamp;
import java.util.Iterator;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class VPOrganizationImporter extends XmlModelReader
{
	@Override
	protected void parse(XmlElement xmlModel) throws PersistentException
	{
		for(Iterator xmlVPOrganizationIter = xmlModel.childIterator("VPOrganization"); xmlVPOrganizationIter.hasNext();)
		{
			XmlElement xmlVPOrganization = (XmlElement) xmlVPOrganizationIter.next();
			
			VPOrganization organization = VPOrganizationDAO.createVPOrganization();
			
			// The key here is lowercase "id", unlike the "Id" used by several other importers in
			// this package, so the XML must use this spelling.
			int id = super.readInt("id", xmlVPOrganization);
			cache.putObject("VPOrganization", organization, id); 
			// setId copies the exported id onto the new entity. The other importers shown here use
			// the id only as a cache key.
			organization.setId(id);
			
			organization.setName(super.readString("name", xmlVPOrganization)); 
			organization.setDomain(super.readString("domain", xmlVPOrganization)); 
			// createDate is read as a required long and always converted. A value of 0 therefore
			// becomes a Timestamp at the epoch instead of being left unset.
			long createDate = super.readLong("createDate", xmlVPOrganization);
			organization.setCreateDate(new Timestamp(createDate));
			organization.setRepositoryFolder(super.readString("repositoryFolder", xmlVPOrganization)); 
			organization.setCurrentDiskUsage(super.readLong("currentDiskUsage", xmlVPOrganization)); 
			organization.setDiskUsageLimit(super.readLong("diskUsageLimit", xmlVPOrganization)); 
			
			// expiryDate, activateDate and lockEndDate use readLongOrNull. When that returns null,
			// the setter is not called, so the field keeps whatever the freshly created entity
			// holds.
			Long expiryDate = super.readLongOrNull("expiryDate", xmlVPOrganization);
			
			if(expiryDate != null)
			{
				organization.setExpiryDate(new Timestamp(expiryDate));
			}
			
			organization.setSn(super.readString("sn", xmlVPOrganization)); 
			organization.setProduct(super.readString("product", xmlVPOrganization)); 
			organization.setUpgradePending(super.readBoolean("upgradePending", xmlVPOrganization)); 
			organization.setDocTemplateLastSyncAt(super.readLong("docTemplateLastSyncAt", xmlVPOrganization)); 
			organization.setShowPaneDiagramNavigator(super.readBooleanOrNull("showPaneDiagramNavigator", xmlVPOrganization));
			organization.setShowPaneModelExplorer(super.readBooleanOrNull("showPaneModelExplorer", xmlVPOrganization));
			organization.setShowPaneClassRepository(super.readBooleanOrNull("showPaneClassRepository", xmlVPOrganization));
			organization.setShowPaneLogicalView(super.readBooleanOrNull("showPaneLogicalView", xmlVPOrganization));
			organization.setServerBaseUrl(super.readString("serverBaseUrl", xmlVPOrganization)); 
			organization.setBefore141(super.readString("before141", xmlVPOrganization)); 
			organization.setAllowCreateProject(super.readBoolean("allowCreateProject", xmlVPOrganization)); 
			organization.setAllowCreateMember(super.readBoolean("allowCreateMember", xmlVPOrganization)); 
			organization.setConfirmationToken(super.readString("confirmationToken", xmlVPOrganization)); 
			organization.setSupportGoogleAccount(super.readBoolean("supportGoogleAccount", xmlVPOrganization)); 
			organization.setShowPaneDiagramBacklog(super.readBooleanOrNull("showPaneDiagramBacklog", xmlVPOrganization));
			organization.setEvaluationExpiryDate(super.readString("evaluationExpiryDate", xmlVPOrganization)); 
			organization.setVpDesktopOptions(super.readBoolean("vpDesktopOptions", xmlVPOrganization)); 
			// type is read with readShortOrNull, so its setter accepts whatever that reader
			// returns, null included.
			organization.setType(super.readShortOrNull("type", xmlVPOrganization));
			organization.setRestrictedEmailDomains(super.readString("restrictedEmailDomains", xmlVPOrganization)); 
			organization.setWorkspaceId(super.readString("workspaceId", xmlVPOrganization)); 
			
			Long activateDate = super.readLongOrNull("activateDate", xmlVPOrganization);
			
			if(activateDate != null)
			{
				organization.setActivateDate(new Timestamp(activateDate));
			}
			
			Long lockEndDate = super.readLongOrNull("lockEndDate", xmlVPOrganization);
			
			if(lockEndDate != null)
			{
				organization.setLockEndDate(new Timestamp(lockEndDate));
			}
			
			organization.setCsAccountEmail(super.readString("csAccountEmail", xmlVPOrganization)); 
			// These two keys begin with a capital letter, unlike their neighbours, and must match
			// that spelling exactly in the XML.
			organization.setCurrentOnlineStorageUsage(super.readLong("CurrentOnlineStorageUsage", xmlVPOrganization)); 
			organization.setOnlineStorageUsageLimit(super.readLong("OnlineStorageUsageLimit", xmlVPOrganization)); 
			organization.setTtsQuota(super.readInt("ttsQuota", xmlVPOrganization)); 
			organization.setDeletePending(super.readBoolean("deletePending", xmlVPOrganization)); 
			organization.setTrustedDeviceExpiration(super.readIntegerOrNull("trustedDeviceExpiration", xmlVPOrganization));  
			organization.setSpaceBaseUrl(super.readString("spaceBaseUrl", xmlVPOrganization)); 
			organization.setSpaceStorageUsage(super.readLong("spaceStorageUsage", xmlVPOrganization)); 
			organization.setProjectExplorer(super.readBoolean("projectExplorer", xmlVPOrganization)); 
			organization.setQueryBaseLicense(super.readString("queryBaseLicense", xmlVPOrganization)); 
			
			// Saving comes after every field, including the optional dates, has been set.
			VPOrganizationDAO.save(organization);
		}
	}
}
