/*
 * Copies directory users and groups into the persistent user and user-group model, and also
 * handles interactive directory sign-in. syncServer binds with the server's bind DN through
 * loginByDn and collects users with listUsers and toUser, discovered groups with listUserGroups
 * and toGroup, and predefined groups with syncPredefinedGroup. It then creates or updates VPUser
 * rows through findOrCreateUser, createUser, updateUser and applyPermissions, rebuilds group
 * membership and deactivates users it no longer sees, all in one transaction per server. During
 * one sync, the aTree map, keyed by entry DN, shares PermissionRole objects between the user and
 * group passes. refreshAllServers runs syncServer for each configured server, then deletes ldap
 * groups that have no active member and records the refresh time.
 */
package app.ldap.sync;

import com.vp.vpserver.server.model.TWLDAPSetting;
import com.vp.vpserver.server.model.TWLDAPSettingDAO;
import com.vp.vpserver.server.model.VPRoleCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserGroupCriteria;
import com.vp.vpserver.server.model.VPUserGroupDAO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.bootstrap.TeamworkServerConfig;
import app.checkin.SignedTokens;
import app.checkin.UserManager;
import app.diskusage.OrganizationIdSequencer;
import app.pelviria.SelriTiaService;
import app.config.ServerSettings;
import app.teamwork.SamlLoginHandler;
import app.big.ChangeCollector;
import lib.ldap.LdapConnection;
import lib.ldap.LdapServer;
import common.rights.RightsNames;
import v.AppLog.IdGenerator;
import common.util.Lg;

public class LdapSyncService {
  
  /**
   * Decides whether searchWithFilter tries "TRUE" or "true" first. It is static, so it is shared
   * by every instance and every server. It starts false, so lowercase is tried first, and it flips
   * only when the other case is the one that returns entries.
   */
  private static boolean upperCaseFilter;
  
  /***
   * Returns a copy of the current server list
   * @param aSettings
   */
  public LdapServer[] cloneServers(ServerSettings aSettings) {
    // Returns null when no servers are configured. Otherwise it builds a new array filled with
    // each server's copy(), so replacing elements of the result leaves the settings' own array
    // untouched.
    LdapServer[] lServers = aSettings.getLdapServers();
    if (lServers != null) {
      LdapServer[] lClone = new LdapServer[lServers.length];
      for (int i=0; i<lServers.length; i++) {
        lClone[i] = lServers[i].copy();
      }
      lServers = lClone;
    }
    return lServers;
  }
  
  /***
   * Copy all servers into the setting 
   * @param aSettings
   * @param aServers
   */
  public void setServers(ServerSettings aSettings, LdapServer[] aServers) {
    // A null aServers leaves the stored servers as they are rather than clearing them. Otherwise
    // the settings receive a new array built from each element's copy().
    if (aServers != null) {
      LdapServer[] lClone = new LdapServer[aServers.length];
      for (int i=0; i<aServers.length; i++) {
        lClone[i] = aServers[i].copy();
      }
      aSettings.setLdapServers(lClone);
    }
  }
  
  /***
   * Returns the value of the first name-value pair of the RDN.
   */
  public String extractRdnValue(String aDn) {
    // Strips only a leading "cn=" or "uid=" prefix, ignoring case, and cuts at the first comma, so
    // "cn=someone,ou=Users,o=example" gives "someone". Any other first RDN, such as
    // "ou=Sales,o=example", or a DN with no comma, such as "cn=admin", is returned unchanged. A
    // null DN is also returned unchanged.
    String lPrefix = null;
    if (aDn != null) {
      if (aDn.toLowerCase().startsWith("cn=")) {
        lPrefix = "cn=";
      }
      else if (aDn.toLowerCase().startsWith("uid=")) {
        lPrefix = "uid=";
      }
    }
    if (lPrefix != null) {
      int lComma = aDn.indexOf(',');
      if (lComma != -1) {
        // The substring is taken from the original string, so the value keeps its case even though
        // the prefix test was case-insensitive.
        aDn = aDn.substring(lPrefix.length(), lComma).trim();
      }
    }
    return aDn;
  }
  
  /***
   * Returns the full DN format of aName if it's not already one. A typical DN
   * will be something like <i>cn=someone,ou=Users,o=example</i>. Essentially
   * we would like to normalize the name by adding the common CN name in front.
   * @param aName
   * @param aServer
   */
  public String toFullDn(String aName, LdapServer aServer) {
    if (aName.indexOf('=')==-1 && aName.indexOf('@')==-1) {
      aName = "cn="+aName;
      String lBaseDn = aServer.getUserBaseDn();
      if (lBaseDn!=null) {
        aName = aName + "," + lBaseDn;
      }
    }
    return aName;
  }
  
  /***
   * Login with (only) sAMAccountName or alike. The assumably the sAMAccountName
   * is a short string and is not the DN string. This method constructs the DN
   * and with the provided password, this it to invoke loginByDn().
   * @see #loginByDn
   * @param aServer
   * @param aName
   * @param aPassword
   * @return LDAP context if success, otherwise null
   */
  public DirContext login(LdapServer aServer, String aName, String aPassword) {
    Lg.l("login " + aServer + " | " + aName);
    // A user's sign-in without a password would be an unauthenticated bind, which some servers accept.
    if (aPassword == null || aPassword.length() == 0) {
      Lg.l("aPassword empty");
      return null;
    }
    // A null server, a null name or a server without a connection gives null, and no bind is
    // attempted.
    if (aServer != null && aName != null) {
      LdapConnection lCnx = aServer.getConnection();
      if (lCnx != null) {
        return loginByDn(lCnx, toFullDn(aName, aServer), aPassword);
      }
    }
    return null;
  }

