/*
 * Package-private class with no fields, constructors or methods.
 */
package app.big;

class EmptyMarker {
}
