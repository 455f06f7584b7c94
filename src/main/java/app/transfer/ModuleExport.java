/*
 * Exports each module configuration row as a TWModule element. writeModel lists every row, and
 * writeModule copies the Id, flags, version strings, folders and a full set of LDAP connection and
 * permission fields into attributes. ModuleImport reads each attribute back by the same name,
 * using the reader that mirrors the writer chosen here for it.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.TWModule;
import com.vp.vpserver.server.model.TWModuleCriteria;
import util.xml.XmlElement;

import java.util.List;

import org.orm.PersistentException;

public class ModuleExport extends XmlModelWriter {

    @Override
    protected void writeModel(XmlElement xml) throws PersistentException {
        TWModuleCriteria criteria = new TWModuleCriteria();
        List<TWModule> modules = criteria.list();
        for (TWModule twModule: modules) {
            XmlElement xModule = xml.addChild("TWModule");
            writeModule(xModule, twModule);
        }
    }

    protected void writeModule(XmlElement xModule, TWModule twModule) {
        // Configured and showAdminResetProjectLockNote use the plain boolean writer, while the
        // other flags use writeBooleanOrNull; ModuleImport matches these with readBoolean and
        // readBooleanOrNull.
        super.writeInt(xModule, "Id", twModule.getId());
        super.writeBoolean(xModule, "Configured", twModule.getConfigured());
        super.writeBooleanOrNull(xModule, "Enabled", twModule.getEnabled());
        super.writeString(xModule, "Version", twModule.getVersion());
        super.writeString(xModule, "Patch", twModule.getPatch());
        super.writeBooleanOrNull(xModule,"Debug",twModule.getDebug());
        super.writeBooleanOrNull(xModule,"Base64",twModule.getBase64());
        super.writeBooleanOrNull(xModule, "DefaultAuthentication", twModule.getDefaultAuthentication());
        super.writeBooleanOrNull(xModule, "LdapAuthentication", twModule.getLdapAuthentication());
        super.writeString(xModule, "DefaultProjectDir", twModule.getDefaultProjectDir());
        super.writeString(xModule, "LdapHost", twModule.getLdapHost());
        // LdapPort is the only nullable integer here; LdapRefreshPeriod below is written as a
        // short and read back with readShort.
        super.writeIntegerOrNull(xModule, "LdapPort", twModule.getLdapPort());
        super.writeString(xModule, "LdapBindDN", twModule.getLdapBindDN());
        super.writeString(xModule, "LdapBindPassword", twModule.getLdapBindPassword());
        super.writeString(xModule, "LdapUsersParentEntry", twModule.getLdapUsersParentEntry());
        super.writeString(xModule, "LdapIsTeamworkUser", twModule.getLdapIsTeamworkUser());
        super.writeString(xModule, "LdapActive", twModule.getLdapActive());
        super.writeString(xModule,"LdapCreateProject",twModule.getLdapCreateProject());
        super.writeString(xModule,"LdapUpdateProject",twModule.getLdapUpdateProject());
        super.writeString(xModule,"LdapDeleteProject",twModule.getLdapDeleteProject());
        super.writeString(xModule,"LdapCreateUser",twModule.getLdapCreateUser());
        super.writeString(xModule,"LdapUpdateUser",twModule.getLdapUpdateUser());
        super.writeString(xModule,"LdapDeleteUser",twModule.getLdapDeleteUser());
        super.writeBooleanOrNull(xModule, "Purge", twModule.getPurge());
        super.writeString(xModule, "RepositoryFolder", twModule.getRepositoryFolder());
        super.writeString(xModule, "LdapPermissions", twModule.getLdapPermissions());
        super.writeShort(xModule, "LdapRefreshPeriod", twModule.getLdapRefreshPeriod());
        // ModuleImport reads this attribute as a nullable long and wraps it in a
        // java.sql.Timestamp, which takes milliseconds since the epoch. So writeTimestamp's output
        // must be such a number for the value to round-trip.
        super.writeTimestamp(xModule, "LdapLastRefreshTime", twModule.getLdapLastRefreshTime());

        // This flag is written last with a lower-case key, which ModuleImport reads with
        // readBoolean under the same name.
        super.writeBoolean(xModule, "showAdminResetProjectLockNote", twModule.getShowAdminResetProjectLockNote());
    }
}
