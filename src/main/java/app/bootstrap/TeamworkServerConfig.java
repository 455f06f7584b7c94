/*
 * Holds process-wide Teamwork server settings in static fields and drives installation and
 * start-up. getModule loads the single TWModule row once, creating one if none exists, and
 * refreshes it on later calls; saveModule persists it, resetModule drops it, and all three lock on
 * the class. initialize runs with the servlet context: it starts the server through startServer,
 * or for a Publication instance initialises the licence manager, then reads the feature flags that
 * isBucketEnabled, isWorkingLogEnabled and isOpenApiUser report. importTeamworkConfig copies an
 * exported repository and turns its XML into LDAP settings, users, groups, projects and branches.
 * The activate methods check a licence, start the server and log an admin into the request's
 * session.
 */
package app.bootstrap;

import com.vp.vpserver.client.model.install.InstallContext;
import com.vp.vpserver.client.model.install.TeamworkExistingUser;
import com.vp.vpserver.client.rpc.install.InstallControllerException;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchDAO;
import com.vp.vpserver.server.model.TWLDAPSetting;
import com.vp.vpserver.server.model.TWLDAPSettingDAO;
import com.vp.vpserver.server.model.TWModule;
import com.vp.vpserver.server.model.TWModuleCriteria;
import com.vp.vpserver.server.model.TWModuleDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPRole;
import com.vp.vpserver.server.model.VPRoleCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserGroupDAO;
import com.vp.vpserver.server.model.VPUserGroup_TWProject;
import com.vp.vpserver.server.model.VPUserGroup_TWProjectDAO;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectDAO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.fileupload.util.Streams;
import org.hibernate.LockMode;
import org.orm.PersistentException;

import app.diskusage.OrganizationIdSequencer;
import app.checkin.SignedTokens;
import app.checkin.UserManager;
import app.org.FileUtils2;
import app.org.HandlerDispatchServlet;
import app.org.InstanceConfig;
import app.org.InstanceType;
import app.org.LoginSession;
import app.org.CryptoUtil;
import app.task.MilestoneTaskPool;
import app.teamwork.LoginHelper;

import app.license.License;
import app.license.LicenseManager;
import app.config.LicenseProduct;
import app.config.ServerController;
import app.license.LicenseManager2;

import core.paths.ProjectPaths;
import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;
import lib.codec.Base64Codec;
import common.xml.XmlDocument;
import util.xml.XmlElement;
import core.xml.XmlParser;

public class TeamworkServerConfig {

	/**
	 * Cached TWModule row. It is null until getModule first finds or creates it, and null again
	 * after resetModule.
	 */
	private static TWModule module;
	
	/**
	 * Written and read only through setController and getController; nothing else in this class
	 * uses it.
	 */
	private static ServerController controller;
	
	/**
	 * Feature flags filled by initialize from vpserver.features. They stay false when that file is
	 * absent.
	 */
	private static boolean bucketEnabled;
	
	private static boolean openApiEnabled;
	
	private static boolean workingLogEnabled;
	/**
	 * Trimmed names from the semicolon-separated openapi.users property. It is set only when
	 * openapi is true and the property exists, and a later initialize without them leaves the
	 * previous value in place.
	 */
	private static String[] openApiUsers;

	/**
	 * Returns null while VPServerManager is inactive and leaves the cache untouched. The first
	 * active call queries at most one row and falls back to a new TWModule from the DAO. Later
	 * calls refresh the cached object from the current session, so the caller sees the stored
	 * state. A PersistentException is only logged, and the cached value is returned, which is null
	 * if the first query failed.
	 */
	public synchronized static TWModule getModule() {
		
		if (!VPServerManager.isActive()) {
			return null;
		}
		
		if (module == null) {
			try {
				TWModuleCriteria cri = new TWModuleCriteria();
				// A single row is expected, so the query asks for at most one.
				cri.setMaxResults(1);
				TWModule[] arr = cri.listTWModule();
				if (arr.length == 1) {
					module = arr[0];
				}
				else {
					module = TWModuleDAO.createTWModule();
				}
			}
			catch (PersistentException e) {
				ErrorLogger.log(e);
			}
		}
		else {
			try {
				// LockMode.NONE reloads the row's state without taking a database lock.
				VPServerDesignPersistentManager.instance().getSession().refresh(module, LockMode.NONE);
			} catch (PersistentException e) {
				ErrorLogger.log(e);
			}
		}

		return module;
	}
	
