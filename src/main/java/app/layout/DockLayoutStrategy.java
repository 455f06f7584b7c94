package app.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * The box layout of a command bar along its line (BoxLayout.LINE_AXIS) or page (PAGE_AXIS) axis.
 * Where the bar is too short for its items, those of least weight (client property
 * {@link #WEIGHT_KEY}, an Integer, 0 where unset) are left out, last first, until the others fit
 * at their preferred length.
 */
class DockLayoutStrategy extends BoxLayout {
	private static final long serialVersionUID = 1L;

	/** Client property of a bar item: its weight, the higher the longer it stays. */
	static final String WEIGHT_KEY = "DockLayoutStrategy.weight";

	private final boolean across;

	DockLayoutStrategy(Container bar, int axis) {
		super(bar, axis);
		this.across = axis == BoxLayout.X_AXIS || axis == BoxLayout.LINE_AXIS;
	}

	int getWeight(Object item) {
		Object w = item instanceof JComponent ? ((JComponent) item).getClientProperty(WEIGHT_KEY) : null;
		return w instanceof Integer ? (Integer) w : 0;
	}

	private int length(Component c) {
		Dimension d = c.getPreferredSize();
		return across ? d.width : d.height;
	}

	@Override
	public void layoutContainer(Container target) {
		super.layoutContainer(target);
		Insets in = target.getInsets();
		int room = across ? target.getWidth() - in.left - in.right : target.getHeight() - in.top - in.bottom;
		List<Component> shown = new ArrayList<>();
		int need = 0;
		for (Component c : target.getComponents()) {
			if (c.isVisible()) {
				shown.add(c);
				need += length(c);
			}
		}
		if (need <= room) {
			return;
		}
		List<Component> byWeight = new ArrayList<>(shown);
		byWeight.sort(new DockItemComparator(this));
		Set<Component> out = new HashSet<>();
		for (int i = byWeight.size() - 1; i >= 0 && need > room; i--) {
			need -= length(byWeight.get(i));
			out.add(byWeight.get(i));
		}
		int at = across ? in.left : in.top;
		for (Component c : shown) {
			if (out.contains(c)) {
				c.setBounds(0, 0, 0, 0);
				continue;
			}
			Rectangle b = c.getBounds();
			int len = length(c);
			if (across) {
				c.setBounds(at, b.y, len, b.height);
			}
			else {
				c.setBounds(b.x, at, b.width, len);
			}
			at += len;
		}
	}

	/**
	 * Where an item of the given length and thickness (fixedSize) goes on a side (SwingConstants)
	 * of the container: at start along the side, after the gap, or centred; on the first row, or
	 * on a new one beyond the items laid out there.
	 */
	Rectangle computeBounds(Container c, int side, int fixedSize, int start, int length, int gap, boolean newRow, boolean centre) {
		Insets in = c.getInsets();
		boolean horizontal = side == SwingConstants.NORTH || side == SwingConstants.SOUTH;
		int along = horizontal ? c.getWidth() - in.left - in.right : c.getHeight() - in.top - in.bottom;
		int pos = centre ? (along - length) / 2 : start + gap;
		Dimension used = preferredLayoutSize(c);
		int row = !newRow ? 0 : horizontal ? used.height - in.top - in.bottom + gap : used.width - in.left - in.right + gap;
		switch (side) {
		case SwingConstants.SOUTH:
			return new Rectangle(in.left + pos, c.getHeight() - in.bottom - row - fixedSize, length, fixedSize);
		case SwingConstants.WEST:
			return new Rectangle(in.left + row, in.top + pos, fixedSize, length);
		case SwingConstants.EAST:
			return new Rectangle(c.getWidth() - in.right - row - fixedSize, in.top + pos, fixedSize, length);
		default:
			return new Rectangle(in.left + pos, in.top + row, length, fixedSize);
		}
	}
}
