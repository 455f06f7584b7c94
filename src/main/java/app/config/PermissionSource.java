/*
 * Declares how to list, set and test permissions addressed by name.
 */
package app.config;

public interface PermissionSource {
  public Permission[] getPermissions();
  public void setPermission(String name, boolean allowed);
  public boolean hasPermission(String name);
}
