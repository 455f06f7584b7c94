/*
 * Holds server-wide configuration as a singleton that initialize creates and getInstance returns.
 * The constructor sets the instance type to standard, cloud or embedded, and many static helpers
 * branch on that type. On cloud instances, per-thread context (organization id, workspace id and
 * public flag) is set through setDefaultContext and decides which organization getOrganization
 * loads. The license, base URL, email-domain, lock and expiry checks are all derived from that
 * organization. Features and data-studio connection settings come from property files, under a
 * folder the caller passes or under the root folder.
 */
package app.org;

import com.vp.vpserver.client.model.install.QueryBaseLicense;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPUserCriteria;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.security.Key;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import org.hibernate.criterion.Projections;
import org.json.JSONObject;
import org.orm.PersistentException;

import app.teamwork.SamlLoginHandler;
import app.bootstrap.VPServerManager;
import app.diskusage.DiskUsageManager;
import app.diskusage.InstanceManager;
import app.diskusage.OrganizationManager;
import app.big.ConnectionKey;
import core.util.CryptoHelper;
import v.AppLog.ErrorLogger;
import core.util.PasswordHasher;

public class InstanceConfig {
	public static final String VERSION = "8.5.54";
	public static final String SCHEMA_VERSION = "11.0.5";
	private static InstanceConfig instance;
	/**
	 * Replaces any earlier singleton, so per-instance state such as online users, loaded features
	 * and the usage manager starts over with each call.
	 */
	public static InstanceConfig initialize(String rootFolder) {
		instance = new InstanceConfig(rootFolder);
		return instance;
	}
	
	public static InstanceConfig getInstance() {
		return instance;
	}

	/**
	 * Encoded marker that is run through PasswordHasher.decode and compared with the first line of
	 * the cloud marker file.
	 */
	private static final byte[] CLOUD_MARKER_CIPHER = new byte[]{78, 84, 111, 47, 81, 48, 65, 57, 80, 84, 100, 70, 71, 69, 49, 52, 97, 52, 66, 114, 101, 110, 49, 116, 100, 83, 78, 99, 86, 52, 77, 89, 80, 122, 119, 57, 70, 107, 116, 112, 100, 51, 119, 83, 90, 110, 70, 54, 101, 105, 43, 67, 100, 109, 83, 66, 89, 88, 103, 55, 99, 109, 86, 52};
	/**
	 * TYPE_CLOUD turns on per-thread organization context, and both TYPE_CLOUD and TYPE_EMBEDDED
	 * create the disk usage manager.
	 */
	public final static short TYPE_STANDARD = 0;
	public final static short TYPE_CLOUD = 1;
	public final static short TYPE_EMBEDDED = 2;
	private final short type;
	private final String rootFolder;
	private DiskUsageManager serverContext;

	private InstanceConfig(String rootFolder) {
		this.rootFolder = rootFolder;
		int type0 = TYPE_STANDARD;
		try {
			// The embedded classpath resource takes precedence, and the cloud marker file is read
			// only when that resource is absent.
			if (getClass().getResource("/vpserver/embedded") != null) {
				type0 = TYPE_EMBEDDED;
			} else {
				File file = new File(rootFolder, "vpository_config/cloud.txt");
				// Only the first line of the file is compared, so a missing, unreadable or
				// non-matching file leaves the type as standard.
				if (file.exists() && file.isFile() && file.canRead()) {
					FileReader fr = new FileReader(file);
					BufferedReader reader = new BufferedReader(fr);
					String firstLine = reader.readLine();

					if (PasswordHasher.decode(CLOUD_MARKER_CIPHER).equals(firstLine)) {
						type0 = TYPE_CLOUD;
					}
					reader.close();
					fr.close();
				}
			}
		} catch (Throwable t) {
		} finally {
			// Assigning in finally makes sure the final field is set even if detection throws. Any
			// Throwable is swallowed, and type0 keeps whatever value it held when the error
			// occurred.
			type = (short) type0;
		}
		
		// These ThreadLocals are static but are created here, so the static context accessors work
		// only after an instance has been built. Each new construction also drops any context set
		// on the previous holders.
		defaultOrganizationId = new ThreadLocal<Integer>();
		defaultWorkspaceId = new ThreadLocal<String>();
		defaultPublic = new ThreadLocal<Boolean>();
	    onlineUsers = new ArrayList<String>();
	    
	    // Standard instances leave serverContext null, and isUsageTrackingEnabled relies on that.
	    if (type0 == TYPE_CLOUD || type0 == TYPE_EMBEDDED)
	    	serverContext = new DiskUsageManager();
	}
	
