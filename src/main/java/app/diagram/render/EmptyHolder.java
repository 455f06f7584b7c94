/*
 * Declares a package-private class with no members.
 */
package app.diagram.render;

class EmptyHolder {
}
