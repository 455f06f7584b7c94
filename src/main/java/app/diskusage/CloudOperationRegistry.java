/*
 * Makes the server-to-server operations available on this instance. The constructor registers each
 * handler with ServerComm under a fixed operation name, and every handler gets the same
 * ClientInfo, which is built from the instance config's servercomm key and the central RSA public
 * key. initialize builds the single registry the first time it is called and does nothing on later
 * calls, so the handlers are registered only once. The constructor reads InstanceManager's config,
 * so that config must be available before initialize runs.
 */
package app.diskusage;

import app.organization.BackupOrganizationService;
import app.organization.ChangeDomainService;
import app.organization.ChangeManagerEmailService;
import app.organization.ChangePlatformSubscriptionService;
import app.organization.ChangeStorageSubscriptionService;
import app.organization.ChangeUserPasswordService;
import app.organization.ChangeWorkspaceIdService;
import app.organization.CreateOrganizationService;
import app.organization.DeleteOrganizationService;
import app.organization.GetCloudInstanceConfigurationService;
import app.organization.GetOrganizationInfoService;
import app.organization.GetUserPasswordService;
import app.organization.GetUsersService;
import app.organization.LockOrganizationService;
import app.organization.LoginAsManagerService;
import app.organization.RecalculateOrganizationDiskUsageService;
import app.organization.RenewOrganizationService;
import app.organization.RestoreOrganizationService;
import app.organization.SyncHolidayProfileService;
import app.organization.UpdateBundledDiagramTypesService;
import app.organization.UpdateExistingAccountLicenseService;
import app.organization.UpdateGeoIpService;
import app.organization.UpdateUserLicenseService;
import app.organization.RevokeShareService;
import app.organization.RollbackArchiveOrganizationService;
import app.organization.SuspendOrganizationService;
import servercomm.ClientInfo;
import servercomm.ServerComm;

public class CloudOperationRegistry {
	
	/**
	 * Stays null until initialize runs, and afterwards its only role is to mark that registration
	 * has already happened.
	 */
	private static CloudOperationRegistry instance;

	/**
	 * Returns at once if registration already happened, so calling it more than once does not
	 * register handlers twice.
	 */
	public static void initialize() {
		if (instance != null) {
			return;
		}
		instance = new CloudOperationRegistry();
	}
	
	/**
	 * Private, so the only way to trigger registration is through initialize.
	 */
	private CloudOperationRegistry() {
		// One client description is built and passed to every registration below; changing the key
		// or public key in the config affects all of these operations together.
		ClientInfo cloudCentralConfig = new ClientInfo(
				"Cloud Central"
				, null
				, InstanceManager.getInstance().getConfig().getServercommKey()
				, InstanceManager.getInstance().getConfig().getCloudCentralRsaPub());
		
		// Each handler is registered under the quoted string, and that string does not always
		// match the handler's class name; renaming a string changes the operation name under which
		// that handler is registered.
		ServerComm.getInstance().register("GetCloudInstanceConfiguration", new GetCloudInstanceConfigurationService(), cloudCentralConfig);
		
		// Each handler instance is created once here and used for every call to its name.
		ServerComm.getInstance().register("CreateOrganization", new CreateOrganizationService(), cloudCentralConfig);
		ServerComm.getInstance().register("DeleteOrganization", new DeleteOrganizationService(), cloudCentralConfig);
		ServerComm.getInstance().register("UpdateExistingAccountLicense", new UpdateExistingAccountLicenseService(), cloudCentralConfig);
		ServerComm.getInstance().register("LoginAsManager", new LoginAsManagerService(), cloudCentralConfig);
		
		ServerComm.getInstance().register("GetOrganizationInfo", new GetOrganizationInfoService(), cloudCentralConfig);
		ServerComm.getInstance().register("ChangeStorageSubscription", new ChangeStorageSubscriptionService(), cloudCentralConfig);
		ServerComm.getInstance().register("LockOrganization", new LockOrganizationService(), cloudCentralConfig);
		ServerComm.getInstance().register("SuspendOrganization", new SuspendOrganizationService(), cloudCentralConfig);
		ServerComm.getInstance().register("BackupOrganization", new BackupOrganizationService(), cloudCentralConfig);
		ServerComm.getInstance().register("RestoreOrganization", new RestoreOrganizationService(), cloudCentralConfig);
		ServerComm.getInstance().register("RollbackArchiveOrganization", new RollbackArchiveOrganizationService(), cloudCentralConfig);
		ServerComm.getInstance().register("RecalculateOrganizationDiskUsage", new RecalculateOrganizationDiskUsageService(), cloudCentralConfig);
		ServerComm.getInstance().register("SyncHolidayProfile", new SyncHolidayProfileService(), cloudCentralConfig);
		ServerComm.getInstance().register("GetUsers", new GetUsersService(), cloudCentralConfig);
		ServerComm.getInstance().register("ChangeUserPassword", new ChangeUserPasswordService(), cloudCentralConfig);
		ServerComm.getInstance().register("GetUserPassword", new GetUserPasswordService(), cloudCentralConfig);
		ServerComm.getInstance().register("UpdateUserLicense", new UpdateUserLicenseService(), cloudCentralConfig);
		ServerComm.getInstance().register("RenewOrganization", new RenewOrganizationService(), cloudCentralConfig);
		ServerComm.getInstance().register("ChangeDomain", new ChangeDomainService(), cloudCentralConfig);
		ServerComm.getInstance().register("ChangeManagerEmail", new ChangeManagerEmailService(), cloudCentralConfig);
		ServerComm.getInstance().register("ChangeWorkspaceId", new ChangeWorkspaceIdService(), cloudCentralConfig); 
		ServerComm.getInstance().register("UpdateBundledDiagramTypes", new UpdateBundledDiagramTypesService(), cloudCentralConfig); 
		// Registered as UpdateGeoIP, capitalized differently from the UpdateGeoIpService class
		// name.
		ServerComm.getInstance().register("UpdateGeoIP", new UpdateGeoIpService(),cloudCentralConfig);
		// Here the registered name keeps the Service suffix, unlike the other entries.
		ServerComm.getInstance().register("RevokeShareService", new RevokeShareService(),cloudCentralConfig);
		ServerComm.getInstance().register("ChangePlatformSubscription", new ChangePlatformSubscriptionService(), cloudCentralConfig);
	}
}
