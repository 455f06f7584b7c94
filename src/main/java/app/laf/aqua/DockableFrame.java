/*
 * Builds and paints the title bar of a dockable component: a drag gripper, the title label, and
 * frame buttons whose kinds depend on the DockableFrame.usingMacStandardIcons lookup. Painting and
 * updateForeground read the button fields that createComponents assigns. Each paint refreshes the
 * buttons' enabled flags from the frame's actions. updateForeground reports whether any button is
 * hovered, so DockIcon can draw all of them in rollover. The gray, dark gray and light colors are
 * shared with CircleButton's glyph.
 */
package app.laf.aqua;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import app.docking.DockableComponent;
import app.ui.BorderLookup;
import layout.store.ComponentUtils;
import layout.store.DragSource;

public class DockableFrame extends app.menubar.Flags {
	static final Color grayColor = new Color(130, 130, 130);
	static final Color darkGrayColor = new Color(0x56, 0x56, 0x56);
	static final Color lightColor = new Color(252, 252, 252);

	/**
	 * Construct a new mac frame.
	 * 
	 * @param frame
	 *            the owner frame.
	 */
	public DockableFrame(DockableComponent frame) {
		super(frame);
	}

	/**
	 * Return a minimum icon size for current icon.
	 * 
	 * @return minimum icon size.
	 */
	@Override
	protected Dimension getMinimumIconSize() {
		return new Dimension(11, 13);
	}

	/**
	 * Load theme dependency defaults.
	 */
	@Override
	protected void loadThemeDefaults() {
		super.loadThemeDefaults();
	}

	@Override
	public void paintComponent(Graphics g) {
		// Only the background is drawn here; the buttons and label are painted afterwards as child
		// components.
		paintTitleBackground(g);
	}

	@Override
	protected void setButtonState(AbstractButton button, int state) {
		// Only a FrameButton takes a state; a CircleButton close button ignores it.
		if (button instanceof FrameButton) {
			((FrameButton) button).updateState(state);
		}
	}

	@Override
	protected void paintTitleBackground(Graphics g) {
		// The painter's last argument is 3 only when both the frame and its window are active, and
		// 0 otherwise.
		boolean compiz = dockableFrame.isActive() && ComponentUtils.isWindowActive(dockableFrame);
		Rectangle tr = new Rectangle(0, 0, getWidth(), getTitleHeight());

		getTitlePainter().paintBackground(this, g, tr, 0, compiz ? 3 : 0);

		// The enabled flags are synced on every paint, so a button's look follows its action's
		// current enabled state.
		closeButton.setEnabled(dockableFrame.getCloseAction().isEnabled());
		maximizeButton.setEnabled(dockableFrame.getMaximizeAction().isEnabled());
		autohideButton.setEnabled(dockableFrame.getAutohideAction().isEnabled());
		// floatingButton exists only when Mac standard icons are off, hence the null check.
		if (floatingButton != null)
			floatingButton.setEnabled(dockableFrame.getFloatingAction().isEnabled());
	}


	/**
	 * Create all necessary child components.
	 */
	@SuppressWarnings({ "boxing", "unchecked" })
	@Override
	protected void createComponents() {
		gripper = new DragSource();
		//add dragging listener
		Object draggingListener = dockableFrame.getClientProperty("DraggingListener");
		if (null != draggingListener){
			gripper.addMouseListener((MouseListener) draggingListener);
			gripper.addMouseMotionListener((MouseMotionListener) draggingListener);
		}
		titleLabel = dockableFrame.getTitleLabel();
		if (titleLabel == null) {
			titleLabel = createTitleLabel();
		}
		if (titleLabel instanceof JLabel) {
			((JLabel) titleLabel).setHorizontalAlignment(titleAlignment);
			((JLabel) titleLabel).setVerticalAlignment(SwingConstants.CENTER);

			if (showIcon)
				((JLabel) titleLabel).setIcon(dockableFrame.getFrameIcon());
		}

		boolean standardIcons = BorderLookup
				.getBoolean("DockableFrame.usingMacStandardIcons");
		// With standard icons off, a floating button with state 3 is added and close becomes a
		// CircleButton. With them on, close is a FrameButton with state 0 and there is no floating
		// button.
		if(!standardIcons){
			floatingButton = new FrameButton(dockableFrame, this, 3);
			configureButton(floatingButton, dockableFrame.getFloatingAction());

		}
		autohideButton = new FrameButton(dockableFrame, this, 1);
		configureButton(autohideButton, dockableFrame.getAutohideAction());


		if (standardIcons) {
			closeButton = new FrameButton(dockableFrame, this, 0);
		}else{
			closeButton = new CircleButton(this);
		}
		configureButton(closeButton, dockableFrame.getCloseAction());

		maximizeButton = new FrameButton(dockableFrame, this, 5);
		configureButton(maximizeButton, dockableFrame.getMaximizeAction());


		// One listener instance is shared by every button, including the optional floating one.
		ButtonStateListener buttonStateListener = new ButtonStateListener(this);
		closeButton.addChangeListener(buttonStateListener);
		autohideButton.addChangeListener(buttonStateListener);
		if (floatingButton != null)
			floatingButton.addChangeListener(buttonStateListener);
		maximizeButton.addChangeListener(buttonStateListener);

		updateButtonStates();

	}



	/**
	 * Update button visibility.
	 */
	@Override
	protected void updateButtonVisibility() {
	}

	protected boolean updateForeground() {
		// floatingButton may be null, so it is checked before its model is read.
		return this.closeButton.getModel().isRollover()
				|| this.autohideButton.getModel().isRollover()
				|| (this.floatingButton != null && this.floatingButton.getModel().isRollover())
				|| this.maximizeButton.getModel().isRollover();
	}

	/**
	 * Create a layout manager.
	 * 
	 * @return a new layout manager.
	 */
	@Override
	protected LayoutManager createLayout() {
		return new TitleBarLayout(this);
	}

	@SuppressWarnings("boxing")
	private boolean isFloatingEnabled() {
		// True when any of the autohide, floating or maximize flags is set; the maximize,
		// minimize, dock and close checks all return this same value.
		return isAutohideFlagSet() || isFloatingFlagSet() || isMaximizeFlagSet();
	}

	final boolean isMaximizeVisible() {
		return isFloatingEnabled();
	}

	/**
	 * For example, getAvailableButtons() of 6 gives 6 & 2 = 2, so the pin shows if the action is
	 * enabled, while 5 gives 0 and hides it.
	 */
	@SuppressWarnings("boxing")
	final boolean isPinVisible() {
		// Requires the hide-autohide (restore) action to be enabled and bit value 2 set in the available buttons.
		return   (dockableFrame.getHideAutohideAction().isEnabled()) && (dockableFrame.getAvailableButtons() & 2) != 0;

	}

	final boolean isMinimizeVisible() {

		return  isFloatingEnabled();
	}

	final boolean isDockVisible() {
		return isFloatingEnabled();
	}

	final boolean isCloseVisible() {
		return isFloatingEnabled();
	}


	/**
	 * Always reports true, unlike paintTitleBackground, which checks both the frame and its
	 * window.
	 */
	@Override
	protected boolean isActive() {
		return true;
	}



}
