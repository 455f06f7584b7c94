/*
 * Holds one license's values as passed to the constructor and returns them through getters; the
 * install date is kept as text and parsed only when getInstallDate is called.
 */
package app.config;

import java.io.File;
import java.util.Date;

import app.license.LicenseManager;

/**
 * The content of a Teamwork Server license.
 */
public final class License {

  public static final int FORMAT_VERSION = 1;

  /**
   * A installed server has an ID.
   */
  private String myServerId;
  private String myServerName;
  /**
   * Type of server.
   */
  private String myServerType;
  /**
   * The installation date as text.
   */
  private String myInstallDateText;
  /**
   * The maximum number of users.
   */
  private int myMaxUsers;
  /**
   * The license key for this license.
   */
  private final String myLicenseKey;
  private String myEdition;
  private int myPort;
  private String myLocale;
  private final boolean myTrial;

  private final String myLicensee;

  private File myFile;

  /**
   * Copies each argument as given, with no checks; only the key, the licensee and the trial flag
   * are final.
   */
  public License(String someServerId, String aServerName, String someServerType,
          String aInstallDate, int someMaxUsers, String someEdition, int aPort,
          String aLocale, boolean aTrial, String aLicenseKey, String aLicensee) {
    myServerId = someServerId;
    myServerName = aServerName;
    myServerType = someServerType;
    myInstallDateText = aInstallDate;
    myMaxUsers = someMaxUsers;
    myEdition = someEdition;
    myPort = aPort;
    myLocale = aLocale;
    myTrial = aTrial;
    myLicenseKey = aLicenseKey;
    myLicensee = aLicensee;
  }

  /**
   * The only setter, so the file can be attached after construction.
   */
  public void setLicenseFile(File aFile) {
    myFile = aFile;
  }

  public String getServerId() {
    return myServerId;
  }

  public Date getInstallDate() {
    try {
      // Parsed with the shared format of LicenseManager; any exception, including one from null or
      // badly formed text, gives null instead.
      return LicenseManager.DATE_FORMAT.parse(myInstallDateText);
    }
    catch (Exception ex) {
      return null;
    }
  }

  public int getPort() {
    return myPort;
  }

  public boolean isTrial() {
    return myTrial;
  }

  public String getServerName() {
    return myServerName;
  }

  public String getLicenseKey() {
    return myLicenseKey;
  }

  public String getLicensee() {
    return myLicensee;
  }

  public int getMaxUsers() {
    return myMaxUsers;
  }
}
