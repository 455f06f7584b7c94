package core.undo;

/**
 * Stand-in for the modelling engine's undo switch. The server has no user editing its models, so
 * it turns undo recording off once at start; the switch stays off for the life of the JVM.
 */
public final class UndoSupport {
	private static volatile boolean undoEnabled = true;

	private UndoSupport() {
	}

	public static void disableUndo() {
		undoEnabled = false;
	}
}
