/*
 * Runs server startup from the servlet's init. When database settings exist it configures and
 * patches the database, activates the server, does instance-type-specific setup, sets folders and
 * starts data stores and background loaders; a failure there is logged and the server is still
 * marked initialized. Afterwards the platform installer folder is pruned, the site license is
 * initialized and recurring checks go onto the shared TaskScheduler. Type 2 instances also reset
 * the organization, folders and built-in user passwords, and Publication instances start a
 * PublicationRefresher.
 */
package app.org;

import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPServer;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserInfoDAO;
import com.vp.vpserver.shared.admin.AdDatabaseSettingDTO;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.bootstrap.FloatingLicenseManager;
import app.bootstrap.TeamworkServerConfig;
import app.bootstrap.UpdateServerSetup;
import app.bootstrap.VPServerManager;
import app.checkin.SignedTokens;
import app.diskusage.InstanceManager;
import app.cysalin.CysaLinManager;
import app.license.LicenseManager2;
import app.upgrade.DbPatcher;
import v.AppLog.ErrorLogger;
import core.util.PasswordHasher;
import common.credentials.AdminCredentials;
import core.i18n.Messages;
import common.paths.ServerPaths;

public class StartupServlet extends HttpServlet {
	
	/**
	 * Set on each init to the start time as yyyyMMddHHmmss in the JVM default time zone; static,
	 * so shared by all instances.
	 */
	public static String startTimestamp;
	private PublicationRefresher publicationRefresher;
	
	public StartupServlet() {
	}

	public void init(ServletConfig config) throws ServletException 
	{
		Messages.getInstance().initialize();
		
		startTimestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		
		// These logging properties for the com.mchange library are set before any database
		// configuration below.
		System.setProperty("com.mchange.v2.log.MLog", "com.mchange.v2.log.FallbackMLog");
		System.setProperty("com.mchange.v2.log.FallbackMLog.DEFAULT_CUTOFF_LEVEL", "WARNING");
		super.init(config);
		
		String wiPath = config.getServletContext().getRealPath("/WEB-INF");

		// Without stored settings the whole database block is skipped, and startup goes on to the
		// installer cleanup and scheduling.
		AdDatabaseSettingDTO settings = DatabaseSettingsStore.loadSettings(getServletContext());
		if (settings != null) {
			try {
				DatabaseSettings.configure(settings);
				
				DbPatcher patcher = new DbPatcher();
				// A failed patch throws into the outer catch, skipping activation and all later
				// database steps.
				if (!patcher.patchDatabase(settings)) {
					throw new Exception("Cannot update database");
				}
				
				VPServerManager.activate(true);
				
				// Type 2 adds local repository setup; every type but 1 downloads galleries; type 1
				// instead runs CysaLinManager.init and, later, the mail config sync.
				if (InstanceConfig.getInstance().getType() == 2) {
					initLocalRepository(config.getServletContext());
				}
				
				if (InstanceConfig.getInstance().getType() != 1) {
					ModuleInit.downloadGalleries();
				}
				
				DiagramsBundleImporter.updateDiagramsBundle(wiPath);
				
				if (InstanceConfig.getInstance().getType() == 1) {
					CysaLinManager.init(wiPath);
				}
				
				VPServer server = VPServerManager.getServer();
				// Directories come from the server record and the log goes to vpserver.log in the
				// log directory, unless an InstanceManager exists whose config rotates log files.
				if (InstanceManager.getInstance() == null || !InstanceManager.getInstance().getConfig().rotateLogFile()) {
					ServerDirectories.getInstance().setDirectories(
						server.getTempFolder(), 
						server.getLogFolder(), 
						server.getFilesFolder());
					createParentDirectory(new File(ServerDirectories.getInstance().getLogDir(getServletContext()), "vpserver.log").getAbsolutePath());
				}

				// The finally closes the thread's persistent session, if one exists, whether or
				// not data store setup succeeded.
				try {
					initDataStores(getServletContext());

					if (InstanceConfig.instanceType == InstanceType.Publication) {
						startPublicationWatcher();
					}
				} finally {
					try {
						PersistentSession hibSession = VPServerDesignPersistentManager.instance().getSession(false);
						if (hibSession != null) {
							hibSession.close();
						}
					} catch (PersistentException e) {
						ErrorLogger.log(e);
					}
				}
				
				if (InstanceConfig.getInstance().getType() == 1) {
					MailConfigSync.syncMailConfig(InstanceManager.getInstance().getConfig().getContentRepositoryUrl());
				}
				
				patcher.startBackgroundPatches();
				
				DeferredXmlLoader scanner = new DeferredXmlLoader();
				scanner.startLoading(new File(getServletContext().getRealPath("/"), "WEB-INF/deferredLoader"));
				
			    if (InstanceConfig.isCloudOrEmbedded()) {
			    	InstanceConfig.getInstance().getServerContext().schedulePendingUpdates();
			    }
			} catch (Exception e) {
				// Marks the server initialized even on failure and only logs, so init still
				// completes and the steps below run.
				VPServerManager.setInitialized(true);
				ErrorLogger.log(e);
			}
		}
		File pinstDir = new File(wiPath, "platforminstaller");
		File x = new File(pinstDir, "0.jar");
		// Without 0.jar, names are sorted and all but the last are deleted: with a.jar, b.jar and
		// c.jar only c.jar remains. With 0.jar present, every other entry is deleted.
		if (!x.exists() || !x.isFile()) {
			String[] fileNames = pinstDir.list();
			Arrays.sort(fileNames);
			for (int i = 0; i < fileNames.length - 1; i++) {
				new File(pinstDir, fileNames[i]).delete();
			}
		} else {
			for (File f : pinstDir.listFiles()) {
				if (!f.getName().equals(x.getName())) {
					f.delete();
				}
			}
		}
		
		SiteLicense.initialize(getServletContext());
		scheduleTasks();
	}

