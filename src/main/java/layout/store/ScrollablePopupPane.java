package layout.store;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneLayout;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Scroll pane of a popup taller than the screen: a scroll-up button above the view and a
 * scroll-down button below it scroll the view while they are held down.
 */
public class ScrollablePopupPane extends JScrollPane {
	private static final long serialVersionUID = 1L;

	/** Milliseconds between two scroll steps while a button is held. */
	private static final int STEP_DELAY = 40;

	private final JButton scrollUpButton = new BasicArrowButton(SwingConstants.NORTH);
	private final JButton scrollDownButton = new BasicArrowButton(SwingConstants.SOUTH);

	public ScrollablePopupPane(Component view, int vsbPolicy, int hsbPolicy) {
		super(view, vsbPolicy, hsbPolicy);
		setLayout(new ButtonsLayout());
		getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
		add(scrollUpButton);
		add(scrollDownButton);
		holdToScroll(scrollUpButton, -1);
		holdToScroll(scrollDownButton, 1);
		scrollUpButton.setEnabled(false);
	}

	public JButton getScrollUpButton() {
		return scrollUpButton;
	}

	public JButton getScrollDownButton() {
		return scrollDownButton;
	}

	private void holdToScroll(JButton button, int direction) {
		Timer timer = new Timer(STEP_DELAY, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				scrollBy(direction);
			}
		});
		timer.setInitialDelay(0);
		button.getModel().addChangeListener(e -> {
			ButtonModel m = button.getModel();
			if (m.isPressed() && m.isArmed() && button.isEnabled()) {
				timer.start();
			} else {
				timer.stop();
			}
		});
	}

	/** Moves the view one unit up (direction -1) or down (1) and updates the buttons. */
	void scrollBy(int direction) {
		JViewport vp = getViewport();
		Component view = vp.getView();
		if (view == null) {
			return;
		}
		Rectangle visible = vp.getViewRect();
		int unit = view instanceof Scrollable
				? ((Scrollable) view).getScrollableUnitIncrement(visible, SwingConstants.VERTICAL, direction)
				: 10;
		int max = Math.max(0, vp.getViewSize().height - visible.height);
		int y = Math.max(0, Math.min(max, visible.y + direction * Math.max(1, unit)));
		vp.setViewPosition(new Point(visible.x, y));
		scrollUpButton.setEnabled(y > 0);
		scrollDownButton.setEnabled(y < max);
	}

	/**
	 * The scroll pane's layout, with the up button over the viewport and the down button under it,
	 * inside the size the view asks for (which the view cuts to the screen).
	 */
	private final class ButtonsLayout extends ScrollPaneLayout {
		private static final long serialVersionUID = 1L;

		@Override
		public void layoutContainer(Container parent) {
			super.layoutContainer(parent);
			Rectangle r = viewport.getBounds();
			int up = scrollUpButton.getPreferredSize().height;
			int down = scrollDownButton.getPreferredSize().height;
			scrollUpButton.setBounds(r.x, r.y, r.width, up);
			viewport.setBounds(r.x, r.y + up, r.width, Math.max(0, r.height - up - down));
			scrollDownButton.setBounds(r.x, r.y + r.height - down, r.width, down);
		}
	}
}
