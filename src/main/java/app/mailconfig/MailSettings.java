/*
 * Holds the SMTP settings shared by every Mailer in static fields, filled when the class is first
 * used and again on each explicit loadSettings call. loadSettings reads a properties resource,
 * falling back to the local address, port 25 and no credentials for any missing key. If the
 * resource cannot be opened or read, every field keeps its default. A port that fails to parse is
 * logged and stays at 25.
 */
package app.mailconfig;

import java.io.InputStream;
import java.util.Properties;

import v.AppLog.ErrorLogger;
import v.AppLog.ResourceLoader;

public class MailSettings {

	public static String host;
	
	public static int port;
	
	public static String username;
	
	public static String password;
	
	public static String internalHost;
	
	public static int internalPort;
	
	static {
		MailSettings.loadSettings();
	}
	
	public static void loadSettings() {
		String host = "127.0.0.1";
		String internalHost = "127.0.0.1";
		String username = null;
		String password = null;

		int port = 25;
		// internalPort starts at 25 because it copies port before the resource is read, not any
		// parsed MAIL_PORT value.
		int internalPort = port;
		
		try {
			Properties prop = new Properties();
			try (InputStream in = ResourceLoader.instance().openResource("vpwebsiteutil/VPWebsiteUtilConfig.prop")) {
				prop.load(in);
			}
			host = prop.getProperty("MAIL_HOST", "127.0.0.1");
			
			try {
				port = Integer.parseInt(prop.getProperty("MAIL_PORT", "25"));
			} catch(NumberFormatException e) {
				ErrorLogger.logException(e);
			}

			username = prop.getProperty("MAIL_USERNAME", null);
			password = prop.getProperty("MAIL_PASSWORD", null);
			internalHost = prop.getProperty("VP_MAIL_HOST", "127.0.0.1");
			
			try {
				internalPort = Integer.parseInt(prop.getProperty("VP_MAIL_PORT", "25"));
			} catch(NumberFormatException e) {
				ErrorLogger.logException(e);
			}
		} catch(Exception e) {}
		
		// The static fields are assigned only after all reading is done, so a failed load still
		// leaves each field with a value.
		MailSettings.host = host;
		MailSettings.port = port;
		MailSettings.username = username;
		MailSettings.password = password;
		MailSettings.internalHost = internalHost;
		MailSettings.internalPort = internalPort;
	}
	
}
