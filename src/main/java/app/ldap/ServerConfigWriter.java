package app.ldap;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;

import app.config.ServerSettings;

import lib.codec.Base64Codec;
import lib.ldap.LdapConnection;
import lib.ldap.LdapServer;
import core.paths.ProjectPaths;
import v.AppLog.ErrorLogger;
import util.xml.XmlElement;
import core.xml.XmlParser;

/**
 * The settings are stored in a XML file with it's root element <code>ServerConfig</code>.
 * The structure if this xml looks like this:
 *
 * * &lt;ServerConfig base64="true"
 * *                   defaultProjectDir="[project-dir]"
 * *                   portNumber="[port-number]"
 * *                   administratorPassword="[admin-password]"
 * *                   authenticationMethod="[mode]" >
 * *   &lt;LdapInfo id="[ldap-id]" userParentEntry="[user-parent]" groupParentEntry="[group-parent]">
 * *       &lt;LdapRepository host="[ldap-host]" port="[ldap-port]"/>
 * *       &lt;LdapMapping>
 * *         &lt;Entry key="[key]" value="[value]"/>
 * *         [more Entry items]
 * *       &lt;/LdapMapping>
 * *   &lt;/LdapInfo>
 * *   ... (more LdapInfos)
 * * &lt;/ServerConfig>
 * For more information on the configuration items check the {@link ServerConfigKeys} class.
 *
 * @see    LdapAuthenticationLoader
 */
public class ServerConfigWriter  implements ServerConfigKeys
{

  /**
   * Writes out the server configuration
   */
  public void writeConfig(ServerSettings ss, String file, String defaultProjectDir) {


    // Builds a new document on each call and replaces the target file. A failure while saving is
    // logged, not thrown.
    XmlParser xs = new XmlParser();

    XmlElement source = xs.newDocument().createRootElement(ROOT_ELEMENT);
    source.setAttribute(ENCODING_BASE64, true);
    source.setAttribute(DEFAULT_PROJECT_DIR, ProjectPaths.getRelativePath(ss.getProjectsFolder(),
            defaultProjectDir, true));
    source.setAttribute(PORT_NUMBER, ss.getProjectDir());
    source.setAttribute(ADMIN_PASSWORD, Base64Codec.encode(ss.getAdminName().getBytes()));
    // Written as an int, 0 or 1, as listed for AUTHENTICATION_METHOD.
    source.setIntAttribute(AUTHENTICATION_METHOD, ss.getMode());

    writeLdapInfos(ss, source);

    try {
      xs.save(new File(file),true);
    }
    catch (Throwable t) {
      ErrorLogger.logThrowable(t);
    }
  }

  /**
   * Takes all LDAP configurations and adds them to the input XML element
   * @param ss source object containing settings to write out
   * @param parent the parent XML element.
   */
  private void writeLdapInfos(ServerSettings ss, XmlElement parent) {
    // Both a null array and an empty array produce no LdapInfo nodes.
    LdapServer[] configArray = ss.getLdapServers();
    if (configArray == null){
      return;
    }
    for (LdapServer ldapServerConfig:configArray){
      XmlElement ldapInfoNode = parent.addChild(LDAP_INFO);
      ldapInfoNode.setIntAttribute(ID, ldapServerConfig.getId());
      LdapConnection ldapConnection = ldapServerConfig.getConnection();
      // LdapRepository is added only when a connection exists. A server without one still gets its
      // LdapInfo with the parent entries.
      if (ldapConnection != null){
        XmlElement ldapRepositoryNode = ldapInfoNode.addChild(LDAP_REPOSITORY);
        ldapRepositoryNode.setAttribute(HOST, ldapConnection.getHost());
        ldapRepositoryNode.setAttribute(PORT, ldapConnection.getPort());
      }
      ldapInfoNode.setAttribute(USER_PARENT_ENTRY, ldapServerConfig.getUserParentEntry());
      ldapInfoNode.setAttribute(GROUP_PARENT_ENTRY, ldapServerConfig.getGroupParentEntry());

      Hashtable mappingHashtable = ldapServerConfig.getMappings();
      if (mappingHashtable != null && !mappingHashtable.isEmpty()){
        XmlElement mappingNode = ldapInfoNode.addChild(LDAP_MAPPING);
        // Entries come out in Hashtable iteration order, which is not insertion order, so Entry
        // order in the file can differ between runs.
        Object[] keys = mappingHashtable.entrySet().toArray();
        for (int i = 0, size = keys.length ; i < size ; i++) {
          Map.Entry next = (Map.Entry)keys[i];
          // A key or value that is not a String throws ClassCastException. This escapes
          // writeConfig before the save step, so no file is written.
          String key = (String) next.getKey();
          String value = (String) next.getValue();
          XmlElement entryNode = mappingNode.addChild(ENTRY);
          entryNode.setAttribute(KEY, key);
          entryNode.setAttribute(VALUE, value);
        }
      }
    }
  }

}
