/*
 * Creates, deletes, locks and queries the organization this instance serves, and checks its expiry
 * and disk quota before data is written. The static checks read the current organization from
 * InstanceConfig on each call, so they follow whatever organization it holds at that moment.
 * createOrganization saves the organization, makes it the default and sets up
 * OrganizationIdSequencer before createUser runs, because createUser takes its user info id from
 * that sequencer. deleteOrganization logs members out and removes workspace files, then deletes
 * records, the organization and published content in one transaction, rolling back on failure.
 */
package app.diskusage;

import com.vp.vpserver.client.rpc.DiskUsageException;
import com.vp.vpserver.server.diagram.rest.WDAssetResource;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationCriteria;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPRole;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserInfoCriteria;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.checkin.LicenseData;
import app.checkin.LicenseGenerator;
import app.checkin.SignedTokens;
import app.checkin.UserManager;
import install.InstallController2;
import app.migration2.DatabaseMigrator;
import app.org.FileUtils2;
import app.org.GoogleAuthHelper;
import app.org.InstanceConfig;
import app.organization.LicenseSpec;
import app.organization.WorkspacePaths;
import app.pelviria.SelriTiaService;
import app.servercomm.ServerCommFacade;
import util.size.SizeFormatter;
import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;
import common.info.AppInfo;

public class OrganizationManager {

	public static final int DEFAULT_EXPIRY_DAYS = 30;
	public static final int ACTIVATED_EXPIRY_DAYS = 90;
	
	public static final String PRODUCT_CODE = "vpuml";
	
	/**
	 * Returned by getDiskLevel: 0 means no limit, and 1 to 4 rise with the size of the limit in
	 * MB.
	 */
	public static final short DISK_LEVEL_UNLIMITED = 0;
	public static final short DISK_LEVEL_1 = 1;
	public static final short DISK_LEVEL_2 = 2;
	public static final short DISK_LEVEL_3 = 3;
	public static final short DISK_LEVEL_4 = 4;
	
	public static final short TYPE_COMMERCIAL = 1;
	public static final short TYPE_EVALUATION = 2;
	
	public static final long BYTES_PER_MB = 1024 * 1024;
	/**
	 * 100 * 1,048,576 = 104,857,600 bytes.
	 */
	public static final long DEFAULT_DISK_QUOTA = 100 * BYTES_PER_MB;
	
	/**
	 * The current organization's type, TYPE_COMMERCIAL or TYPE_EVALUATION; 0 when there is no
	 * organization or it has no type.
	 */
	public static short getType() {
		VPOrganization org = InstanceConfig.getOrganization();
		if (org == null || org.getType() == null)
			return 0;
		return org.getType();
	}

	/** The current organization's expiry date in milliseconds. */
	public static long getExpiry() {
		// Requires a current organization that has an expiry date.
		return InstanceConfig.getOrganization().getExpiryDate().getTime();
	}