	/**
	 * Times are milliseconds since midnight UTC, from currentTimeMillis modulo one day, and every
	 * task goes to the single TaskScheduler thread.
	 */
	private void scheduleTasks() {
		final long DAY = 24 * 60 * 60 * 1000;
		long t0 = System.currentTimeMillis();	//GMT
		t0 = t0 % DAY;	//time in day
		AcademicExpiryChecker checker = new AcademicExpiryChecker();
		// The academic checker runs once in 5 minutes unless startup is between 03:00 and 04:00
		// UTC inclusive: t0 = 2h runs it, t0 = 3.5h does not.
		if (t0 > 4 * 60 * 60 * 1000 || t0 < 3 * 60 * 60 * 1000) {
			//schedule a checker for the current run
			TaskScheduler.getInstance().schedule(checker, 5 * 60 * 1000);
		}
		//schedule periodic checker
		long t1 = 4 * 60 * 60 * 1000 - t0; //time till 4:00
		// At or after 04:00 the gap is zero or negative, so the first run moves a day on: t0 = 6h
		// gives -2h + 24h = 22h.
		if (t1 <= 0) {
			t1 += DAY;
		}
		TaskScheduler.getInstance().scheduleRepeating(checker, t1, DAY);
		//license expiry checker at 5:00 each day
		LicenseExpiryChecker licenseChecker = new LicenseExpiryChecker();
		long t2 = 5 * 60 * 60 * 1000 - t0; //time till 5:00
		// Same adjustment for 05:00: t0 = 5h gives 0, so the first license check waits a full day.
		if (t2 <= 0) {
			t2 += DAY;
		}
		TaskScheduler.getInstance().scheduleRepeating(licenseChecker, t2, DAY);
		//temp project cleaner
		TaskScheduler.getInstance().scheduleRepeating(new TempProjectCleaner(), DAY, DAY);
	}
	
	/**
	 * Rewrites the organization, server folders and built-in users for a local repository
	 * instance; a database failure throws PersistentException to init's catch.
	 */
	private void initLocalRepository(ServletContext servletContext) throws PersistentException {
		VPOrganization org = InstanceConfig.getOrganization();
		// The evaluation expiry token is signed with the organization name, so it is read under
		// the old name and re-signed under the new one.
		if (!"Local Repository".equals(org.getName())) {
			Long expiryDate = null;
			if (org.getEvaluationExpiryDate() != null) {
				//save current expiry date
				expiryDate = SignedTokens.verifyToken(org.getName(), org.getEvaluationExpiryDate());
			}
			org.setName("Local Repository");
			if (expiryDate != null) {
				//put new expiry date with the updated org name
				org.setEvaluationExpiryDate(SignedTokens.createToken(org.getName(), expiryDate));
			}
		}
		File dataDir = ServerPaths.getDataDir();
		dataDir.mkdirs();
		File d = new File(dataDir, "repository");
		if (!d.getAbsolutePath().equals(org.getRepositoryFolder())) {
			d.mkdirs();	//create directory
			org.setRepositoryFolder(d.getAbsolutePath());
		}
		// The disk usage limit and an expiry 90 days from now are written on every start.
		long diskUsage = 1048576;
		if (org.getDiskUsageLimit() != diskUsage) {
			org.setDiskUsageLimit(diskUsage);
		}
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, 90);
		org.setExpiryDate(new Timestamp(cal.getTimeInMillis()));
		VPOrganizationDAO.save(org);
		
