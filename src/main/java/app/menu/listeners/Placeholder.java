/*
 * Declares an empty package-private class with no members or behaviour.
 */
package app.menu.listeners;

class Placeholder {
}