	public DiskUsageManager getServerContext() {
		return serverContext;
	}
	/**
	 * Returns the same manager as getServerContext, which is null on standard instances.
	 */
	public DiskUsageManager getUsageTracker() {
		return serverContext;
	}
	/** Disk usage is tracked where the manager exists: on cloud and embedded instances. */
	public static boolean isUsageTrackingEnabled() {
		return getInstance().serverContext != null;
	}
	public String getRootFolder() {
		return rootFolder;
	}
	public short getType() {
		return type;
	}

	public static InstanceType instanceType;
	
	private boolean moderationRequired=true;
	private Collection<String> publicWorkspaces = new HashSet<String>();
	static {
		// Decided once, when the class loads; only the exact property value publication selects
		// Publication.
		if("publication".equals(System.getProperty("instance.type")))
			instanceType = InstanceType.Publication;
		else
			instanceType = InstanceType.None;
	}
	/**
	 * Rereads features.prop from folderPath. The public workspace set is cleared first, so a
	 * missing file leaves it empty, while moderationRequired keeps its previous value. Only the
	 * exact value false turns moderation off; any other value, or no value, sets it to true.
	 * public.workspaces is split on commas and each entry is trimmed, so "a, b" yields ids a and
	 * b. Errors are logged, not thrown.
	 */
	public void loadFeatures(String folderPath){
		try{
			publicWorkspaces.clear();
			File folder =new File(folderPath, "features.prop");
			
			if(folder.exists() && folder.isFile() && folder.canRead()){
				InputStream in =new FileInputStream(folder);
				try{
					Properties props=new Properties();
					props.load(in);
					moderationRequired="false".equals(props.getProperty("flipbook.moderation.required"))?false:true;
					String pubWorkspace=props.getProperty("public.workspaces");
					if(pubWorkspace!=null){
						for(String str:pubWorkspace.split(",")){
							publicWorkspaces.add(str.trim());
						}
					}
				}finally{
					// Closed in finally so the stream is released even when load throws.
					in.close();
				}
			}
		}catch (Exception ex){
			ErrorLogger.logError(ex);
		}
	}
	public InstanceType getInstanceType(){
		return instanceType;
	}
	public boolean isModerationRequired(){
		return moderationRequired;
	}
	public boolean isPublicWorkspace(String workspaceId){
		return publicWorkspaces.contains(workspaceId);
	}
	
	public String getProductName(){
		// The display name depends only on the instance type: cloud gets the online name, and
		// every other type gets the server name.
		return getType()==TYPE_CLOUD?"Northwind Online":"Northwind Teamwork Server";
	}
	
	private List<String> onlineUsers;
	/**
	 * Kept as a list without duplicates; access to the list is synchronized on this instance.
	 */
	public synchronized void addOnlineUser(String userTwId){
		// The contains check keeps each id at most once, so a second add is ignored and a single
		// remove takes the user offline.
		if (!onlineUsers.contains(userTwId))
			onlineUsers.add(userTwId);
	}
	public synchronized void removeOnlineUser(String userTwId){
		onlineUsers.remove(userTwId);
	}
	public synchronized boolean isOnlineUser(String userTwId){
		return onlineUsers.contains(userTwId);
	}
	
	/**
	 * Per-thread context that is read only on cloud instances. Request threads must set it before
	 * using the accessors, and a reused thread keeps its values until they are overwritten.
	 */
	private static ThreadLocal<Integer> defaultOrganizationId;
	private static ThreadLocal<String> defaultWorkspaceId;
	private static ThreadLocal<Boolean> defaultPublic;
	
	/**
	 * On a cloud instance this returns the thread's organization id. If none is set, it logs an
	 * error once the server is ready and falls back to 1. The same fallback of 1 applies to
	 * non-cloud instances and to a missing singleton.
	 */
	public static int getDefaultOrganizationId() {
		InstanceConfig instanceConfig = getInstance();
		if (instanceConfig != null && instanceConfig.getType() == TYPE_CLOUD) {
			Integer cloudId = defaultOrganizationId.get();
			if (cloudId != null)
				return cloudId;
			else if (VPServerManager.isReady())
				ErrorLogger.logErrorMessage("!!!!!!! access default organization in cloud instance !!!!!!!!");
		}
		return 1/*default organization id*/;
	}
	
