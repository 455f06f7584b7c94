package layout.store;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;

/**
 * A mouse input listener that hands every event on to the listener it wraps (a UI delegate's
 * handler, say); subclasses override single events to act before or instead of it.
 */
public class DelegatingMouseListener implements MouseInputListener {

	protected final MouseInputListener delegate;

	public DelegatingMouseListener(MouseInputListener delegate) {
		this.delegate = delegate;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		delegate.mouseClicked(e);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		delegate.mousePressed(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		delegate.mouseReleased(e);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		delegate.mouseEntered(e);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		delegate.mouseExited(e);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		delegate.mouseDragged(e);
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		delegate.mouseMoved(e);
	}
}
