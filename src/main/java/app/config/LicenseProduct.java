/*
 * Two license products, each holding its lower-case text value.
 */
package app.config;

public enum LicenseProduct {
    
  Teamwork("teamwork"), Publication("publication");

  public final String value;

  LicenseProduct(String theValue) {
    value = theValue;
  }
}
