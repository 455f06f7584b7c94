/*
 * Declares a public class with no fields or methods.
 */
package app.icon;

public class PlaceholderIcons {
}
