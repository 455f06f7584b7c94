package core.listeners;

/**
 * Stand-in for the modelling engine's adapter that joins a rendering callback (the object that
 * opens and releases views through a view session) to a diagram model's listener list.
 */
public class ListenerAdapter {
	private final Object callback;

	public ListenerAdapter(Object callback) {
		this.callback = callback;
	}

	public Object getCallback() {
		return callback;
	}
}