		VPServer server = VPServerManager.getServer();
		d = new File(dataDir, "log");
		if (!d.getAbsolutePath().equals(server.getLogFolder())) {
			d.mkdirs();	//create directory
			server.setLogFolder(d.getAbsolutePath());
		}
		d = new File(dataDir, "tmp");
		if (!d.getAbsolutePath().equals(server.getLogFolder())) {
			d.mkdirs();	//create directory
			server.setTempFolder(d.getAbsolutePath());
		}
		d = new File(dataDir, "files");
		if (!d.getAbsolutePath().equals(server.getLogFolder())) {
			d.mkdirs();	//create directory
			server.setFilesFolder(d.getAbsolutePath());
		}
		VPServerManager.saveServer();
		
		AdminCredentials creds = new AdminCredentials();
		String passwordForAdmin;
		String passwordForVpuser;
		// Passwords are generated and stored only on the first run; later runs load them, so the
		// hashes below change the database only when they differ.
		if (!creds.isStored()) {
			Map<String,String> credsMap = new HashMap<String,String>();
			passwordForAdmin = AdminCredentials.generatePassword();
			passwordForVpuser = AdminCredentials.generatePassword();
			credsMap.put("Admin", passwordForAdmin);
			credsMap.put("vpuser", passwordForVpuser);
			creds.store(credsMap);
		} else {
			Map<String,String> credsMap = creds.load();
			passwordForAdmin = credsMap.get("Admin");
			passwordForVpuser = credsMap.get("vpuser");
		}
		
		
		VPUserCriteria uc = new VPUserCriteria();
		// The built-in users are found by the email field of their info, which holds the account
		// names Admin and vpuser.
		uc.createInfoCriteria().email.eq("Admin");
		VPUser user = uc.uniqueVPUser();
		String lookupPassword = PasswordHasher.hash(passwordForAdmin);
		if (!lookupPassword.equals(user.getPassword())) {
			user.setPassword(lookupPassword);
			VPUserDAO.save(user);
		}
		
		uc = new VPUserCriteria();
		uc.createInfoCriteria().email.eq("vpuser");
		user = uc.uniqueVPUser();
		String userName = System.getProperty("user.name");
		if (!userName.equals(user.getInfo().getName())) {
			user.getInfo().setName(userName);
			VPUserInfoDAO.save(user.getInfo());
		}
		lookupPassword = PasswordHasher.hash(passwordForVpuser);
		if (!lookupPassword.equals(user.getPassword())) {
			user.setPassword(lookupPassword);
			VPUserDAO.save(user);
		}
		
		String wiPath = servletContext.getRealPath("/WEB-INF");
		LicenseManager2.getInstance().applyDirectory(wiPath);
	}
	
	/**
	 * Creates the log file's parent folder if missing; errors there are logged and ignored, and
	 * ErrorLogger is pointed at the file in every case.
	 */
	public static void createParentDirectory(String filename) {
		try {			
			File logDir = new File(filename).getParentFile();
			
			if (!logDir.exists()) {
				logDir.mkdirs();
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
			//And continue execution
		}
		ErrorLogger.setFile(filename);
	}	
		
	/**
	 * Starts floating licenses, teamwork server configuration and the update server in that order;
	 * init wraps this call so the persistent session is closed afterwards.
	 */
	public static void initDataStores(ServletContext servletContext) {
		FloatingLicenseManager.init(servletContext);
		TeamworkServerConfig.initialize(servletContext);
		UpdateServerSetup.startIfConfigured(servletContext);
	}	
	
	private void startPublicationWatcher() {
		publicationRefresher = new PublicationRefresher(this);
	}
}