	public static int getOrganizationId() {
		return getDefaultOrganizationId();
	}
	
	/**
	 * Same lookup as getDefaultOrganizationId, but the fallback is null, which getLicense turns
	 * into a no-license result.
	 */
	private static String getDefaultWorkspaceId() {
		InstanceConfig instanceConfig = getInstance();
		if (instanceConfig != null && instanceConfig.getType() == TYPE_CLOUD) {
			String wkId = defaultWorkspaceId.get();
			if (wkId != null)
				return wkId;
			else if (VPServerManager.isReady())
				ErrorLogger.logErrorMessage("!!!!!!! access default organization in cloud instance !!!!!!!!");
		}
		return null;
	}
	
	/**
	 * The thread's workspace id is an encrypted JSON license that is decrypted with
	 * CryptoKeys.encryptionKeyB. expiryDate is read as a double and truncated to a long, and
	 * quantity is always 1. evaluate defaults to false, and sn falls back to the library's
	 * default. No workspace id (which includes every non-cloud instance) gives noLicense. Any
	 * decryption or parse failure, including a missing expiryDate, gives invalidLicense and logs a
	 * warning.
	 */
	public static QueryBaseLicense getLicense() {
		QueryBaseLicense r = new QueryBaseLicense();
		
		try {
			String wkId = getDefaultWorkspaceId();
			if (wkId != null) {
				String json = new CryptoHelper().decrypt(wkId, CryptoKeys.encryptionKeyB);
				JSONObject license = new JSONObject(json);
				long expiryDate = (long)license.getDouble("expiryDate");
				int quantity = 1;
				boolean evaluation = license.optBoolean("evaluate", false);
				
				r.setQuantity(quantity);
				r.setExpiryDate(expiryDate);
				r.setEvaluation(evaluation);
				r.setSn(license.optString("sn"));
			} else {
				r.setNoLicense(true);
			}
		} catch (Exception e) {
			r.setInvalidLicense(true);
			ErrorLogger.logWarning(e);
		}
		
		return r;
	}
	
	/**
	 * Falls back to false when no flag is set or the instance is not cloud.
	 */
	public static boolean isDefaultPublic() {
		InstanceConfig instanceConfig = getInstance();
		if (instanceConfig != null && instanceConfig.getType() == TYPE_CLOUD) {
			Boolean isPublic = defaultPublic.get();
			if (isPublic != null)
				return isPublic;
			else if (VPServerManager.isReady())
				ErrorLogger.logErrorMessage("!!!!!!! access default organization in cloud instance !!!!!!!!");
		}
		return false;
	}
	
	public static void setDefaultOrganizationId(Integer id) {
		defaultOrganizationId.set(id);
	}
	
	/**
	 * Sets all three per-thread values together; passing nulls makes the accessors return their
	 * fallbacks again.
	 */
	public static void setDefaultContext(Integer organizationId, String wkId, Boolean isPublic) {
		defaultOrganizationId.set(organizationId);
		defaultWorkspaceId.set(wkId);
		defaultPublic.set(isPublic);
	}
	
	/**
	 * Loads the organization for the current default id; on a persistence error it logs a warning
	 * and returns null.
	 */
	public static VPOrganization getOrganization() {
		VPOrganization organization = null;
		try {
			organization = VPOrganizationDAO.loadVPOrganizationByORMID(getDefaultOrganizationId());
		} catch (PersistentException e) {
			ErrorLogger.logWarning(e);
			ErrorLogger.logWarningMessage("Organization (#" + getDefaultOrganizationId() + ") does not exist");
		}
		return organization;
	}
	
	public static boolean hasOrganizationContext() {
		// Always true off cloud; on cloud, true only when this thread has an organization id set.
		return getInstance().getType() != TYPE_CLOUD || defaultOrganizationId.get() != null;
	}
	
	public static boolean isNonDefaultOrganization() {
		InstanceConfig instanceConfig = getInstance();
		if (instanceConfig.getType() == TYPE_CLOUD) {
			Integer organizationId = defaultOrganizationId.get();
			// Id 1 is the fallback default, so both 1 and an unset id count as the default
			// organization.
			if (organizationId != null && organizationId > 1)
				return true;
		}
		return false;
	}
	
