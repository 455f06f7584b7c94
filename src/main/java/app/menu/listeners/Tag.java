/*
 * Declares an empty package-private interface with no methods to implement.
 */
package app.menu.listeners;

interface Tag {
}
