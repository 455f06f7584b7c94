package app.ldap;

/**
 * Element and attribute names used by ServerConfigWriter. Changing a value changes the file
 * format, and existing files would no longer match.
 */
public interface ServerConfigKeys {

  public final static String ROOT_ELEMENT = "ServerConfig";

  /**
   * A root element attribute that indicates if content is stored in an encoded manner.
   */
  public final static String ENCODING_BASE64 = "base64";

  /**
   * A root element attribute. The value holds the default project directory.
   */
  public final static String DEFAULT_PROJECT_DIR = "defaultProjectDir";

  /**
   * The relative location of the configuration xml file.
   */
  public final static String CONFIG_PATH = "config/serverConfig.xml";

  /**
   * A root element attribute. The value holds the port number.
   */
  public final static String PORT_NUMBER = "portNumber";

  /**
   * A root element attribute. The value holds initial administrator password details.
   * Note:: the value is encoded.
   */
  public final static String ADMIN_PASSWORD = "administratorPassword";

  /**
   * A root element attribute. Selects the auth method:
   * <ul>
   *  <li>0 = default authentication
   *  <li>1 = LDAP authentication
   * </ul>
   */
  public final static String AUTHENTICATION_METHOD = "authenticationMethod";

  /**
   * A node that holds Ldap information.
   * It is a child of the {@link #ROOT_ELEMENT root element} and is not unique. There may be zero ore more child nodes with this name.
   */
  public final static String LDAP_INFO = "LdapInfo";

  /**
   * An optional sub node of a {@link #LDAP_INFO LdapInfo} node holding the {@link #HOST host} and {@link #PORT port}.
   */
  public final static String LDAP_REPOSITORY = "LdapRepository";

  /**
   * A node attribute. The string holds the host address.
   */
  public final static String HOST = "host";

  /**
   * A node attribute. The string holds the port.
   */
  public final static String PORT = "port";

  /**
   * A node attribute holding the user parent entry.
   */
  public final static String USER_PARENT_ENTRY = "userParentEntry";

  /**
   * A node attribute holding the group parent entry.
   */
  public final static String GROUP_PARENT_ENTRY = "groupParentEntry";

  /**
   * Child of LdapInfo that holds Entry elements. It is written only when a server has a non-empty
   * mapping table.
   */
  public final static String LDAP_MAPPING = "LdapMapping";

  /**
   * One Entry per mapping, carrying the key and value attributes.
   */
  public final static String ENTRY = "Entry";

  public final static String KEY = "key";

  public final static String VALUE = "value";

  /**
   * Attribute of LdapInfo holding the LDAP server's id.
   */
  public final static String ID = "id";

}
