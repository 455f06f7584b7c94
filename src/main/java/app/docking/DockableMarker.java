package app.docking;

/**
 * Marker interface.
 */
public interface DockableMarker {
}
