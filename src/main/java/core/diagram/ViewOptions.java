package core.diagram;

/**
 * The view settings a wireframe is drawn with. Stand-in: the diagram renderer that would read them
 * is not part of this build, so callers only create it with its defaults.
 */
public class ViewOptions {
}
