/*
 * Declares a package-private class with no members at all.
 */
package app.pelviria;

class EmptyPlaceholder {

}
