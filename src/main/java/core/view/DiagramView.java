package core.view;

import core.diagram.DiagramElement;
import core.diagram.LoadOptions;

/**
 * Stand-in for a view the modelling engine opens on a diagram element of a loaded model (the
 * engine's presentation, resource handle, render lock or cached element). The engine's drawing
 * is not rebuilt: the view keeps only its element, its load state (see {@link LoadOptions}) and
 * whether it was released or disposed.
 */
public class DiagramView {
	private final DiagramElement element;
	private final int state;
	private boolean released;
	private boolean disposed;

	public DiagramView(DiagramElement element, int state) {
		this.element = element;
		this.state = state;
	}

	public DiagramElement getElement() { return element; }

	public int getState() { return state; }
	public int getViewMode() { return state; }
	public int getKind() { return state; }
	public int getHint() { return state; }

	public synchronized boolean isReleased() { return released; }
	public synchronized boolean isValid() { return !released && !disposed; }
	public synchronized boolean isLoaded() { return !disposed; }
	/** Views kept by their session serve later callers too; temporary ones serve only the one that opened them. */
	public synchronized boolean isShared() { return state != LoadOptions.STATE_TEMPORARY; }
	public synchronized boolean isReusable() { return isShared() && !disposed; }

	/** Called by the session that opened the view when it lets the view go. */
	public synchronized void markReleased() { released = true; }

	public synchronized void dispose() { disposed = true; }
	public void close() { dispose(); }
	/** Makes a released view usable again. */
	public synchronized void reset() { released = false; disposed = false; }

}