	public static boolean isCloudOrEmbedded() {
		short type = getInstance().getType();
		return type == TYPE_CLOUD || type == TYPE_EMBEDDED;
	}
	
	public static boolean isDesktopEnabled() {
		// When not online, desktop use is allowed without loading the organization; otherwise the
		// organization's desktop option decides.
		if (!InstanceManager.isOnline())
			return true;
		
		VPOrganization organization = getOrganization();
		return organization.getVpDesktopOptions();
	}
	public static boolean isCurrentOrganizationCloud(){
		return isCloudOrganization(getOrganization());
	}
	/** A hosted (cloud) instance, serving many organizations. */
	public static boolean isHostedInstance() {
		return getInstance().getType() == TYPE_CLOUD;
	}
	/** An organization without a commercial subscription (evaluation or none). */
	public static boolean isFreeOrganization(VPOrganization organization) {
		return organization.getType() == null || organization.getType() != 1;
	}
	public static boolean isCloudOrganization(VPOrganization organization) {
		// All three conditions must hold, and the null check avoids unboxing a null organization
		// type.
		return getInstance().getType() == TYPE_CLOUD 
				&& InstanceManager.isOnline()
				&& organization.getType() != null && organization.getType() == 1;
	}

	public static boolean canCreateMember() {
		// Cloud organizations never allow member creation here; other organizations follow their
		// own flag.
		if(isCurrentOrganizationCloud())
			return false;
		
		VPOrganization organization = getOrganization();
		return organization.getAllowCreateMember();
	}
	
	public static boolean isAllowedEmailDomain(String email) {
		if(isCurrentOrganizationCloud()){
			VPOrganization organization = getOrganization();
			if(organization!=null){
				String restrictedEmailDomains = organization.getRestrictedEmailDomains();
				
				if (restrictedEmailDomains != null) {
					for (String domain: restrictedEmailDomains.split(",")) {
						if (!domain.startsWith("@")) {
							domain = "@" + domain;
						}
						if (email.endsWith(domain))
							return true;
					}
					return false;
				}
			}
		}
		return true;
	}
	
	public static String getServerBaseUrl() {
		return getBaseUrl(false);
	}
	
	/**
	 * On cloud, an organization with a workspace id gets a hosted URL built from that id. The
	 * exception is a domain with the hosted-repository suffix when includeHostedDomain is false.
	 * Every other case returns the organization's stored server base URL.
	 */
	public static String getBaseUrl(boolean includeHostedDomain) {
		VPOrganization organization = getOrganization();
		if (getInstance().getType() == TYPE_CLOUD && organization.getWorkspaceId() != null && (includeHostedDomain || !organization.getDomain().endsWith(".hostedrepo.example") )) {
			return "https://online.northwind.example/w/" + organization.getWorkspaceId() + "/";
		} else {
			return organization.getServerBaseUrl();
		}
	}
	
	/**
	 * Acts only on cloud instances where OrganizationManager reports type 1 and the current
	 * organization is not a cloud organization. The date only moves forward: with a stored expiry
	 * of 1000 ms, passing 500 changes nothing, while passing 2000 saves 2000.
	 */
	public static void extendExpiryDate(long expiryDate) throws PersistentException {
		if (getInstance().getType() == TYPE_CLOUD && OrganizationManager.getType() == 1) {
			if (!isCurrentOrganizationCloud()){
				VPOrganization organization = getOrganization();
				Timestamp currentExpiryDate = organization.getExpiryDate();
				Timestamp providedExpiryDate = new Timestamp(expiryDate);
				if (providedExpiryDate.after(currentExpiryDate)) {
					organization.setExpiryDate(providedExpiryDate);
					VPOrganizationDAO.save(organization);
				}
			}
		}
	}
	
	public static boolean isAlwaysAllowed() {
		if (getInstance().getType() == TYPE_CLOUD) {
				return true;
		}
		return true;
	}
	
	/**
	 * Decrypts the signature with the embedded public key and accepts it only when the plaintext
	 * is exactly admin.
	 */
	public static boolean isAdminSignature(String signature) {
		Key adminPK = CryptoHelper.loadPublicKey("PUBMIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQClax+c/5y/gaarIPkmd3tl8jfDvOF44YkCdM2BhXMWT5FczQQ1hPo6EiM63jIAtsUwUPxyoZye2lqUEzhA0ejfCNYFXF7OEdZ/aabGdTJdwoFWAzf7BUfgUOCyb8XqeaA8eetpSEYPSz1UefLYQ7tFJbeMt5TpI+leGmJSD4MFnwIDAQAB");
		CryptoHelper cp = new CryptoHelper();
		String str = cp.decrypt(signature, adminPK);
		return "admin".equals(str);
	}