  /***
   * Login with FqDN, userPrincipalName or alike. It is always a DN string.
   * @param aLogin
   * @param aPassword
   */
  public DirContext loginByDn(LdapConnection aLogin, String aDn, String aPassword) {
    Lg.l("ldap loginByDn aDn " + aDn);
    Lg.l("url " + aLogin.getUrl());
    try {
      if (aLogin != null && aDn != null) {
        // Builds the JNDI environment for the standard LDAP provider with a simple bind, using the
        // DN as principal and the password as credentials. The InitialDirContext constructor
        // performs the bind, so a rejected password throws a NamingException; the catch below logs
        // it and the caller receives null.
        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, aLogin.getUrl());
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        env.put(Context.SECURITY_PRINCIPAL, aDn);
        // login() returns before reaching here when the password is null or empty; syncServer
        // calls this directly with the configured bind password.
        if (aPassword != null)
          env.put(Context.SECURITY_CREDENTIALS, aPassword);
        else
          Lg.l("aPassword null");
        DirContext ctx = new InitialDirContext(env);  // connect
        Lg.l("ctx " + ctx);
        // The caller owns the returned context and has to close it, as the finally block in
        // syncServer does.
        return ctx;
      }
    }
    catch (Exception e) {
      Lg.l(e);
    }
    return null;
  }
  
  /**
   * Reads the entry whose DN is aGroup.getLabel(). If that entry is an organizational unit, each
   * person directly below it becomes a member. Otherwise members come from member, uniqueMember
   * and memberUid, with memberUid values resolved under the users parent entry. Each member goes
   * through toUser with a default of true, then findOrCreateUser matches it by principal name. If
   * anything fails, the group is left with a null name and no roles.
   */
  public void syncPredefinedGroup(LdapServer aServer, DirContext aCtx, NamedPermissionGroup aGroup,
      Map<String, PermissionRole> aTree, List<VPUser> aUsers)
    throws NamingException, PersistentException {
    // Collects the roles of all members of this group; only VPUsers not yet in aUsers are added
    // to aUsers.
    List lTempRoles = new ArrayList();
    try {
      // OBJECT_SCOPE reads only the named entry, so the outer loop runs at most once. The zero
      // limits mean no count or time limit, and the null attribute list returns every attribute.
      // An entry with no membership attribute that is not an OU matches nothing, which leaves
      // aGroup's name as it was and its roles empty.
      SearchControls lScope = new SearchControls(SearchControls.OBJECT_SCOPE, 0, 0, null, false, false);
      NamingEnumeration lEnum = aCtx.search(aGroup.getLabel(), "(|(member=*)(memberUid=*)(uniqueMember=*)(objectClass=organizationalUnit))", lScope);
      // Loaded lazily, at most once per call, and reused for every member so the setting is not
      // reloaded for each one.
      TWLDAPSetting lCachedSetting = null;
      while (lEnum.hasMoreElements()) {
        SearchResult lGroup = (SearchResult) lEnum.nextElement();
        Attributes lAttr = lGroup.getAttributes();
        if (lAttr != null) {
          // Picks the display label in this order: displayName, name, commonName, sn, cn; the
          // first attribute present wins and its first value is used. If none is present, the RDN
          // value of the label is used, so "cn=Designers,ou=Groups,o=example" becomes "Designers".
          Attribute lLabel = lAttr.get("displayName");
          if (lLabel == null) {
            lLabel = lAttr.get("name");
            if (lLabel == null) {
              lLabel = lAttr.get("commonName");
              if (lLabel == null) {
                lLabel = lAttr.get("sn");
                if (lLabel == null) {
                  lLabel = lAttr.get("cn");
                }
              }
            }
          }
          String lLabelString = null;
          if (lLabel != null) {
            lLabelString = String.valueOf(lLabel.get());
          }
          if (lLabelString == null) { 
            lLabelString = extractRdnValue(aGroup.getLabel());
          }
          // syncServer looks up and creates persisted user groups by this name, so changing the
          // label rules changes which group a predefined group maps to.
          aGroup.setName(lLabelString);
          Attribute lObjectClass = lAttr.get("objectClass");
          boolean lIsOrganizationalUnit = false;
          // objectClass can hold several values, so each one is compared, ignoring case.
          if (lObjectClass != null && lObjectClass.size() > 0) {
            for (int i=0, iCount=lObjectClass.size(); i<iCount; i++) {
              if ("organizationalUnit".equalsIgnoreCase(String.valueOf(lObjectClass.get(i)))) {
                lIsOrganizationalUnit = true;
                break;
              }
            }
          }
          if (lIsOrganizationalUnit) {
            // ONELEVEL_SCOPE returns only the immediate children of the OU; people in nested OUs
            // are not included.
            SearchControls lScope2 = new SearchControls(SearchControls.ONELEVEL_SCOPE, 0, 0, null, false, false);
            NamingEnumeration lEnumUser = aCtx.search(aGroup.getLabel(), "(objectClass=person)", lScope2);
            while (lEnumUser.hasMoreElements()) {
              SearchResult lSearchResult = (SearchResult) lEnumUser.nextElement();
              String lDn = lSearchResult.getNameInNamespace();
              String lCode = extractRdnValue(lDn);
              PermissionRole lUser =
                toUser(aServer, lSearchResult, lDn, getPrincipalName(lSearchResult), lCode, aCtx, true, aTree);
              if (lUser != null) {
                if (lCachedSetting == null) {
                  lCachedSetting = TWLDAPSettingDAO.loadTWLDAPSettingByORMID(aServer.getSettingId());
                }
                // The role's name becomes the member's DN, which createUser and updateUser store
                // as LdapDN. The only group set is this one, so applyPermissions falls back to
                // this group's rights for any right the entry does not set. allowAll is forced
                // true, which marks the user active whatever toUser read from vptw_active.
                lUser.setName(lDn);
                lUser.setGroups(new NamedPermissionGroup[]{aGroup});
                lUser.setAllowAll(true);
                // aUseEmail is false, so matching uses the role's description (the principal
                // name).
                VPUser lVpUser = findOrCreateUser(aServer, lUser, lCachedSetting, false);
                if (lVpUser != null && !aUsers.contains(lVpUser)) {
                  aUsers.add(lVpUser);
                }
                if (lVpUser != null) {
                  // The role is kept only when a VPUser was found or created. It is kept even if
                  // that user was already in aUsers, so the group's roles list every resolved
                  // member.
                  lTempRoles.add(lUser);
                }
              }
            }
          }
          else {
            // A set of DN strings merges duplicates between member and uniqueMember. Comparison is
            // exact, so one DN written with different spacing or case is kept twice.
            Set lLdapUsers = new HashSet();
            // supposedly match to user full DN.
            Attribute lUsers = lAttr.get("member");
            if (lUsers != null) {
              for (int i=0, iCount=lUsers.size(); i<iCount; i++) {
                String lMemberFqdn = String.valueOf(lUsers.get(i));
                if (!lLdapUsers.contains(lMemberFqdn)) {
                  lLdapUsers.add(lMemberFqdn);
                }
              }
            }
            Attribute lUsers2 = lAttr.get("uniqueMember");
            if (lUsers2 != null) {
              for (int i=0, iCount=lUsers2.size(); i<iCount; i++) {
                String lMemberFqdn = String.valueOf(lUsers2.get(i));
                if (!lLdapUsers.contains(lMemberFqdn)) {
                  lLdapUsers.add(lMemberFqdn);
                }
              }
            }
            if (lCachedSetting == null) {
              lCachedSetting = TWLDAPSettingDAO.loadTWLDAPSettingByORMID(aServer.getSettingId());
            }
            // match memberUid values to entries under the configured users parent entry
            if (lCachedSetting.getLdapUsersParentEntry() != null && lCachedSetting.getLdapUsersParentEntry().trim().length() > 0) {
              Attribute lUids = lAttr.get("memberUid");
              if (lUids != null) {
                for (int i=0, iCount=lUids.size(); i<iCount; i++) {
                  String lUid = String.valueOf(lUids.get(i));
                  if (lUid != null && lUid.trim().length() > 0) {
                    // The count limit of 1 takes the first match from the subtree search. The uid
                    // is passed as the {0} filter argument, so JNDI escapes any special characters
                    // in it instead of splicing them into the filter text.
                    SearchControls lScope3 = new SearchControls(SearchControls.SUBTREE_SCOPE, 1, 0, null, false, false);
                    NamingEnumeration lSearchResultEnum = aCtx.search(lCachedSetting.getLdapUsersParentEntry(), "(uid={0})", new Object[] {lUid}, lScope3);
                    String lDn = null;
                    if (lSearchResultEnum.hasMoreElements()) {
                      SearchResult lFoundItem = (SearchResult) lSearchResultEnum.nextElement();
                      lDn = lFoundItem.getNameInNamespace();
                    }
                    // A uid with no matching entry is skipped without a log line.
                    if (lDn != null && !lLdapUsers.contains(lDn)) {
                      lLdapUsers.add(lDn);
                    }
                  }
                }
              }
            }
            for (Iterator itr = lLdapUsers.iterator(); itr.hasNext(); ) {
              String lLdapUserDn = (String) itr.next();
              // Reuses OBJECT_SCOPE to read just the member entry; DNs that no longer exist are
              // logged and skipped.
              NamingEnumeration lSearchResultEnum;
              try {
                lSearchResultEnum = aCtx.search(lLdapUserDn, "(cn=*)", lScope);
              }
              catch (NameNotFoundException e) {
                Lg.l(e);
                continue;
              }
              // Because the filter is (cn=*), a member entry without a cn attribute returns
              // nothing and is skipped.
              if (lSearchResultEnum != null && lSearchResultEnum.hasMoreElements()) {
                SearchResult lSearchResult = (SearchResult) lSearchResultEnum.nextElement();
                String lCode = extractRdnValue(lLdapUserDn);
                PermissionRole lUser =
                    toUser(aServer, lSearchResult, lLdapUserDn, getPrincipalName(lSearchResult), lCode, aCtx, true, aTree);
                if (lUser != null) {
                  lUser.setName(lLdapUserDn);
                  lUser.setGroups(new NamedPermissionGroup[]{aGroup});
                  lUser.setAllowAll(true);
                  VPUser lVpUser = findOrCreateUser(aServer, lUser, lCachedSetting, false);
                  if (lVpUser != null && !aUsers.contains(lVpUser)) {
                    aUsers.add(lVpUser);
                  }
                  if (lVpUser != null) {
                    lTempRoles.add(lUser);
                  }
                }
              }
            }
          }
        }
      }
      // Replaces the group's roles entirely on each call. Their order follows the HashSet
      // iteration and is not fixed.
      aGroup.setRoles((PermissionRole[]) lTempRoles.toArray(
        new PermissionRole[lTempRoles.size()]));
    }
    catch (Throwable th) {
      // Every Throwable ends here, so callers never receive the declared exceptions from this
      // method. The null name makes syncServer skip persisting this group, and the empty roles
      // make its log line report 0 users.
      Lg.e("Cannot search predefined group");
      Lg.l(th);
      aGroup.setName((String) null);
      aGroup.setRoles(new PermissionRole[0]);
    }
  }

  /**
   * Returns the first of userPrincipalName, email or mail, falling back to the entry's full DN; it
   * is null only when the result carries no attributes. Callers store this value as the role
   * description, which findOrCreateUser and createUser use as the email when aUseEmail is false.
   */
  private static String getPrincipalName(SearchResult aSearchResult) throws NamingException {
    String lPrincipalName = null;
    final Attributes lAttrs = aSearchResult.getAttributes();
    if (lAttrs != null) {
      if (lAttrs.get("userPrincipalName") != null) {
        lPrincipalName = String.valueOf(lAttrs.get("userPrincipalName").get());
      }
      else if (lAttrs.get("email") != null) {
        lPrincipalName = String.valueOf(lAttrs.get("email").get());
      }
      else if (lAttrs.get("mail") != null) {
        lPrincipalName = String.valueOf(lAttrs.get("mail").get());
      }
      else {
        lPrincipalName = aSearchResult.getNameInNamespace();
      }
    }
    return lPrincipalName;
  }

  /**
   * Lists the entries under the user base DN through searchWithFilter, which uses default controls
   * and so searches one level. Each entry goes through toUser with a default of false, so an entry
   * without the vptw_isVPTWUser attribute is left out. aServer must be non-null.
   */
  public PermissionRole[] listUsers(
                    LdapServer aServer,
                    DirContext aCtx,
                    Map<String, PermissionRole> aTree) {
    String lUserBaseDn = aServer.getUserBaseDn();
    if (aCtx != null && lUserBaseDn != null) {
      try {
        PermissionRole lUser;
        List lUsers = new ArrayList();
        NamingEnumeration lEnum = searchWithFilter(aCtx, lUserBaseDn, aServer );
        while (lEnum.hasMoreElements()) {
          SearchResult lSearchResult = (SearchResult) lEnum.nextElement();
          // The full DN is the key into aTree and later becomes the user's LdapDN.
          String lName = lSearchResult.getNameInNamespace();
          String lCode = extractRdnValue(lName);
          lUser = toUser(aServer, lSearchResult, lName, getPrincipalName(lSearchResult), lCode, aCtx, false, aTree);
          if (lUser != null) {
              lUsers.add(lUser);
          }
        }
        Lg.l("ldap listUser size: " + lUsers.size());
        // Returns null rather than an empty array when nothing matches; a search error is thrown.
        return lUsers.isEmpty() ?
              null : (PermissionRole[])
                  lUsers.toArray(new PermissionRole[lUsers.size()]);
      }
      catch (Exception e) {
        Lg.l(e);
        // Unlike listUserGroups, a search failure is rethrown here. syncServer's transaction then
        // rolls back and the error is only logged.
        throw new IllegalStateException(e);
      }
    }
    return null;
  }
  
  /**
   * Lists the entries under the group base DN and keeps only those toGroup accepts. Returns null
   * when there is no context, no base DN, no match or any error; errors are only logged here,
   * unlike in listUsers.
   */
  public PermissionGroup[] listUserGroups(
                            LdapServer aServer,
                            DirContext aCtx,
                            Map<String, PermissionRole> aTree) {
    String lGroupBaseDn = aServer.getGroupBaseDn();
    if (aCtx != null && lGroupBaseDn != null) {
      try {
        PermissionGroup lGroup;
        List lGroups = new ArrayList();
        NamingEnumeration lEnum = searchWithFilter(aCtx, lGroupBaseDn, aServer );
        while (lEnum.hasMoreElements()) {
          SearchResult lSearchResult = (SearchResult) lEnum.nextElement();
          // getName() is relative to the search base, so the DN is rebuilt by appending the base:
          // "cn=Designers" becomes "cn=Designers,ou=Groups,o=example".
          String lFqdn = lSearchResult.getName() + "," + lGroupBaseDn;
          lGroup = toGroup(aServer, lSearchResult, lFqdn, aCtx, aTree);
          if (lGroup != null) {
              lGroups.add(lGroup);
          }
        }
        Lg.l("ldap listUserGroup size: " + lGroups.size());
        return lGroups.isEmpty() ?
              null : (PermissionGroup[])
                  lGroups.toArray(new PermissionGroup[lGroups.size()]);
      }
      catch (Exception e) {
        Lg.l(e);
      }
    }
    return null;
  }

  private boolean isSameDn(String aDn1, String aDn2) {
    if (aDn1 == null || aDn2 == null) {
      return false;
    }
    else if (aDn1.equals(aDn2)) {
      return true;
    }
    aDn1 = normalizeDn(aDn1);
    aDn2 = normalizeDn(aDn2);
    if (aDn1.equals(aDn2)) {
      return true;
    }
    return false;
  }
  
  private String normalizeDn(String aDn) {
    String lDn = aDn;
    if (lDn != null) {
      StringBuffer lOut = new StringBuffer();
      {
        boolean lSpaceStart = false;
        char[] lChars = lDn.trim().toCharArray();
        for (int i=0; i<lChars.length; i++) {
          if (!lSpaceStart || !Character.isWhitespace(lChars[i])) {
            lOut.append(lChars[i]);
          }
          if (lChars[i] == ',') {
            lSpaceStart = true;
          }
        }
      }
      lDn = lOut.toString();
    }
    return lDn;
  }

  /**
   * Returns null when the principal name is blank, the entry has no attributes, or the entry is
   * not flagged. If the flag attribute is absent, aDefaultVptw decides: true from group paths,
   * false from listUsers; if present, it must read "true". An existing aTree entry for the same DN
   * is reused, and its fields are overwritten each time, so a person found through several groups
   * ends up as one role.
   */
  private PermissionRole toUser(
                    LdapServer        aServer,
                    SearchResult      aSearchResult,
                    String            aSearchName,
                    String            aPrincipalName,
                    String            aCode,
                    DirContext        aCtx,
                    boolean           aDefaultVptw,
                    Map<String, PermissionRole> aTree) {
    Lg.d("toUser START " + aSearchName);
    Lg.l(aPrincipalName + " (" + aCode + ")");

    PermissionRole lUser = null;
    if (aPrincipalName != null && !aPrincipalName.trim().equals("")) {
      Attributes lAttributes = aSearchResult.getAttributes();
      if (lAttributes != null) {
        Attribute lIsVPTWUser = lAttributes.get(aServer.mapAttribute("vptw_isVPTWUser"));
        boolean lIsVptwUser = lIsVPTWUser==null ? aDefaultVptw : isTrue(lIsVPTWUser);
        Lg.l("lIsVptwUser " + lIsVptwUser);
        if (lIsVptwUser) {
          lUser = aTree.get(aSearchName);
          if (lUser == null) {
            lUser = new PermissionRole();
            lUser.setName(aSearchName);
            aTree.put(aSearchName, lUser);
          }
            lUser.setDescription(aPrincipalName);
            lUser.setCode(aCode);
            // An absent vptw_active attribute gives false here; the group paths overwrite allowAll
            // afterwards.
            lUser.setAllowAll(isTrue(lAttributes.get(aServer.mapAttribute("vptw_active"))));
            String lTwPermissionAttrName = aServer.mapAttribute("vptw_permissions");
            if (lTwPermissionAttrName != null) {
              try {
                Attribute lPermissionsAttr = lAttributes.get(lTwPermissionAttrName);
                if (lPermissionsAttr != null) {
                  // The value is read as a DN whose first RDN becomes the filter and whose
                  // remainder becomes the search base. "cn=Designers,ou=Rights,o=example" searches
                  // "ou=Rights,o=example" with "(cn=Designers)". Failures here, such as a value
                  // without a comma, are logged, and the entry's own attributes still apply below.
                  String lPermissionsValue = firstStringValue(lPermissionsAttr);
                  int firstEqualSignIndex = lPermissionsValue.indexOf(",");
                  String searchFilter = lPermissionsValue.substring(0, firstEqualSignIndex);
                  // Null controls mean default one-level scope; only the first match is used.
                  NamingEnumeration lRightEnum = aCtx.search(
                                                   lPermissionsValue.substring(firstEqualSignIndex+1),
                                                   "("+searchFilter+")", null);
                  if (lRightEnum.hasMoreElements()) {
                    SearchResult lRightSearchResult = (SearchResult) lRightEnum.nextElement();
                    if (lRightSearchResult != null) {
                      Attributes lTWRightAttributes = lRightSearchResult.getAttributes();
                      if (lTWRightAttributes != null) {
                        applyUserRights(lUser, aServer, lTWRightAttributes);
                      }
                    }
                  }
                }
              }
              catch (Throwable th) {
                Lg.e("Unable to locate the referenced permissions value.");  // just log
                Lg.l(th);
              }
            }
            // Runs after the referenced rights entry, so the user's own attributes override it
            // wherever both set the same right.
            applyUserRights(lUser, aServer, lAttributes);
        }
      }
    }
    Lg.l("toUser END" + (lUser==null ? " null" : (" lUser " + lUser)));
    return lUser;
  }
  
  /**
   * Builds a group named by the RDN value of aName, not by a display attribute. The group needs
   * vptw_isVPTWUser to read "true", with no default. Rights come first from the referenced
   * permissions entry and then from the group's own attributes. Members come only from "member",
   * each looked up and passed to toUser with a default of true.
   */
  private PermissionGroup toGroup(LdapServer aServer, SearchResult aSearchResult, String aName, DirContext aCtx,
      Map<String, PermissionRole> aTree) {
    Lg.l("toGroup START " + aName);
    String lCode = extractRdnValue(aName);
    Lg.l(lCode + "");
    // extractRdnValue returns non-cn/uid names whole, so this rejects only a null or blank name.
    if (lCode == null || lCode.trim().equals("")) {
      Lg.l("toGroup END null");
      return null;
    }

    PermissionGroup lGroup = null;
    Attributes lAttributes = aSearchResult.getAttributes();
    if (lAttributes != null) {
      boolean lIsVptwUser = isTrue(lAttributes.get(aServer.mapAttribute("vptw_isVPTWUser")));
      Lg.l("lIsVptwUser " + lIsVptwUser);
      if (lIsVptwUser) {
        lGroup = new PermissionGroup();
        lGroup.setName(lCode);
        String lTwPermissionAttrName = aServer.mapAttribute("vptw_permissions");
        if (lTwPermissionAttrName != null) {
          try {
            Attribute lPermissionsAttr = lAttributes.get(lTwPermissionAttrName);
            if (lPermissionsAttr != null) {
              String lPermissionsValue = firstStringValue(lPermissionsAttr);
              int firstEqualSignIndex = lPermissionsValue.indexOf(",");
              String searchFilter = lPermissionsValue.substring(0, firstEqualSignIndex);
              NamingEnumeration lRightEnum = aCtx.search(
                                               lPermissionsValue.substring(firstEqualSignIndex+1),
                                               "("+searchFilter+")", null);
              if (lRightEnum.hasMoreElements()) {
                SearchResult lRightSearchResult = (SearchResult) lRightEnum.nextElement();
                if (lRightSearchResult != null) {
                  Attributes lTWRightAttributes = lRightSearchResult.getAttributes();
                  if (lTWRightAttributes != null) {
                    applyGroupRights(lGroup, aServer, lTWRightAttributes);
                  }
                }
              }
            }
          }
          catch (Throwable th) {
            Lg.e("Unable to locate the referenced permissions value.");  // just log
            Lg.l(th);
          }
        }
        applyGroupRights(lGroup, aServer, lAttributes);
        Attribute lMembers = lAttributes.get("member");
        List lTempUsers = new Vector();
        if (lMembers != null) {
          for (int i=0, iCount=lMembers.size(); i<iCount; i++) {
            try {
              String lLdapUserString = String.valueOf(lMembers.get(i));
              // Splits each member DN at its first comma, like the permissions value:
              // "cn=someone,ou=Users,o=example" searches "ou=Users,o=example" with "(cn=someone)".
              // A member that fails to resolve is logged and skipped without affecting the others.
              int lEq = lLdapUserString.indexOf(",");
              String lFilter = lLdapUserString.substring(0, lEq);
              NamingEnumeration lMemberEnum = aCtx.search(
                  lLdapUserString.substring(lEq+1), "("+lFilter+")", null);
              if (lMemberEnum != null && lMemberEnum.hasMoreElements()) {
                SearchResult lRspResult = (SearchResult) lMemberEnum.next();
                String lMemberCode = extractRdnValue(lLdapUserString);
                PermissionRole lMember =
                  toUser(aServer, lRspResult, lLdapUserString, getPrincipalName(lRspResult), lMemberCode, aCtx, true, aTree);
                if (lMember != null) {
                  // Re-reads vptw_active from the member's entry: absent means active, present
                  // means it must read "true". This replaces the false that toUser set for a
                  // missing attribute.
                  Attribute lActive = lRspResult.getAttributes().get(aServer.mapAttribute("vptw_active"));
                  if (lActive == null)
                    lMember.setAllowAll(true);
                  else
                    lMember.setAllowAll(isTrue(lActive));
                  lTempUsers.add(lMember);
                }
              }
            }
            catch (Throwable th) {
              Lg.l(th);
            }
          }
        }
        // These roles receive no groups here, so applyPermissions' group fallback sees whatever
        // groups the shared aTree role already carries.
        lGroup.setRoles((PermissionRole[]) lTempUsers.toArray(
            new PermissionRole[lTempUsers.size()]));
      }
    }
    Lg.l("toGroup END" + (lGroup == null ? " null" : (" lUser " + lGroup)));
    return lGroup;
  }

  /**
   * Reverses the server's attribute map: for each attribute ID on the entry, findKey returns the
   * property name mapped to it. propertyNames and RightsNames.displayNames are walked by the same
   * index, so position i of one must match position i of the other. Only rights whose attribute is
   * present are set, which lets the entry's own attributes override a referenced rights entry
   * applied earlier. IDs are compared with equals, so case must match.
   */
  private void applyUserRights(PermissionRole user, LdapServer aServer, Attributes attrs) {
    Hashtable attrMap = aServer.getAttributeMap();
    NamingEnumeration ldapAttrEnum = attrs.getIDs();
    Hashtable attrNameValuePairs = new Hashtable();
    while (ldapAttrEnum.hasMoreElements()) {
      String ldapAttrName = (String) ldapAttrEnum.nextElement();
      Attribute ldapAttr = attrs.get(ldapAttrName);
      String vptwPropName = (String) findKey(attrMap, ldapAttrName);
      if (vptwPropName != null)
        attrNameValuePairs.put(vptwPropName, ldapAttr);
    }
    String[] userRightNames = RightsNames.displayNames;

    String[] attrNames = LdapServer.propertyNames;
    // If propertyNames[i] maps to an attribute that reads "TRUE", displayNames[i] is enabled; any
    // other value disables it, and a missing attribute leaves the right unchanged.
    for (int i = 0; i < attrNames.length; i++) {
      String lVptwPropName = attrNames[i];
      Attribute lAttr = (Attribute) attrNameValuePairs.get(lVptwPropName);
      if (lAttr != null) {
        boolean lEnable = isTrue(lAttr);
        Lg.l(i + " lVptwPropName " + lVptwPropName);
        Lg.l("setUserRightEnabled " + userRightNames[i] + " " + lEnable);
        String userRightName = userRightNames[i];
        user.setPermission(userRightName, lEnable);
      }
    }
  }

  /**
   * Same reverse mapping and index pairing as applyUserRights, applied to a group instead of a
   * user.
   */
  private void applyGroupRights(PermissionGroup group, LdapServer aServer, Attributes attrs) {
    Hashtable attrMap = aServer.getAttributeMap();
    NamingEnumeration ldapAttrEnum = attrs.getIDs();
    Hashtable attrNameValuePairs = new Hashtable();
    while (ldapAttrEnum.hasMoreElements()) {
      String ldapAttrName = (String) ldapAttrEnum.nextElement();
      Attribute ldapAttr = attrs.get(ldapAttrName);
      String vptwPropName = (String) findKey(attrMap, ldapAttrName);
      if (vptwPropName != null)
        attrNameValuePairs.put(vptwPropName, ldapAttr);
    }
    String[] groupRightNames = RightsNames.displayNames;
    
    String[] attrNames = LdapServer.propertyNames;
    for (int i = 0; i < attrNames.length; i++) {
      String lVptwPropName = attrNames[i];
      Attribute lAttr = (Attribute) attrNameValuePairs.get(lVptwPropName);
      if (lAttr != null) {
        boolean lEnable = isTrue(lAttr);

        Lg.l(i + " lVptwPropName " + lVptwPropName);
        Lg.l("setUserRightEnabled " + groupRightNames[i] + " " + lEnable);
        String groupRightName = groupRightNames[i];
        group.setPermission(groupRightName, lEnable);
      }
    }
  }
  
  /**
   * Looks only at the first value, which must be a String equal to "true" ignoring case. A missing
   * attribute, a non-string value or a NamingException all give false.
   */
  private boolean isTrue(Attribute aAttributes) {
    if (aAttributes != null) {
      try {
        NamingEnumeration lAllValue = aAttributes.getAll();
        if (lAllValue.hasMoreElements()) {
          Object lValue = lAllValue.nextElement();
          if ((lValue instanceof String) && ((String) lValue).equalsIgnoreCase("true"))
            return true;
        }
      }
      catch (NamingException ex) {
        Lg.l(ex);
      }
    }
    return false;
  }
  
  /**
   * Returns the first value only when it is a String; otherwise, or after a logged
   * NamingException, it returns null.
   */
  private String firstStringValue(Attribute aAttribute) {
    if (aAttribute != null) {
      try {
        NamingEnumeration lAllValue = aAttribute.getAll();
        if (lAllValue.hasMoreElements()) {
          Object lValue = lAllValue.nextElement();
          if (lValue instanceof String) {
            return (String) lValue;
          }
        }
      }
      catch (NamingException ex) {
        Lg.l(ex);
      }
    }
    return null;
  }

  /**
   * Linear reverse lookup from a value to its key. If two keys share a value, the first in the
   * map's iteration order wins, and that order is not fixed for a Hashtable. It returns null when
   * nothing matches; a null aValue matches only an entry whose value is null.
   */
  private Object findKey(Map aMap, Object aValue) {
    Object lObjectValue = null;
    
    Object[] lKeySet = aMap.entrySet().toArray();
    if (lKeySet != null) {
      for (int i=0, iCount=lKeySet.length; i<iCount; i++) {
        Map.Entry lEntry = (Map.Entry) lKeySet[i];
        Object lEntryValue = lEntry.getValue();
        if (aValue != null ? aValue.equals(lEntryValue) : lEntryValue == null) {
          Object lKey = lEntry.getKey();
          lObjectValue = lKey;
          break;
        }
      }
    }
    return lObjectValue;
  }
  
  /**
   * Each server is synced in its own transaction, and syncServer logs its own failures, so one
   * failing server does not stop the rest. The cleanup after that uses a separate transaction and
   * looks at ldap groups from all servers together.
   */
  public void refreshAllServers(ServerSettings aSettings, NamedPermissionGroup[] aGroups) {
    LdapLog.log("Refresh all ldap server(s)...");
    LdapServer[] lServers = aSettings.getLdapServers();
    if (lServers != null) {
      for (LdapServer lServer : lServers) {
        syncServer(lServer, aGroups);
      }
    }
    try {
      final PersistentTransaction lTr =
        VPServerDesignPersistentManager.instance().getSession().beginTransaction();
        try {
          // Delete invalid ldap-based user groups
          VPUserGroup[] lLdapGroups = listLdapGroups();
          // for each group, see if there is a users left after above step.
          // if no then consider it is invalid, then remove it from the system
          for(VPUserGroup lGroup : lLdapGroups) {
            boolean removeFlag = true;
            // A group survives only if at least one member has both teamwork access and an active
            // info record; an empty group is deleted.
            for(VPUser user : lGroup.users.toArray()) {
              // check the teamwork active
              if (user.getAccessTeamwork() && user.getInfo().getActive()) {
                removeFlag = false;
                break;
              }
            }
            if (removeFlag)
              VPUserGroupDAO.deleteAndDissociate(lGroup);
          }

          TeamworkServerConfig.getModule().setLdapLastRefreshTime(new Timestamp(System.currentTimeMillis()));
          TeamworkServerConfig.saveModule();
          lTr.commit();
        }
        catch (Throwable t) {
          lTr.rollback();
          // The outer catch only logs, so refresh failures never reach the caller.
          throw t;
        }
    }
    catch (Throwable th) {
      Lg.l(th);
    }
    LdapLog.log("Refresh completed.");
  }
  
  /**
   * The email key is the role's code when aUseEmail is true and its description otherwise. Among
   * the users restrictToIdP allows, it prefers one already bound to this setting, then claims one
   * bound to no setting. If matches exist but all belong to other settings, it returns null and
   * the user is skipped. If there are no matches, a new user is created.
   */
  protected VPUser findOrCreateUser(LdapServer aServer, PermissionRole aUser, TWLDAPSetting aLdapSetting, boolean aUseEmail) throws PersistentException {
    VPUser lVpUser = null;
    VPUserCriteria criteria = new VPUserCriteria();
    SamlLoginHandler.restrictToIdP(criteria);
    criteria.createInfoCriteria().email.eq(aUseEmail? aUser.getCode() : aUser.getDescription());
    VPUser[] lExistingUsers = criteria.listVPUser();
    for (VPUser lVpUserInstance : lExistingUsers) {
      // Settings are compared with ==, so only the same object instance counts as a match.
      if (lVpUserInstance.getLdapSetting() == aLdapSetting) {
        lVpUser = lVpUserInstance;
        break;
      }
    }
    
    // not belongs to any setting
    if (lVpUser == null) {
      for (VPUser lVpUserInstance : lExistingUsers) {
        if (lVpUserInstance.getLdapSetting() == null) {
          lVpUser = lVpUserInstance;
          break;
        }
      }
      if (lVpUser == null && lExistingUsers.length > 0) {
        LdapLog.log("User " + aUser.getDescription() + " found but not in same ldap setting, ignored");
        return null;
      }
    }
    if (lVpUser == null) {
      // Log User Info here
      lVpUser = createUser(aUser, aLdapSetting, aUseEmail);
      LdapLog.log("Create user " + lVpUser.getInfo().getName() + "(" + lVpUser.getId() + ") : " + describePermissions(lVpUser));
    }
    else {
      // Log diff info here
      updateUser(lVpUser, aUser, aLdapSetting);
      LdapLog.log("Update user " + lVpUser.getInfo().getName() + "(" + lVpUser.getId() + ") : " + describePermissions(lVpUser));
    }
    return lVpUser;
  }
  
  /**
   * Lists only these seven flags, in this fixed order and comma-separated. A user with create and
   * update project rights gives "[Create Project,Update Project]", and one with none of the seven
   * gives "[]".
   */
  protected static String describePermissions(VPUser lVpUser) {
    StringBuffer desc = new StringBuffer();
    desc.append("[");
    boolean start = true;
    if (lVpUser.getCreateTWProject()) {
      if (start)
        start = false;
      else
        desc.append(",");
      desc.append("Create Project");
    }
    if (lVpUser.getUpdateTWProject()) {
      if (start)
        start = false;
      else
        desc.append(",");
      desc.append("Update Project");
    }
    if (lVpUser.getDeleteTWProject()) {
      if (start)
        start = false;
      else
        desc.append(",");
      desc.append("Delete Project");
    }
    if (lVpUser.getCreateUser()) {
      if (start)
        start = false;
      else
        desc.append(",");
      desc.append("Create User");
    }
    if (lVpUser.getUpdateUser()) {
      if (start)
        start = false;
      else
        desc.append(",");
      desc.append("Update User");
    }
    if (lVpUser.getCreateGroup()) {
      if (start)
        start = false;
      else
        desc.append(",");
      desc.append("Create Group");
    }
    if (lVpUser.getUpdateGroup()) {
      if (start)
        start = false;
      else
        desc.append(",");
      desc.append("Update Group");
    }
    desc.append("]");
    return desc.toString();
  }
  
  public void syncServer(LdapServer aServer, NamedPermissionGroup[] aNamedGrps) {
    LdapLog.log("Processing server " + aServer.getConnection().getUrl() + "...");
    // Shared with listUsers, listUserGroups and syncPredefinedGroup so one DN maps to one
    // PermissionRole for the whole pass.
    Map aTree = new HashMap();

    // aUsers collects every VPUser seen in this pass; users of this setting missing from it are
    // deactivated at the end. aGroups collects every persisted group touched, so other ldap groups
    // lose this setting's users.
    List aUsers = new Vector();
    List aGroups = new Vector();

    String lUser = aServer.getBindDn();
    String lPwd = aServer.getBindPassword();
    try {
      final PersistentTransaction t =
        VPServerDesignPersistentManager.instance().getSession().beginTransaction();
        
        try {
          LdapSyncService lLService = new LdapSyncService();
          DirContext lDirCtx = lLService.loginByDn(aServer.getConnection(), lUser, lPwd);
          try {
          if (lDirCtx != null) {
            TWLDAPSetting lCachedSetting = TWLDAPSettingDAO.loadTWLDAPSettingByORMID(aServer.getSettingId());
            // allowOverridePermission is true only when the first named group is enabled.
            // updateUser reads the flag to skip applyPermissions, so it is saved before any user
            // is processed.
            lCachedSetting.setAllowOverridePermission(aNamedGrps != null && aNamedGrps.length > 0 && aNamedGrps[0].isEnabled());
            TWLDAPSettingDAO.save(lCachedSetting);

            PermissionRole[] lRoles = listUsers(aServer, lDirCtx, aTree);
            if (lRoles != null) {
              LdapLog.log(lRoles.length + " user(s) found in " + aServer.getUserBaseDn());
              for (PermissionRole lUserInstance : lRoles) {
                  // aUseEmail is true only when there are no predefined groups. For
                  // "cn=someone,ou=Users,o=example", the email key is then "someone" rather than
                  // the principal name.
                  VPUser lVpUser = findOrCreateUser(aServer, lUserInstance, lCachedSetting, aNamedGrps == null);
                if (lVpUser != null)
                  aUsers.add(lVpUser);
              }
            }
            // Discovered groups are listed before the predefined groups are expanded; the
            // predefined groups are then appended after them, so both kinds share one persistence
            // loop.
            PermissionGroup[] lGrps = listUserGroups(aServer, lDirCtx, aTree);
            if (aNamedGrps != null) {
              for (NamedPermissionGroup lNamedGrp : aNamedGrps) {
                syncPredefinedGroup(aServer, lDirCtx, lNamedGrp, aTree, aUsers);
                LdapLog.log(lNamedGrp.getRoles().length + " user(s) found in predefined user group: " + lNamedGrp.getLabel());
              }
            }
            if (lGrps == null) {
              lGrps = aNamedGrps;
            }
            else if (aNamedGrps != null) {
              PermissionGroup[] lGs = new PermissionGroup[lGrps.length + aNamedGrps.length];
              System.arraycopy(lGrps, 0, lGs, 0, lGrps.length);
              System.arraycopy(aNamedGrps, 0, lGs, lGrps.length, aNamedGrps.length);
              lGrps = lGs;
            }
            if (lGrps != null) {
              LdapLog.log(lGrps.length + " group(s) found");
              for (PermissionGroup lGrp : lGrps) {
                // A group with no name, such as a predefined group whose lookup failed, is not
                // persisted. Since it never reaches aGroups, an existing ldap group with that name
                // loses this setting's users in the cleanup below.
                if (lGrp.getName() != null) {
                  VPUserGroupCriteria lCriteria = new VPUserGroupCriteria();
                  // Groups are matched by name only, taking the first result, so an existing
                  // non-ldap group with the same name is adopted and flagged ldap.
                  lCriteria.Name.eq(lGrp.getName());
                  lCriteria.setMaxResults(1);
                  VPUserGroup lGroup = lCriteria.uniqueVPUserGroup();
                  if (lGroup == null) {
                    lGroup = VPUserGroupDAO.createVPUserGroup();
                    lGroup.setUserGroupId(OrganizationIdSequencer.getCurrent().nextUserGroupId());
                    lGroup.setTwId(IdGenerator.nextId());
                    lGroup.setName(lGrp.getName());
                    LdapLog.log("Create user group " + lGrp.getName() + "(" + lGroup.getId() + ")");
                  }
                  else {
                    LdapLog.log("Checking user(s) in group " + lGrp.getName() + "(" + lGroup.getId() + ")");
                  }
                  lGroup.setActive(true);
                  lGroup.setLdap(true);
                  List lAllowedUsers = new Vector();
                  // The collector records membership additions and removals for this group; sync()
                  // is called once both steps are done.
                  ChangeCollector collector = ChangeCollector.forGroup(lGroup);
                  aGroups.add(lGroup);
                  for (PermissionRole lGrpUser :lGrp.getRoles()) {
                    PermissionRole lInstUser = lGrpUser;
                    // The DN must end with the user base DN string, compared with case.
                    // "cn=x,ou=Other,o=example" is ignored under "ou=Users,o=example". This mainly
                    // filters predefined-group members, which can live anywhere.
                    if (aServer.getUserBaseDn() != null && !lInstUser.getName().endsWith(aServer.getUserBaseDn())) {
                      LdapLog.log("User " + lInstUser.getDescription() + "(" + lInstUser.getName() + ") found but not under " + aServer.getUserBaseDn() + ", ignored.");
                    }
                    else {
                      VPUserCriteria tempVPUserCriteria = new VPUserCriteria();
                      SamlLoginHandler.restrictToIdP(tempVPUserCriteria);
                      tempVPUserCriteria.createInfoCriteria().email.eq(lGrpUser.getDescription());
                      tempVPUserCriteria.uniqueVPUser();
                      // Same email-key rule as the first user pass, so a member already handled
                      // there is found again rather than created twice.
                      VPUser lVpUser = findOrCreateUser(aServer, lGrpUser, lCachedSetting, aNamedGrps == null);
                      if (lVpUser != null && !aUsers.contains(lVpUser))
                        aUsers.add(lVpUser);
                      if (lVpUser != null) {
                        if (!lGroup.users.contains(lVpUser)) {
                          LdapLog.log("Add user " + lVpUser.getInfo().getName() + "(" + lVpUser.getId() + ") to group");
                          lGroup.users.add(lVpUser);
                          collector.addAddition(lVpUser);
                        }
                        lAllowedUsers.add(lVpUser);
                      }
                    }
                  }
                  // The group is saved with its new members before stale members are removed.
                  VPUserGroupDAO.save(lGroup);
                  // Remove user in this group but not in this group any more
                  for (VPUser lOldGroupUser : lGroup.users.toArray()) {
                    if (!lAllowedUsers.contains(lOldGroupUser)) {
                      if (lOldGroupUser.getLdapSetting() == lCachedSetting) { // Current LDAP Setting only
                        LdapLog.log("Remove user " + lOldGroupUser.getInfo().getName() + "(" + lOldGroupUser.getId() + ") from group");
                        lGroup.users.remove(lOldGroupUser);
                        collector.addRemoval(lOldGroupUser);
                        VPUserDAO.save(lOldGroupUser);
                      }
                    }
                  }
                  collector.sync();
                }
              }
            }
            // Remove this setting's users from ldap groups that were not found
            VPUserGroupCriteria criteria2 = new VPUserGroupCriteria();
            criteria2.ldap.eq(true);
            VPUserGroup[] lActivedGroups = criteria2.listVPUserGroup();
            // Only ldap groups that this pass did not process are emptied here.
            for (VPUserGroup lPrivGroup : lActivedGroups) {
              if (!aGroups.contains(lPrivGroup)) {
                ChangeCollector collector = ChangeCollector.forGroup(lPrivGroup);
                // Remove users from inactive group
                for (VPUser lVpUser2 : lPrivGroup.users.toArray()) {
                  if (lVpUser2.getLdapSetting() == lCachedSetting) {      // Current LDAP Setting only
                    LdapLog.log("Remove user " + lVpUser2.getInfo().getName() + "(" + lVpUser2.getId() + ") from group");
                    lPrivGroup.users.remove(lVpUser2);
                    collector.addRemoval(lVpUser2);
                    VPUserDAO.save(lVpUser2);
                  }
                }
                collector.sync();
              }
            }
            // Deactive inactive user
            VPUserCriteria infoCriteria = new VPUserCriteria();
            // Targets users bound to this setting with a non-empty DN. Those not seen in this pass
            // lose teamwork access and are unbound, so a later sync can claim them again through
            // findOrCreateUser's no-setting branch.
            infoCriteria.LdapDN.isNotNull();
            infoCriteria.LdapDN.ne("");
            infoCriteria.createLdapSettingCriteria().Id.eq(lCachedSetting.getId());
            VPUser[] lActivedUsers = infoCriteria.listVPUser();
            for (VPUser lPrivUser : lActivedUsers) {
              if (!aUsers.contains(lPrivUser)) {
                LdapLog.log("Deactive user " + lPrivUser.getInfo().getName() + "(" + lPrivUser.getId() + ")");
                lPrivUser.setAccessTeamwork(false);
                lPrivUser.setLdapDN(null);
                lPrivUser.setLdapSetting(null);
                VPUserDAO.save(lPrivUser);
              }
            }
          }
          else {
            // A failed bind changes nothing, but the empty transaction still commits.
            LdapLog.log("Connection failure");
          }
          }
          finally {
            // The directory context is closed before the commit, whether the sync succeeded or
            // threw.
            if (lDirCtx != null) {
              try {
                lDirCtx.close();
              }
              catch (NamingException e) {
                Lg.l(e);
              }
            }
          }
          t.commit();
        }
        catch (Throwable th) {
          // The rollback undoes the whole server's changes; the rethrown error reaches only the
          // outer catch, which logs it.
          t.rollback();
          throw th;
        }
    }
    catch (Throwable th) {
      Lg.l(th);
    }
  }

  /**
   * Without a mapped vptw_isVPTWUser attribute, every entry directly under aName is returned.
   * Otherwise it first tries "(attr=true)" or "(attr=TRUE)", depending on upperCaseFilter. If that
   * returns nothing, it tries the other case and, on success, uses that result and flips the
   * static flag so later searches start with the working case. If both return nothing, the empty
   * first result is returned.
   */
  private NamingEnumeration searchWithFilter(DirContext context, String aName, LdapServer aServer)
      throws NamingException {
    Lg.d("-- teamwork ctxSearch -- ");
    String lField = null;
    String lPropertyName = null;
    try {
      lField = (String)aServer.getAttributeMap().get("vptw_isVPTWUser");
      if (lField != null)
        lPropertyName = upperCaseFilter ? "("+lField+"=TRUE)" : "("+lField+"=true)";
    }
    catch (Exception lE) {
      Lg.l(lE);
    }
    Lg.d("lFilter |" + lPropertyName + "|");
    NamingEnumeration lSearchResult = null;
    if (lPropertyName == null) {
      lSearchResult = context.search(aName, null);
    }
    else {
      // Null controls mean default one-level scope; hasMoreElements only peeks, so the enumeration
      // is still complete when returned.
      lSearchResult = context.search(aName, lPropertyName, null);
      boolean goodFilter = false;
      if (lSearchResult != null) {
        Lg.d("Result " + lSearchResult.hasMoreElements());
        goodFilter = lSearchResult.hasMoreElements();
      }
      else if (lSearchResult != null) {
        Lg.d("Result null");
      }
      if (!goodFilter) {
        // retry with the boolean value in the other case
        String lAlternativePropertyName = null;
        if (lField != null && !lField.equals("")) {
          if (upperCaseFilter) {
            lAlternativePropertyName = "("+lField+"=true)";    // convert to lower case
          }
          else {
            lAlternativePropertyName = "("+lField+"=TRUE)";    // convert to upper case
          }
          Lg.d("Filter |" + lPropertyName + "| does not work, try filter |" + lAlternativePropertyName + "|");
          NamingEnumeration lSearchResult2 = context.search(aName, lAlternativePropertyName, null);
          if (lSearchResult2 != null) {
            Lg.d("Result2 " + lSearchResult2.hasMoreElements());
            if (lSearchResult2.hasMoreElements()) {
              lSearchResult = lSearchResult2;
              upperCaseFilter = !upperCaseFilter;  // Next property will changed if found
            }
          }
          else if (lSearchResult != null) {
            Lg.d("Result2 null");
          }
        }
      }
    }
    return lSearchResult;
  }
  
  /**
   * Marks the user as directory-authenticated with teamwork access, and overwrites the DN, active
   * state and display name (the role's code). Rights are reapplied unless the setting allows
   * overriding permissions. The user is then bound to aLdapSetting, which must be non-null.
   */
  public static void updateUser(VPUser aUser, PermissionRole aPermission, TWLDAPSetting aLdapSetting) throws PersistentException {
    if (aUser != null && aPermission != null) {
      aUser.setLdapAuthentication(true);
      aUser.setAccessTeamwork(true);
      aUser.setLdapDN(aPermission.getName());
      boolean lActive = aPermission.isAllowAll();
      aUser.getInfo().setActive(lActive);
      aUser.getInfo().setModifiedAt(System.currentTimeMillis());
      aUser.getInfo().setName(aPermission.getCode());
      aUser.setTwActive(lActive);
      if (aLdapSetting.getAllowOverridePermission()) {
        LdapLog.log("Ignore permission " + aUser.getInfo().getName() + "(" + aUser.getId() + ")");
      }
      else {
        applyPermissions(aPermission, aUser);
      }
      aUser.setLdapSetting(aLdapSetting);
      VPUserDAO.save(aUser);
    }
  }

  private VPUser[] listLdapUsers() throws PersistentException {
    VPUserCriteria s = new VPUserCriteria();
    s.LdapAuthentication.eq(true);
    return s.listVPUser();
  }
  
  private VPUserGroup[] listLdapGroups() throws PersistentException {
    VPUserGroupCriteria s = new VPUserGroupCriteria();
    s.ldap.eq(true);
    return s.listVPUserGroup();
  }
  
  /**
   * Uses the role's code as the email when pUseEmail is true and its description otherwise, and
   * gives the user the role named "User". Unlike updateUser, permissions are always applied
   * regardless of the override flag. All members are marked for reload after the save.
   */
  public static VPUser createUser(PermissionRole pPermission, TWLDAPSetting pLdapSetting, boolean pUseEmail)
  		throws org.orm.PersistentException {
    String lName;
    if (pUseEmail) {
      lName = pPermission.getCode();
    }
    else {
      lName = pPermission.getDescription();
    }
    VPUser lUser = UserManager.createUserByEmail(lName);
    lUser.setLdapAuthentication(true);
    VPRoleCriteria criteria = new VPRoleCriteria();
    criteria.Name.eq("User");
    lUser.setvPRole(criteria.uniqueVPRole());
    lUser.setSystemUser(false);
    lUser.setAccessTeamwork(true);
    lUser.setTwId(IdGenerator.nextId());
    lUser.setLdapDN(pPermission.getName());
    lUser.getInfo().setName(pPermission.getCode());
    lUser.getInfo().setActive(pPermission.isAllowAll());
    lUser.getInfo().setModifiedAt(System.currentTimeMillis());
    lUser.getInfo().setUserInfoId(OrganizationIdSequencer.getCurrent().nextUserInfoId());
    lUser.setTwActive(pPermission.isAllowAll());
    applyPermissions(pPermission, lUser);
    lUser.setLdapSetting(pLdapSetting);
    lUser.setClientEvalExpiryDate(SignedTokens.createToken(lUser.getTwId(), 17164671205000L));
    VPUserDAO.save(lUser);
    SelriTiaService.markAllMembersReload();
    return lUser;
  }
  
  /**
   * For each right, an explicit value on the role wins. Otherwise the right is the OR of that
   * right across the role's groups, and false when there are no groups. A role without an explicit
   * create-user value, in groups granting false and true, gets true.
   */
  public static void applyPermissions(PermissionRole pPermission, VPUser aUser) {
    if (pPermission.hasCreateUser())
      aUser.setCreateUser(pPermission.isCreateUser());
    else {
      // Starts false and ORs each group's flag, so a single granting group is enough; every right
      // below follows this same pattern.
      boolean lPermissionToSet = false;
      PermissionGroup[] lGroups = pPermission.getGroups();
      if (lGroups != null) {
        for (PermissionGroup lPGrp : lGroups) {
          lPermissionToSet |= lPGrp.isCreateUser();
        }
      }
      aUser.setCreateUser(lPermissionToSet);
    }

    if (pPermission.hasUpdateUser())
      aUser.setUpdateUser(pPermission.isUpdateUser());
    else {
      boolean lPermissionToSet = false;
      PermissionGroup[] lGroups = pPermission.getGroups();
      if (lGroups != null) {
        for (PermissionGroup lPGrp : lGroups) {
          lPermissionToSet |= lPGrp.isUpdateUser();
        }
      }
      aUser.setUpdateUser(lPermissionToSet);
    }

    if (pPermission.hasCreateGroup())
      aUser.setCreateGroup(pPermission.isCreateGroup());
    else {
      boolean lPermissionToSet = false;
      PermissionGroup[] lGroups = pPermission.getGroups();
      if (lGroups != null) {
        for (PermissionGroup lPGrp : lGroups) {
          lPermissionToSet |= lPGrp.isCreateGroup();
        }
      }
      aUser.setCreateGroup(lPermissionToSet);
    }

    if (pPermission.hasUpdateGroup())
      aUser.setUpdateGroup(pPermission.isUpdateGroup());
    else {
      boolean lPermissionToSet = false;
      PermissionGroup[] lGroups = pPermission.getGroups();
      if (lGroups != null) {
        for (PermissionGroup lPGrp : lGroups) {
          lPermissionToSet |= lPGrp.isUpdateGroup();
        }
      }
      aUser.setUpdateGroup(lPermissionToSet);
    }

    if (pPermission.hasCreateProject())
      aUser.setCreateTWProject(pPermission.isCreateProject());
    else {
      boolean lPermissionToSet = false;
      PermissionGroup[] lGroups = pPermission.getGroups();
      if (lGroups != null) {
        for (PermissionGroup lPGrp : lGroups) {
          lPermissionToSet |= lPGrp.isCreateProject();
        }
      }
      aUser.setCreateTWProject(lPermissionToSet);
    }

    if (pPermission.hasUpdateProject())
      aUser.setUpdateTWProject(pPermission.isUpdateProject());
    else {
      boolean lPermissionToSet = false;
      PermissionGroup[] lGroups = pPermission.getGroups();
      if (lGroups != null) {
        for (PermissionGroup lPGrp : lGroups) {
          lPermissionToSet |= lPGrp.isUpdateProject();
        }
      }
      aUser.setUpdateTWProject(lPermissionToSet);
    }

    if (pPermission.hasDeleteProject())
      aUser.setDeleteTWProject(pPermission.isDeleteProject());
    else {
      boolean lPermissionToSet = false;
      PermissionGroup[] lGroups = pPermission.getGroups();
      if (lGroups != null) {
        for (PermissionGroup lPGrp : lGroups) {
          lPermissionToSet |= lPGrp.isDeleteProject();
        }
      }
      aUser.setDeleteTWProject(lPermissionToSet);
    }

    if (pPermission.hasAccessLockedContent())
      aUser.setAllowAccessLockedContent(pPermission.isAccessLockedContent());
    else {
      boolean lPermissionToSet = false;
      PermissionGroup[] lGroups = pPermission.getGroups();
      if (lGroups != null) {
        for (PermissionGroup lPGrp : lGroups) {
          lPermissionToSet |= lPGrp.isAccessLockedContent();
        }
      }
      aUser.setAllowAccessLockedContent(lPermissionToSet);
    }

    if (pPermission.hasManageReferenceProject())
      aUser.setManageRefProject(pPermission.isManageReferenceProject());
    else {
      boolean lPermissionToSet = false;
      PermissionGroup[] lGroups = pPermission.getGroups();
      if (lGroups != null) {
        for (PermissionGroup lPGrp : lGroups) {
          lPermissionToSet |= lPGrp.isManageReferenceProject();
        }
      }
      aUser.setManageRefProject(lPermissionToSet);
    }

    if (pPermission.hasChangeProjectOptions())
      aUser.setChangeProjectOptions(pPermission.isChangeProjectOptions());
    else {
      boolean lPermissionToSet = false;
      PermissionGroup[] lGroups = pPermission.getGroups();
      if (lGroups != null) {
        for (PermissionGroup lPGrp : lGroups) {
          lPermissionToSet |= lPGrp.isChangeProjectOptions();
        }
      }
      aUser.setChangeProjectOptions(lPermissionToSet);
    }

    if (pPermission.hasConfigProjectStereotype())
      aUser.setConfigProjectStereotype(pPermission.isConfigProjectStereotype());
    else {
      boolean lPermissionToSet = false;
      PermissionGroup[] lGroups = pPermission.getGroups();
      if (lGroups != null) {
        for (PermissionGroup lPGrp : lGroups) {
          lPermissionToSet |= lPGrp.isConfigProjectStereotype();
        }
      }
      aUser.setConfigProjectStereotype(lPermissionToSet);
    }

    if (pPermission.hasConfigDefaultTaggedValues())
      aUser.setConfigDefaultTaggedValues(pPermission.isConfigDefaultTaggedValues());
    else {
      boolean lPermissionToSet = false;
      PermissionGroup[] lGroups = pPermission.getGroups();
      if (lGroups != null) {
        for (PermissionGroup lPGrp : lGroups) {
          lPermissionToSet |= lPGrp.isConfigDefaultTaggedValues();
        }
      }
      aUser.setConfigDefaultTaggedValues(lPermissionToSet);
    }

    // The explicit values for this right and the next are read through get-prefixed accessors on
    // the role, while the group fallback still uses the is-prefixed ones.
    if (pPermission.hasConfigUeXcelerStatus())
      aUser.setConfigUxStatus(pPermission.getConfigUeXcelerStatus());
    else {
      boolean lPermissionToSet = false;
      PermissionGroup[] lGroups = pPermission.getGroups();
      if (lGroups != null) {
        for (PermissionGroup lPGrp : lGroups) {
          lPermissionToSet |= lPGrp.isConfigUeXcelerStatus();
        }
      }
      aUser.setConfigUxStatus(lPermissionToSet);
    }

    if (pPermission.hasManageTaskPoolStatus())
      aUser.setManageTaskPoolStatus(pPermission.getManageTaskPoolStatus());
    else {
      boolean lPermissionToSet = false;
      PermissionGroup[] lGroups = pPermission.getGroups();
      if (lGroups != null) {
        for (PermissionGroup lPGrp : lGroups) {
          lPermissionToSet |= lPGrp.isManageTaskPoolStatus();
        }
      }
      aUser.setManageTaskPoolStatus(lPermissionToSet);
    }

    if (pPermission.hasConfigRequirements())
      aUser.setConfigRequirements(pPermission.isConfigRequirements());
    else {
      boolean lPermissionToSet = false;
      PermissionGroup[] lGroups = pPermission.getGroups();
      if (lGroups != null) {
        for (PermissionGroup lPGrp : lGroups) {
          lPermissionToSet |= lPGrp.isConfigRequirements();
        }
      }
      aUser.setConfigRequirements(lPermissionToSet);
    }

    if (pPermission.hasConfigProjectManagementLookups())
      aUser.setProjectManagementLookups(pPermission.isConfigProjectManagementLookups());
    else {
      boolean lPermissionToSet = false;
      PermissionGroup[] lGroups = pPermission.getGroups();
      if (lGroups != null) {
        for (PermissionGroup lPGrp : lGroups) {
          lPermissionToSet |= lPGrp.isConfigProjectManagementLookups();
        }
      }
      aUser.setProjectManagementLookups(lPermissionToSet);
    }

    if (pPermission.hasConfigViewpoints())
      aUser.setConfigViewpoints(pPermission.isConfigViewpoints());
    else {
      boolean lPermissionToSet = false;
      PermissionGroup[] lGroups = pPermission.getGroups();
      if (lGroups != null) {
        for (PermissionGroup lPGrp : lGroups) {
          lPermissionToSet |= lPGrp.isConfigViewpoints();
        }
      }
      aUser.setConfigViewpoints(lPermissionToSet);
    }

    if (pPermission.hasConfigBusinessRuleKeywords())
      aUser.setBusinessRuleKeywords(pPermission.isConfigBusinessRuleKeywords());
    else {
      boolean lPermissionToSet = false;
      PermissionGroup[] lGroups = pPermission.getGroups();
      if (lGroups != null) {
        for (PermissionGroup lPGrp : lGroups) {
          lPermissionToSet |= lPGrp.isConfigBusinessRuleKeywords();
        }
      }
      aUser.setBusinessRuleKeywords(lPermissionToSet);
    }

    // Tag and branch rights follow the same explicit-then-groups rule and are written through the
    // tw-prefixed setters.
    if (pPermission.hasCreateTag())
      aUser.setTwCreateTag(pPermission.isCreateTag());
    else {
      boolean lPermissionToSet = false;
      PermissionGroup[] lGroups = pPermission.getGroups();
      if (lGroups != null) {
        for (PermissionGroup lPGrp : lGroups) {
          lPermissionToSet |= lPGrp.isCreateTag();
        }
      }
      aUser.setTwCreateTag(lPermissionToSet);
    }

    if (pPermission.hasCreateBranch())
      aUser.setTwCreateBranch(pPermission.isCreateBranch());
    else {
      boolean lPermissionToSet = false;
      PermissionGroup[] lGroups = pPermission.getGroups();
      if (lGroups != null) {
        for (PermissionGroup lPGrp : lGroups) {
          lPermissionToSet |= lPGrp.isCreateBranch();
        }
      }
      aUser.setTwCreateBranch(lPermissionToSet);
    }

    if (pPermission.hasMergeBranch())
      aUser.setTwMergeBranch(pPermission.isMergeBranch());
    else {
      boolean lPermissionToSet = false;
      PermissionGroup[] lGroups = pPermission.getGroups();
      if (lGroups != null) {
        for (PermissionGroup lPGrp : lGroups) {
          lPermissionToSet |= lPGrp.isMergeBranch();
        }
      }
      aUser.setTwMergeBranch(lPermissionToSet);
    }

    if (pPermission.hasDeleteBranch())
      aUser.setTwDeleteBranch(pPermission.isDeleteBranch());
    else {
      boolean lPermissionToSet = false;
      PermissionGroup[] lGroups = pPermission.getGroups();
      if (lGroups != null) {
        for (PermissionGroup lPGrp : lGroups) {
          lPermissionToSet |= lPGrp.isDeleteBranch();
        }
      }
      aUser.setTwDeleteBranch(lPermissionToSet);
    }
  }
}
