/*
 * A header mouse listener that runs the Basic table header handling where it calls super, then
 * forwards the event to the owner wrapper's delegate. Outside legacyMode, an event is forwarded
 * only when the owner has a delegate and its header is enabled. It reads the owner's delegate
 * field directly, so it sees the delegate set by installDelegate and the null left after
 * uninstallDelegate.
 */
package app.laf.aqua;

import java.awt.event.MouseEvent;

import javax.swing.plaf.basic.BasicTableHeaderUI;

public class HeaderMouseDelegate
    extends BasicTableHeaderUI.MouseInputHandler {
	final AquaTableHeaderUIWrapper owner;

	public HeaderMouseDelegate (final AquaTableHeaderUIWrapper owner) {
		// owner.super() binds this handler to the owner instance, because
		// BasicTableHeaderUI.MouseInputHandler is a non-static inner class.
		owner.super();
		this.owner = owner;
	}

	@Override
	public void mouseClicked(final MouseEvent e) {
		final boolean legacyMode = AquaTableHeaderUIWrapper.legacyMode;
		super.mouseClicked(e);
		if (!legacyMode && (this.owner.delegate == null || !this.owner.getHeader().isEnabled()))
			return;
		this.owner.delegate.mouseClicked(e);

	}

	@Override
	public void mousePressed(final MouseEvent e) {
		final boolean legacyMode = AquaTableHeaderUIWrapper.legacyMode;
		// Presses and drags skip the Basic handler entirely, so they reach only the delegate.
		if (!legacyMode && (this.owner.delegate == null || !this.owner.getHeader().isEnabled()))
			return;
		this.owner.delegate.mousePressed(e);

	}

	@Override
	public void mouseMoved(final MouseEvent e) {
		final boolean legacyMode = AquaTableHeaderUIWrapper.legacyMode;
		super.mouseMoved(e);
		if (!legacyMode && (this.owner.delegate == null || !this.owner.getHeader().isEnabled()))
			return;
		this.owner.delegate.mouseMoved(e);

	}

	@Override
	public void mouseDragged(final MouseEvent e) {
		final boolean legacyMode = AquaTableHeaderUIWrapper.legacyMode;
		if (!legacyMode && (this.owner.delegate == null || !this.owner.getHeader().isEnabled()))
			return ;
		this.owner.delegate.mouseDragged(e);

	}

	@Override
	public void mouseReleased(final MouseEvent e) {
		final boolean legacyMode = AquaTableHeaderUIWrapper.legacyMode;
		// A release is forwarded before the Basic handler runs rather than after it, and in
		// legacyMode it is not forwarded at all.
		if (!legacyMode && this.owner.delegate != null) {
			if (!legacyMode && this.owner.getHeader().isEnabled())
				this.owner.delegate.mouseReleased(e);
		}

		super.mouseReleased(e);
	}

	@Override
	public void mouseEntered(final MouseEvent e) {
		final boolean legacyMode = AquaTableHeaderUIWrapper.legacyMode;
		super.mouseEntered(e);
		if (!legacyMode && (this.owner.delegate == null || !this.owner.getHeader().isEnabled()))
			return;
		this.owner.delegate.mouseEntered(e);

	}

	@Override
	public void mouseExited(final MouseEvent e) {
		final boolean legacyMode = AquaTableHeaderUIWrapper.legacyMode;
		super.mouseExited(e);
		if (!legacyMode && (this.owner.delegate == null || !this.owner.getHeader().isEnabled()))
			return;
		this.owner.delegate.mouseExited(e);

	}

}
