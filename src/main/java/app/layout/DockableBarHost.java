package app.layout;

/** A window or panel whose bars a {@link DockingHost} manages. */
public interface DockableBarHost {
	DockingHost getDockableBarManager();
}
