/*
 * Rebuilds an InstallContext from the files of an existing server installation so its settings can
 * carry over. buildContext locates the web application directory and seeds defaults. It then reads
 * server.properties, whose flags decide which of the Teamwork, license-server and update-server
 * files are read next. Every reader writes straight into the shared InstallContext, so a later
 * reader can overwrite an earlier value. Only a failed Teamwork read aborts the whole build.
 */
package install;

import com.vp.vpserver.client.model.install.InstallContext;
import com.vp.vpserver.client.model.install.TeamworkExistingUser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import v.AppLog.ErrorLogger;
import lib.codec.Base64Codec;
import util.xml.XmlElement;
import core.xml.XmlParser;

public class InstallContextBuilder {

	public InstallContextBuilder() {
		super();
	}
	
	/**
	 * Returns null when no install directory is found, when WEB-INF/vpserver.properties already
	 * exists under it, or when a Teamwork setup fails to load. The license and update reads are
	 * best effort and never cause null.
	 */
	public InstallContext buildContext(String serverPath, HttpServletRequest req) {
		
		File installDir = findInstallDir(serverPath);
		if (installDir == null) {
			return null;
		}
		File propsFile = new File(installDir, "WEB-INF/vpserver.properties");
		if (propsFile.exists()) {
			return null;
		}
		
		InstallContext ctx = new InstallContext();
		if (req != null) {
			ctx.setServerEmail("no-reply@" + req.getServerName());
		}
		ctx.setUpdateProductUpdate(true);
		ctx.setUpdateVPUML(true);
		ctx.setExistingInstallationPath(serverPath);
		
		// This must run before the flag checks below, because it sets the teamwork, license and
		// update flags that choose which further files are read.
		readServerProperties(installDir, ctx);
		
		if (ctx.getTeamwork()) {
			if (!readTeamworkConfig(installDir, ctx)) {
				return null;
			}
		}
		if (ctx.getLicense()) {
			readLicenseConfig(installDir, ctx);
		}
		if (ctx.getUpdate()) {
			readUpdateConfig(installDir, ctx);
		}
		
		return ctx;
	}
	
	/**
	 * Tries three layouts in order and keeps the first that exists. For serverPath "/opt/srv" that
	 * is /opt/srv/webserver/webapps/ROOT, then /opt/srv/jetty/webapps/vpteamwork, then /opt/srv
	 * itself when /opt/srv/WEB-INF exists. Returns null when none of these exist.
	 */
	public static File findInstallDir(String serverPath) {
		File installDir = new File(serverPath, "webserver/webapps/ROOT");
		if (!installDir.exists()) {
			installDir = new File(serverPath, "jetty/webapps/vpteamwork");
		}
		if (!installDir.exists()) {
			File file = new File(serverPath, "WEB-INF");
			if (file.exists()) {
				installDir = file.getParentFile();
			}
		}
		if (!installDir.exists()) {
			return null;
		}
		return installDir;
	}

	private void readServerProperties(File installDir, InstallContext ctx) {
		File propsFile = new File(installDir, "WEB-INF/server.properties");
		if (propsFile.exists()) {
			Properties props = new Properties();
			try {
				FileInputStream in = new FileInputStream(propsFile);
				try {
					props.load(in);
				} finally {
					in.close();
				}
				// The setters run only after a successful load, so an IOException leaves every
				// flag and value untouched.
				ctx.setOrganizationName(props.getProperty("organization"));
				// A flag is true only for the exact lowercase text "true"; "TRUE", "yes" or a
				// missing key all give false.
				ctx.setTeamwork("true".equals(props.getProperty("teamwork_activated", "false")));
				ctx.setLicense("true".equals(props.getProperty("license_activated", "false")));
				ctx.setUpdate("true".equals(props.getProperty("update_activated", "false")));
				// The stored password is copied unchanged and marked as already encoded.
				ctx.setAdminPassword(props.getProperty("admin_password"));
				ctx.setAdminPasswordEncoded(true);
			} catch (IOException e) {
				ErrorLogger.logException(e);
			}
		} else if (new File(installDir, "WEB-INF/VPTeamwork.properties").exists()) {
			ctx.setTeamwork(true);
		}
	}

