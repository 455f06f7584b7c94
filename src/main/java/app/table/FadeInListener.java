/*
 * Drives a FadeTable's alpha from animation ticks using the ratio of remaining to total ticks,
 * then sets alpha to fully opaque when the animation stops.
 */
package app.table;

import java.awt.Component;

import layout.store.TickListener;

class FadeInListener implements TickListener {
	final FadeTable table;
	FadeInListener(FadeTable table) {
		this.table = table;
	}
	@Override
	public void onTick(Component c, int total, int remaining) {
		// The ratio is remaining over total; for example, total 10 and remaining 4 gives 0.4.
		// Alpha is only updated while that ratio is at or above the table's highlight alpha.
		float acum = 1.0f * remaining / total;
		if (Settings.flag == 0) {
			if (acum >= table.getHighlightAlpha()) {
				table.setAlpha(acum);
			}
			table.repaint();
		}
	}
	@Override
	public void onStart(Component c) {}
	@Override
	public void onStop(Component c) {
		table.setAlpha(1.0f);
		table.repaint();
	}
}
