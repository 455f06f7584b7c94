package ui.themed;

/**
 * Marker interface.
 */
interface ThemeMarker {}