	private void readLicenseConfig(File installDir, InstallContext ctx) {
		String ADMIN_EMAIL = "adminEmail";
		String SERVER_EMAIL = "serverEmail";
		String MAIL_SERVER_HOST = "mailServerHost";
		String MAIL_SERVER_PORT = "mailServerPort";
		String MAIL_SERVER_USER = "mailServerUser";
		String MAIL_SERVER_PWD = "mailServerPwd";
		String PWD_ENCODED = "pwdEncoded";
		String RESERVED_PORT = "1998";
		
		File cfgFile = new File(installDir, "WEB-INF/vpfls/vpLicenseServerConfig.xml");
		if (cfgFile.exists()) {
			XmlParser parser = new XmlParser();
			XmlElement root = parser.parse(cfgFile).getRoot();
			String adminEmail = root.getString(ADMIN_EMAIL, null);
			String serverEmail = root.getString(SERVER_EMAIL, null);
			String host = root.getString(MAIL_SERVER_HOST, null);
			String port = root.getString(MAIL_SERVER_PORT, null);
			String user = root.getString(MAIL_SERVER_USER, null);
			String password = root.getString(MAIL_SERVER_PWD, null);
			// Decoding is skipped for a null or empty password. Otherwise the value is
			// Base64-decoded unless pwdEncoded is explicitly false, since that attribute defaults
			// to true. The decoded bytes become text in the platform default charset.
			if ((password != null) && (password.length() > 0)) {
				boolean pwdEncoded = root.getBoolean(PWD_ENCODED, true);
				if (pwdEncoded) {
					byte[] bytes = Base64Codec.decode(password);
					password = new String(bytes);
				}
			}
			
			ctx.setMailServerHost(host);
			ctx.setMailServerPort(port);
			ctx.setMailServerUsername(user);
			ctx.setMailServerPassword(password);
			// The mail server counts as configured only when the host is non-empty.
			ctx.setLicenseServerConfigureMailServer(host != null && host.length() > 0);
			
			ctx.setAdminEmail(adminEmail);
			ctx.setServerEmail(serverEmail);
			
			parser.close();
		}
	}

