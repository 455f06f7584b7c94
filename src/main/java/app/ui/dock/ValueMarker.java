package app.ui.dock;

/** Marker interface. */
interface ValueMarker {
}
