/*
 * Interface with no methods, so implementing it adds no behavior.
 */
package app.table;

public interface Marker2 {
}