	private void readUpdateConfig(File installDir, InstallContext ctx) {
		String VPSUITE = "vpsuite";
		String BPVA = "bpva";
		String VPUML = "vpuml";
		String AG = "ag";
		String versions = "versions";
		String bpvaVersions = "bpva-versions";
		String vpumlVersions = "vpuml-versions";
		String agVersions = "ag-versions";
		String update = "update";
		String windows = "installer-windows";
		String linux = "installer-linux";
		String mac = "installer-mac";
		String unix = "installer-unix";
		String useProxy = "use-proxy";
		String proxyHost = "proxy-host";
		String proxyPort = "proxy-port";
		String username = "proxy-username";
		String password = "proxy-password";
		
		File cfgFile = new File(installDir, "WEB-INF/updateserver.xml");
		if (cfgFile.exists()) {
			XmlParser parser = new XmlParser();
			// Settings come from the first Options element under the document's first child.
			XmlElement root = parser.parse(cfgFile).getChild(0);
			XmlElement options = root.getChild("Options", 0);

			ctx.setUpdateVPSuite(options.getBoolean(VPSUITE));
			ctx.setUpdateBPVA(options.getBoolean(BPVA));
			// Only VPUML (default true), product update (default true) and the Windows installer
			// (default 1) have explicit defaults here. The other getters fall back to the parser's
			// own defaults.
			ctx.setUpdateVPUML(options.getBoolean(VPUML, true));
			ctx.setUpdateAG(options.getBoolean(AG));
			// Each version list is a comma-separated string, so "1.0,2.0" becomes {"1.0", "2.0"}.
			// A missing or empty value leaves the context's list as it was.
			String verVal = options.getOptionalString(versions);
			if (verVal != null && verVal.length() > 0) {
				ctx.setUpdateVpsuiteVersions(verVal.split(","));
			}
			verVal = options.getOptionalString(bpvaVersions);
			if (verVal != null && verVal.length() > 0) {
				ctx.setUpdateBpvaVersions(verVal.split(","));
			}
			verVal = options.getOptionalString(vpumlVersions);
			if (verVal != null && verVal.length() > 0) {
				ctx.setUpdateVpumlVersions(verVal.split(","));
			}
			verVal = options.getOptionalString(agVersions);
			if (verVal != null && verVal.length() > 0) {
				ctx.setUpdateAgVersions(verVal.split(","));
			}
			ctx.setUpdateProductUpdate(options.getBoolean(update, true));
			// Installer values are narrowed to byte, so values outside -128 to 127 wrap; for
			// example, 300 becomes 44.
			ctx.setUpdateWindows((byte) options.getInt(windows, 1));
			ctx.setUpdateLinux((byte) options.getInt(linux));
			ctx.setUpdateMac((byte) options.getInt(mac));
			ctx.setUpdateUnix((byte) options.getInt(unix));
			
			ctx.setUpdateUseProxy(options.getBoolean(useProxy));
			ctx.setProxyHost(options.getOptionalString(proxyHost));
			ctx.setProxyPort(options.getOptionalString(proxyPort));
			ctx.setProxyUsername(options.getOptionalString(username));
			ctx.setProxyPassword(options.getOptionalString(password));
			
			parser.close();
		}
	}

	/**
	 * A missing properties file, an IO error or a missing server XML each return false, which
	 * makes buildContext return null.
	 */
	private boolean readTeamworkConfig(File installDir, InstallContext ctx) {
		File propsFile = new File(installDir, "WEB-INF/VPTeamwork.properties");
		if (propsFile.exists()) {
			Properties props = new Properties();
			try {
				FileInputStream in = new FileInputStream(propsFile);
				try {
					props.load(in);
				} finally {
					in.close();
				}

				// If the repository key is missing, the null parent makes the lookup below resolve
				// "config/teamworkServer.xml" against the working directory.
				String repositoryPath = props.getProperty("repository");
				return readTeamworkUsers(repositoryPath, ctx);
			} catch (IOException e) {
				ErrorLogger.logException(e);
				return false;
			}
		} else {
			ErrorLogger.logError(propsFile.getAbsolutePath() + " not exists.");
			return false;
		}
	}

	private boolean readTeamworkUsers(String repoPath, InstallContext ctx) {
		File cfgFile = new File(repoPath, "config/teamworkServer.xml");
		if (cfgFile.exists()) {
			XmlParser parser = new XmlParser();
			XmlElement root = parser.parse(cfgFile).getChild(0);
			XmlElement userRepository = root.getChild("UserRepository", 0);
			Iterator iter = userRepository.getChildren("User");

			while (iter.hasNext()) {
				XmlElement userXml = (XmlElement) iter.next();
				TeamworkExistingUser user = new TeamworkExistingUser();
				// Only an AuthenticationMethodType of 1 marks an LDAP user; a missing attribute
				// defaults to 0.
				user.setIsLdap(userXml.getInt("AuthenticationMethodType", 0) == 1);
				user.setUsername(userXml.getOptionalString("userName"));
				// The username is also used as the email address.
				user.setEmail(user.getUsername());

				ctx.addTeamworkExistingUsers(user);
			}
			parser.close();
			return true;
		} else {
			ErrorLogger.logError(cfgFile.getAbsolutePath() + " not exists.");
			return false;
		}
	}
}
