/*
 * Holds per-instance ids, owner and location text, and one ServerSettings, which it creates in its
 * constructor and passes itself to as context. Repository paths come from the organization in
 * InstanceConfig, not from state kept here.
 */
package app.config;

import app.org.InstanceConfig;

import v.AppLog.IdGenerator;

public class ServerController {

  /**
   * A fresh id on each construction; setInstallId can replace it.
   */
  private String installId = IdGenerator.newId();

  public String getRepositoryFolder2() {
    return InstanceConfig.getOrganization().getRepositoryFolder();
  };

  private String version = null;

  private ServerSettings settings = null;

  public ServerController() {
    super();
    // Also a generated id rather than a release number, and it has no setter.
    version = IdGenerator.newId();
    settings = new ServerSettings(this);
  };

  public ServerSettings getSettings() {
    return settings;
  }

  public String getInstallId() {
    return installId;
  }

  public void setInstallId(String id) {
    installId = id;
  }

  public String getVersion() {
    return version;
  }

  private String location;
  public void setLocation(String msg) {
    location = msg;

  }
  public String getLocation() {
    return location;
  }

  private String owner;
  public void setOwner(String msg) {
    owner = msg;
  }
  public String getOwner() {
    return owner;
  }

  /** The installed server licence's key; no licence is installed here, so none. */
  public String getLicenseKey() {
    return null;
  }

}
