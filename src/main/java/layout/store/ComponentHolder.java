package layout.store;

/** An item of a bar area that may be locked in place (not moved by dragging). */
public interface ComponentHolder {
	boolean isLocked();
}
