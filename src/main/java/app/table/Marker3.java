/*
 * Marker interface with no members; implementing it only tags a type.
 */
package app.table;

public interface Marker3 {
}
