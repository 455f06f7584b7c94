package model.diagram;

/**
 * Stand-in for an anchor a connector ends at of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class Anchor extends Element {



}
