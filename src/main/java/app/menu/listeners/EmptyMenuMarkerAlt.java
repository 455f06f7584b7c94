/*
 * Declares an empty package-private class with no fields or methods.
 */
package app.menu.listeners;

class EmptyMenuMarkerAlt {}