	/**
	 * Store zvpl file from temp folder to appropriate location
	 */
	public static void storeZvplFile(LicenseProduct prod, File tempFile, String parent) throws IOException {
		// Licence files for a product are named prefix.zvpl, prefix2.zvpl, prefix3.zvpl and so on,
		// where prefix is the product value.
		String prefix = prod.value;

		File[] files = new File(parent).listFiles();
		int maxIdx = -1;
		// cnt is 0 when parent is missing or not a directory, because listFiles then returns null.
		// Every existing file for this product whose suffix parses is deleted, and the bare
		// prefix.zvpl counts as index 0.
		for (int i=0, cnt=files==null?0:files.length; i<cnt; i++) {
			File f = files[i];
			String name = f.getName();
			if (name!=null && name.startsWith(prefix) && name.endsWith(".zvpl")) {
				String str;
				if (name.equals(prefix+".zvpl")) {
					str = "0";
				}
				else {
					// A name like "teamwork.old.zvpl" yields a suffix that fails parseInt. The exception
					// is swallowed and that file is left untouched.
					str = name.substring(prefix.length(), name.length()-".zvpl".length());
				}
				try {
					int val = Integer.parseInt(str);
					// A suffix such as -1 parses but is negative, so that file is kept.
					if (val >= 0) {
						// Only files that cannot be deleted raise maxIdx. The new name then skips
						// past any copy still on disk, and that copy is queued for deletion at JVM
						// exit.
						if( !f.delete() ){
							maxIdx = Math.max(maxIdx, val);
							f.deleteOnExit();
						}
					}
				}
				catch (Exception x) {}
			}
		}

		// Example: if prefix.zvpl and prefix2.zvpl both resist deletion, maxIdx is 2 and the new
		// file is prefix3.zvpl. If only prefix.zvpl remains, maxIdx is 0 and the name is
		// prefix2.zvpl, so prefix1.zvpl is never produced. If every delete succeeds, the bare
		// prefix.zvpl is used.
		File toFile;
		if (maxIdx < 0) {
			toFile = new File(parent, prefix+".zvpl");
		}
		else if (maxIdx == 0) {
			toFile = new File(parent, prefix+"2.zvpl");
		}
		else {
			toFile = new File(parent, prefix+(maxIdx+1)+".zvpl");
		}

		InputStream in = new FileInputStream(tempFile);
		OutputStream out = new FileOutputStream(toFile);
		// The true argument makes the copy close the output stream when it finishes. After that
		// the temp file is removed, or queued for removal at exit if the delete fails.
		Streams.copy(in, out, true);
		if( !tempFile.delete() ){
			tempFile.deleteOnExit();
		}
	}

	/**
	 * Does nothing when no module is cached, either before getModule or after resetModule.
	 * Failures are logged and not thrown, so callers cannot tell whether the save worked.
	 */
	public synchronized static void saveModule() {
		if (module != null) {
			try {
				TWModuleDAO.save(module);
			} catch (PersistentException e) {
				ErrorLogger.log(e);
			}
		}
	}
	
	
	/**
	 * Starts the Teamwork server only when the module is both enabled and configured. A
	 * Publication instance only initialises the licence manager. After that, the optional
	 * WEB-INF/vpserver.features file is read in either case.
	 */
	public static void initialize(ServletContext ctx) {
		// This local shadows the static field. getModule returns null while the server manager is
		// inactive, and control then falls through to the Publication check.
		TWModule module = getModule();
		if (module != null && module.getEnabled() && module.getConfigured()) {
			TeamworkServerConfig.startServer(ctx.getRealPath("/WEB-INF"));
		}
		else if (InstanceConfig.instanceType == InstanceType.Publication){
			String realPath = ctx.getRealPath("/WEB-INF");
			LicenseManager2.getInstance().init(new File(realPath));
		}
		
		//init features
		try {
			File file = new File(ctx.getRealPath("/WEB-INF"), "vpserver.features");
			if (file.exists()) {
				InputStream in = new FileInputStream(file);
				Properties pro = new Properties();
				try {
					pro.load(in);
				}
				finally {
					in.close();
				}
				
				// Each flag is true only for the exact lower-case value "true". Any other value or
				// a missing key leaves it false.
				String bucket = pro.getProperty("bucket", "false");
				bucketEnabled = "true".equals(bucket);
				
				String worklog = pro.getProperty("workinglog", "false");
				TeamworkServerConfig.workingLogEnabled = "true".equals(worklog);
				
				String openApi = pro.getProperty("openapi", "false");
				TeamworkServerConfig.openApiEnabled = "true".equals(openApi);
				
				if (TeamworkServerConfig.openApiEnabled) {
					String openApiUsers = pro.getProperty("openapi.users");
					if (openApiUsers != null) {
						List<String> users = new ArrayList<>();
						// Splits on ';' and trims each token. StringTokenizer skips empty tokens
						// between adjacent separators, so "a; b ;;" gives [a, b], but a token made
						// only of spaces becomes an empty name.
						StringTokenizer st = new StringTokenizer(openApiUsers, ";");
						while (st.hasMoreTokens()) {
							users.add(st.nextToken().trim());
						}
						TeamworkServerConfig.openApiUsers = new String[users.size()];
						users.toArray(TeamworkServerConfig.openApiUsers);
					}
				}
			}
		}
		catch (Exception x) {
			// Any failure, such as an unreadable file, is logged only at debug level, and flags
			// not yet assigned keep their earlier values.
			ErrorLogger.debug(x);
		}
	}
	
	
	/**
	 * Builds init properties from the server's character encoding, the organization's repository
	 * folder and the debug flag. It passes them with webAppRoot to HandlerDispatchServlet.init and
	 * returns that result. Any exception is logged and reported as false, so the activate methods
	 * just log a failed restart.
	 */
	public static boolean startServer(String webAppRoot) {
		ErrorLogger.log("startServer: " + webAppRoot+", "+InstanceConfig.getDefaultOrganizationId());
		try {
			Properties initProp = new Properties();
			// Properties is a Hashtable, so a null encoding or folder throws here and ends in the
			// catch below.
			initProp.put("characterEncoding", VPServerManager.getServer().getCharacterEncoding());
			initProp.put("repository", InstanceConfig.getOrganization().getRepositoryFolder());
			initProp.put("debug",  String.valueOf(ErrorLogger.isDebug()));
			return  HandlerDispatchServlet.init(initProp, webAppRoot);
		}
		catch (Exception ex) {
			ErrorLogger.log(ex);
			return false;
		}
	}
	
