/*
 * Sends every layout call to a DockLayoutStrategy that matches the panel's orientation at the time
 * of the call. The private strategy() method builds that strategy on first use and builds a new
 * one whenever the orientation differs from the last call. Weights and bounds come from the same
 * strategy, so they always follow the current axis.
 */
package app.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.awt.Rectangle;

import javax.swing.BoxLayout;
import javax.swing.SwingConstants;

/**
 * The layout of a tool bar panel: a command bar's layout ({@link DockLayoutStrategy}) along the
 * panel's orientation as it is at each layout, so items of least weight are left out where the
 * panel is short.
 */
class ToolBarLayout implements LayoutManager2 {
	private final ToolBarPanel panel;
	private DockLayoutStrategy strategy;
	/**
	 * The orientation the current strategy was built for. It starts at -1, which is neither
	 * SwingConstants.HORIZONTAL nor VERTICAL.
	 */
	private int orientation = -1;

	ToolBarLayout(ToolBarPanel panel) {
		this.panel = panel;
	}

	/** The layout for the panel's orientation now. */
	private DockLayoutStrategy strategy() {
		// A new strategy is built on the first call and after any orientation change. For example,
		// a panel turned from HORIZONTAL to VERTICAL gets a fresh PAGE_AXIS strategy on its next
		// layout call.
		if (strategy == null || orientation != panel.getOrientation()) {
			orientation = panel.getOrientation();
			// VERTICAL maps to PAGE_AXIS; any other value maps to LINE_AXIS.
			strategy = new DockLayoutStrategy(panel, orientation == SwingConstants.VERTICAL ? BoxLayout.PAGE_AXIS : BoxLayout.LINE_AXIS);
		}
		return strategy;
	}

	int getWeight(Object item) {
		return strategy().getWeight(item);
	}

	/**
	 * All arguments are passed unchanged to the strategy for the current orientation.
	 */
	Rectangle computeBounds(Container c, int side, int fixedSize, int start, int length, int gap, boolean newRow, boolean centre) {
		return strategy().computeBounds(c, side, fixedSize, start, length, gap, newRow, centre);
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
		strategy().addLayoutComponent(name, comp);
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		strategy().addLayoutComponent(comp, constraints);
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		strategy().removeLayoutComponent(comp);
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return strategy().preferredLayoutSize(parent);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return strategy().minimumLayoutSize(parent);
	}

	@Override
	public Dimension maximumLayoutSize(Container parent) {
		return strategy().maximumLayoutSize(parent);
	}

	@Override
	public float getLayoutAlignmentX(Container parent) {
		return strategy().getLayoutAlignmentX(parent);
	}

	@Override
	public float getLayoutAlignmentY(Container parent) {
		return strategy().getLayoutAlignmentY(parent);
	}

	@Override
	public void invalidateLayout(Container parent) {
		strategy().invalidateLayout(parent);
	}

	@Override
	public void layoutContainer(Container parent) {
		strategy().layoutContainer(parent);
	}
}
