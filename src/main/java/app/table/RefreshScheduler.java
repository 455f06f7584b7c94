/*
 * Turns each search-field document change into a filter run on the owner panel. Every change first
 * sets the toggle button's icons, or clears them when the text is empty. After that, a positive
 * delay starts or restarts a one-shot timer, a zero delay filters at once, and a negative delay
 * does nothing here. With a 300 ms delay and keys typed 100 ms apart, each key restarts the timer,
 * so the filter runs once, 300 ms after the last key.
 */
package app.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class RefreshScheduler implements ActionListener, DocumentListener {
	
	RefreshScheduler(FilterPanel paramFilterPanel) {
		this.owner = paramFilterPanel;
		this.refreshTimer = new Timer(this.owner.getDelay(), new RefreshTimerListener(this));
	}

	private Timer refreshTimer;

	final FilterPanel owner;
	
	@Override
	public void actionPerformed(ActionEvent paramActionEvent) {
		if (this.refreshTimer != null) this.refreshTimer.stop();
		this.owner.applyFilter();
	}
	
	@Override
	public void insertUpdate(DocumentEvent paramDocumentEvent) {
		refresh();
	}
	
	@Override
	public void removeUpdate(DocumentEvent paramDocumentEvent) {
		refresh();
	}
	
	@Override
	public void changedUpdate(DocumentEvent paramDocumentEvent) {
		refresh();
	}
	
	void refresh() {
		if (this.owner.toggleButton != null) {
			this.owner.toggleButton.setIcon(this.owner.getText().length() == 0 ? null : this.owner.getIcon());
			this.owner.toggleButton.setRolloverIcon(this.owner.getText().length() == 0 ? null : this.owner.getRolloverIcon());
		}
		// a positive delay defers the filter, a zero delay applies it at once
		if (this.owner.getDelay() > 0) {
			// The delay is read again on each change, so a new value takes effect at the next
			// keystroke.
			this.refreshTimer.setInitialDelay(this.owner.getDelay());
			if (this.refreshTimer.isRunning()) {
				this.refreshTimer.restart();
				return;
			}
			this.refreshTimer.setRepeats(false);
			this.refreshTimer.start();
			return;
		}
		if (this.owner.getDelay() == 0) this.owner.applyFilter();
	}
}
