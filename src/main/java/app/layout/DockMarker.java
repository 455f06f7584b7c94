package app.layout;

/**
 * A dock marker.
 */
public interface DockMarker {
}
