package layout.store;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Lays the components of its container out in one column, each at its preferred height and the
 * container's full width (less hMargin on both sides), vMargin apart; in a side-by-side
 * {@link ResizableSplitPane} in one row instead, widths for heights and the margins swapped. With
 * auto-resize on, the length left over (or missing) is shared among the components added with the
 * constraint <code>"vary"</code>; those added with <code>"fix"</code>, or none, keep their
 * preferred length.
 */
public class RowColumnLayout implements LayoutManager2, Serializable {

	private static final long serialVersionUID = 1L;

	/** The container laid out. */
	protected final Container target;

	protected final int hMargin;

	protected final int vMargin;

	/** Length (height, or width in a row) given to each component at the last layout, in component order. */
	protected int[] sizes;

	private final Map<Component, Object> constraints = new HashMap<>();

	private boolean autoResize = true;

	public RowColumnLayout(Container container) {
		this(container, 0, 0);
	}

	public RowColumnLayout(Container container, int margin) {
		this(container, margin, margin);
	}

	public RowColumnLayout(Container container, int hMargin, int vMargin) {
		this.target = container;
		this.hMargin = hMargin;
		this.vMargin = vMargin;
	}

	/** The constraint each component was added with. */
	public Map<Component, Object> getConstraints() {
		return constraints;
	}

	public void setAutoResize(boolean autoResize) {
		this.autoResize = autoResize;
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraint) {
		if (constraint != null) {
			constraints.put(comp, constraint);
		}
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
		addLayoutComponent(comp, name);
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return size(parent, true);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return size(parent, false);
	}

	@Override
	public Dimension maximumLayoutSize(Container parent) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	/** True where the components stand in a row: in a side-by-side split pane. */
	private boolean isRow() {
		return target instanceof ResizableSplitPane
				&& ((ResizableSplitPane) target).getSplitOrientation() == javax.swing.JSplitPane.HORIZONTAL_SPLIT;
	}

	private Dimension size(Container parent, boolean preferred) {
		boolean row = isRow();
		int gap = row ? hMargin : vMargin, side = row ? vMargin : hMargin;
		int across = 0, along = gap;
		for (Component c : parent.getComponents()) {
			Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
			across = Math.max(across, row ? d.height : d.width);
			along += (row ? d.width : d.height) + gap;
		}
		Insets in = parent.getInsets();
		return row ? new Dimension(along + in.left + in.right, across + 2 * side + in.top + in.bottom)
				: new Dimension(across + 2 * side + in.left + in.right, along + in.top + in.bottom);
	}

	@Override
	public void layoutContainer(Container parent) {
		Component[] cs = parent.getComponents();
		Insets in = parent.getInsets();
		boolean row = isRow();
		int gap = row ? hMargin : vMargin, side = row ? vMargin : hMargin;
		int across = row ? parent.getHeight() - in.top - in.bottom - 2 * side : parent.getWidth() - in.left - in.right - 2 * side;
		int room = (row ? parent.getWidth() - in.left - in.right : parent.getHeight() - in.top - in.bottom) - gap * (cs.length + 1);
		if (sizes == null || sizes.length != cs.length) {
			sizes = new int[cs.length];
		}
		for (int i = 0; i < cs.length; i++) {
			Dimension d = cs[i].getPreferredSize();
			sizes[i] = row ? d.width : d.height;
		}
		if (!distributeSpace(room, cs.length, gap)) {
			// the room could not be shared out: each keeps its preferred length
			for (int i = 0; i < cs.length; i++) {
				Dimension d = cs[i].getPreferredSize();
				sizes[i] = row ? d.width : d.height;
			}
		}
		int at = (row ? in.left : in.top) + gap;
		for (int i = 0; i < cs.length; i++) {
			if (row) {
				cs[i].setBounds(at, in.top + side, sizes[i], Math.max(0, across));
			}
			else {
				cs[i].setBounds(in.left + side, at, Math.max(0, across), sizes[i]);
			}
			at += sizes[i] + gap;
		}
	}

	/**
	 * Shares the room along the layout (totalsize, margins taken off) among the n components, whose
	 * preferred lengths sizes holds, step apart; false where it cannot be shared. With auto-resize
	 * on, the length left over (or missing) goes to the "vary" components, the remainder to the first.
	 */
	protected boolean distributeSpace(int totalsize, int n, int step) {
		int room = totalsize;
		int varying = 0;
		for (int i = 0; i < n; i++) {
			room -= sizes[i];
			if ("vary".equals(constraints.get(target.getComponent(i)))) {
				varying++;
			}
		}
		if (autoResize && varying > 0) {
			int share = room / varying, rest = room % varying;
			for (int i = 0; i < n; i++) {
				if ("vary".equals(constraints.get(target.getComponent(i)))) {
					sizes[i] = Math.max(0, sizes[i] + share + rest);
					rest = 0;
				}
			}
		}
		return true;
	}

	@Override
	public float getLayoutAlignmentX(Container parent) {
		return 0.5f;
	}

	@Override
	public float getLayoutAlignmentY(Container parent) {
		return 0.5f;
	}

	@Override
	public void invalidateLayout(Container parent) {
		// Sizes are worked out afresh by each layoutContainer.
	}
}
