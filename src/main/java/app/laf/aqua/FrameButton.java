/*
 * A text-free, borderless, transparent button that never takes focus and is drawn by a DockIcon
 * built from its owner, frame and type; updateState passes a state to that icon and repaints.
 */
package app.laf.aqua;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;

import app.docking.DockableComponent;
import app.matcher.DebugFlags;
import app.ui.BorderLookup;

class FrameButton
extends JButton {
	private DockIcon painter;

	@Override
	public String getText() {
		return null;
	}

	public FrameButton(final DockableComponent owner, final DockableFrame frame, final int type) {
		super();
		setFocusPainted(false);
		setMargin(new Insets(0, 0, 0, 0));
		setRolloverEnabled(true);
		this.painter = new DockIcon(owner, frame, this, type);
	}

	public void updateState(final int state) {
		this.painter.setState(state);
		repaint();
	}

	@Override
	public boolean isFocusTraversable() {
		return false;
	}

	@Override
	public void requestFocus() {
	}

	@Override
	public boolean isOpaque() {
		return false;
	}

	@Override
	public boolean isBorderPainted() {
		return false;
	}

	@Override
	public Icon getIcon() {
		return this.painter;
	}

	@Override
	public Icon getDisabledIcon() {
		final boolean legacyFlag = DebugFlags.legacyMode;
		final boolean macStandardIcons = BorderLookup.lookupBoolean("DockableFrame.usingMacStandardIcons");
		// Example: with Mac standard icons off and outside legacy mode, icon state 0 gives
		// emptyIcon and any nonzero state gives disabledIcon; in legacy mode only the Mac flag
		// selects disabledIcon.
		return macStandardIcons || 
				(!legacyFlag && (this.painter.getState() != 0))
				? DockIcon.disabledIcon
				: DockIcon.emptyIcon;
	}

}