	/**
	 * Cloud instances enable the feature outright; other instances need an admin signature in the
	 * infoart system property.
	 */
	public static boolean isInfoArtEnabled() {
		if (getInstance().getType() == TYPE_CLOUD) {
			return true;
		}
		if (isAdminSignature(System.getProperty("infoart")))
			return true;
		return false;
	}
	
	/**
	 * Same rule as isInfoArtEnabled, but it reads the animatedexplainer property.
	 */
	public static boolean isAnimatedExplainerEnabled() {
		if (getInstance().getType() == TYPE_CLOUD) {
			return true;
		}
		if (isAdminSignature(System.getProperty("animatedexplainer")))
			return true;
		return false;
	}
	
	/**
	 * Same rule as isInfoArtEnabled, but it reads the infoarteditor property.
	 */
	public static boolean isInfoArtEditorEnabled() {
		if (getInstance().getType() == TYPE_CLOUD) {
			return true;
		}
		if (isAdminSignature(System.getProperty("infoarteditor")))
			return true;
		return false;
	}
	
	/**
	 * The organization counts as locked while lockEndDate is in the future; a null or past date
	 * means unlocked.
	 */
	public static boolean isOrganizationLocked() {
		VPOrganization organization = getOrganization();
		Timestamp lockEndDate = organization.getLockEndDate();
		if (lockEndDate != null && lockEndDate.after(new Date()))
			return true;
		return false;
	}
	
	/**
	 * The organization counts as expired once expiryDate is before now; a null expiry never
	 * expires.
	 */
	public static boolean isOrganizationExpired() {
		VPOrganization organization = getOrganization();
		Timestamp expiryDate = organization.getExpiryDate();
		if (expiryDate != null)
			if (expiryDate.before(new Date()))
				return true;
		return false;
	}
	
	/**
	 * Prefers the organization's CS account email. When that is null or empty, it queries at most
	 * one user with the manager role, filtered through SamlLoginHandler, and projects only
	 * info.email. Returns null if neither source gives an address.
	 */
	public static String getManagerEmail() throws PersistentException {
		VPOrganization organization = getOrganization();

		String email = organization.getCsAccountEmail();
		
		if (email == null || email.length() == 0) {
			VPUserCriteria criteria0 = new VPUserCriteria();
			SamlLoginHandler.restrictToIdP(criteria0);
			criteria0.managerRole.eq(true);
			criteria0.setMaxResults(1);
			criteria0.createAlias("info", "info");
			criteria0.setProjection(Projections.property("info.email"));
			Object email0 = criteria0.uniqueResult();
			if (email0 != null)
				email = (String) email0;
		}

		return email;
	}
	
	/**
	 * Cached after the first load, so later edits to the file are not picked up.
	 */
	private static ConnectionKey storageSettings = null;
	/**
	 * The settings count as configured only when the cached host is non-null and non-empty.
	 */
	public static boolean isDataStudioConfigured() {
		ConnectionKey settings = getDataStudioSettings();
		return settings.host != null && settings.host.length() > 0;
	}
	/**
	 * Reads the postgres.* keys and storage.folder from data-studio.properties under the root
	 * folder. Any failure, including a missing file, caches ConnectionKey.defaultKey() instead.
	 */
	public static ConnectionKey getDataStudioSettings() {

		if (storageSettings == null) {
			try {
				Properties prop = new Properties();
				InputStream is = new FileInputStream(new File(getInstance().getRootFolder(), "data-studio.properties"));
				try {
					prop.load(is);
				} finally {
					is.close();
				}

		        storageSettings = new ConnectionKey(prop.getProperty("postgres.host"), prop.getProperty("postgres.port"), prop.getProperty("postgres.username"), prop.getProperty("postgres.password"), prop.getProperty("postgres.database"), prop.getProperty("storage.folder"));
			} catch (Throwable e) {
				storageSettings = ConnectionKey.defaultKey();
			}
		}

		return storageSettings;
	}
	
	public static String getDatabaseSchema() {
      return "vpp";
	}
}
