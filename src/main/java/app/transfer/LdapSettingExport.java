/*
 * Serialises each stored LDAP setting row into a TWLDAPSetting child element. writeModel fetches
 * all rows with an unfiltered criteria query and passes each one to writeSetting. writeSetting
 * copies the Id and every setting field into attributes of that element. LdapSettingImport reads
 * the element back by exactly these attribute names, so the names here and there must stay
 * identical, including case.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.TWLDAPSetting;
import com.vp.vpserver.server.model.TWLDAPSettingCriteria;
import util.xml.XmlElement;

import java.util.List;

import org.orm.PersistentException;

public class LdapSettingExport extends XmlModelWriter {

    @Override
    protected void writeModel(XmlElement xml) throws PersistentException {
        TWLDAPSettingCriteria criteria = new TWLDAPSettingCriteria();
        List<TWLDAPSetting> ldapSettingList = criteria.list();
        for (TWLDAPSetting ldapSetting : ldapSettingList) {
            XmlElement xLdapSetting = xml.addChild("TWLDAPSetting");
            writeSetting(xLdapSetting, ldapSetting);
        }
    }

    /**
     * Most LDAP options, including the permission flags such as LdapCreateProject or
     * LdapTwMergeBranch, are held as strings and written as they are. Only the Id, the port and
     * the two trailing flags use other writers.
     */
    protected void writeSetting(XmlElement xLdapSetting, TWLDAPSetting ldapSetting) {
        // The Id is exported so the importer can use it as the cache key for the recreated row.
        super.writeInt(xLdapSetting, "Id", ldapSetting.getId());
          super.writeString(xLdapSetting,"LdapActive", ldapSetting.getLdapActive());
          super.writeString(xLdapSetting,"LdapBindDN", ldapSetting.getLdapBindDN());
          super.writeString(xLdapSetting,"LdapBindPassword", ldapSetting.getLdapBindPassword());
          super.writeString(xLdapSetting,"LdapCreateProject", ldapSetting.getLdapCreateProject());
          super.writeString(xLdapSetting,"LdapCreateUser", ldapSetting.getLdapCreateUser());
          super.writeString(xLdapSetting,"LdapDeleteProject", ldapSetting.getLdapDeleteProject());
          super.writeString(xLdapSetting,"LdapDeleteUser", ldapSetting.getLdapDeleteUser());
          super.writeString(xLdapSetting,"LdapHost", ldapSetting.getLdapHost());
          super.writeString(xLdapSetting,"LdapIsTeamworkUser", ldapSetting.getLdapIsTeamworkUser());
          super.writeString(xLdapSetting,"LdapPermissions", ldapSetting.getLdapPermissions());
          // LdapPort is written with writeIntegerOrNull and read back in LdapSettingImport with
          // readIntegerOrNull, unlike the plain int writer used for Id.
          super.writeIntegerOrNull(xLdapSetting,"LdapPort", ldapSetting.getLdapPort());
          super.writeString(xLdapSetting,"LdapUpdateProject", ldapSetting.getLdapUpdateProject());
          super.writeString(xLdapSetting,"LdapUpdateUser", ldapSetting.getLdapUpdateUser());
          super.writeString(xLdapSetting,"LdapUsersParentEntry", ldapSetting.getLdapUsersParentEntry());
          super.writeString(xLdapSetting,"LdapGroupParentEntry", ldapSetting.getLdapGroupParentEntry());
          super.writeString(xLdapSetting,"LdapAllowAccessLockedContent", ldapSetting.getLdapAllowAccessLockedContent());
          super.writeString(xLdapSetting,"LdapManageRefProject", ldapSetting.getLdapManageRefProject());
          super.writeString(xLdapSetting,"LdapChangeProjectOptions", ldapSetting.getLdapChangeProjectOptions());
          super.writeString(xLdapSetting,"LdapConfigProjectStereotype", ldapSetting.getLdapConfigProjectStereotype());
          super.writeString(xLdapSetting,"LdapConfigDefaultTaggedValues", ldapSetting.getLdapConfigDefaultTaggedValues());
          super.writeString(xLdapSetting,"LdapConfigRequirements", ldapSetting.getLdapConfigRequirements());
          super.writeString(xLdapSetting,"LdapProjectManagementLookups", ldapSetting.getLdapProjectManagementLookups());
          super.writeString(xLdapSetting,"LdapBusinessRuleKeywords", ldapSetting.getLdapBusinessRuleKeywords());
          super.writeString(xLdapSetting,"LdapTwCreateTag", ldapSetting.getLdapTwCreateTag());
          super.writeString(xLdapSetting,"LdapTwCreateBranch", ldapSetting.getLdapTwCreateBranch());
          super.writeString(xLdapSetting,"LdapTwMergeBranch", ldapSetting.getLdapTwMergeBranch());
          super.writeString(xLdapSetting,"LdapTwDeleteBranch", ldapSetting.getLdapTwDeleteBranch());

          // secureConnection and allowOverridePermission are the only boolean attributes here.
          // They keep their lower-case names, which the importer matches exactly.
          super.writeBoolean(xLdapSetting, "secureConnection", ldapSetting.getSecureConnection());
          super.writeBoolean(xLdapSetting, "allowOverridePermission", ldapSetting.getAllowOverridePermission());

    }
}
