/*
 * Lays out a ScrollPopupPanel's host like a border layout. North and south span the full inner
 * width at the top and bottom, west and east fill the height left between them, and the host's
 * root pane takes the centre. Components are fetched from the owner on every call, and all sizes
 * include the host's insets. The parent argument is not used; the host is measured and laid out
 * instead.
 */
package app.menubar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout manager placing the north, south, west and east components around the root pane.
 * 
 */
public class ScrollPopupLayout implements LayoutManager {
	final ScrollPopupPanel owner;

	public ScrollPopupLayout(final ScrollPopupPanel panel) {
		owner = panel;
	}

	/**
	 * Left empty because the layout reads its components from the owner and keeps no list of its
	 * own.
	 */
	public void addLayoutComponent(final String name, final Component comp) {
	}

	public void removeLayoutComponent(final Component comp) {
	}

	/**
	 * Root 200x100 with insets of 5 gives 210x110; a 250x20 north makes it 250x130; a 30x40 east
	 * then makes it 280x130.
	 */
	public Dimension preferredLayoutSize(final Container parent) {
		final java.awt.Insets insets = owner.host.getInsets();

		final Dimension dim = new Dimension(owner.host.getRootPane()
				.getPreferredSize());
		dim.width += insets.left + insets.right;
		dim.height += insets.top + insets.bottom;

		if (owner.getNorthComponent() != null) {
			final Dimension d = owner.getNorthComponent().getPreferredSize();
			dim.width = Math.max(d.width, dim.width);
			dim.height += d.height;
		}

		if (owner.getSouthComponent() != null) {
			final Dimension d = owner.getSouthComponent().getPreferredSize();
			dim.width = Math.max(d.width, dim.width);
			dim.height += d.height;
		}

		if (owner.getEastComponent() != null) {
			final Dimension d = owner.getEastComponent().getPreferredSize();
			dim.width += d.width;
			dim.height = Math.max(d.height, dim.height);
		}

		if (owner.getWestComponent() != null) {
			final Dimension d = owner.getWestComponent().getPreferredSize();
			dim.width += d.width;
			dim.height = Math.max(d.height, dim.height);
		}

		return dim;
	}

	/**
	 * As in the preferred size, west adds width and takes the larger height, and the host
	 * header's minimum size is also counted.
	 */
	public Dimension minimumLayoutSize(final Container parent) {
		Dimension dim = new Dimension();

		// North's minimum seeds the size, so with no north component the sum starts from 0x0.
		if (owner.getNorthComponent() != null) {
			final Dimension d = owner.getNorthComponent().getMinimumSize();
			dim = new Dimension(d);
		}

		if (owner.getSouthComponent() != null) {
			final Dimension d = owner.getSouthComponent().getMinimumSize();
			dim.width = Math.max(dim.width, d.width);
			dim.height += d.height;
		}

		if (owner.getEastComponent() != null) {
			final Dimension d = owner.getEastComponent().getMinimumSize();
			dim.width += d.width;
			dim.height = Math.max(dim.height, d.height);
		}

		if (owner.getWestComponent() != null) {
			final Dimension d = owner.getWestComponent().getMinimumSize();
			dim.width += d.width;
			dim.height = Math.max(dim.height, d.height);
		}

		// The header's minimum width acts as a floor and its height is stacked on top; the insets
		// are added only after that.
		final Dimension d = owner.host.getHeaderComponent().getMinimumSize();
		if (d.width > dim.width) {
			dim.width = d.width;
		}
		dim.height += d.height;

		final Insets insets = owner.host.getInsets();

		dim.width += insets.left + insets.right;
		dim.height += insets.top + insets.bottom;

		return dim;
	}

	/**
	 * Order matters: north and south claim the top and bottom first, so west and east only span
	 * the height between them, and the root pane gets the rest.
	 */
	public void layoutContainer(final Container parent) {
		final Insets insets = owner.host.getInsets();
		int xOffset = insets.left;
		int yOffset = insets.top;
		int width = owner.host.getWidth()
				- insets.left - insets.right;
		int height = owner.host.getHeight()
				- insets.top - insets.bottom;

		if (owner.getNorthComponent() != null) {
			// North is made visible on each layout pass before it is sized.
			owner.getNorthComponent().setVisible(true);
			final Dimension d = owner.getNorthComponent().getPreferredSize();
			owner.getNorthComponent().setBounds(xOffset, yOffset, width, d.height);
			yOffset += d.height;
			height -= d.height;
		}

		// South is placed from the bottom edge and only shrinks the remaining height; yOffset
		// stays below north.
		if (owner.getSouthComponent() != null) {
			final Dimension d = owner.getSouthComponent().getPreferredSize();
			owner.getSouthComponent().setBounds(xOffset,
					owner.host.getHeight() - insets.bottom - d.height, width,
					d.height);
			height -= d.height;
		}

		if (owner.getWestComponent() != null) {
			final Dimension d = owner.getWestComponent().getPreferredSize();
			// Host 300x200 without insets, north 20, south 30: west gets y 20 and height 150; with
			// west 40 wide and east 50, east lands at x 250 and the root at (40, 20, 210, 150).
			owner.getWestComponent().setBounds(xOffset, yOffset, d.width, height);
			width -= d.width;
			xOffset += d.width;
		}

		if (owner.getEastComponent() != null) {
			final Dimension d = owner.getEastComponent().getPreferredSize();
			// East's x is the current xOffset plus the remaining width, less its own width.
			owner.getEastComponent().setBounds(xOffset + width - d.width, yOffset, d.width, height);
			width -= d.width;
		}

		// The root pane is checked for null here but not in preferredLayoutSize.
		if (owner.host.getRootPane() != null) {
			owner.host.getRootPane().setBounds(xOffset, yOffset, width, height);
		}
	}
}
