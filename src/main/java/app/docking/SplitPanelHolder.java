/*
 * Panel that holds two inner panels and shows one of them in its center at a time. Components
 * added from outside go to the primary panel.
 */
package app.docking;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

import layout.store.ComponentUtils;

public class SplitPanelHolder extends JPanel {
	
	public SplitPanelHolder() {
		super();
		setLayout(new BorderLayout());
		setOpaque(false);
		setFocusable(false);

		primaryPanel = new JPanel(new BorderLayout());
		primaryPanel.setOpaque(false);
		primaryPanel.setFocusable(false);

		secondaryPanel = new JPanel(new BorderLayout());
		secondaryPanel.setFocusable(false);
		secondaryPanel.setOpaque(false);

		showSecondaryPanel();
	}

	public JPanel getSecondaryPanel() {
		return secondaryPanel;
	}

	public JPanel getPrimaryPanel() {
		return primaryPanel;
	}

	/**
	 * Only the two inner panels are added to the holder itself. Anything else is redirected to the
	 * primary panel with the same constraints and index.
	 */
	protected void addImpl(Component comp, Object constraints, int index) {
		if (comp.equals(primaryPanel) || comp.equals(secondaryPanel)) {
			super.addImpl(comp, constraints, index);
		}
		else {
			primaryPanel.add(comp, constraints, index);
		}
	}

	/**
	 * BorderLayout lays out only the last component given CENTER, so adding one panel here takes
	 * the center from the other. The constructor calls this method, so the primary panel shows
	 * first.
	 */
	public void showSecondaryPanel() {
		ComponentUtils.clear(secondaryPanel);
		add(primaryPanel, BorderLayout.CENTER);
	}

	public void showPrimaryPanel() {
		ComponentUtils.clear(primaryPanel);
		add(secondaryPanel, BorderLayout.CENTER);
	}

	private JPanel secondaryPanel;
	private JPanel primaryPanel;

}
