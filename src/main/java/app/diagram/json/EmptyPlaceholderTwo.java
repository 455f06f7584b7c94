/*
 * Declares another empty package-private class with no members.
 */
package app.diagram.json;

class EmptyPlaceholderTwo {
}
