/*
 * Copies the LDAP choice of the current module into a ServerSettings. The mode becomes MODE_MULTI
 * only when the module's LDAP flag is set and true, and the LDAP server list is reloaded from the
 * database.
 */
package app.ldap;

import com.vp.vpserver.server.model.TWModule;

import app.bootstrap.TeamworkServerConfig;
import app.config.ServerSettings;

import v.AppLog.ErrorLogger;

/**
 * @see    ServerConfigWriter
 */
public class LdapAuthenticationLoader  implements ServerConfigKeys
{

  public void applyLdapSettings(ServerSettings ss, String fileName, String projectDir1) {
    TWModule twModule = TeamworkServerConfig.getModule();
    int authenticationMethod = 0;
    // A null flag counts as off, which leaves the mode at 0 (MODE_SINGLE).
    if(twModule.getLdapAuthentication()!=null){
      if(twModule.getLdapAuthentication().booleanValue()){
        authenticationMethod = ServerSettings.MODE_MULTI;
      }
    }
    ss.setMode(authenticationMethod);
    try {
      ss.setLdapServers(LdapConfigs.loadLdapConfigs());
    }

    catch(Throwable t) {
      // A failed load is only logged; the mode set above stays, and the settings keep their
      // earlier server list.
      ErrorLogger.logThrowable(t);
    }

  }

}
