/*
 * Package-private class with no fields or methods, so its instances carry no state.
 */
package app.checkin;

class EmptyHolder {
}
