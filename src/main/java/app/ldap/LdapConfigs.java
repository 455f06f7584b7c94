/*
 * Builds in-memory LDAP server objects from stored settings and reads a group-to-permission file.
 * loadLdapConfigs fetches the stored setting rows and converts each one through toLdapConfig. That
 * method copies connection data, bind credentials, parent entries and a fixed set of mapping keys.
 * loadGroupPermissions does not touch the database: it parses conf/ldap_group.xml under a root
 * folder into permission groups.
 */
package app.ldap;

import com.vp.vpserver.server.model.TWLDAPSetting;
import com.vp.vpserver.server.model.TWLDAPSettingDAO;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.orm.PersistentException;

import app.ldap.sync.NamedPermissionGroup;

import lib.ldap.LdapConnection;
import lib.ldap.LdapServer;
import util.xml.XmlElement;
import core.xml.XmlParser;

public class LdapConfigs {

  /**
   * Transforms a database linked LDAP server to a LDAP server object used for internal processes.
   */
  public static LdapServer toLdapConfig(TWLDAPSetting setting) {
    LdapServer target = new LdapServer();
    LdapConnection connection = new LdapConnection();
    connection.setHost(setting.getLdapHost());
    // The numeric port is stored as decimal text; for example, a port of 636 becomes "636".
    connection.setPort(String.valueOf(setting.getLdapPort()));
    connection.setSecureConnection(setting.getSecureConnection());
    target.setConnection(connection);
    target.setBindDn(setting.getLdapBindDN());
    target.setBindPassword(setting.getLdapBindPassword());
    target.setUserParentEntry(setting.getLdapUsersParentEntry());
    target.setGroupParentEntry(setting.getLdapGroupParentEntry());
    // Each setting value goes under its own fixed key string, 21 keys in all; ServerConfigWriter
    // writes the mappings out as Entry key/value pairs.
    target.putMapping("vptw_createUser", setting.getLdapCreateUser());
    target.putMapping("vptw_updateUser", setting.getLdapUpdateUser());
    target.putMapping("vptw_deleteUser", setting.getLdapDeleteUser());
    target.putMapping("vptw_permissions", setting.getLdapPermissions());
    target.putMapping("vptw_createProject", setting.getLdapCreateProject());
    target.putMapping("vptw_updateProject", setting.getLdapUpdateProject());
    target.putMapping("vptw_deleteProject", setting.getLdapDeleteProject());
    target.putMapping("vptw_active", setting.getLdapActive());
    target.putMapping("vptw_isVPTWUser", setting.getLdapIsTeamworkUser());
    target.putMapping("vptw_allowAccessLockedContent", setting.getLdapAllowAccessLockedContent());
    target.putMapping("vptw_manageRefProject", setting.getLdapManageRefProject());
    target.putMapping("vptw_changeProjectOptions", setting.getLdapChangeProjectOptions());
    target.putMapping("vptw_configProjectStereotype", setting.getLdapConfigProjectStereotype());
    target.putMapping("vptw_configDefaultTaggedValues", setting.getLdapConfigDefaultTaggedValues());
    target.putMapping("vptw_configRequirements", setting.getLdapConfigRequirements());
    target.putMapping("vptw_projectManagementLookups", setting.getLdapProjectManagementLookups());
    target.putMapping("vptw_businessRuleKeywords", setting.getLdapBusinessRuleKeywords());
    target.putMapping("vptw_createTag", setting.getLdapTwCreateTag());
    target.putMapping("vptw_createBranch", setting.getLdapTwCreateBranch());
    target.putMapping("vptw_mergeBranch", setting.getLdapTwMergeBranch());
    target.putMapping("vptw_deleteBranch", setting.getLdapTwDeleteBranch());

    // The row id is carried over; ServerConfigWriter writes it as the id attribute of each
    // LdapInfo element.
    target.setId(setting.getId());
    return target;

  }

  /**
   * Reads all LDAP server configurations from the database.
   * @return a array of available LDAP server configurations.
   */
  public static LdapServer[] loadLdapConfigs() throws PersistentException {
    // Both query arguments are null. Each returned row is converted in order, and no rows gives an
    // empty array. A PersistentException from the query reaches the caller.
    TWLDAPSetting[] configs = TWLDAPSettingDAO.listTWLDAPSettingByQuery(null, null);
    LdapServer[] ldapServerConfigs = new LdapServer[configs.length];
    for (int server = 0; server< configs.length; server++){
      ldapServerConfigs[server] = toLdapConfig(configs[server]);
    }
    return ldapServerConfigs;
  }

  /**
   * Reads a group to permission mapping file.
   * @param rootFolder the folder with a "conf" subfolder where to find the "ldap_group.xml" file.
   * @return the group to permission mapping found inside the <code>&lt;rootFolder&gt;/conf/ldap_group.xml</code> file,
   *         or <code>null</code> if the file cannot be read.
   */
  public static NamedPermissionGroup[] loadGroupPermissions(String rootFolder) {
    File configFolder = new File(rootFolder, "conf");
    // A missing conf folder, or a plain file named conf, gives null rather than an empty array.
    if (!configFolder.exists() || !configFolder.isDirectory()) {
      return null;
    }
    File configXml = new File(configFolder, "ldap_group.xml");
    // Likewise null when ldap_group.xml is absent, is a directory, or cannot be read.
    if (!configXml.exists() || !configXml.isFile() || !configXml.canRead()) {
      return null;
    }

    XmlElement source = null;
    XmlParser parser = new XmlParser();
    List list = new ArrayList();
    try {
      source = parser.parse(configXml).getRootElement();
      Iterator groupsIter = source.getChildren("VPTSUserGroup");
      // The root-level default flag, false when absent, is passed to every group's constructor.
      boolean defaultPermssion = source.getBoolean("vpserverConfigPermssion", false);
      while (groupsIter.hasNext()) {
        XmlElement groupElem = (XmlElement) groupsIter.next();
        // Groups without a dn attribute are skipped silently.
        if (!groupElem.hasAttribute("dn")) {
          continue;
        }
        NamedPermissionGroup newGroup = new NamedPermissionGroup(groupElem.getString("dn"), defaultPermssion);
        Iterator permissionsIter = groupElem.getChildren("Permission");
        while (permissionsIter.hasNext()) {
          XmlElement permissionElem = (XmlElement) permissionsIter.next();
          // A Permission needs both name and value: <Permission name="X"/> is ignored, while
          // name="X" value="true" sets X on the group.
          if (!(permissionElem.hasAttribute("name") && permissionElem.hasAttribute("value"))) {
            continue;
          }
          newGroup.setPermission(permissionElem.getString("name"), permissionElem.getBoolean("value"));
        }
        list.add(newGroup);
      }
    } finally {
      // The parser is closed in finally; a parse error still propagates to the caller instead of
      // returning null.
      parser.close();
    }   
    // A readable file with no usable groups yields an empty array.
    return (NamedPermissionGroup[]) list.toArray(new NamedPermissionGroup[list.size()]);
  }



}