	/**
	 * Return decided repository folder: the given folder, or the
	 * "repository" folder under the web app root when it is blank.
	 */
	private static String resolveRepositoryFolder(String teamworkRepositoryFolder, String webAppRoot) {
		// A whitespace-only folder counts as blank. Example: "  " with webAppRoot /web resolves to
		// the absolute path of /web/repository.
		if (teamworkRepositoryFolder == null || teamworkRepositoryFolder.trim().length() <= 0) {
			return new File(webAppRoot, "repository").getAbsolutePath();
		}
		else {
			return teamworkRepositoryFolder;
		}
	}
	
	/**
	 * Does nothing unless the unpacked export under tmpDir contains WEB-INF/VPTeamwork.properties.
	 * The export's repository is copied to the target folder and its .zvpl files are copied into
	 * webAppRoot. The copied config folder then drives the import: serverConfig.xml gives LDAP
	 * settings, and teamworkServer.xml gives users, groups and projects. That config folder is
	 * deleted at the end. IOException and PersistentException are rethrown as
	 * InstallControllerException.
	 */
	public static void importTeamworkConfig(InstallContext context, String webAppRoot, File tmpDir) throws InstallControllerException {
		File prop= new File(tmpDir, "WEB-INF/VPTeamwork.properties");
		if( prop.exists() ) {
			//repository
			Properties pro = new Properties();
			try {
				FileInputStream in= new FileInputStream(prop);
				try {
					pro.load(in);
				}
				finally {
					in.close();
				}
				
				//use the folder of the install context, or the default one under the web app root
				String theRepositoryFolder = resolveRepositoryFolder(context.getRepositoryFolder(), webAppRoot);
				// Path of the exported repository. It is also the base for resolving each branch's
				// projectDir further down.
				String impRepositoryFolder = pro.getProperty("repository");
				
				// Copying is the default and is skipped only when both paths resolve to the same
				// canonical file. If canonicalisation throws, the error is logged and the copy
				// still runs.
				boolean doCopyRepository = true;
				try{
				    doCopyRepository = !(new File(impRepositoryFolder).getCanonicalFile()).equals((new File(theRepositoryFolder).getCanonicalFile()));
				    if(!doCopyRepository){
				    	ErrorLogger.debug("Skip copy teamwork repository, new location does not change: " + theRepositoryFolder);
				    }
				} catch(Exception ex){
					ErrorLogger.log(ex);
				}
				if(doCopyRepository){
					FileUtils2.copyDirectory(new File(impRepositoryFolder), new File(theRepositoryFolder));
				}
				
				//copy zvpl
				File[] files = new File(tmpDir, "WEB-INF").listFiles();
				if (files != null) {
					for (int i=0; i<files.length; i++) {
						if (files[i].getName().endsWith(".zvpl")) {
							FileUtils2.copyFile(files[i], new File(webAppRoot, files[i].getName()));
						}
					}
				}
				
				File serverConfig = new File(theRepositoryFolder, "config/serverConfig.xml");
				// Maps each exported LdapInfo id to the id of the newly saved TWLDAPSetting, so
				// LDAP users below can be relinked. An LdapInfo without an id is stored under -1.
				Map<Integer, Integer> ldapIdMap = new HashMap<Integer, Integer>();
				if (serverConfig.exists()) {
					XmlParser parser = new XmlParser();
					XmlDocument ldocument = parser.parse(serverConfig);
					Iterator liter = ldocument.getElement(0).getChildren("LdapInfo");
					while (liter != null && liter.hasNext()) {
						XmlElement element = (XmlElement) liter.next();
						
						TWLDAPSetting ldap = TWLDAPSettingDAO.createTWLDAPSetting();
						ldap.setLdapBindDN(element.getAttribute("adminUser"));
						ldap.setLdapUsersParentEntry(element.getAttribute("userParentEntry"));
						
						XmlElement lr = element.getChild("LdapRepository", 0);
						if (lr != null) {
							ldap.setLdapHost(lr.getAttribute("host"));
							ldap.setLdapPort(lr.getInt("port"));
						}
						int id = element.getInt("id", -1);
						XmlElement le = element.getChild("LdapMapping", 0);
						if (le != null) {
							Iterator iter = le.getChildren("Entry");
							while (iter.hasNext()) {
								XmlElement e = (XmlElement) iter.next();
								String key = e.getAttribute("key");	
								String value = e.getAttribute("value");
								// Only these mapping keys are copied; an Entry with any other key
								// is ignored.
								if("vptw_createUser".equals(key)){
									ldap.setLdapCreateUser(value);
								}
								else if("vptw_deleteUser".equals(key)){
									ldap.setLdapDeleteUser(value);
								}
								else if("vptw_permissions".equals(key)){
									ldap.setLdapPermissions(value);
								}
								else if("vptw_updateUser".equals(key)){
									ldap.setLdapUpdateUser(value);
								}
								else if("vptw_createProject".equals(key)){
									ldap.setLdapCreateProject(value);
								}
								else if("vptw_updateProject".equals(key)){
									ldap.setLdapUpdateProject(value);
								}
								else if("vptw_deleteProject".equals(key)){
									ldap.setLdapDeleteProject(value);
								}
								else if("vptw_active".equals(key)){
									ldap.setLdapActive(value);
								}
								else if("vptw_isVPTWUser".equals(key)){
									ldap.setLdapIsTeamworkUser(value);
								}
							}
						}
						TWLDAPSettingDAO.save(ldap);
						ldapIdMap.put(id, ldap.getId());
					}
					parser.close();
				}
				// Importing any LDAP setting switches the module from default to LDAP
				// authentication.
				if (ldapIdMap.size() > 0) {
					TWModule twmodule = TeamworkServerConfig.getModule();
					twmodule.setDefaultAuthentication(false);
					twmodule.setLdapAuthentication(true);
					TeamworkServerConfig.saveModule();
				}
				
				File vptsc = new File(theRepositoryFolder, "config/teamworkServer.xml");	
				if (vptsc.exists()) {
					//only users of the install context are imported
					TeamworkExistingUser[] existingUsers = context.toTeamworkExistingUsersArray();
					// The role named User is looked up once and assigned to every imported user
					// below.
					VPRoleCriteria cri = new VPRoleCriteria();
					cri.Name.eq("User");
					VPRole userRole = cri.uniqueVPRole();
					
					XmlParser parser = new XmlParser();
					XmlDocument document = parser.parse(vptsc);
					XmlElement root = document.getElement(0);
					// When base64 is true, the password attributes are Base64-encoded and are
					// decoded below.
					boolean baseline64 = root.getBoolean("base64", false);
					
					// The import can only switch purging off here. A purge value of true leaves
					// the module setting as it was.
					XmlElement purgeOptionElement = root.getChild("PurgeOption", 0);
					if (purgeOptionElement != null) {
						if (!purgeOptionElement.getBoolean("purge")) {
							TeamworkServerConfig.getModule().setPurge(false);
							TeamworkServerConfig.saveModule();
						}
					}
					
					//<UserRepository>
					XmlElement ure = root.getChild("UserRepository", 0);
					// Keyed by the exported user id (twId), so groups and project memberships can
					// find the saved user. Exported users that match no existing user are missing
					// from it and are left out of groups and projects too.
					Map<String, VPUser> userMap = new HashMap<String, VPUser>();
					Iterator iter = ure.getChildren("User");
					while (iter.hasNext()) {
						XmlElement element = (XmlElement) iter.next();  
						String userName = element.getAttribute("userName");

						//force existing user
						for (int i=0; i<existingUsers.length; i++) {
							if (existingUsers[i].getUsername().equals(userName)) {
								// The account is found by the install context's email and updated
								// in place; no new user is created.
								VPUser user = UserManager.getUserByEmail(existingUsers[i].getEmail());
								user.getInfo().setModifiedAt(System.currentTimeMillis());
								user.getInfo().setActive(true);
								user.getInfo().setUserInfoId(OrganizationIdSequencer.getCurrent().nextUserInfoId());
								user.setSystemUser(false);
								user.setAccessTeamwork(true);
								
								user.setTwActive(element.getBoolean("active"));
								user.setTwId(element.getAttribute("id"));
								
								user.setClientEvalExpiryDate(SignedTokens.createToken(user.getTwId(), 17164671205000l));
								
								int twLdapId;
								// A missing attribute means 0, which the branch below treats as
								// default authentication. Any other value selects LDAP.
								if (element.hasAttribute("AuthenticationMethodType")) {
									twLdapId = element.getInt("AuthenticationMethodType");
								}
								else {
									//entry missing, use 0
									twLdapId = 0;
								}

								//if LDAP, set user infor here and ignore password entry
								if (twLdapId == 0) {
									user.setDefaultAuthentication(true);
									user.setLdapAuthentication(false);
									// A password from the install context takes precedence, and
									// the exported one is used only when it is absent. The UTF-8
									// variant wins over the plain one when both exist. Example:
									// with base64 set and no passwordUTF8, utf8Pwd becomes the
									// decoded plain password.
									if (existingUsers[i].getPassword() == null) {
										String pwd = element.getAttribute("password");
										String utf8Pwd = element.getAttribute("passwordUTF8");
										if (baseline64) {
											// This decodes with the platform default charset,
											// while passwordUTF8 is decoded as UTF-8.
											pwd = new String(Base64Codec.decode(pwd));
											try {
												utf8Pwd = (utf8Pwd!=null) ? new String(Base64Codec.decode(utf8Pwd), "UTF-8") : pwd;
											}
											catch (UnsupportedEncodingException ex) {
												ErrorLogger.log(ex);
											}
										}
										user.setPassword(utf8Pwd != null ? utf8Pwd : pwd);
										user.setIsVPTSPassword(true);
									}
									else {
										user.setPassword(CryptoUtil.toUtf8String(existingUsers[i].getPassword()));
									}
								}
								else {
									user.setDefaultAuthentication(false);
									user.setLdapAuthentication(true);
									//check ldapId
									int key = element.getInt("ldapSetting", -1);
									if (key > 0) {
										Integer mappedKey = ldapIdMap.get(key);
										key = (mappedKey != null) ? mappedKey : -1;
									}
									user.setLdapSetting(TWLDAPSettingDAO.getTWLDAPSettingByORMID(key));
								}
								user.setvPRole(userRole); //default role is User
								
								user.getInfo().setName(existingUsers[i].getUsername());
								user.getInfo().setEmail(existingUsers[i].getEmail());
								user.getInfo().setModifiedAt(System.currentTimeMillis());
								
								// Rights can only switch flags on. A disabled or unrecognised
								// right leaves the user's current value.
								XmlElement urights = element.getChild("UserRights", 0);
								Iterator uiter = urights.getChildren("UserRight");
								while (uiter.hasNext()) {
									XmlElement uright = (XmlElement)uiter.next();
									if (uright.getBoolean("enabled")) {
										String name = uright.getAttribute("name");
										if (name.equals("Create project")) {
											user.setCreateTWProject(true);
										}
										else if (name.equals("Update project")) {
											user.setUpdateTWProject(true);
										}
										else if (name.equals("Delete project")) {
											user.setDeleteTWProject(true);
										}
										else if (name.equals("Create user")) {
											user.setCreateUser(true);
										}
										else if (name.equals("Update user")) {
											user.setUpdateUser(true);
										}
										else if (name.equals("Create group")) {
											user.setCreateGroup(true);
										}
										else if (name.equals("Update group")) {
											user.setUpdateGroup(true);
										}
									}
								}
								try {
									VPUserDAO.save(user);
								}
								catch (PersistentException ex) {
									// This exit skips the parser close at the end of the block, so
									// the parser is closed here before rethrowing.
									parser.close();
									throw new InstallControllerException("Cannot insert user " + user.getInfo().getName()+": "+ex.toString());
								}
								userMap.put(user.getTwId(), user);
								break;
							}
						}
					}
					
					//<UserGroup>
					Map<String, VPUserGroup> groupMap = new HashMap<String, VPUserGroup>();
					iter = ure.getChildren("UserGroup");
					while (iter.hasNext()) {
						XmlElement group = (XmlElement) iter.next();  
						
						// Each exported group is created anew with a fresh organization-scoped id.
						// Members are kept only if they were imported above, so a group can end up
						// empty.
						VPUserGroup xgroup = VPUserGroupDAO.createVPUserGroup();
						xgroup.setUserGroupId(OrganizationIdSequencer.getCurrent().nextUserGroupId());
						xgroup.setActive(true);
						xgroup.setName(group.getAttribute("name"));
						xgroup.setTwId(group.getAttribute("id"));
						
						Iterator uiter = group.getChildren("User");
						while (uiter.hasNext()) {
							XmlElement user = (XmlElement)uiter.next();
							
							VPUser user2 = userMap.get(user.getAttribute("id"));
							if(user2!=null)
							{
								xgroup.users.add(user2);
							}
						}
						VPUserGroupDAO.save(xgroup);
						groupMap.put(xgroup.getTwId(), xgroup);
					}
					
					
					//<ProjectRepository>
					long now = System.currentTimeMillis();
					// One timestamp, taken before this lookup, is shared by all milestones created
					// in the loop below.
					XmlElement projectRepository = root.getChild("ProjectRepository", 0);
					Iterator piter = projectRepository.getChildren("Project");
					while (piter.hasNext()) {
						XmlElement proj = (XmlElement) piter.next();
						TWProject p = TWProjectDAO.createTWProject();
						// The project gets a new local id and a newly generated id, while twId
						// keeps the exported id.
						p.setProjectId(OrganizationIdSequencer.getCurrent().nextProjectId());
						p.setUeXcelerVpId(IdGenerator.newId());
						p.setTwId(proj.getAttribute("id"));
						p.setName(proj.getAttribute("name"));
						p.setDisplayName(p.getName());
						p.setActive(true);
						
						String description = proj.getAttribute("description");
						
						//plain text description: keep its line breaks as HTML
						if(description!=null && !"".equals(description) && !description.startsWith("<html") && !description.startsWith("<head")) {
							// Example: "a\nb" becomes "a<br/>b". A null, empty or HTML description
							// is stored unchanged.
							description = description.replaceAll("\n", "<br/>");
						}
						p.setDescription(description);
						p.setDateTime(new Timestamp(proj.getLong("dateTime")));
						p.setProjectDir(proj.getAttribute("projectDir"));
						p.setPurgeRepositoryCount(proj.getInt("purgeRepositoryCount"));
						p.setVersion(proj.getInt("version"));
						
						//maybe don't have VPUsers or VPUserGroups
						XmlElement pusers = proj.getChild("ProjectUsers", 0);
						if (pusers != null) {
							Iterator iterPusers = pusers.getChildren("ProjectUser");
							while (iterPusers.hasNext()) {
								XmlElement projectUser = (XmlElement)iterPusers.next();
								//checkout version, update project right
								VPUser vpuser = userMap.get(projectUser.getAttribute("userId"));
								if (vpuser != null) {
									VPUser_TWProject vptwp = VPUser_TWProjectDAO.createVPUser_TWProject();
									vptwp.setvPUser(vpuser);
									
									vptwp.setLatestCheckoutVersion(projectUser.getInt("latestCheckoutVersion"));
									XmlElement prs = projectUser.getChild("UserRights", 0);
									Iterator pruIter = prs.getChildren("UserRight");
									while (pruIter.hasNext()) {
										XmlElement pr = (XmlElement)pruIter.next();
										String rightName = pr.getAttribute("name");
										if (rightName.equals("Update project")) {
											vptwp.setUpdateProject(pr.getBoolean("enabled"));
										}
									}
									
									p.vPUser_TWProject.add(vptwp);
								}
							}
						}
						XmlElement pugs = proj.getChild("ProjectUserGroups", 0);
						if (pugs != null) {
							Iterator iterPugs = pugs.getChildren("ProjectUserGroup");
							while (iterPugs.hasNext()) {
								XmlElement projectUserGroup = (XmlElement)iterPugs.next();
								// Groups are matched on the UserGroupId attribute against the twId
								// keys of groupMap.
								VPUserGroup group = groupMap.get(projectUserGroup.getAttribute("UserGroupId"));
								if (group != null) {
									VPUserGroup_TWProject vuwp = VPUserGroup_TWProjectDAO.createVPUserGroup_TWProject();
									vuwp.setvPUserGroup(group);
									
									XmlElement prs = projectUserGroup.getChild("UserRights", 0);
									Iterator qruIter = prs.getChildren("UserRight");
									while (qruIter.hasNext()) {
										XmlElement qur = (XmlElement)qruIter.next();
										String rightName = qur.getAttribute("name");
										if (rightName.equals("Update project")) {
											vuwp.setUpdateProject(qur.getBoolean("enabled"));
										}
									}
									
									p.vPUserGroup_TWProject.add(vuwp);
								}
							}
						}
						//branches
						XmlElement brn = proj.getChild("Branches", 0);
						if (brn != null) {
							Iterator iterBrn = brn.getChildren("Branch");
							while (iterBrn.hasNext()) {
								XmlElement b = (XmlElement)iterBrn.next();
								TWBranch br = TWBranchDAO.createTWBranch();
								br.setBranchName(b.getAttribute("branchName"));
								br.setProjectDir(b.getAttribute("projectDir"));
								
								//parse info.xml
								File file = new File(ProjectPaths.resolve(br.getProjectDir(), impRepositoryFolder, false), "info.xml");
								if (!file.exists()) {
									ErrorLogger.error("Missing " + file.getAbsolutePath() +"!");
								}
								XmlParser infoParser = new XmlParser();
								XmlDocument doc = infoParser.parse(file);
								// The branch is attached to the project only when info.xml parsed
								// into a document; otherwise it is left out.
								if (file.exists() && doc == null) {
									ErrorLogger.error("Cannot open " + file.getAbsolutePath() +"!");
								}
								else {
									if (doc != null) {
										XmlElement broot = doc.getElement(0);
										br.setBranchType(broot.getInt("branchType"));
										br.setCopyFromPath(broot.getAttribute("copyFromPath"));
										br.setCopyFromRevision(broot.getInt("copyFromRevision"));
										br.setDateTime(new Date(broot.getLong("dateTime")));
										br.setDelete(broot.getBoolean("deleted"));
										br.setPurgeRepositoryCount(broot.getInt("purgeRepositoryCount"));
										br.setVersion(broot.getInt("version"));
										// projectId from info.xml becomes the branch's twId.
										br.setTwId(broot.getAttribute("projectId"));
										p.tWBranch.add(br);
										
										infoParser.close();
									}
								}
							}
						}
						// The project is saved once, after all its memberships and branches are
						// attached.
						TWProjectDAO.save(p);
						
						//check if there are milestones for TW-imported projects
						MilestoneTaskPool.createMilestone(p.getId(), p.getOrgId(), now);
					}
					
					parser.close();
				}
				//cleanup
				FileUtils2.deleteRecursively(new File(theRepositoryFolder, "config"));
			}
			catch (IOException e) {
	    		// Both checked failure kinds are logged and rethrown with the cause's text; other
	    		// exceptions pass through unchanged.
	    		ErrorLogger.log(e);
	    		throw new InstallControllerException("Cannot import teamwork config: " + e.toString());
	    	} catch (PersistentException e) {
	    		ErrorLogger.log(e);
	    		throw new InstallControllerException("Cannot import teamwork config: " + e.toString());
	    	}
		}
		
	}
	
