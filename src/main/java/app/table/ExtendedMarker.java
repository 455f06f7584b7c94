/*
 * Marker interface that extends ModelHolder without adding any members.
 */
package app.table;

public interface ExtendedMarker extends ModelHolder { }
