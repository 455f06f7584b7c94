package core.model;

/**
 * Stand-in for the common type of the modelling engine's model objects, as listener and renderer
 * callbacks receive them; the callers call none of its members.
 */
public interface ModelObject {
}