	/**
	 * Stores the resolved folder on the organization; a save failure is only debug-logged. It then
	 * checks for a Teamwork licence, deletes .vpTeamworkServerInfo, starts the server and logs the
	 * admin into this request's session. A missing or expired licence is logged but does not stop
	 * the start.
	 */
	public static void activateTeamwork(String repositoryFolder, String webAppRoot, HttpServletRequest req) {
		
		//use the given folder, or the default one under the web app root
		String theRepositoryFolder = resolveRepositoryFolder(repositoryFolder, webAppRoot);
		
		//reset repository path
		try {
			VPOrganization org = InstanceConfig.getOrganization();
			org.setRepositoryFolder(theRepositoryFolder);
			VPOrganizationDAO.save(org);
		}
		catch (PersistentException x) {
			ErrorLogger.debug(x);
		}
		//zvpl check
		License zvpl = TeamworkServerConfig.findLicense(LicenseProduct.Teamwork, req.getServletContext());
		if (zvpl == null) {
			ErrorLogger.error("License not found.");
		}
		else if(!LicenseManager.isNotExpired(zvpl.getExpiry())) {
			ErrorLogger.error("License expired.");
		}
		
		// The relative name resolves against the JVM working directory. File.delete just returns
		// false when the file is not there.
		new File(".vpTeamworkServerInfo").delete();
		if (!startServer(webAppRoot)) {
			ErrorLogger.error("Restart server fail.");
		}
		
		HttpSession session = req.getSession(true);
		LoginSession.setLoginName(LoginHelper.loginAdmin(session, 
				req.getRemoteAddr(),req.getRequestURL().toString()));
	}
	
