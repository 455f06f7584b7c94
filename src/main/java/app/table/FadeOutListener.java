/*
 * Drives a FadeTable's alpha from animation ticks using the elapsed share of the ticks, then sets
 * alpha to zero when the animation stops.
 */
package app.table;

import java.awt.Component;

import layout.store.TickListener;

class FadeOutListener implements TickListener {
	final FadeTable table;
	FadeOutListener(FadeTable table) {
		this.table = table;
	}
	@Override
	public void onTick(Component c, int total, int remaining) {
		// The elapsed share is (total minus remaining) over total; for example, total 10 and
		// remaining 4 gives 0.6. Alpha only changes while that value is at or below the highlight
		// alpha.
		float acum = 1.0f * (total - remaining) / total;
		if (Settings.flag == 0) {
			if (acum <= table.getHighlightAlpha()) {
				table.setAlpha(acum);
			}
			table.repaint();
		}
	}
	@Override
	public void onStart(Component c) {}
	@Override
	public void onStop(Component c) {
		table.setAlpha(0.0f);
		table.repaint();
	}
}
