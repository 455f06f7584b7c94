/*
 * Holds server settings in memory: a project dir value, an admin name, an authentication mode and
 * a list of LDAP servers. Changes to the project dir and the admin name are announced to
 * registered listeners, while the mode and the LDAP servers change silently. The projects folder
 * is derived from the owning ServerController on each request.
 */
package app.config;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;

import lib.ldap.LdapServer;
import core.i18n.Messages;

public class ServerSettings {

  public final static int MODE_SINGLE = 0;

  public final static int MODE_MULTI = 1;

  private String projectDir = "1999";

  /**
   * Translated once when the object is created, so it can differ from DEFAULT_ADMIN_NAME.
   */
  private String adminName = Messages.getInstance().translate("Administrator");

  private ServerController context = null;

  private PropertyChangeSupport changeSupport = null;

  private int mode = MODE_SINGLE;

  private LdapServer[] ldapServers = null;

  public ServerController getContext() {
    return context;
  }

  /**
   * Property name fired when the project dir changes
   */
  public final static java.lang.String PROPERTY_PROJECT_DIR = "0ptn"; 
  /**
   * Property name fired when the admin name changes
   */
  public final static java.lang.String PROPERTY_ADMIN_NAME = "1ampsd";

  public final static java.lang.String PROPERTY_OTHER = "2dfpjd";

  public void addPropertyChangeListener(PropertyChangeListener l) {
    changeSupport.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l) {
    changeSupport.removePropertyChangeListener(l);
  }

  public ServerSettings(ServerController ctx) {
    super();
    // Created here, so listeners can be added right after construction; it reports this object as
    // the event source.
    changeSupport = new java.beans.PropertyChangeSupport(this);
    context = ctx;
  };

  public String getProjectsFolder() {
    StringBuffer p = new StringBuffer(context.getRepositoryFolder2());
    // Example: a repository folder of data/repo gives data/repo/Projects, resolved to a canonical
    // path, or to an absolute path if canonical resolution throws.
    p.append('/');
    p.append("Projects");
    File f = new File(p.toString());
    String folderPath = null;
    try {
      folderPath = f.getCanonicalPath();
    }
    catch (Throwable ex) {
      folderPath = f.getAbsolutePath();
    }
    return folderPath;
  }

  public final static String DEFAULT_ADMIN_NAME = "Administrator";

  public String getProjectDir() {
    return projectDir;
  }

  public void setProjectDir(String pd) {
    // Null-safe compare: an event fires only when the value actually changes, including a change
    // to or from null.
    if ((pd == null) ? (projectDir != null) : !pd.equals(projectDir)) {
      String o = projectDir;
      projectDir = pd;
      changeSupport.firePropertyChange(PROPERTY_PROJECT_DIR, o, projectDir);
    }
  }

  public String getAdminName() {
    return adminName;
  }

  public void setAdminName(String pd) {
    if ((pd == null) ? (adminName != null) : !pd.equals(adminName)) {
      String o = adminName;
      adminName = pd;
      changeSupport.firePropertyChange(PROPERTY_ADMIN_NAME, o, adminName);
    }
  }

  public int getMode() {
    return mode;
  }

  public void setMode(int m) {
    // No range check and no event: any int is stored, though MODE_SINGLE 0 and MODE_MULTI 1 are
    // the defined values.
    mode = m;
  }

  public LdapServer[] getLdapServers() {
    return ldapServers;
  }

  public LdapServer[] getLdapServerList() {
    return getLdapServers();
  }

  /** The mode read as the edition: 1 (MODE_MULTI) logs users in through LDAP. */
  public int getEdition() {
    return getMode();
  }

  public void setEdition(int edition) {
    setMode(edition);
  }

  public void setLdapServers(LdapServer[] ldapServers_) {
    // Stored without an event; null means no servers, which ServerConfigWriter treats as nothing
    // to write.
    ldapServers = ldapServers_;
  }

}
