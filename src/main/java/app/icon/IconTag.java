package app.icon;

/**
 * Marker interface.
 */
interface IconTag {

}
