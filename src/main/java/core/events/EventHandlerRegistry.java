package core.events;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the modelling engine's registry of diagram event handlers.
 */
public class EventHandlerRegistry {
	private static final EventHandlerRegistry instance = new EventHandlerRegistry();
	private final List<DiagramEventHandler> handlers = new ArrayList<DiagramEventHandler>();

	public static EventHandlerRegistry getInstance() {
		return instance;
	}

	public synchronized void register(DiagramEventHandler handler) {
		handlers.add(handler);
	}
}
