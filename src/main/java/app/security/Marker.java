/*
 * Empty class with no fields or methods.
 */
package app.security;

public class Marker {
}
