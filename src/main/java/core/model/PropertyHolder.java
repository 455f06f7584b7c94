package core.model;

/**
 * Stand-in for an element whose properties the modelling engine sets by name (not in this tree, not
 * rebuilt), as the sync listener's callbacks name it; it holds nothing and reads no project file.
 */
public class PropertyHolder {
}
