/*
 * Only string constants are declared, so implementers and importers share one spelling of each
 * name; nothing here reads or writes a file.
 */
package app.ldap;

/**
 * Element and attribute names of the Teamwork Server configuration xml.
 */

public interface TeamworkConfigKeys {

  public final static String TEAMWORK_SERVER = "TeamworkServer";

  /**
   * Same text as ServerConfigKeys.ENCODING_BASE64. A class implementing both interfaces must
   * qualify either name, since an unqualified use is ambiguous and does not compile.
   */
  public final static String ENCODING_BASE64 = "base64";

  public final static String ACTIVE = "active";

  public final static String LATEST_CHECKOUT_VERSION = "latestCheckoutVersion";
  /**
   * USER_RIGHTS and USER_RIGHT differ only by the trailing s, as do BRANCHES/BRANCH and
   * PROJECT_USER_GROUPS/PROJECT_USER_GROUP, so a slip picks the other name.
   */
  public final static String USER_RIGHTS = "UserRights";
  public final static String USER_RIGHT = "UserRight";
  public final static String ENABLED = "enabled";
  public final static String PROJECT_REPOSITORY = "ProjectRepository";
  public final static String PROJECT_USERS = "ProjectUsers";
  public final static String PROJECT = "Project";
  public final static String PROJECT_DIR = "projectDir";
  public final static String NAME = "name";
  public final static String DESCRIPTION = "description";
  public final static String PROJECT_USER = "ProjectUser";
  public final static String VERSION = "version";
  public final static String PROJECT_ID = "projectId";
  public final static String LAST_CHECKOUT_PROJECT_VERSIONS = "LastCheckoutProjectVersions";
  public final static String PROJECT_VERSION = "ProjectVersion";
  public final static String DATE_TIME = "dateTime";
  public final static String USER_REPOSITORY = "UserRepository";
  public final static String ADMIN_USER = "AdminUser";
  public final static String USER_ID = "userId";
  public final static String USER = "User";
  /**
   * ID also exists in ServerConfigKeys, with the same ambiguity rule for classes implementing
   * both.
   */
  public final static String ID = "id";
  public final static String USER_NAME = "userName";
  public final static String PASSWORD = "password";
  /**
   * PASSWORD and PASSWORD_UTF8 are distinct names, so code reading one does not see a value stored
   * under the other.
   */
  public final static String PASSWORD_UTF8 = "passwordUTF8";
  public final static String BRANCHES = "Branches";
  public final static String BRANCH = "Branch";
  public final static String BRANCH_NAME = "branchName";
  public final static String PURGE_OPTION = "PurgeOption";
  public final static String PURGE = "purge";
  public final static String PURGE_REPOSITORY_COUNT = "purgeRepositoryCount";
  public final static String USER_GROUP = "UserGroup";
  public final static String PROJECT_USER_GROUPS = "ProjectUserGroups";
  public final static String PROJECT_USER_GROUP = "ProjectUserGroup";
  /**
   * Its value starts with a capital, unlike USER_ID and PROJECT_ID, and XML names match with exact
   * case.
   */
  public final static String USER_GROUP_ID = "UserGroupId";
  /**
   * Differs from ServerConfigKeys.AUTHENTICATION_METHOD, whose value is authenticationMethod.
   */
  public final static String AUTHENTICATION_METHOD_TYPE = "AuthenticationMethodType";

  /**
   * The relative location of the configuration xml file.
   */
  public final static String TEAMWORK_CONFIG_PATH = "config/teamworkServer.xml";
}
