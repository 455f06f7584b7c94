/*
 * Package-private class with no fields or methods, holding no state.
 */
package app.table;

class EmptyHolder{
}
