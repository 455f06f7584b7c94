/*
 * RowHighlighter for a FadeTable that passes row bounds, hit-testing and selection to the table
 * and drives the table's two fade timers. Mouse entry and focus gain start the fade-in, and mouse
 * exit and focus loss start the fade-out; each first stops the opposite timer so only one writes
 * the alpha. When Settings.flag is 0, all four do nothing while the table's isHighlighted is
 * false, and the mouse handlers also do nothing while the table has focus.
 */
package app.table;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import app.ui.RowHighlighter;

public class FadeTableHandler extends RowHighlighter {
	final FadeTable table;
	public FadeTableHandler(FadeTable table) {
		this.table = table;
	}
	@Override
	public Rectangle getRowBounds(int row) {
		return table.getRowBounds(row);
	}
	@Override
	public int rowAt(Point point) {
		return table.rowAtPoint(point);
	}
	@Override
	public int[] selectedRows() {
		return table.getSelectedRows();
	}
	@Override
	public void mouseExited(MouseEvent evt) {
		int select = Settings.flag;
		// With Settings.flag 0, the fade-out starts only when fading is on and the table lacks
		// focus, so a focused table keeps its highlight after the pointer leaves.
		boolean highlighted = table.isHighlighted();
		if (select == 0) {
			if (!highlighted) return;
			highlighted = table.hasFocus();
			if (select != 0) {
				table.fadeOutAnimator.start();
				return;
			}
		}
		if (highlighted) return;
		table.fadeInAnimator.stop();
		table.fadeOutAnimator.start();
	}
	@Override
	public void mouseEntered(MouseEvent evt) {
		int select = Settings.flag;
		// The same gating as mouseExited: a focused table is not faded in by the pointer, since
		// focusGained already did it.
		boolean highlighted = table.isHighlighted();
		if (select == 0) {
			if (!highlighted) return;
			highlighted = table.hasFocus();
			if (select != 0) {
				table.fadeInAnimator.start();
				return;
			}
		}
		if (highlighted) return;
		table.fadeOutAnimator.stop();
		table.fadeInAnimator.start();
	}
	@Override
	public void focusGained(FocusEvent evt) {
		select:
		if (Settings.flag == 0) {
			// With Settings.flag 0 and fading off, focus changes leave both timers untouched.
			if (!table.isHighlighted()) return;
			table.fadeOutAnimator.stop();
			break select;
		}
		table.fadeInAnimator.start();
	}
	@Override
	public void focusLost(FocusEvent evt) {
		select:
		if (Settings.flag == 0) {
			if (!table.isHighlighted()) return;
			table.fadeInAnimator.stop();
			break select;
		}
		table.fadeOutAnimator.start();
	}
}
