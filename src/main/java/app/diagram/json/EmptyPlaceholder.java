/*
 * Declares an empty package-private class with no members.
 */
package app.diagram.json;

class EmptyPlaceholder {
}
