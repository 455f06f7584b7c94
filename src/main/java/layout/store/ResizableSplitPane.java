package layout.store;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * A split pane of any number of panes side by side (horizontal split) or one above the other
 * (vertical split), a {@link SplitDivider} between each two. Dragging a divider moves it and
 * resizes the panes on both sides. A proportional pane keeps the share of each pane when it is
 * resized; with no shares set yet, an equal-split pane starts with equal ones.
 */
public class ResizableSplitPane extends JPanel {
	private static final long serialVersionUID = 1L;

	private final int orientation;
	private int dividerThickness = 5;
	private boolean proportional;
	private boolean equalSplit = true;
	private double[] proportions;

	/** A horizontal split pane. */
	public ResizableSplitPane() {
		this(JSplitPane.HORIZONTAL_SPLIT);
	}

	/** A split pane of the given orientation, JSplitPane.HORIZONTAL_SPLIT or VERTICAL_SPLIT. */
	public ResizableSplitPane(int orientation) {
		this.orientation = orientation;
		setLayout(new ProportionalSplitLayout(this));
	}

	/** 1 (JSplitPane.HORIZONTAL_SPLIT) when the panes stand side by side. */
	public int getSplitOrientation() {
		return orientation;
	}

	/** Adds a pane at the end, after a new divider when there are panes already. */
	public void addPane(Component pane) {
		if (getComponentCount() > 0) {
			add(createDivider());
		}
		add(pane);
	}

	protected SplitDivider createDivider() {
		return new SplitDivider(this);
	}

	/** The pane in slot index, null where there is none. */
	public Component getPaneAt(int index) {
		return index >= 0 && 2 * index < getComponentCount() ? getComponent(2 * index) : null;
	}

	/** How many panes (slots) there are. */
	public int getSlotCount() {
		return (getComponentCount() + 1) / 2;
	}

	/** The number of the divider (0 for the one after the first pane), -1 where it is not here. */
	public int getDividerIndex(SplitDivider divider) {
		Component[] cs = getComponents();
		for (int i = 1; i < cs.length; i += 2) {
			if (cs[i] == divider) {
				return i / 2;
			}
		}
		return -1;
	}

	public int getDividerThickness() {
		return dividerThickness;
	}

	public void setDividerThickness(int thickness) {
		this.dividerThickness = thickness;
		revalidate();
	}

	/**
	 * Moves a divider to a position from the leading edge, resizing the panes beside it; the
	 * position it got, or -1 where it could not move.
	 */
	public int setDividerLocation(int dividerIndex, int position) {
		return ((ProportionalSplitLayout) getLayout()).moveDivider(dividerIndex, position, false);
	}

	/** The position of a divider from the leading edge, -1 before the first layout. */
	public int getDividerLocation(int dividerIndex) {
		return ((ProportionalSplitLayout) getLayout()).dividerOffset(dividerIndex);
	}

	public boolean isProportional() {
		return proportional;
	}

	public void setProportional(boolean proportional) {
		this.proportional = proportional;
		revalidate();
	}

	public boolean isEqualSplit() {
		return equalSplit;
	}

	public void setEqualSplit(boolean equalSplit) {
		this.equalSplit = equalSplit;
	}

	/**
	 * The share of the room each pane but the last gets (the last gets the rest), null where none
	 * were set.
	 */
	public double[] getProportions() {
		return proportions;
	}

	public void setProportions(double[] proportions) {
		updateProportions(proportions);
		revalidate();
	}

	/** Keeps the shares the layout worked out from a divider move. */
	public void updateProportions(double[] proportions) {
		double[] old = this.proportions;
		this.proportions = proportions == null ? null : proportions.clone();
		firePropertyChange("proportions", old, this.proportions);
	}
}
