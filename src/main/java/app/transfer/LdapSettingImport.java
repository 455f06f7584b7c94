/*
 * Recreates LDAP setting rows from the TWLDAPSetting elements written by LdapSettingExport. parse
 * walks every such child, creates a new setting through the DAO and registers it in the shared
 * cache under its exported Id. It then copies each attribute into the matching setter and saves
 * the setting. No field refers to another imported row, so a single pass is enough, and the class
 * does not override postParse.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.TWLDAPSetting;
import com.vp.vpserver.server.model.TWLDAPSettingDAO;
import util.xml.XmlElement;

import java.util.Iterator;

import org.orm.PersistentException;

public class LdapSettingImport extends XmlModelReader {
    @Override
    protected void parse(XmlElement xml) throws PersistentException {
        Iterator iterator = xml.childrenNamed("TWLDAPSetting");
        while (iterator.hasNext()) {
            XmlElement xLdapSetting = (XmlElement) iterator.next();
            TWLDAPSetting ldapSetting = TWLDAPSettingDAO.createTWLDAPSetting();
            // The exported Id only keys the cache entry; it is not copied onto the new setting.
            int ldapSettingId = super.readInt("Id", xLdapSetting);
            cache.putObject("TWLDAPSetting", ldapSetting, Integer.valueOf(ldapSettingId));

            // Each value is looked up by name on the element, so these names must match
            // LdapSettingExport character for character, including case.
            ldapSetting.setLdapActive(super.readString("LdapActive", xLdapSetting));
            ldapSetting.setLdapBindDN(super.readString("LdapBindDN", xLdapSetting));
            ldapSetting.setLdapBindPassword(super.readString("LdapBindPassword", xLdapSetting));
            ldapSetting.setLdapCreateProject(super.readString("LdapCreateProject", xLdapSetting));
            ldapSetting.setLdapCreateUser(super.readString("LdapCreateUser", xLdapSetting));
            ldapSetting.setLdapDeleteProject(super.readString("LdapDeleteProject", xLdapSetting));
            ldapSetting.setLdapDeleteUser(super.readString("LdapDeleteUser", xLdapSetting));
            ldapSetting.setLdapHost(super.readString("LdapHost", xLdapSetting));
            ldapSetting.setLdapIsTeamworkUser(super.readString("LdapIsTeamworkUser", xLdapSetting));
            ldapSetting.setLdapPermissions(super.readString("LdapPermissions", xLdapSetting));
            // The port is read as a nullable Integer, unlike the Id above, mirroring the
            // writeIntegerOrNull used on export.
            ldapSetting.setLdapPort(super.readIntegerOrNull("LdapPort", xLdapSetting));
            ldapSetting.setLdapUpdateProject(super.readString("LdapUpdateProject", xLdapSetting));
            ldapSetting.setLdapUpdateUser(super.readString("LdapUpdateUser", xLdapSetting));
            ldapSetting.setLdapUsersParentEntry(super.readString("LdapUsersParentEntry", xLdapSetting));
            ldapSetting.setLdapGroupParentEntry(super.readString("LdapGroupParentEntry", xLdapSetting));
            ldapSetting.setLdapAllowAccessLockedContent(super.readString("LdapAllowAccessLockedContent", xLdapSetting));
            ldapSetting.setLdapManageRefProject(super.readString("LdapManageRefProject", xLdapSetting));
            ldapSetting.setLdapChangeProjectOptions(super.readString("LdapChangeProjectOptions", xLdapSetting));
            ldapSetting.setLdapConfigProjectStereotype(super.readString("LdapConfigProjectStereotype", xLdapSetting));
            ldapSetting.setLdapConfigDefaultTaggedValues(super.readString("LdapConfigDefaultTaggedValues", xLdapSetting));
            ldapSetting.setLdapConfigRequirements(super.readString("LdapConfigRequirements", xLdapSetting));
            ldapSetting.setLdapProjectManagementLookups(super.readString("LdapProjectManagementLookups", xLdapSetting));
            ldapSetting.setLdapBusinessRuleKeywords(super.readString("LdapBusinessRuleKeywords", xLdapSetting));
            ldapSetting.setLdapTwCreateTag(super.readString("LdapTwCreateTag", xLdapSetting));
            ldapSetting.setLdapTwCreateBranch(super.readString("LdapTwCreateBranch", xLdapSetting));
            ldapSetting.setLdapTwMergeBranch(super.readString("LdapTwMergeBranch", xLdapSetting));
            ldapSetting.setLdapTwDeleteBranch(super.readString("LdapTwDeleteBranch", xLdapSetting));

            // The two booleans use lower-case keys, unlike the Ldap-prefixed strings above,
            // because that is how the exporter names them.
            ldapSetting.setSecureConnection(super.readBoolean("secureConnection", xLdapSetting));
            ldapSetting.setAllowOverridePermission(super.readBoolean("allowOverridePermission", xLdapSetting));

            // Saving once per element, after every setter has run, persists the fully populated
            // row.
            TWLDAPSettingDAO.save(ldapSetting);
        }
    }
}