	/**
	 * Same sequence as activateTeamwork, except that no repository folder is stored and the
	 * Publication licence is checked against the given context. req may be null, and then no admin
	 * login happens.
	 */
	public static void activatePublication(String webAppRoot, ServletContext servletContext, HttpServletRequest req) {
		License zvpl = TeamworkServerConfig.findLicense(LicenseProduct.Publication, servletContext);
		if (zvpl == null) {
			ErrorLogger.error("License not found.");
		}
		else if(!LicenseManager.isNotExpired(zvpl.getExpiry())) {
			ErrorLogger.error("License expired.");
		}
		new File(".vpTeamworkServerInfo").delete();
		if (!startServer(webAppRoot)) {
			ErrorLogger.error("Restart server fail.");
		}
		
		if (req != null) {
			HttpSession session = req.getSession(true);
			LoginSession.setLoginName(LoginHelper.loginAdmin(session, 
					req.getRemoteAddr(),req.getRequestURL().toString()));
		}
	}
	
	/**
	 * Copies every LDAP field of the module onto the given setting, overwriting its values.
	 * Nothing is saved here.
	 */
	public static void copyLdapSettings(TWModule module, TWLDAPSetting lDAPSetting) {
		lDAPSetting.setLdapActive(module.getLdapActive());
		lDAPSetting.setLdapBindDN(module.getLdapBindDN());
		lDAPSetting.setLdapBindPassword(module.getLdapBindPassword());
		lDAPSetting.setLdapCreateProject(module.getLdapCreateProject());
		lDAPSetting.setLdapCreateUser(module.getLdapCreateUser());
		lDAPSetting.setLdapDeleteProject(module.getLdapDeleteProject());
		lDAPSetting.setLdapDeleteUser(module.getLdapDeleteUser());
		lDAPSetting.setLdapHost(module.getLdapHost());
		lDAPSetting.setLdapIsTeamworkUser(module.getLdapIsTeamworkUser());
		lDAPSetting.setLdapPermissions(module.getLdapPermissions());
		lDAPSetting.setLdapPort(module.getLdapPort());
		lDAPSetting.setLdapUpdateProject(module.getLdapUpdateProject());
		lDAPSetting.setLdapUpdateUser(module.getLdapUpdateUser());
		lDAPSetting.setLdapUsersParentEntry(module.getLdapUsersParentEntry());
	}
	
