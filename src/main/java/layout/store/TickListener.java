package layout.store;

import java.awt.Component;
import java.util.EventListener;

/**
 * Hears a {@link RepeatTimer}: its start, each tick with the repeat limit and the tick count,
 * and the stop when the limit is reached.
 */
public interface TickListener extends EventListener {
	void onTick(Component component, int total, int count);

	void onStart(Component component);

	void onStop(Component component);
}
