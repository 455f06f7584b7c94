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
 * container's full width (less hMargin on both sides), vMargin apart. With auto-resize on, the
 * height left over (or missing) is shared among the components added with the constraint
 * <code>"vary"</code>; those added with <code>"fix"</code>, or none, keep their preferred height.
 */
public class RowColumnLayout implements LayoutManager2, Serializable {

	private static final long serialVersionUID = 1L;

	/** The container laid out. */
	protected final Container target;

	protected final int hMargin;

	protected final int vMargin;

	/** Height given to each component at the last layout, in component order. */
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

	private Dimension size(Container parent, boolean preferred) {
		int width = 0, height = vMargin;
		for (Component c : parent.getComponents()) {
			Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
			width = Math.max(width, d.width);
			height += d.height + vMargin;
		}
		Insets in = parent.getInsets();
		return new Dimension(width + 2 * hMargin + in.left + in.right, height + in.top + in.bottom);
	}

	@Override
	public void layoutContainer(Container parent) {
		Component[] cs = parent.getComponents();
		Insets in = parent.getInsets();
		int width = parent.getWidth() - in.left - in.right - 2 * hMargin;
		int room = parent.getHeight() - in.top - in.bottom - vMargin * (cs.length + 1);
		sizes = new int[cs.length];
		int varying = 0;
		for (int i = 0; i < cs.length; i++) {
			sizes[i] = cs[i].getPreferredSize().height;
			room -= sizes[i];
			if ("vary".equals(constraints.get(cs[i]))) {
				varying++;
			}
		}
		// The spare (or missing) height goes to the varying components, the remainder to the first.
		if (autoResize && varying > 0) {
			int share = room / varying, rest = room % varying;
			for (int i = 0; i < cs.length; i++) {
				if ("vary".equals(constraints.get(cs[i]))) {
					sizes[i] = Math.max(0, sizes[i] + share + rest);
					rest = 0;
				}
			}
		}
		int y = in.top + vMargin;
		for (int i = 0; i < cs.length; i++) {
			cs[i].setBounds(in.left + hMargin, y, Math.max(0, width), sizes[i]);
			y += sizes[i] + vMargin;
		}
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
