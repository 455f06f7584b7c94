package core.events;

/**
 * Stand-in for the modelling engine's handler of diagram events (opened, changed, closed) in
 * headless rendering; the engine that raises them is not rebuilt, so none arrive.
 */
public class DiagramEventHandler {
}
