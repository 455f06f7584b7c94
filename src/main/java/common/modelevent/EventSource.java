package common.modelevent;

/*
 * Stand-in for the modelling engine's model event type of that name, as ModelChangeListener receives it;
 * the callers call none of its members.
 */
public interface EventSource {
}
