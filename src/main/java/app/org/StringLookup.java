/*
 * Contract for resolving a string key to a string value.
 */
package app.org;

public interface StringLookup {

  String lookup(String key);

}
