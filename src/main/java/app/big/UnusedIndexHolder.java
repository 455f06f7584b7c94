/*
 * Declares an empty package-private class with no fields or methods.
 */
package app.big;

class UnusedIndexHolder {
}