	/**
	 * Moves the calendar to 23:59:59.000 of its current day in its own time zone and keeps the
	 * date.
	 */
	public static void setEndOfDay (Calendar c) {

		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MILLISECOND, 0);
	}
	
	/**
	 * Returns true whenever no exception is thrown. When isRestricted is true, emailDomainAllowed
	 * must not be null, since the loop below reads it.
	 */
	public boolean createOrganization(int organizationId, String organizationName, String organizationDomain, String workspaceId, 
			String userName, String userEmail, boolean userAdmin, String userPassword, String emailDomain, String userProduct, 
			boolean applyProductPermissions, String orgProduct, boolean isRestricted, boolean isCommercial, boolean isEvaluation, LicenseSpec licenseInfo, long until, List<String> emailDomainAllowed) throws PersistentException {
				
		// Each organization's repository is a subfolder of this directory named after its domain.
		File orgFolder = InstanceManager.getInstance().getConfig().getRepositoryDir();

		VPOrganization org = VPOrganizationDAO.createVPOrganization();
		Calendar c = Calendar.getInstance();
		org.setCreateDate( new Timestamp(c.getTimeInMillis() ) );
		
		if (userAdmin)
			org.setActivateDate( org.getCreateDate() );
		
		
		// Admin sign-ups get 90 days, others 30; for example, a non-admin created on 10 March
		// expires on 9 April at 23:59:59.
		c.add(Calendar.DAY_OF_MONTH, (userAdmin ? ACTIVATED_EXPIRY_DAYS : DEFAULT_EXPIRY_DAYS ));
		setEndOfDay( c );
		org.setExpiryDate( new Timestamp(c.getTimeInMillis() ) );

		org.setName( organizationName );
		org.setDomain( organizationDomain );
		org.setWorkspaceId(workspaceId);
		org.setServerBaseUrl( "https://" + organizationDomain + "/" );
		org.setProduct( orgProduct );
		org.setRepositoryFolder( new File( orgFolder, organizationDomain ).getAbsolutePath() );
		org.setCurrentDiskUsage ( SizeFormatter.toBytes( 2048L ) );
		org.setId(organizationId);
		
		// Restricted implies commercial. If none of the three flags is set, the type stays unset
		// and getType reports 0.
		if ( isCommercial || isRestricted ) {
			org.setType( TYPE_COMMERCIAL );
		} else if ( isEvaluation ) {
			
			org.setType( TYPE_EVALUATION );
		} 
			
		// Restricted organizations replace the computed expiry with until (milliseconds) and store
		// the allowed domains comma-joined, e.g. ["a.com","b.com"] becomes "a.com,b.com"; an empty
		// list stores "".
		if ( isRestricted ) { 
			org.setExpiryDate( new Timestamp( until ) );
			StringBuffer allowedDomainsData = new StringBuffer();
			for (int i = 0; i < emailDomainAllowed.size(); i++) {
				String domain = emailDomainAllowed.get(i);
				if ( i > 0 ) allowedDomainsData.append( "," );
				allowedDomainsData.append( domain );
			}
			
			org.setRestrictedEmailDomains( allowedDomainsData.toString() );
			org.setEvaluationExpiryDate( null );
		} else
			org.setEvaluationExpiryDate( SignedTokens.createToken( org.getName(), 17164671205000L ) );
	
		
		
		// The save result is only logged; it does not change the return value.
		boolean b = VPOrganizationDAO.save( org );
		ErrorLogger.log( "create organization: " + organizationId + ", " + organizationName + ", " + organizationDomain + " === " + b );

        // Must come before the sequencer is created and before createUser, which calls
        // OrganizationIdSequencer.getCurrent().
        InstanceConfig.setDefaultOrganizationId(organizationId);
        OrganizationIdSequencer.createForCurrentOrganization ( false ); 
        
        // A user is made only when an email is given, and each such call creates a new "User" role
        // for that user.
        if ( userEmail != null ) {
        	InstallController2 ic = new InstallController2 ();
            VPRole role = ic.createRole( "User", null, true, true, false, false, false, false, false,false,false,false,false,false,false,false,false);	
            
            VPUser user = createUser( userName, userEmail, userPassword, emailDomain, role, userProduct, applyProductPermissions, licenseInfo );
            ErrorLogger.log( "create user: " + userEmail + " === " + user.getId() );
        }

        return true;
	}

	/**
	 * Fields are set on the user fetched or created by email, and nothing is saved until
	 * VPUserDAO.save at the end.
	 */
	public static VPUser createUser (String name, String email, String password, String loginType, VPRole role, String product, boolean applyActions, LicenseSpec licenseSpec) throws PersistentException {

		VPUser user = UserManager.getOrCreateUser(email);
		UserManager.validateName(name);
		user.getInfo().setName( name );
		user.setPassword( password );
		user.setSystemUser(false);
		user.getInfo().setActive( true );
		user.getInfo().setModifiedAt( System.currentTimeMillis() );
		user.getInfo().setUserInfoId( OrganizationIdSequencer.getCurrent().nextUserInfoId() );

		// A non-empty login type calls resetPasswordRandom after the password above is set.
		if (loginType != null && loginType.length() > 0)
			GoogleAuthHelper.resetPasswordRandom(user, loginType);
		
		user.setvPRole( role );
		user.setAdminSystem( false );
		user.setAdminRole( false );
		user.setAccessTeamwork( true );
		user.setTwActive( true );
		user.setTwId( IdGenerator.nextId() );
		user.setDefaultAuthentication(true);
		user.setLdapAuthentication(false);
		user.setAccessElaborview( true );		
		user.setEvActive( true );
		user.setEvProjectOwner( true );
		user.setEvReviewer( true );
		user.setEvProjectOwnerEmailNotify( true );
		user.setEvReviewerEmailNotify( true );

		if ( licenseSpec != null ) {

			LicenseData ld = new LicenseData();
			ld.setLicenseType('u');
			ld.setVersion(AppInfo.VERSION);
			ld.setFormat(3);
			ld.setActivationCode( licenseSpec.key );
			ld.setUserName( name );
			ld.setEmail( email );
			
			String edition = licenseSpec.edition;
			
			// Only these five edition names set an edition code; any other name, or null, leaves
			// the edition unset.
			if ("Enterprise Edition".equals(edition)) {
				ld.setEdition(14);
			} else if ("Professional Edition".equals(edition)) {
				ld.setEdition(12);
			} else if ("Standard Edition".equals(edition)) {
				ld.setEdition(7);
			} else if ("Modeler Edition".equals(edition)) {
				ld.setEdition(5);
			} else if ("Community Edition".equals(edition)) {
				ld.setEdition(2);
			}
			
			ld.setExpiryDate( licenseSpec.term.toMillis() );
			user.setLicense( new LicenseGenerator().encodeLicense( email, ld ) );
		}
		
		// Permissions are set on the same unsaved user, so they are stored by the single save
		// below.
		applyDefaultPermissions(user);

		user.setClientEvalExpiryDate( SignedTokens.createToken( user.getTwId(), 17164671205000L ) );
		// The product picks which UserManager license call runs; any other value, including null,
		// uses updateOnlineLicense.
		if ( applyActions )
		{
			if ( "forms".equals ( product ) ) {
				UserManager.renewOnlineLicense(user);
			} else if ( "tabular".equals ( product ) ) {
				UserManager.extendOnlineLicense(user);
			} else if ( "infoart".equals ( product ) ) {
				UserManager.resetOnlineLicense(user);
			} else {
				UserManager.updateOnlineLicense(user);
			}
		}
		
		VPUserDAO.save( user );
		// Runs after the save, so members are reloaded with the new user included.
		SelriTiaService.markAllMembersReload();
		return user;
	}
	
	/**
	 * Sets 17 permission flags to true and does not persist them; the caller must save the user.
	 */
	public static void applyDefaultPermissions (VPUser user) {
		user.setCreateUser(true);
		user.setUpdateUser(true);
		user.setCreateGroup(true);
		user.setUpdateGroup(true);
		user.setCreateTWProject(true);
		user.setUpdateTWProject(true);
		user.setDeleteTWProject(true);
		user.setManagerRole(true);
		user.setConfigUxStatus( true );
		user.setManageTaskPoolStatus( true );
		user.setManageTaskTag( true );
		user.setManageJITWorkItems( true );
		user.setManagePlugins( true );
		user.setManageTemplateProjects( true );
		user.setManageProcessBlueprint( true );
		user.setCustomProcessCanvas( true );
		user.setManageProjectPublish( true );
	}

	/**
	 * Returns true if no organization has this id or the deletion commits, and false if the
	 * transaction fails. Logout and file deletion errors are only logged.
	 */
	public boolean deleteOrganization (int organizationId) {
		try {
			VPUserInfoCriteria uic = new VPUserInfoCriteria();
			uic.orgId.eq(organizationId);
			uic.setProjection( Projections.property( "email" ) );
			
			@SuppressWarnings("unchecked")
			List<String> userList = (List<String>) uic.list();

			for ( int ui = 0; ui < userList.size(); ui++ ) {
				String email = userList.get( ui );
				ServerCommFacade.getInstance().logoutUser( email );
			}
		} catch ( Exception e ) {
			ErrorLogger.log(e);
		}

		// If the domain query throws, the domain stays null and deletion goes on.
		String organizationDomain = null;
		
		try {

			VPOrganizationCriteria oc = new VPOrganizationCriteria();
			oc.id.eq(organizationId);
			oc.setProjection( Projections.property( "domain" ) );
			oc.setMaxResults(1);
			
			organizationDomain = (String) oc.uniqueResult();
			
			if ( organizationDomain == null ) {
				ErrorLogger.logWarning("delete organization #" + organizationId + ", but which does not exists");
				return true;
			}
		} catch ( Throwable t ) {
			ErrorLogger.log( t );
		}
		
		try {
			// The parent of the workspace directory is scanned for the organization's folder.
			File workspaceFolder = WorkspacePaths.getWorkspaceDir( organizationDomain ).getParentFile(); 

			File[] ofl = workspaceFolder.exists() ? workspaceFolder.listFiles() : null;

			if ( ofl != null ) {
				for (File dfl : ofl) {
					// Removes only the folder named after the domain, not another domain's that it prefixes.
					if ( dfl.isDirectory() && dfl.getName().equals( organizationDomain ) ) {
						FileUtils2.deleteRecursively(dfl);
					}
				}
			}
		} catch (Throwable e) {
			ErrorLogger.logError( e );
		}
		
		// Points InstanceConfig at this organization before the records and the organization are
		// looked up below.
		InstanceConfig.setDefaultOrganizationId(organizationId);
		
		PersistentTransaction trans = null;
		try {
			
			// The current session is closed before getSession is called again to begin the
			// transaction.
			VPServerDesignPersistentManager.instance().getSession().close();
			trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			
			// delete organization data
			DatabaseMigrator.deleteAllRecords();

			// delete organization
			VPOrganization org = InstanceConfig.getOrganization();
		
			if ( org != null ) {
				String workspaceId = org.getWorkspaceId(); 
				String domain = org.getDomain();
				
				// Files are removed inside the try but outside the database's control, so a
				// rollback does not restore them.
				File twr = new File( org.getRepositoryFolder() );
				if ( twr.exists() )
					deleteTree( twr );
							
				VPOrganizationDAO.delete(org);
				WDAssetResource.unpublishAllContentImpl(workspaceId, domain, null);
			}
			trans.commit();

			return true;
		} catch ( Throwable e ) {
			ErrorLogger.logError(e);
			if ( trans != null ) {
				try {
					trans.rollback();
				} catch (PersistentException pe) {
					ErrorLogger.logError(pe);
				}
			}
		}

		return false;
	}
	
	/**
	 * Deletes depth-first, so each folder is empty before its own delete. Anything that cannot be
	 * deleted now is queued for deletion when the JVM exits.
	 */
	private void deleteTree (File folder) {
		
		for (File item : folder.listFiles()) {

			if (item.isDirectory()) {
				deleteTree(item);
			} else if (!item.delete()) {
				item.deleteOnExit();
			}
		}

		if (!folder.delete()) {
			folder.deleteOnExit();
		}
	}
	
	/** The organization this server serves, as the login response carries it. */
	public static VPOrganization getCurrentOrganizationInfo() {
		return InstanceConfig.getOrganization();
	}

	/**
	 * Non-cloud, non-embedded instances are always unlimited. Otherwise a negative limit means
	 * unlimited, and a missing organization counts as limited.
	 */
	public static boolean isUnlimitedDiskUsage () {
		
		if ( !InstanceConfig.isCloudOrEmbedded() )
			return true;
		
		VPOrganization org = InstanceConfig.getOrganization();
		if ( org != null && org.getDiskUsageLimit() < 0L )
			return true;
		
		return false;
	}

	public static boolean hasUnlimitedQuota() {
		return isUnlimitedDiskUsage();
	}

	/** A limited organization whose quota has no free space left. */
	public static boolean isLimitReached () {
		return !isUnlimitedDiskUsage() && getFreeDiskSpace() <= 0L;
	}

	public static short getDiskLevel () {
		
		if ( isUnlimitedDiskUsage() ) return DISK_LEVEL_UNLIMITED;
		
		// The limit is cut down to whole MB: under 2 MB gives level 1, 5 MB gives level 2, 11.5 MB
		// gives 11 and level 3, and 12 MB gives level 4.
		int usageInMb = (int)(InstanceConfig.getOrganization().getDiskUsageLimit() / (1024*1024) );
		
		if ( usageInMb <= 1 ) return DISK_LEVEL_1;
		if ( usageInMb <= 6 ) return DISK_LEVEL_2;
		if ( usageInMb <= 11 ) return DISK_LEVEL_3;
		
		return DISK_LEVEL_4;
	}
	
	public static long getFreeDiskSpace () {


		VPOrganization organization = InstanceConfig.getOrganization();
		// Clamped at zero, so usage above the limit reads as no space; for example, a 10 MB limit
		// with 12 MB used returns 0. It also returns 0 when there is no organization.
		return 	Math.max( (organization != null ? 
			organization.getDiskUsageLimit() - organization.getCurrentDiskUsage() : 0L), 0L);
	}
	
	/**
	 * The expiry check runs even for zero or negative sizes. Cloud organizations get the
	 * partnership message; otherwise a missing confirmation token appends the expiry as
	 * yyyy-MM-dd, and a present token reports "email not confirm". For example, with 5 MB free,
	 * storing 6 MB throws "not enough space".
	 */
	public static void checkCanStore ( long toStore ) throws DiskUsageException {

		if ( InstanceConfig.getOrganization() != null && 
			 InstanceConfig.getOrganization().getExpiryDate().getTime() < System.currentTimeMillis() ) {
			
			String error = "subscription is ended";
			if (InstanceConfig.isCurrentOrganizationCloud()) {
				error = "academic partnership is ended";
			} else if ( InstanceConfig.getOrganization().getConfirmationToken() == null ) {
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				error += ":" + df.format( InstanceConfig.getOrganization().getExpiryDate() );
			} else {
				error = "email not confirm";
			}
			throw new DiskUsageException( error );
		}
		
		// Past expiry, zero or negative sizes need no quota check.
		if ( toStore <= 0 ) return;
		
		long freeSpace = getFreeDiskSpace();
		
		if ( freeSpace <= 0L ) throw new DiskUsageException( "no free space" );
		
		if ( toStore > freeSpace ) throw new DiskUsageException( "not enough space" );
	}

	/**
	 * Uses the same expiry messages as checkCanStore, but only needs some free space, not space
	 * for a given size.
	 */
	public static void checkCanWrite () throws DiskUsageException {
		
		if ( InstanceConfig.getOrganization() != null && 
				 InstanceConfig.getOrganization().getExpiryDate().getTime() < System.currentTimeMillis() ) {
				
				String error = "subscription is ended";
				if (InstanceConfig.isCurrentOrganizationCloud()) {
					error = "academic partnership is ended";
				} else if ( InstanceConfig.getOrganization().getConfirmationToken() == null ) {
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					error += ":" + df.format( InstanceConfig.getOrganization().getExpiryDate() );
				} else {
					error = "email not confirm";
				}
				throw new DiskUsageException( error );
		}
			
		if ( isUnlimitedDiskUsage() ) 
			return;
		
		long freeSpace = getFreeDiskSpace();
		
		if ( freeSpace <= 0L ) throw new DiskUsageException( "no free space" );
	}
	
	/**
	 * A null end date means 14 days from now (1,209,600,000 ms). The lock is only ever extended: a
	 * later existing end date is kept, and the organization is saved only when the date changes.
	 */
	public static void lockOrganization ( VPOrganization organization, Timestamp lockEndDate ) throws PersistentException {
		if ( lockEndDate == null )
			lockEndDate = new Timestamp( System.currentTimeMillis() + 14*24*3600*1000L );
		
		if ( organization.getLockEndDate() == null || organization.getLockEndDate().before( lockEndDate )) {
			organization.setLockEndDate( lockEndDate );
			VPOrganizationDAO.save(organization);
		}
	}

	/**
	 * Clears the lock and saves every time, even if no lock was set.
	 */
	public static void unlockOrganization ( VPOrganization organization ) throws PersistentException {
		organization.setLockEndDate( null );
		VPOrganizationDAO.save(organization);
	}
}
