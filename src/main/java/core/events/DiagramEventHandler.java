package core.events;

/**
 * Stand-in for the modelling engine's handler of diagram events; the callers call none of its
 * members.
 */
public class DiagramEventHandler {
}