	/**
	 * Find corresponding license file under webapp/WEB-INF or work directory
	 * 
	 * @return null if not found
	 */
	private static License findLicense(LicenseProduct prod, ServletContext servletContext) {
		// WEB-INF is searched first. The working directory is tried when getRealPath returns null
		// or nothing is found there. Any exception gives null, the same as a miss.
		try {
			License zvpl = null;
			
			String webAppRoot = servletContext.getRealPath("/WEB-INF");
			if (webAppRoot != null) {
				zvpl = LicenseManager.findLicense(prod, new File(webAppRoot));
			}
			if (zvpl == null) {
				zvpl = LicenseManager.findLicense(prod, new File(".")); 
			}
			return zvpl;
		}
		catch (Exception ex) {
			ErrorLogger.log(ex);
			return null;
		}
	}

	public static void setController(ServerController controller) {
		TeamworkServerConfig.controller = controller;
	}

	public static ServerController getController() {
		return controller;
	}
	
	public static boolean isBucketEnabled() {
		return TeamworkServerConfig.bucketEnabled;
	}
	
	public static boolean isWorkingLogEnabled() {
		return TeamworkServerConfig.workingLogEnabled;
	}
	
	/**
	 * Exact, case-sensitive match against the configured names. It returns false while openapi is
	 * off, when no users were given, or for a null userId.
	 */
	public static boolean isOpenApiUser(String userId) {
		if (TeamworkServerConfig.openApiEnabled && TeamworkServerConfig.openApiUsers != null) {
			for (String u : TeamworkServerConfig.openApiUsers) {
				if (u.equals(userId)) {
					return true;
				}
			}
		}
		return false;
	}
	
	public static String[] getOpenApiUsers() {
		// Returns the stored array itself, or null when no users were configured.
		return TeamworkServerConfig.openApiUsers;
	}

	/**
	 * Drops the cached row so the next getModule reloads or creates it. Like getModule, this is
	 * synchronized.
	 */
	public synchronized static void resetModule() {
		module = null;
	}
}
