/*
 * Declares no methods, so implementing it adds a type and no behaviour.
 */
package app.laf.aqua;

interface Marker {
}
