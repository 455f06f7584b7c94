package app.config;

/**
 * A named permission with an allowed flag. It is not allowed unless stated otherwise.
 */
public class Permission {
  /**
  * Permission value for: create project
  */
  public final static String CREATE_PROJECT = "Create project";

  /**
   * Permission value for: update project
   */
  public final static String UPDATE_PROJECT = "Update project";

  /**
   * Permission value for: delete project
   */
  public final static String DELETE_PROJECT = "Delete project";

  /**
   * Permission value for: create user
   */
  public final static String CREATE_USER = "Create user";

  /**
   * Permission value for: update user data
   */
  public final static String UPDATE_USER = "Update user";

  /**
   * Permission value for: create group
   */
  public final static String CREATE_GROUP = "Create group";

  /**
   * Permission value for: update group data
   */
  public final static String UPDATE_GROUP = "Update group";

  /**
   * The name is fixed after construction. Only the allowed flag can change.
   */
  private String name = null;
  private boolean allowed = false;

  public boolean isAllowed() {
    return allowed;
  }

  public String getName() {
    return name;
  }

  public void setAllowed(boolean allowed) {
    this.allowed = allowed;
  }

  public Permission(String name) {
    this(name,false);
  }

  public Permission(String name, boolean allowed) {
    this.name = name;
    setAllowed(allowed);
  }

  /**
   * Returns a separate instance, so changing allowed on the copy leaves the original unchanged.
   */
  public Permission copy() {
    return new Permission(getName(), isAllowed());
  }
}
