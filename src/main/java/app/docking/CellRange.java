package app.docking;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

/**
 * Layout of a {@link DockLayer}: each child is laid over the side of its reference component
 * that its {@link DockConstraints} name, with the bounds the layer computes for a view docked
 * there, cut to the part exposed so far: {@code step} of {@code limit} of its extent, measured from
 * that side's edge (the whole extent once the step reaches the limit).
 */
class CellRange implements LayoutManager {

	final DockLayer layer;

	CellRange(DockLayer layer) {
		this.layer = layer;
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return parent.getSize();
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(0, 0);
	}

	@Override
	public void layoutContainer(Container parent) {
		for (Component child : parent.getComponents()) {
			DockConstraints c = layer.constraintsMap.get(child);
			if (c == null || c.component == null || c.component.getParent() == null || c.frame == null) {
				continue;
			}
			child.setBounds(exposed(layer.computeBounds(c.component, c.frame, c.dockSide, c.leftToRight), c));
		}
	}

	/** The part of the docked bounds shown at the constraints' step, kept at the side's edge. */
	static Rectangle exposed(Rectangle r, DockConstraints c) {
		int step = c.limit <= 0 ? 1 : Math.max(0, Math.min(c.step, c.limit));
		int limit = c.limit <= 0 ? 1 : c.limit;
		boolean vertical = c.dockSide == 1 || c.dockSide == 2;
		int extent = vertical ? r.height : r.width;
		int shown = extent * step / limit;
		Rectangle b = new Rectangle(r);
		if (vertical) {
			b.height = shown;
			if (c.dockSide == 2) {
				b.y += extent - shown;
			}
		} else {
			b.width = shown;
			// The far side is the east (4) left to right, the west (8) right to left.
			if ((c.dockSide == 4) == c.leftToRight) {
				b.x += extent - shown;
			}
		}
		return b;
	}
}
