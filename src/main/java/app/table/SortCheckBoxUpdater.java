/*
 * Visitor run when a sort row is removed. It matches only JCheckBox components and relabels each
 * one with the "sort by" text, and restore does nothing.
 */
package app.table;

import java.awt.Component;

import javax.swing.JCheckBox;

import layout.store.DockAcceptor;

class SortCheckBoxUpdater implements DockAcceptor {
	final SortItemToggleListener toggleListener;

	SortCheckBoxUpdater(SortItemToggleListener aToggleListener) {
		toggleListener = aToggleListener;
	}

	@Override
	public boolean accept(Component aComponent) {
		return aComponent instanceof JCheckBox;
	}

	@Override
	public void apply(Component aComponent) {
		((JCheckBox) aComponent).setText(toggleListener.aBundle.getString("SortItemEditor.sortBy"));
	}

	@Override
	public void restore(Component aComponent) {}
}
