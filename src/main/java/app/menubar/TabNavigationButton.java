package app.menubar;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import layout.store.ArrowButton;

/**
 * Arrow button of a TabbedPaneUi that keeps its own rollover and pressed state for painting:
 * subclasses register it as its own mouse and mouse-motion listener.
 */
public class TabNavigationButton extends ArrowButton implements MouseListener, MouseMotionListener {

	private static final long serialVersionUID = 1L;

	protected final TabbedPaneUi ui;

	private boolean rolloverState;
	private boolean pressedState;

	public TabNavigationButton(TabbedPaneUi ui) {
		super(0);
		this.ui = ui;
	}

	public boolean isRolloverState() {
		return rolloverState;
	}

	public void setRolloverState(boolean rolloverState) {
		if (this.rolloverState != rolloverState) {
			this.rolloverState = rolloverState;
			repaint();
		}
	}

	public boolean isPressedState() {
		return pressedState;
	}

	public void setPressedState(boolean pressedState) {
		if (this.pressedState != pressedState) {
			this.pressedState = pressedState;
			repaint();
		}
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		setPressedState(isEnabled());
	}

	public void mouseReleased(MouseEvent e) {
		setPressedState(false);
	}

	public void mouseEntered(MouseEvent e) {
		setRolloverState(isEnabled());
	}

	public void mouseExited(MouseEvent e) {
		setRolloverState(false);
	}

	/** While dragging, the button counts as rolled over only with the pointer inside it. */
	public void mouseDragged(MouseEvent e) {
		setRolloverState(isEnabled() && contains(e.getPoint()));
	}

	public void mouseMoved(MouseEvent e) {
		setRolloverState(isEnabled() && contains(e.getPoint()));
	}
}
