/*
 * Recreates module configuration rows from TWModule elements in a single pass. For each element,
 * parse creates a module through the DAO and caches it under the exported Id. It then copies every
 * attribute through the matching setter and saves the module. Each boolean, integer and short
 * attribute is read with the reader that mirrors the writer ModuleExport used for it.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.TWModule;
import com.vp.vpserver.server.model.TWModuleDAO;
import util.xml.XmlElement;

import java.sql.Timestamp;
import java.util.Iterator;

import org.orm.PersistentException;

public class ModuleImport extends XmlModelReader {
    @Override
    protected void parse(XmlElement xml) throws PersistentException {
        Iterator iterator = xml.childrenNamed("TWModule");
        while (iterator.hasNext()) {
            XmlElement xModule = (XmlElement) iterator.next();
            TWModule module = TWModuleDAO.createTWModule();
            // The Id only keys the cache entry; it is not set on the new module.
            int moduleId = super.readInt("Id", xModule);
            cache.putObject("TWModule", module, Integer.valueOf(moduleId));

            module.setConfigured(super.readBoolean("Configured", xModule));
            module.setEnabled(super.readBooleanOrNull("Enabled", xModule));
            module.setVersion(super.readString("Version", xModule));
            module.setPatch(super.readString("Patch", xModule));
            module.setDebug(super.readBooleanOrNull("Debug",xModule));
            module.setBase64(super.readBooleanOrNull("Base64", xModule));
            module.setDefaultAuthentication(super.readBooleanOrNull("DefaultAuthentication", xModule));
            module.setLdapAuthentication(super.readBooleanOrNull("LdapAuthentication", xModule));
            module.setDefaultProjectDir(super.readString("DefaultProjectDir", xModule));
            module.setLdapHost(super.readString("LdapHost", xModule));
            // The port is read as a nullable Integer to match writeIntegerOrNull on export.
            module.setLdapPort(super.readIntegerOrNull("LdapPort", xModule));
            module.setLdapBindDN(super.readString("LdapBindDN", xModule));
            module.setLdapBindPassword(super.readString("LdapBindPassword", xModule));
            module.setLdapUsersParentEntry(super.readString("LdapUsersParentEntry", xModule));
            module.setLdapIsTeamworkUser(super.readString("LdapIsTeamworkUser", xModule));
            module.setLdapActive(super.readString("LdapActive", xModule));
            module.setLdapCreateProject(super.readString("LdapCreateProject", xModule));
            module.setLdapUpdateProject(super.readString("LdapUpdateProject", xModule));
            module.setLdapDeleteProject(super.readString("LdapDeleteProject", xModule));
            module.setLdapCreateUser(super.readString("LdapCreateUser", xModule));
            module.setLdapUpdateUser(super.readString("LdapUpdateUser", xModule));
            module.setLdapDeleteUser(super.readString("LdapDeleteUser", xModule));
            module.setPurge(super.readBooleanOrNull("Purge", xModule));
            module.setRepositoryFolder(super.readString("RepositoryFolder", xModule));
            module.setLdapPermissions(super.readString("LdapPermissions", xModule));
            module.setLdapRefreshPeriod(super.readShort("LdapRefreshPeriod", xModule));
            // The refresh time is read as a long of milliseconds and turned into a
            // java.sql.Timestamp; for example, 1500 becomes a Timestamp 1.5 seconds after the
            // epoch.
            Long ldapLastRefreshTime = super.readLongOrNull("LdapLastRefreshTime", xModule);
            // When the read yields null, the setter is skipped, so the module keeps whatever value
            // createTWModule gave that field.
            if (ldapLastRefreshTime != null) {
                module.setLdapLastRefreshTime(new Timestamp(ldapLastRefreshTime));
            }

            module.setShowAdminResetProjectLockNote(super.readBoolean("showAdminResetProjectLockNote", xModule));

            // The module is saved once, after every field, including the optional timestamp, has
            // been applied.
            TWModuleDAO.save(module);
        }
    }
}
